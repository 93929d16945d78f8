<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Export to a server file the scenarios of project ${path}</h2>
<form method="post" action="${ctx}/CmdExportScen.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/exportScen.jsp">
Name <input name="name" value="${fd.name[0]}"><br>
Scenarios with dependencies <input type="checkbox" name="dependency" value="true" ${fd.dependency[0] == 'true' ? 'checked' : ''}><br>
<input type="submit" value="Export">
</form>
</body></html>
