<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Dependency ${elt.name}</h2>
<p><c:out value="${elt.description}"/></p>
<table border="1">
<tr><td>Type</td><td>${elt.dependencyType}</td></tr>
<tr><td>Target probability</td><td>${elt.targetProbability}</td></tr>
<tr><td>Target risk</td><td><a href="${ctx}/projectViews.viewRisk.dox?path=${project.name}/${elt.targetRisk.name}">${elt.targetRisk.name}</a></td></tr>
</table>
<h3>Source risks</h3>
<ul><c:forEach items="${elt.sourceRisks}" var="r"><li><a href="${ctx}/projectViews.viewRisk.dox?path=${project.name}/${r.name}">${r.name}</a></li></c:forEach></ul>
<h3>Modified impacts</h3>
<ul><c:forEach items="${elt.modifiedImpacts}" var="i"><li><a href="${ctx}/projectViews.viewDelayImpact.dox?path=${path}/${i.name}">${i.name}</a> ${i.value} on ${i.impactedTask.path}</li></c:forEach></ul>
<h3>Treatment strategies</h3>
<ul><c:forEach items="${elt.specialStrategies}" var="s"><li><a href="${ctx}/projectViews.viewTreatmentStrategy.dox?path=${path}/${s.name}">${s.name}</a> (${s.treatmentStrategyType})</li></c:forEach></ul>
<ul>
<li><a href="${ctx}/projectForms.addImpact.dox?path=${path}">Add an impact</a></li>
<li><a href="${ctx}/projectForms.addTreatmentStrategy.dox?path=${path}">Add a treatment strategy</a></li>
<li><a href="${ctx}/projectForms.editDependency.dox?path=${path}">Edit</a></li>
<li><a href="${ctx}/projectForms.removeDependency.dox?path=${path}">Remove</a></li>
</ul>
</body></html>
