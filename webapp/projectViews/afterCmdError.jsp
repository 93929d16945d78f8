<%-- After a failed command: the form named by formName again, with the error message (shown by the
     form's header) and the values sent (formData, read by the form). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<c:choose><c:when test="${not empty formName}"><jsp:forward page="${formName}"/></c:when>
<c:otherwise><jsp:forward page="/userViews/home${user.roleName}.jsp"/></c:otherwise></c:choose>
