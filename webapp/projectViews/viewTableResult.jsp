<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Result ${elt.name}</h2>
<%-- A cell that follows a cell "url" is the address of a chart (charts4j); it is shown as a link. --%>
<table border="1">
<c:forEach items="${elt.value}" var="row"><tr><c:forEach items="${row}" var="cell" varStatus="st"><td><c:choose><c:when test="${st.index > 0 and row[st.index - 1] == 'url'}"><a href="<c:out value='${cell}'/>">chart</a></c:when><c:otherwise><c:out value="${cell}"/></c:otherwise></c:choose></td></c:forEach></tr></c:forEach>
</table>
<%@ include file="/WEB-INF/inc/resultInfo.jspf" %>
</body></html>
