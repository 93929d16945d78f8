/*
 * Dispatches servlet requests by path suffix. Paths ending in ".do" run a command chosen from the
 * session user's active role, and ".dox" paths are mapped to a JSP that View fills before the
 * inherited pipeline forwards to it. At start-up the init parameters are resolved against the
 * application path and handed to an XML-backed user manager, which is attached to anonymous users'
 * default role and saves each user after a successful command. Multipart uploads are parsed first,
 * and their fields, with files stored in the manager's temporary directory, become the command
 * data in place of the request parameters.
 */
package web;

import command.Command;
import command.CommandException;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

import user.DefaultRole;
import user.User;
import user.UserImpl;
import user.UserManagerException;
import user.UserManagerGeneral;
import user.UserManagerXml;

public class Controller extends GenericController
{	
  /**
   * Set once by startControler and shared by all requests; it stays null until the servlet is
   * initialised.
   */
  private UserManagerGeneral manager = null;
  /**
   * Incremented when the base class binds its session listener and decremented when that listener
   * is unbound, so it counts live sessions for debug output.
   */
  private int nbSessions = 0;
  private View view = new View();
    
  public Controller(){	super(); }
  
  @Override
  public void startControler(ServletConfig config)  throws UserManagerException
  {
	  String applicationPath = config.getInitParameter("applicationPath");
    String dataDirSvg = config.getInitParameter("dataDirSvg");
    String pwDir = config.getInitParameter("pwDir");
    String dataDir = config.getInitParameter("dataDir");
    String tmp = config.getInitParameter("tmp");
    URL projectXmlSchema =  Thread.currentThread().getContextClassLoader().getResource(config.getInitParameter("projectXmlSchema"));
    URL jspContent =  Thread.currentThread().getContextClassLoader().getResource(config.getInitParameter("jspContent"));
    // Each directory is made absolute under applicationPath with a trailing separator, so "data"
    // under "/app" becomes "/app/data/"; the tmp directory is passed to the manager without that
    // separator.
    dataDir = new File(applicationPath, dataDir).getAbsolutePath() + File.separator;
    dataDirSvg = new File(applicationPath, dataDirSvg).getAbsolutePath() + File.separator;
    pwDir = new File(applicationPath, pwDir).getAbsolutePath() + File.separator;
    // Only the backup SVG and password directories are created here; dataDir and tmp are not.
    new File(dataDirSvg).mkdirs();
    new File(pwDir).mkdirs();
	  manager = new UserManagerXml();
	  manager.init(dataDir, dataDirSvg, new File(applicationPath, tmp).getAbsolutePath(), pwDir, projectXmlSchema, jspContent);
  }

  @Override
  public void stopControler() { debug("stopControler"); }
    
  @Override
  public void openSession(HttpServletRequest request, HttpSession session)
  {
    nbSessions++;
    debug("nbSessions :", Integer.valueOf(nbSessions).toString());
  }

  @Override
  public void closeSession(HttpSession session)
  {
    nbSessions--;
    debug("nbSessions :", Integer.valueOf(nbSessions).toString());
  }

