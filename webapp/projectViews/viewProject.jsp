<%@ include file="/WEB-INF/inc/head.jspf" %>
<c:set var="p" value="${project}"/>
<h2>Project ${p.name}</h2>
<p><c:out value="${p.description}"/></p>
<table border="1">
<tr><td>Theoretical start date</td><td>${p.theoriticalStartDate.stringDate}</td></tr>
<tr><td>Real start date</td><td>${p.realStartDate.stringDate}</td></tr>
<tr><td>Days in month / in week</td><td>${p.daysInMonth} / ${p.daysInWeek}</td></tr>
<tr><td>Time unit</td><td>${p.parameters.timeUnit}</td></tr>
<tr><td>Sign impact</td><td>${p.signImpact}</td></tr>
<tr><td>Initial duration</td><td>${p.initialDuration}</td></tr>
<tr><td>Initial cost</td><td>${p.initialCost}</td></tr>
<tr><td>Criticity</td><td>${p.criticity}</td></tr>
</table>
<h3>Tasks sets</h3>
<ul><c:forEach items="${p.tasksSets}" var="s"><li><a href="${ctx}/projectViews.viewTasksSet.dox?path=${path}/${s.name}">${s.name}</a></li></c:forEach></ul>
<h3>Planning tasks</h3>
<ul><c:forEach items="${p.planningTasks}" var="t"><li><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${t.path}">${t.name}</a> (${t.theoriticalDuration})</li></c:forEach></ul>
<p><a href="${ctx}/projectForms.addPlanningTask.dox?path=${path}">Add a planning task</a></p>
<h3>Critical resources</h3>
<ul><c:forEach items="${p.criticalResources}" var="r"><li><a href="${ctx}/projectViews.viewCriticalResource.dox?path=${path}/${r.name}">${r.name}</a></li></c:forEach></ul>
<h3>Risks</h3>
<ul><c:forEach items="${p.risks}" var="r"><li><a href="${ctx}/projectViews.viewRisk.dox?path=${path}/${r.name}">${r.name}</a> (probability ${r.initialProbability})</li></c:forEach></ul>
<p><a href="${ctx}/projectForms.addRisk.dox?path=${path}">Add a risk</a></p>
<h3>Dependencies</h3>
<ul><c:forEach items="${p.dependencies}" var="d"><li><a href="${ctx}/projectViews.viewDependency.dox?path=${path}/${d.name}">${d.name}</a> (${d.dependencyType})</li></c:forEach></ul>
<p><a href="${ctx}/projectForms.addDependency.dox?path=${path}">Add a dependency</a></p>
<h3>Results</h3>
<ul><c:forEach items="${p.results}" var="r"><li><a href="${ctx}/projectViews.view${r.format.name}Result.dox?path=${path}/${r.name}">${r.name}</a> ${r.date} <c:out value="${r.description}"/></li></c:forEach></ul>
<h3>Calculations</h3>
<ul>
<li><a href="${ctx}/projectForms.calculateInitialDuration.dox?path=${path}">Initial duration</a></li>
<li><a href="${ctx}/projectForms.calculateSlacks.dox?path=${path}">Slacks</a></li>
<li><a href="${ctx}/projectForms.calculateScen.dox?path=${path}">Scenarios</a></li>
<li><a href="${ctx}/projectForms.calculateScenWithStrategies.dox?path=${path}">Scenarios with strategies</a></li>
<li><a href="${ctx}/projectForms.calculateScenWithDependencies.dox?path=${path}">Scenarios with dependencies</a></li>
<li><a href="${ctx}/projectForms.calculateScenWithStrategiesAndCriticalResourcesLoad.dox?path=${path}">Scenarios with strategies and critical resources load</a></li>
<li><a href="${ctx}/projectForms.calculateRequest.dox?path=${path}">Select scenarios</a></li>
</ul>
<h3>Project</h3>
<ul>
<li><a href="${ctx}/projectForms.editProject.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.exportScen.dox?path=${path}">Export the scenarios</a></li>
<li><a href="${ctx}/projectForms.newProjectFromScenario.dox?path=${path}">New project from scenario</a></li>
<li><a href="${ctx}/projectForms.copyProject.dox?path=${path}">Copy</a></li>
<li><a href="${ctx}/projectForms.removeProject.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
