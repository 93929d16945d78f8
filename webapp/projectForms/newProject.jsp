<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>New project</h2>
<form method="post" action="${ctx}/CmdNewProject.do">
<input type="hidden" name="formName" value="/projectForms/newProject.jsp">
Name <input name="name" value="${fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${fd.description[0]}"/></textarea><br>
Theoretical start date (dd/mm/yyyy) <input name="theoritical_start_date" value="${fd.theoritical_start_date[0]}"><br>
<%@ include file="/WEB-INF/inc/projectParameters.jspf" %>
<input type="submit" value="Create">
</form>
</body></html>
