<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Export to a server file the result ${path}</h2>
<form method="post" action="${ctx}/CmdExportResult.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/exportResult.jsp">
<input type="submit" value="Export">
</form>
</body></html>
