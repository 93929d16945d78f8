<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the treatment action ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveTreatmentAction.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeTreatmentAction.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
