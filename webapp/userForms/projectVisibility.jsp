<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Projects visible to a group</h2>
<c:set var="g" value="${empty fd ? group : fd.group_name[0]}"/>
<c:set var="sel" value="|${fn:join(fd.projects, '|')}|"/>
<p>Group: <c:forEach items="${user.groups}" var="e"><a href="${ctx}/userForms.projectVisibility.dox?group=${e.key}">${e.key}</a> </c:forEach></p>
<c:if test="${not empty g}">
<p>Projects visible in group ${g}: <c:forEach items="${user.groups[g].projects}" var="p">${p} </c:forEach></p>
<form method="post" action="${ctx}/CmdManageProjectVisibility.do">
<input type="hidden" name="formName" value="/userForms/projectVisibility.jsp">
<input type="hidden" name="group_name" value="${g}">Projects visible to group ${g}:<br>
<c:forEach items="${user.projects}" var="p"><label><input type="checkbox" name="projects" value="${p.name}" ${(empty fd ? user.groups[g].isVisible(user.email, p.name) : fn:contains(sel, '|' += p.name += '|')) ? 'checked' : ''}> ${p.name}</label><br></c:forEach>
<input type="submit" value="Update">
</form>
</c:if>
</body></html>
