<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the critical resource ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveCriticalResource.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeCriticalResource.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
