<%-- After a failed command: the form named by formName again, with the error message (shown by the
     form's header) and the values sent (formData, read by the form). --%>
<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<jsp:forward page="${formName}"/>
