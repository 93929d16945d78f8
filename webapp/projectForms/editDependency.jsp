<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit dependency ${path}</h2>
<c:set var="d" value="${elt}"/>
<c:set var="sel" value="|"/><c:set var="selI" value="|"/>
<c:choose><c:when test="${not empty fd}"><c:set var="sel" value="|${fn:join(fd.source_risks, '|')}|"/><c:set var="selI" value="|${fn:join(fd.modified_impacts, '|')}|"/></c:when>
<c:otherwise><c:forEach items="${d.sourceRisks}" var="r"><c:set var="sel" value="${sel}${project.name}/${r.name}|"/></c:forEach><c:forEach items="${d.modifiedImpacts}" var="i"><c:set var="selI" value="${selI}${i.name}|"/></c:forEach></c:otherwise></c:choose>
<c:set var="ty">${empty fd ? d.dependencyType : fd.dependency_type[0]}</c:set>
<c:set var="tr">${empty fd ? (empty d ? '' : project.name += '/' += d.targetRisk.name) : fd.target_risk[0]}</c:set>
<form method="post" action="${ctx}/CmdEditDependency.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editDependency.jsp">
Name <input name="name" value="${empty fd ? d.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? d.description : fd.description[0]}"/></textarea><br>
Type <select name="dependency_type"><c:forEach items="EXCLUSION,IMPLICATION,ENTRAINEMENT,DISPARITION,IMPACT_ONLY,FLEXIBILITY" var="v"><option ${ty == v ? 'selected' : ''}>${v}</option></c:forEach></select>
Target probability (0 to 1) <input name="target_probability" value="${empty fd ? d.targetProbability : fd.target_probability[0]}"><br>
Source risks: <c:forEach items="${project.risks}" var="r"><c:set var="rp" value="${project.name}/${r.name}"/><label><input type="checkbox" name="source_risks" value="${rp}" ${fn:contains(sel, '|' += rp += '|') ? 'checked' : ''}> ${r.name}</label> </c:forEach><br>
Target risk <select name="target_risk"><c:forEach items="${project.risks}" var="r"><c:set var="rp" value="${project.name}/${r.name}"/><option value="${rp}" ${rp == tr ? 'selected' : ''}>${r.name}</option></c:forEach></select><br>
Impacts of the target risk modified: <c:forEach items="${d.targetRisk.initialImpacts}" var="i"><label><input type="checkbox" name="modified_impacts" value="${i.name}" ${fn:contains(selI, '|' += i.name += '|') ? 'checked' : ''}> ${i.name}</label> </c:forEach><br>
<input type="submit" value="Update">
</form>
</body></html>
