<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the impact ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveImpact.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeImpact.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
