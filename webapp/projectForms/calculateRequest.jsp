<%@ include file="/WEB-INF/inc/head.jspf" %>
<h2>Select scenarios of project ${path}</h2>
<c:set var="sel" value="|${fn:join(fd.risks, '|')}|"/>
<form method="post" action="${ctx}/CmdCalculateRequest.do">
<input type="hidden" name="path" value="${path}"><input type="hidden" name="formName" value="/projectForms/calculateRequest.jsp">
Scenarios with dependencies <input type="checkbox" name="dependency" value="true" ${fd.dependency[0] == 'true' ? 'checked' : ''}><br>
Risks (scenarios with strategies, when calculated here; none ticked: all the risks):<br>
<c:forEach items="${project.risks}" var="r"><label><input type="checkbox" name="risks" value="${r.name}" ${fn:contains(sel, '|' += r.name += '|') ? 'checked' : ''}> ${r.name}</label><br></c:forEach>
Criterion <select name="criterion"><option value="criterion_duration">duration</option><option value="criterion_probability" ${fd.criterion[0] == 'criterion_probability' ? 'selected' : ''}>probability</option></select><br>
<c:set var="op" value="${fd.operator[0]}"/>
Operator <select name="operator"><option value="op_lt" ${op == 'op_lt' ? 'selected' : ''}>at most (value below)</option><option value="op_gt" ${op == 'op_gt' ? 'selected' : ''}>at least (value below)</option><option value="op_min" ${op == 'op_min' ? 'selected' : ''}>the smallest (number below)</option><option value="op_max" ${op == 'op_max' ? 'selected' : ''}>the largest (number below)</option></select><br>
At most <input name="lt_value" value="${fd.lt_value[0]}"> At least <input name="gt_value" value="${fd.gt_value[0]}"> (a probability, or a duration months/weeks/days)<br>
Number of the smallest <input name="nb_min" value="${fd.nb_min[0]}"> Number of the largest <input name="nb_max" value="${fd.nb_max[0]}"><br>
<input type="submit" value="Select">
</form>
</body></html>
