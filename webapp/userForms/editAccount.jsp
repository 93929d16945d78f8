<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Account of ${user.forename} ${user.name}</h2>
<form method="post" action="${ctx}/CmdEditAccount.do">
<input type="hidden" name="formName" value="/userForms/editAccount.jsp">
E-mail <input name="email" value="${empty fd ? user.email : fd.email[0]}"> Password <input type="password" name="pw"><br>
New e-mail <input name="new_email" value="${fd.new_email[0]}"> New password <input type="password" name="new_pw"><br>
New name <input name="new_name" value="${fd.new_name[0]}"> New forename <input name="new_forename" value="${fd.new_forename[0]}"><br>
<input type="submit" value="Update">
</form>
</body></html>
