<%-- Home of a user who is not logged in: what he can do is on the login page. --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<jsp:forward page="/userForms/login.jsp"/>
