<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit impact ${path}</h2>
<c:set var="it" value="${empty fd ? elt.impactedTask.path : fd.impacted_task[0]}"/>
<form method="post" action="${ctx}/CmdEditImpact.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editImpact.jsp">
Name <input name="name" value="${empty fd ? elt.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? elt.description : fd.description[0]}"/></textarea><br>
Value ([-]months/weeks/days) <input name="value" value="${empty fd ? elt.value : fd.value[0]}"><br>
Impacted task <select name="impacted_task"><c:forEach items="${project.allPlanningTasks}" var="t"><option ${t.path == it ? 'selected' : ''}>${t.path}</option></c:forEach></select><br>
<input type="submit" value="Update">
</form>
</body></html>
