<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Edit critical resource ${path}</h2>
<form method="post" action="${ctx}/CmdEditCriticalResource.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/editCriticalResource.jsp">
Name <input name="name" value="${empty fd ? elt.name : fd.name[0]}"><br>
Description <textarea name="description"><c:out value="${empty fd ? elt.description : fd.description[0]}"/></textarea><br>
Availability in the organisation ([dd/mm/yyyy,dd/mm/yyyy][...]) <input name="organisation_availability_string" size="50" value="${empty fd ? elt.organisationAvailabilityString : fd.organisation_availability_string[0]}"><br>
Organisation rate <input name="organisation_rate" value="${empty fd ? elt.organisationRate : fd.organisation_rate[0]}"><br>
<input type="submit" value="Update">
</form>
</body></html>
