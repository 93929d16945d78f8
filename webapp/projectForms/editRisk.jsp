<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit risk ${path}</h2>
<c:set var="r" value="${elt}"/>
<c:set var="sel" value="|"/>
<c:choose><c:when test="${not empty fd}"><c:set var="sel" value="|${fn:join(fd.occurrence_period, '|')}|"/></c:when>
<c:otherwise><c:forEach items="${r.linkedTasks}" var="t"><c:set var="sel" value="${sel}${t.path}|"/></c:forEach></c:otherwise></c:choose>
<c:set var="ue">${empty fd ? (r.noGo ? 'noGo' : (r.failure ? 'failure' : '')) : fd.unsuccessful_ending[0]}</c:set>
<form method="post" action="${ctx}/CmdEditRisk.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editRisk.jsp">
Name <input name="name" value="${empty fd ? r.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? r.description : fd.description[0]}"/></textarea><br>
Initial probability (0 to 1) <input name="initial_probability" value="${empty fd ? r.initialProbability : fd.initial_probability[0]}">
Fixed impact cost <input name="fixed_impact_cost" value="${empty fd ? r.fixedImpactCost : fd.fixed_impact_cost[0]}"><br>
Unsuccessful ending <select name="unsuccessful_ending"><option value="">none</option><option value="noGo" ${ue == 'noGo' ? 'selected' : ''}>no go</option><option value="failure" ${ue == 'failure' ? 'selected' : ''}>failure</option></select><br>
Occurrence period: <c:forEach items="${project.allPlanningTasks}" var="t"><label><input type="checkbox" name="occurrence_period" value="${t.path}" ${fn:contains(sel, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:forEach><br>
<input type="submit" value="Save">
</form>
</body></html>
