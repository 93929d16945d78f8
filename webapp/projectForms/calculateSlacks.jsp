<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Slacks of the tasks of project ${path}</h2>
<form method="post" action="${ctx}/CmdCalculateSlacks.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateSlacks.jsp">
<input type="submit" value="Calculate">
</form>
</body></html>
