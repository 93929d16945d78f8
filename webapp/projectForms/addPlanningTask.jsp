<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>New planning task in ${path}</h2>
<c:set var="sel" value="|${fn:join(fd.previous_tasks, '|')}|"/>
<form method="post" action="${ctx}/CmdAddPlanningTask.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/addPlanningTask.jsp">
Name <input name="name" value="${fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${fd.description[0]}"/></textarea><br>
Duration (months/weeks/days) <input name="duration" value="${fd.duration[0]}"> Cost <input name="cost" value="${fd.cost[0]}"><br>
Type <select name="type"><option>INITIAL</option></select>
Category <select name="category"><option>FIXEDRATE</option><option ${fd.category[0] == 'FIXEDLOAD' ? 'selected' : ''}>FIXEDLOAD</option></select><br>
In <select name="new_path"><option>${project.name}</option><c:set var="node" value="${project}" scope="request"/><c:set var="selNode" value="${empty fd ? path : fd.new_path[0]}" scope="request"/><jsp:include page="/WEB-INF/inc/nodeOptions.jsp"><jsp:param name="p" value="${project.name}"/></jsp:include></select><br>
Previous tasks: <c:forEach items="${project.allPlanningTasks}" var="t"><label><input type="checkbox" name="previous_tasks" value="${t.path}" ${fn:contains(sel, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:forEach><br>
<c:set var="tk" value="${null}"/>
<%@ include file="/WEB-INF/inc/taskResources.jspf" %>
<input type="submit" value="Add">
</form>
</body></html>
