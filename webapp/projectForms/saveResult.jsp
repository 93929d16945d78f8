<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Save the result ${path}</h2>
<form method="post" action="${ctx}/CmdSaveResult.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/saveResult.jsp">
Name <input name="name" value="${empty fd ? elt.name : fd.name[0]}"><br>
Comment <textarea name="user_comment"><c:out value="${empty fd ? elt.userComment : fd.user_comment[0]}"/></textarea><br>
<input type="submit" value="Save">
</form>
</body></html>
