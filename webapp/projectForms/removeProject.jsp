<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the project ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveProject.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeProject.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
