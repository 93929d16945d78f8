<%@ include file="/WEB-INF/inc/head.jspf" %>
<p><a href="${ctx}/projectViews.viewProject.dox?path=${path}">Back to project ${path}</a></p>
</body></html>
