<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Scenarios of project ${path}</h2>
<form method="post" action="${ctx}/CmdCalculateScen.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateScen.jsp">
<input type="submit" value="Calculate">
</form>
</body></html>
