<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Risk ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Initial probability</td><td>${elt.initialProbability}</td></tr>
<tr><td>Fixed impact cost</td><td>${elt.fixedImpactCost}</td></tr>
<tr><td>Initial total impact cost</td><td>${elt.initialTotalImpactCost}</td></tr>
<tr><td>Unsuccessful ending</td><td>${elt.noGo ? 'no go' : (elt.failure ? 'failure' : 'none')}</td></tr>
</table>
<h3>Occurrence period</h3>
<ul><c:forEach items="${elt.linkedTasks}" var="t"><li><a href="${ctx}/projectViews.viewPlanningTask.dox?path=${t.path}">${t.path}</a></li></c:forEach></ul>
<h3>Initial impacts</h3>
<ul><c:forEach items="${elt.initialImpacts}" var="i"><li><a href="${ctx}/projectViews.viewDelayImpact.dox?path=${path}/${i.name}">${i.name}</a> ${i.value} on ${i.impactedTask.path}</li></c:forEach></ul>
<h3>Treatment strategies</h3>
<ul><c:forEach items="${elt.treatmentStrategies}" var="s"><li><a href="${ctx}/projectViews.viewTreatmentStrategy.dox?path=${path}/${s.name}">${s.name}</a> (${s.treatmentStrategyType})</li></c:forEach></ul>
<ul>
<li><a href="${ctx}/projectForms.addImpact.dox?path=${path}">Add an impact</a></li>
<li><a href="${ctx}/projectForms.addTreatmentStrategy.dox?path=${path}">Add a treatment strategy</a></li>
<li><a href="${ctx}/projectForms.editRisk.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeRisk.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
