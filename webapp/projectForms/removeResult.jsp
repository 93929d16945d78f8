<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the result ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveResult.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeResult.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
