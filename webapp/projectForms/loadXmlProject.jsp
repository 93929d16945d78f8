<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Load an XML project</h2>
<form method="post" action="${ctx}/CmdLoadXmlProject.do" enctype="multipart/form-data">
File <input type="file" name="project_file"><br>
If a project of the same name exists <select name="rename"><option value="true">keep it and name the loaded one new_&lt;name&gt;</option><option value="false">replace it</option></select><br>
<input type="submit" value="Load">
</form>
</body></html>
