<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Treatment strategy ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Type</td><td>${elt.treatmentStrategyType}</td></tr>
<tr><td>Reduced probability</td><td>${elt.reducedProbability}</td></tr>
<tr><td>Cost</td><td>${elt.strategyCost}</td></tr>
</table>
<h3>Reduced impacts</h3>
<ul><c:forEach items="${elt.reducedImpacts}" var="i"><li><a href="${ctx}/projectViews.viewDelayImpact.dox?path=${path}/${i.name}">${i.name}</a> ${i.value} on ${i.impactedTask.path}</li></c:forEach></ul>
<h3>Treatment actions</h3>
<ul><c:forEach items="${elt.treatmentActions}" var="a"><li><a href="${ctx}/projectViews.viewTreatmentAction.dox?path=${path}/${a.name}">${a.name}</a> (${a.treatmentActionType})</li></c:forEach></ul>
<ul>
<li><a href="${ctx}/projectForms.addImpact.dox?path=${path}">Add an impact</a></li>
<li><a href="${ctx}/projectForms.addTreatmentAction.dox?path=${path}">Add a treatment action</a></li>
<li><a href="${ctx}/projectForms.editTreatmentStrategy.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeTreatmentStrategy.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
