<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Forgotten password</h2>
<form method="post" action="${ctx}/CmdForgottenPassword.do">
<input type="hidden" name="formName" value="/userForms/forgottenPassword.jsp">
E-mail <input name="email" value="${fd.email[0]}"> <input type="submit" value="Send me my password">
</form>
<p><a href="${ctx}/userForms.login.dox">Login</a></p>
</body></html>
