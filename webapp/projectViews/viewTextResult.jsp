<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Result ${elt.name}</h2>
<pre><c:out value="${elt.value}"/></pre>
<%@ include file="/WEB-INF/inc/resultInfo.jspf" %>
</body></html>
