<%@ include file="/WEB-INF/inc/head.jspf" %>
<p>Result ${resultName} written to the server file <code>${user.saveDir}${user.email}.${path}.${resultName}.txt</code></p>
<p><a href="${ctx}/projectViews.viewProject.dox?path=${path}">Back to project ${path}</a></p>
</body></html>
