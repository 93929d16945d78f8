<%@ include file="/WEB-INF/inc/head.jspf" %>
<p>Scenarios written to the server file <code>${user.saveDir}${user.email}.${path}.${param.name}.txt</code></p>
<p><a href="${ctx}/projectViews.viewProject.dox?path=${path}">Back to project ${path}</a></p>
</body></html>
