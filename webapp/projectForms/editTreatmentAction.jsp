<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit treatment action ${path}</h2>
<c:set var="a" value="${elt}"/><c:set var="tk" value="${a.addedTask}"/>
<c:set var="selP" value="|"/><c:set var="selS" value="|"/>
<c:choose><c:when test="${not empty fd}"><c:set var="selP" value="|${fn:join(fd.previous_tasks, '|')}|"/><c:set var="selS" value="|${fn:join(fd.succ_tasks, '|')}|"/></c:when>
<c:otherwise><c:forEach items="${tk.previousTasks}" var="t"><c:set var="selP" value="${selP}${t.path}|"/></c:forEach><c:forEach items="${tk.succTasks}" var="t"><c:set var="selS" value="${selS}${t.path}|"/></c:forEach></c:otherwise></c:choose>
<c:set var="ty">${empty fd ? a.treatmentActionType : fd.treatment_action_type[0]}</c:set>
<c:set var="it">${empty fd ? a.removedTask.path : fd.impacted_task[0]}</c:set>
<c:set var="np">${empty fd ? (empty tk ? '' : fn:substring(tk.path, 0, fn:length(tk.path) - fn:length(tk.name) - 1)) : fd.new_path[0]}</c:set>
<c:set var="tt">${empty fd ? tk.taskType : fd.task_type[0]}</c:set>
<form method="post" action="${ctx}/CmdEditTreatmentAction.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editTreatmentAction.jsp">
Name <input name="name" value="${empty fd ? a.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? a.description : fd.description[0]}"/></textarea><br>
Type <select name="treatment_action_type"><option>ADD</option><option ${ty == 'REPLACE' ? 'selected' : ''}>REPLACE</option><option ${ty == 'REMOVE' ? 'selected' : ''}>REMOVE</option></select>
Fixed cost <input name="fixed_action_cost" value="${empty fd ? a.fixedActionCost : fd.fixed_action_cost[0]}"><br>
Task removed (REPLACE, REMOVE) <select name="impacted_task"><option value="">(none)</option><c:forEach items="${project.allPlanningTasks}" var="t"><option ${t.path == it ? 'selected' : ''}>${t.path}</option></c:forEach></select><br>
Task added (ADD, REPLACE), in <select name="new_path"><option value="">(none)</option><option ${project.name == np ? 'selected' : ''}>${project.name}</option><c:set var="node" value="${project}" scope="request"/><c:set var="selNode" value="${np}" scope="request"/><jsp:include page="/WEB-INF/inc/nodeOptions.jsp"><jsp:param name="p" value="${project.name}"/></jsp:include></select><br>
Name <input name="task_name" value="${empty fd ? tk.name : fd.task_name[0]}">
Type <select name="task_type"><option>TREATMENT</option><option ${tt == 'INITIAL' ? 'selected' : ''}>INITIAL</option></select><br>
Description <textarea name="task_description"><c:out value="${empty fd ? tk.description : fd.task_description[0]}"/></textarea><br>
Duration (months/weeks/days) <input name="duration" value="${empty fd ? tk.theoriticalDuration.string : fd.duration[0]}"> Cost <input name="cost" value="${empty fd ? tk.cost : fd.cost[0]}"><br>
Previous tasks: <c:forEach items="${project.allPlanningTasks}" var="t"><label><input type="checkbox" name="previous_tasks" value="${t.path}" ${fn:contains(selP, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:forEach><br>
Following tasks: <c:forEach items="${project.allPlanningTasks}" var="t"><label><input type="checkbox" name="succ_tasks" value="${t.path}" ${fn:contains(selS, '|' += t.path += '|') ? 'checked' : ''}> ${t.path}</label> </c:forEach><br>
<input type="submit" value="Save">
</form>
</body></html>
