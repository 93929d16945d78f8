<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Critical resource ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Availability in the organisation</td><td>${elt.organisationAvailabilityString}</td></tr>
<tr><td>Unavailability for the project</td><td>${elt.projectUnavailabilityString}</td></tr>
<tr><td>Organisation rate</td><td>${elt.organisationRate}</td></tr>
</table>
<ul>
<li><a href="${ctx}/projectForms.editCriticalResource.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeCriticalResource.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
