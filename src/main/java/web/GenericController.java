package web;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Petite fabrique ressemblant (un peu) à Struts
 */
public abstract class GenericController extends HttpServlet
{
  protected boolean debug = true;

  public final String NULL_VIEW = "null";

  private class Listener implements HttpSessionBindingListener
  {
    final GenericController controler;

    public Listener(GenericController cont)
    { controler = cont; }

    public void valueBound(HttpSessionBindingEvent event) { }

    public void valueUnbound(HttpSessionBindingEvent event)
    {
      controler.closeSession(event.getSession());
    }
  }

  /**
   * Initialise des fonctionalités de la fabrique (exemple charge une config XML)
   * @throws Exception
   */
  abstract void startControler(ServletConfig config) throws Exception;
  /**
   * Clos ce qui reste à clore
   */
  abstract void stopControler();
  /**
   * Intialise des données de session au besoin
   */
  abstract void openSession(HttpServletRequest request, HttpSession session);

  /**
   * Fermes les données de sessions qui doivent être fermées
   * (comme retire d'une liste de connexion par exemple)
   */
  abstract void closeSession(HttpSession session);


  public boolean getDebug(){ return debug; }

  public  void setDebug(boolean b){ debug = b; }

  /**
   * En cas d'erreur
   *
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @param e
   *          l'erreur
   * @throws IOException
   */
  public String error(HttpServletRequest request, HttpServletResponse response, Throwable e) throws IOException
  {
    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, e.getMessage());
    return NULL_VIEW;
  }

  /**
   * Préaction - au cas où
   *
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @return la vue à afficher si action interceptée (nulle sinon)
   * @throws ServletException
   * @throws IOException
   */
  public String intercept(HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    return null;
  }



  public final void init(ServletConfig config) throws ServletException
  {
    context = config.getServletContext();
    try { startControler(config); } catch (Exception e) {
      throw new ServletException("startControler failed", e);
    }
  }

  public final void destroy() { stopControler(); }

  public final void doGet(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
	  System.out.println("**************** in get");
    String view;
    request.setCharacterEncoding("UTF-8");
    processSession(request);
    view = intercept(request, response);
    view = processAction(view, request, response);
    view = beforeView(view, request, response);
    view = processView(view, request, response);
    view = processView(view, request, response);
    processRest(view, request, response);
    afterAll(request, response);
  }

  public final void doPost(HttpServletRequest request, HttpServletResponse response)
    throws IOException, ServletException
  {
	  System.out.println("**************** in post");
    doGet(request, response);
  }


  public String beforeView(String view, HttpServletRequest request, HttpServletResponse response)
  {
    return view; }

  public void afterAll(HttpServletRequest request, HttpServletResponse response)
  {
  }

  /**
   * Traitement de la session
   *
   * @param request
   *          la requête
   */
  private void processSession(HttpServletRequest request)
  {
    HttpSession session = request.getSession();
    String name = toString();
    synchronized (session)
    {
      Object o = session.getAttribute(name);
      if (!(o instanceof Listener))
      {
    	GenericController.Listener listener = new Listener(this);
        session.setAttribute(name, listener);
        openSession(request, session);
      }
    }
  }

  /**
   * Traitement de l'action
   *
   * @param view
   *          si défini arrêt des traitements
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @return la vue à afficher
   * @throws IOException
   * @throws ServletException
   */
  protected String processAction(String view, HttpServletRequest request,
    HttpServletResponse response)
    throws IOException, ServletException
  {
    if (view == null)
    {
      request.setCharacterEncoding("UTF-8");
      String action = request.getServletPath();
      String methodName = action.replaceAll("[-./]", "_");
      debug("call action method ", methodName);
      view = invokeMethod(methodName, request, response);
    }
    return view;
  }

  /**
   * Invocation de méthode
   *
   * @param methodName
   *          le nom de la méthode
   *
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @return la vue à afficher
   * @throws IOException
   */
  protected String invokeMethod(String methodName, HttpServletRequest request, HttpServletResponse response) throws IOException
  {
    String view;
    debug("call method ", methodName);
    try
    {
      Class[] params = { HttpServletRequest.class, HttpServletResponse.class};
      Method method = getClass().getMethod(methodName, params);
      Object[] args = { request, response};
      view = (String) method.invoke(this, args);
    }
    catch (InvocationTargetException e)
    {
      view = error(request, response, e.getCause());
    }
    catch (Exception e)
    {
      view = error(request, response, e);
      debug("Erreur ", e.toString());
    }
    return view;
  }

  /**
   * Après l'action
   *
   * @param view
   *          si défini arrêt des traitements
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @return la vue à afficher
   * @throws IOException
   * @throws ServletException
   */
  private String processView(String view, HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    if (view != null && !view.equals(NULL_VIEW) )
    {
      if (view.endsWith(".jsp") || view.endsWith(".jspx"))
      {
        view = callJsp(view, request, response);
      }
      else
      {
        String methodName = view.concat("View");
        debug("call view method ", methodName);
        view = invokeMethod(methodName, request, response);
      }
    }
    return view;
  }

  /**
   * Appel d'une jsp
   *
   * @param jsp
   *          la jsp
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @return la vue à afficher
   * @throws ServletException
   * @throws IOException
   */
  private String callJsp(String jsp, HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
  {
    debug("forward to ", jsp);
    context.getRequestDispatcher(jsp).forward(request, response);
    return NULL_VIEW;
  }

  /**
   * Ne devrait rien rester
   *
   * @param view
   *          si défini arrêt des traitements
   * @param request
   *          la requête
   * @param response
   *          la réponse
   * @throws ServletException
   * @throws IOException
   */
  private void processRest(String view, HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
  {
    if (view != null &&  !view.equals(NULL_VIEW)) {
      debug("bad rest ", view);
      response.reset();
      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /*
   * Utilitaire de debugage
   */
  public void debug(String m)
  {
    if (debug)
      System.out.println(m);
  }
  public void debug(String m1, String m2) { debug(m1.concat(m2)); }
  

  public void setSessionData(HttpServletRequest request, String name, Object obj)
  {
    request.getSession().setAttribute(name, obj);
  }

  public void setSessionData(HttpServletRequest request, Object obj)
  {
    String name = obj.getClass().getSimpleName().toLowerCase();
    setSessionData(request, name, obj);
  }

  public <T> T getSessionData(HttpServletRequest request, Class<T> theClass, String name)
    throws ServletException
  {
    HttpSession session = request.getSession();
    synchronized (session)
    {
      Object o = session.getAttribute(name);
      if (theClass.isInstance(o))
        return theClass.cast(o);
      else
        try
        {
          T newInstance = theClass.newInstance();
          session.setAttribute(name, newInstance);
          return newInstance;
        }
        catch (InstantiationException e)
        {
          String msg = new StringBuilder().append("getSessionData ").append(name).toString();
          throw new ServletException(msg, e);
        }
        catch (IllegalAccessException e)
        {
          String msg = new StringBuilder().append("getSessionData ").append(name).toString();
          throw new ServletException(msg, e);
        }
    }
  }

  public <T> T getSessionData(HttpServletRequest request, Class<T> theClass)
    throws ServletException
  {
    String name = theClass.getSimpleName().toLowerCase();
    return getSessionData(request, theClass, name);
  }

  /** Context servlet **/
  private ServletContext context = null;
  
}