  @Override
  protected String processAction(String view, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException
  {
    // A non-null view means intercept already chose one, so no action runs; a path with neither
    // suffix returns null, and the later view steps then do nothing.
    if (view == null) {
      if (request.getServletPath().endsWith(".do")) { view = invokeCommand(request, response);
      } else if (request.getServletPath().endsWith(".dox")) { view = invokeView(request, response); }
    }
    return view;
  }
  
  private String invokeView(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
	  String vue = null;
	  String message = null;
	  String chemin = null;
	  String group = null;
	  // getSessionData creates and stores a new UserImpl when the session has none, so user is
	  // never null here.
	  User user = (User)getSessionData(request, UserImpl.class); 
	  String nomVue = request.getServletPath();
	  // Maps the servlet path to a JSP by turning dots into slashes and replacing the last
	  // segment, so "/userForms.login.dox" becomes "/userForms/login/dox" and then
	  // "/userForms/login.jsp".
	  nomVue = nomVue.replaceAll("[.]", "/");
	  int i = nomVue.lastIndexOf("/");
	  nomVue = nomVue.substring(0, i).concat(".jsp");
	  
	  // Unauthenticated users may reach only the login and forgotten-password forms; any other
	  // .dox view is replaced by the login form with an error message.
	  if(user.getIsAuthenticated()==true)
	  {
		  // Empty path or group parameters are treated as absent and stay null for View.
		  if(request.getParameter("path")!=null && !request.getParameter("path").isEmpty())
			  chemin = request.getParameter("path");
		  if(request.getParameter("group")!=null && !request.getParameter("group").isEmpty())
			  group = request.getParameter("group");
		  vue = view.genericView(request, user, nomVue, message, chemin, group);
	  }
	  else if(nomVue.endsWith("/userForms/login.jsp")||nomVue.endsWith("/userForms/forgottenPassword.jsp"))
		  vue = view.genericDefaultView(request, user, nomVue, message);
	  else
		  vue = view.loginForm(request, user, "Vous devez \u00c3\u00aatre authentifi\u00c3\u00a9 pour effectuer cette action");

	  return vue;
  }
  
  @Override
  public String error(HttpServletRequest request, HttpServletResponse response, Throwable e)
  {
    // Replaces the base behaviour of sending HTTP 500, so errors from reflective calls render as a
    // message page instead.
    String msg = new StringBuilder("Erreur interne : ").append(e.getMessage()).toString();
    return view.message(request, msg);
  }

  public String invokeCommand(HttpServletRequest request, HttpServletResponse response) throws ServletException
  {
    UserImpl userImpl = getSessionData(request, UserImpl.class);
    String vue = view.message(request, "PB");
    // Anonymous users get the default role, made active and bound to the shared user manager, so
    // commands can run before login; this runs on every request while the user is unauthenticated.
    if(userImpl.getIsAuthenticated()==false)
    {
      userImpl.addRole(new DefaultRole(DefaultRole.getContextInstance(userImpl)));
      userImpl.setActiveRole(DefaultRole.getName());
      userImpl.getRole().getContext().setUserManager(manager);
    }
    String action = request.getServletPath();
    // The command name is the servlet path without slashes and ".do", so "/CmdLogout.do" gives
    // "CmdLogout"; it must be a key of the active role's command map.
    String commandname = action.replaceAll("/", "");
    commandname = commandname.replace(".do", "");
    String classname = commandname;
    debug("Path : ", action);
    debug("Commande : ", classname);
    if(userImpl.getRole().getCommands().containsKey(classname))
    {
      Command command = userImpl.getRole().selectCommand(classname);
      Map<String, String[]> params = request.getParameterMap();
      try {
    	  // For multipart requests contientUploadFile has already stored the parsed fields as
    	  // command data, so params is read back from the context to keep the path and formName
    	  // lookups working.
    	  if(contientUploadFile(request, command)==false)
    		  command.getContext().setData(request.getParameterMap()); 
    	  else
    		  params = command.getContext().getData();
        command.execute();
        // The user is saved only after execute succeeds; a CommandException skips the save.
        manager.saveUser(userImpl);
        vue = view.viewAfterCmdProject(request, userImpl, command.getEndMsg(), firstParam(params, "path"), commandname);
      } catch (CommandException e) {
        debug("CommandeException ", e.toString());
        // The submitted values are passed back so View can refill the form named by formName;
        // without that name the role's home page is shown.
        vue = view.viewAfterCmdError(request, userImpl, e.toString(), firstParam(params, "path"), commandname, firstParam(params, "formName"), params);
      } catch (UserManagerException e) {
    	debug("GestionUtilisateurException ", e.toString());
        vue = view.message(request, "PB de sauvegarde des donn\u00c3\u00a9es utilisateur");
      } catch (Exception e) { vue = view.message(request, e.toString()); }
    }
    else
    	vue = view.home(request, userImpl, "Action invalide, veuillez vous connecter");

    return vue;
  }
  
  private boolean contientUploadFile(HttpServletRequest request, Command command) throws Exception
  {
    boolean res = false;
    // A non-multipart request leaves the command data untouched and returns false, so the caller
    // sets the data from the parameter map.
    res = FileUpload.isMultipartContent(request);
    if (res)
    {
      Map<String, String[]> param = new HashMap();
      List items;
      try { DiskFileUpload upload = new DiskFileUpload();
        items = upload.parseRequest(request);
        Iterator iter = items.iterator();
        while (iter.hasNext())
        {
          FileItem item = (FileItem)iter.next();
          if (item.isFormField())
          {
            // Each field is stored as a one-element array to match the servlet parameter map; a
            // repeated field name keeps only its last value.
            param.put(item.getFieldName(), new String[] { item.getString() });
          }
          else
          {
            // Only the last name component of the client's file name is kept, and the random UUID
            // prefix keeps uploads with the same name apart in tmp; the field then carries the
            // stored file's absolute path.
            File cfile = new File(item.getName());
            File tosave = new File(manager.getTmp(), UUID.randomUUID() + "_" + cfile.getName());
            item.write(tosave);
            param.put(item.getFieldName(), new String[] { tosave.getAbsolutePath() });
          }
        }
      } catch (Exception e) { if (this.debug) {
          System.out.println(new StringBuilder().append("PB lors du chargement du fichier").append(e).toString());
        }
        // Any parse or write failure becomes a plain Exception, which the general catch in
        // invokeCommand turns into a message page.
        throw new Exception("PB lors du chargement du fichier");
      }
      command.getContext().setData(param);
    }
    return res;
  }

  private static String firstParam(Map<String, String[]> params, String name)
  {
    String[] values = params.get(name);
    // Returns null for a missing or empty value array, so a request without "path" gives View a
    // null path.
    return (values == null || values.length == 0) ? null : values[0];
  }
}
