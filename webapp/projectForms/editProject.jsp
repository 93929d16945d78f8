<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit project ${project.name}</h2>
<form method="post" action="${ctx}/CmdEditProject.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editProject.jsp">
<input type="hidden" name="name" value="${path}">
Name <input name="new_name" value="${empty fd ? project.name : fd.new_name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? project.description : fd.description[0]}"/></textarea><br>
Theoretical start date (dd/mm/yyyy) <input name="theoritical_start_date" value="${empty fd ? project.theoriticalStartDate.stringDate : fd.theoritical_start_date[0]}"><br>
Real start date (dd/mm/yyyy) <input name="real_start_date" value="${empty fd ? project.realStartDate.stringDate : fd.real_start_date[0]}"><br>
<%@ include file="/WEB-INF/inc/projectParameters.jspf" %>
<input type="submit" value="Update">
</form>
</body></html>
