<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Login</h2>
<form method="post" action="${ctx}/CmdLogin.do">
<input type="hidden" name="formName" value="/userForms/login.jsp">
E-mail <input name="email" value="${fd.email[0]}"> Password <input type="password" name="pw">
<input type="submit" value="Login">
</form>
<p><a href="${ctx}/userForms.forgottenPassword.dox">Forgotten password</a></p>
<h2>New account</h2>
<form method="post" action="${ctx}/CmdNewAccount.do">
<input type="hidden" name="formName" value="/userForms/login.jsp">
E-mail <input name="email" value="${fd.email[0]}"> Password <input type="password" name="pw"><br>
Name <input name="name" value="${fd.name[0]}"> Forename <input name="forename" value="${fd.forename[0]}"><br>
Role <select name="role"><option value="">project manager</option><option value="AdminRole" ${fd.role[0] == 'AdminRole' ? 'selected' : ''}>administrator</option></select>
<input type="submit" value="Create">
</form>
</body></html>
