<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Copy a project</h2>
<c:set var="cur" value="${empty fd ? path : fd.name[0]}"/>
<form method="post" action="${ctx}/CmdCopyProject.do">
<input type="hidden" name="formName" value="/projectForms/copyProject.jsp">
Project <select name="name"><c:forEach items="${user.projects}" var="p"><option ${p.name == cur ? 'selected' : ''}>${p.name}</option></c:forEach></select>
New name <input name="new_name" value="${fd.new_name[0]}">
<input type="submit" value="Copy">
</form>
</body></html>
