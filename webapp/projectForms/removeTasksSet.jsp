<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the tasks set ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveTasksSet.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeTasksSet.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
