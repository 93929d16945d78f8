<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Delay impact ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Value (months/weeks/days)</td><td>${elt.value} (${elt})</td></tr>
<tr><td>Impacted task</td><td><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${elt.impactedTask.path}">${elt.impactedTask.path}</a></td></tr>
</table>
<ul>
<li><a href="${ctx}/projectForms.editImpact.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeImpact.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
