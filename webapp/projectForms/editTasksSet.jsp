<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit tasks set ${path}</h2>
<form method="post" action="${ctx}/CmdEditTasksSet.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editTasksSet.jsp">
Name <input name="name" value="${empty fd ? elt.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? elt.description : fd.description[0]}"/></textarea><br>
<input type="submit" value="Update">
</form>
</body></html>
