<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Treatment action ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Type</td><td>${elt.treatmentActionType}</td></tr>
<tr><td>Fixed cost / total cost</td><td>${elt.fixedActionCost} / ${elt.totalActionCost}</td></tr>
<tr><td>Removed task</td><td><c:if test="${not empty elt.removedTask}"><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${elt.removedTask.path}">${elt.removedTask.path}</a></c:if></td></tr>
<tr><td>Added task</td><td><c:if test="${not empty elt.addedTask}"><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${elt.addedTask.path}">${elt.addedTask.path}</a></c:if></td></tr>
</table>
<ul>
<li><a href="${ctx}/projectForms.editTreatmentAction.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeTreatmentAction.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
