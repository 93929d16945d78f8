<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Move the tasks set ${path}</h2>
<form method="post" action="${ctx}/CmdMoveTasksSet.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/moveTasksSet.jsp">
To <select name="new_path"><option>${project.name}</option><c:set var="node" value="${project}" scope="request"/><c:set var="selNode" value="${fd.new_path[0]}" scope="request"/><jsp:include page="/WEB-INF/inc/nodeOptions.jsp"><jsp:param name="p" value="${project.name}"/></jsp:include></select>
<input type="submit" value="Move">
</form>
</body></html>
