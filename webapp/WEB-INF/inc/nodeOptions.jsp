<%-- Options of every tasks set under request attribute "node", whose path is param p, at any depth;
     the option equal to request attribute selNode is selected. Included by the forms with a node field. --%>
<%@ page pageEncoding="UTF-8" %><%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %><c:set var="n" value="${requestScope.node}"/><c:forEach items="${n.tasksSets}" var="s"><c:set var="sp" value="${param.p}/${s.name}"/>
<option value="${sp}" ${sp == selNode ? 'selected' : ''}>${sp}</option><c:set var="node" value="${s}" scope="request"/><jsp:include page="/WEB-INF/inc/nodeOptions.jsp"><jsp:param name="p" value="${sp}"/></jsp:include></c:forEach>
