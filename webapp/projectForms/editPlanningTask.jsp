<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit planning task ${path}</h2>
<c:set var="tk" value="${elt}"/>
<c:set var="selP" value="|"/><c:set var="selS" value="|"/>
<c:choose><c:when test="${not empty fd}"><c:set var="selP" value="|${fn:join(fd.previous_tasks, '|')}|"/><c:set var="selS" value="|${fn:join(fd.succ_tasks, '|')}|"/></c:when>
<c:otherwise><c:forEach items="${tk.previousTasks}" var="t"><c:set var="selP" value="${selP}${t.path}|"/></c:forEach><c:forEach items="${tk.succTasks}" var="t"><c:set var="selS" value="${selS}${t.path}|"/></c:forEach></c:otherwise></c:choose>
<c:set var="ca">${empty fd ? tk.taskCategory : fd.category[0]}</c:set>
<c:set var="ac">${empty fd ? tk.isActive : fd.is_active[0]}</c:set>
<form method="post" action="${ctx}/CmdEditPlanningTask.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editPlanningTask.jsp">
Name <input name="name" value="${empty fd ? tk.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? tk.description : fd.description[0]}"/></textarea><br>
Duration (months/weeks/days) <input name="theoritical_duration" value="${empty fd ? tk.theoriticalDuration.string : fd.theoritical_duration[0]}"> Cost <input name="cost" value="${empty fd ? tk.cost : fd.cost[0]}"><br>
Type <select name="type"><option>${tk.taskType}</option></select>
Category <select name="category"><option>FIXEDRATE</option><option ${ca == 'FIXEDLOAD' ? 'selected' : ''}>FIXEDLOAD</option></select>
Active <select name="is_active"><option>true</option><option ${ac == 'false' ? 'selected' : ''}>false</option></select><br>
Previous tasks: <c:forEach items="${project.allPlanningTasks}" var="t"><c:if test="${t.path != path}"><label><input type="checkbox" name="previous_tasks" value="${t.path}" ${fn:contains(selP, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:if></c:forEach><br>
Following tasks: <c:forEach items="${project.allPlanningTasks}" var="t"><c:if test="${t.path != path}"><label><input type="checkbox" name="succ_tasks" value="${t.path}" ${fn:contains(selS, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:if></c:forEach><br>
<%@ include file="/WEB-INF/inc/taskResources.jspf" %>
<input type="submit" value="Update">
</form>
</body></html>
