<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Scenarios with strategies and critical resources load of project ${path}</h2>
<c:set var="sel" value="|${fn:join(fd.risks, '|')}|"/>
<form method="post" action="${ctx}/CmdCalculateScenWithStrategiesAndCriticalResourcesLoad.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateScenWithStrategiesAndCriticalResourcesLoad.jsp">
Risks (none ticked: all the risks):<br>
<c:forEach items="${project.risks}" var="r"><label><input type="checkbox" name="risks" value="${r.name}" ${fn:contains(sel, '|' += r.name += '|') ? 'checked' : ''}> ${r.name}</label><br></c:forEach>
<input type="submit" value="Calculate">
</form>
</body></html>
