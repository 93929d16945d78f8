<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the dependency ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveDependency.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeDependency.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
