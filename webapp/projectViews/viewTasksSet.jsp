<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Tasks set ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<h3>Tasks sets</h3>
<ul><c:forEach items="${elt.tasksSets}" var="s"><li><a href="${ctx}/projectViews.viewTasksSet.dox?path=${path}/${s.name}">${s.name}</a></li></c:forEach></ul>
<h3>Planning tasks</h3>
<ul><c:forEach items="${elt.planningTasks}" var="t"><li><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${t.path}">${t.name}</a> (${t.theoriticalDuration})</li></c:forEach></ul>
<ul>
<li><a href="${ctx}/projectForms.addPlanningTask.dox?path=${path}">Add a planning task</a></li>
<li><a href="${ctx}/projectForms.editTasksSet.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.moveTasksSet.dox?path=${path}">Move</a></li>
<li><a href="${ctx}/projectForms.removeTasksSet.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
