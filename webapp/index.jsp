<% response.sendRedirect("userForms.login.dox"); %>
