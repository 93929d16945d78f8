<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Remove the treatment strategy ${path}</h2>
<form method="post" action="${ctx}/CmdRemoveTreatmentStrategy.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/removeTreatmentStrategy.jsp">
<input type="submit" value="Remove">
</form>
</body></html>
