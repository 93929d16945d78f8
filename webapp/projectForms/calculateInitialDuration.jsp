<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Initial duration of project ${path}</h2>
<form method="post" action="${ctx}/CmdCalculateInitialDuration.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateInitialDuration.jsp">
<input type="submit" value="Calculate">
</form>
</body></html>
