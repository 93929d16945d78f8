<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>New treatment strategy of ${path}</h2>
<c:set var="owner" value="${elt}"/><c:set var="st" value="${null}"/>
<c:set var="imps" value="${owner['class'].simpleName == 'RiskImpl' ? owner.initialImpacts : owner.modifiedImpacts}"/>
<c:set var="sel" value="|"/>
<c:choose><c:when test="${not empty fd}"><c:set var="sel" value="|${fn:join(fd.reduced_impacts, '|')}|"/></c:when>
<c:otherwise><c:forEach items="${st.reducedImpacts}" var="i"><c:set var="sel" value="${sel}${i.name}|"/></c:forEach></c:otherwise></c:choose>
<c:set var="ty">${empty fd ? st.treatmentStrategyType : fd.type[0]}</c:set>
<c:set var="rp">${empty fd ? (st.reducedProbability < 0 ? '' : st.reducedProbability) : fd.reduced_probability[0]}</c:set>
<form method="post" action="${ctx}/CmdAddTreatmentStrategy.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/addTreatmentStrategy.jsp">
Name <input name="name" value="${empty fd ? st.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? st.description : fd.description[0]}"/></textarea><br>
Type <select name="type"><option>PREVENTIVE</option><option ${ty == 'CORRECTIVE' ? 'selected' : ''}>CORRECTIVE</option><option ${ty == 'PREVENTIVEandCORRECTIVE' ? 'selected' : ''}>PREVENTIVEandCORRECTIVE</option></select>
Reduced probability (0 to 1, empty: none) <input name="reduced_probability" value="${rp}"><br>
Reduced impacts: <c:forEach items="${imps}" var="i"><label><input type="checkbox" name="reduced_impacts" value="${i.name}" ${fn:contains(sel, '|' += i.name += '|') ? 'checked' : ''}> ${i.name}</label> </c:forEach><br>
<input type="submit" value="Save">
</form>
</body></html>
