<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Scenarios with dependencies of project ${path}</h2>
<form method="post" action="${ctx}/CmdCalculateScenWithDependencies.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateScenWithDependencies.jsp">
<input type="submit" value="Calculate">
</form>
</body></html>
