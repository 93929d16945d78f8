<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Planning task ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Path</td><td>${elt.path}</td></tr>
<tr><td>Type / category</td><td>${elt.taskType} / ${elt.taskCategory}</td></tr>
<tr><td>Active</td><td>${elt.isActive}</td></tr>
<tr><td>Theoretical duration</td><td>${elt.theoriticalDuration.string} (${elt.theoriticalDuration})</td></tr>
<tr><td>Cost</td><td>${elt.cost}</td></tr>
<tr><td>Earliest start / finish</td><td>${elt.ES.stringDate} / ${elt.EF.stringDate}</td></tr>
<tr><td>Latest start / finish</td><td>${elt.LS.stringDate} / ${elt.LF.stringDate}</td></tr>
<tr><td>Free slack / total slack</td><td>${elt.freeSlask} / ${elt.totalSlack}</td></tr>
<tr><td>In the critical path</td><td>${elt.isInCriticalPath}</td></tr>
<tr><td>Treatment action</td><td>${elt.treatmentAction.name}</td></tr>
</table>
<h3>Previous tasks</h3>
<ul><c:forEach items="${elt.previousTasks}" var="t"><li><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${t.path}">${t.path}</a></li></c:forEach></ul>
<h3>Following tasks</h3>
<ul><c:forEach items="${elt.succTasks}" var="t"><li><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${t.path}">${t.path}</a></li></c:forEach></ul>
<h3>Critical resources</h3>
<ul><c:forEach items="${elt.criticalResources}" var="cr"><li><a href="${ctx}/projectViews.viewCriticalResource.dox?path=${project.name}/${cr.first.name}">${cr.first.name}</a> rate ${cr.second}</li></c:forEach></ul>
<ul>
<li><a href="${ctx}/projectForms.editPlanningTask.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.movePlanningTask.dox?path=${path}">Move</a></li>
<li><a href="${ctx}/projectForms.removePlanningTask.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
