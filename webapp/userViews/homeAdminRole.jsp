<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Administration</h2>
<c:set var="me" value="/userViews/homeAdminRole.jsp"/>
<h3>New group</h3>
<form method="post" action="${ctx}/CmdAddGroup.do"><input type="hidden" name="formName" value="${me}">
Group <input name="group_name" value="${fd.group_name[0]}"> Responsible (e-mail) <input name="email_responsible" value="${fd.email_responsible[0]}"><br>
Members (e-mails) <input name="users"> <input name="users"> <input name="users">
<input type="submit" value="Add group"></form>
<h3>Add users to a group</h3>
<form method="post" action="${ctx}/CmdAddUsersInGroup.do"><input type="hidden" name="formName" value="${me}">
Group <input name="group_name" value="${fd.group_name[0]}"> Users (e-mails) <input name="users"> <input name="users"> <input name="users">
<input type="submit" value="Add users"></form>
<h3>Remove a group</h3>
<form method="post" action="${ctx}/CmdRemoveGroup.do"><input type="hidden" name="formName" value="${me}">
Group <input name="group_name" value="${fd.group_name[0]}"> <input type="submit" value="Remove group"></form>
<h3>Log a user out</h3>
<form method="post" action="${ctx}/CmdLogoutUser.do"><input type="hidden" name="formName" value="${me}">
User (e-mail) <input name="user_email" value="${fd.user_email[0]}"> <input type="submit" value="Log out"></form>
<h3>Remove a user</h3>
<form method="post" action="${ctx}/CmdRemoveUser.do"><input type="hidden" name="formName" value="${me}">
User (e-mail) <input name="user_email" value="${fd.user_email[0]}"> <input type="submit" value="Remove user"></form>
<ul>
<li><a href="${ctx}/userForms.editAccount.dox">Edit account</a></li>
<li><a href="${ctx}/CmdLogout.do">Logout</a></li>
</ul>
</body></html>
