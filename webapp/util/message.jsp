<%@ include file="/WEB-INF/inc/head.jspf" %>
<p><a href="${ctx}/userForms.login.dox">Login</a></p>
</body></html>
