<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>New impact of ${path}</h2>
<form method="post" action="${ctx}/CmdAddImpact.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/addImpact.jsp">
Name <input name="name" value="${fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${fd.description[0]}"/></textarea><br>
Kind <select name="impact_class"><option value="delay_impact">delay</option><option value="cost_impact" ${fd.impact_class[0] == 'cost_impact' ? 'selected' : ''}>cost</option></select>
Value (delay: [-]months/weeks/days; cost: a number) <input name="value" value="${fd.value[0]}"><br>
Impacted task <select name="impacted_task"><c:forEach items="${project.allPlanningTasks}" var="t"><option ${t.path == fd.impacted_task[0] ? 'selected' : ''}>${t.path}</option></c:forEach></select><br>
<input type="submit" value="Add">
</form>
</body></html>
