<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the planning task ${path}</h2>
<form method="post" action="${ctx}/CmdRemovePlanningTask.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removePlanningTask.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
