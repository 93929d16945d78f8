<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the risk ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveRisk.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeRisk.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
