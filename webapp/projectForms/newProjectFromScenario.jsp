<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>New project from a scenario of ${path}</h2>
<c:set var="selR" value="|${fn:join(fd.risks, '|')}|"/>
<c:set var="selS" value="|${fn:join(fd.treatment_strategies, '|')}|"/>
<c:set var="selD" value="|${fn:join(fd.dependencies, '|')}|"/>
<form method="post" action="${ctx}/CmdNewProjectFromScenario.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/newProjectFromScenario.jsp">
<input type="hidden" name="name" value="${path}">
New name <input name="new_name" value="${fd.new_name[0]}"><br>
Risks and treatment strategies of the scenario:<br>
<c:forEach items="${project.risks}" var="r"><label><input type="checkbox" name="risks" value="${r.name}" ${fn:contains(selR, '|' += r.name += '|') ? 'checked' : ''}> ${r.name}</label>
<c:forEach items="${r.treatmentStrategies}" var="s"><label><input type="checkbox" name="treatment_strategies" value="${s.name}" ${fn:contains(selS, '|' += s.name += '|') ? 'checked' : ''}> ${s.name}</label> </c:forEach><br></c:forEach>
Dependencies:<br>
<c:forEach items="${project.dependencies}" var="d"><label><input type="checkbox" name="dependencies" value="${d.name}" ${fn:contains(selD, '|' += d.name += '|') ? 'checked' : ''}> ${d.name}</label><br></c:forEach>
<input type="submit" value="Create">
</form>
</body></html>
