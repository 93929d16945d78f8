<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Projects of ${user.forename} ${user.name}</h2>
<ul>
<c:forEach items="${user.projects}" var="p"><li><a href="${ctx}/projectViews.viewProject.dox?path=${p.name}">${p.name}</a> <c:out value="${p.description}"/>
 (<a href="${ctx}/projectForms.newProjectFromScenario.dox?path=${p.name}">new project from scenario</a>)</li></c:forEach>
</ul>
<ul>
<li><a href="${ctx}/projectForms.newProject.dox">New project</a></li>
<li><a href="${ctx}/projectForms.loadXmlProject.dox">Load an XML project</a></li>
<li><a href="${ctx}/projectForms.copyProject.dox">Copy a project</a></li>
<li><a href="${ctx}/userForms.projectVisibility.dox">Projects visible to a group</a></li>
<li><a href="${ctx}/userForms.editAccount.dox">Edit account</a></li>
<li><a href="${ctx}/CmdLogout.do">Logout</a></li>
</ul>
</body></html>
