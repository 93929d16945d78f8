package web;

import command.InputDataField;
import command.admin.CmdLogoutUser;
import command.edition.CmdEditProject;
import command.edition.CmdExportResult;
import command.edition.CmdExportScen;
import command.edition.CmdRemoveProject;
import command.user.CmdLogout;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import project.ProjectElt;

import user.User;

import util.Languages;
import util.Parameter;
import util.SelectUserElt;

// Méthode Facade Pattern
public class View {
	// Sélection des éléments du projet à partir d'un chemin
	private SelectUserElt selectProjectElt = new SelectUserElt();
	
	// VARIABLES DE CHEMINS PROPRES AU PROJET 
	private String projectViewsURL = "/projectViews/";
   private String projectFormsURL = "/projectForms/";
   private String userViewsURL = "/userViews/";
   private String userFormsURL = "/userForms/";
   private String projectViewsName = "/projectViews.";
   private String projectFormsName = "/projectForms.";
   private String userViewsName = "/userViews.";
   private String userFormsName = "/userForms.";
   private String startProjectViewName = "view";
   private String startUserViewName = "home";
   private String jspExtension = ".jsp";
   private String toInterceptExtension = ".dox";
	
	// VUE DE CONNEXION DANS LE CAS OU UN USER N'EST PAS CONNECTE, ET NE DOIT PAS l'ETRE
	String loginForm(HttpServletRequest request, User user, String message){
   	request.setAttribute("user", user);
   	request.setAttribute("message", message);
   	request.setAttribute("field", new InputDataField());
   	request.setAttribute("content", Content.getContent());
   	System.out.println("***loginForm***");
   	System.out.println(Content.getContent());
   	return userFormsURL+"login.jsp";
   }
	
	// VUE DE L'ECRAN D'ACCUEIL 
   String home(HttpServletRequest request, User user){ 	
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
		
		// Mise à jour de la langue si l'on a changé de langue, ou pour l'afficher la langue correspondante à l'utilisateur 
		if(user.getLang()!=Languages.UNDEF)
	   		request.setAttribute("lang", user.getLang());
	   
		String role = user.getRoleName();  
		return userViewsURL+startUserViewName+role+jspExtension;	
   } 
	String home(HttpServletRequest request, User user, String message){
		request.setAttribute("user", user);
		String role = user.getRoleName();
		request.setAttribute("message",message );
		request.setAttribute("field", new InputDataField());
		request.setAttribute("content", Content.getContent());
	   if(user.getLang()!=Languages.UNDEF)
	   request.setAttribute("lang", user.getLang());
	   
		return userViewsURL+startUserViewName+role+jspExtension;	
	} 
	
	// VUE GENERALE POUR UN MESSAGE SIMPLE - ne peut pas être appelée dynamiquement
	String message(HttpServletRequest request, String message){
	    request.setAttribute("message", message);
	    request.setAttribute("content", Content.getContent());
		return "/util/message.jsp";
	}  
   
	// VUE DEFINITIVE D'ACTIONS NE SOULEVANT PAS D'ERREURS
	// Le endMsg a été envoyé par la méthode execute de la commande, passé par l'invokeCommand au controler qui l'envoie à la view
	// Permet à la fois d'afficher un endMsg disant que l'action a bien été effectuée,
	// mais aussi de renvoyer en cas de déconnexion la page correspondant à la déconnexion
	String viewAfterCmdProject(HttpServletRequest request, User user, String message, String chemin, String commandname){
	    	
      String nomVue = null;
      String role = user.getRoleName();  
      nomVue = userViewsURL+startUserViewName+role+jspExtension;
			
	    // Vue par défaut
	    request.setAttribute("user", user);
	    request.setAttribute("message", message);
	    request.setAttribute("field", new InputDataField());
	    request.setAttribute("content", Content.getContent());
	    if(user.getLang()!=Languages.UNDEF)
	    	request.setAttribute("lang", user.getLang());

	    // Si cmd = Logout, on affiche le message d'au revoir et on quitte 
	    // (excepté si l'admin qui est en admin veut se déconnecter, auquel cas on affiche la page d'accueil admin)
	    if(commandname.contains(CmdLogout.class.getSimpleName())&&!commandname.contains(CmdLogoutUser.class.getSimpleName()))
	    	nomVue = message(request, "A bient\u00c3\u00b4t");
	    
	    //Si commande = suppression de projet ou edition de projet, on ne passe pas non plus par cette vue
	    else if(commandname.contains(CmdRemoveProject.class.getSimpleName())||commandname.contains(CmdEditProject.class.getSimpleName()))
	    {
	    	chemin = "";
	    	request.setAttribute("path", chemin);
	    }
	    else
	    {
	    	// Vue "rare", va afficher l'élément ou projet le projet, utilisée seulement si l'action se rapporte à un projet ou une classe
	    	if(chemin!=null&&!chemin.isEmpty()) {
	    		//On récupère les éléments pour le fil d'Ariane		
				Map<String, String> histChemin = new TreeMap<String, String>();
				ArrayList<ArrayList<String>> ordChemin = new ArrayList();
				String [] tabChemin = chemin.split(Parameter.separator);
				if(tabChemin.length>0){
					
					histChemin.put(tabChemin[0], tabChemin[0]);
					// on veut associer un nom et un path pour l'affichage et une URL pour la redirection
					ArrayList<String> ligne = new ArrayList<String>();
					ligne.add(tabChemin[0]);
					ligne.add(tabChemin[0]);
					String urlAffichage = selectUrl(tabChemin[0],user);
					ligne.add(urlAffichage);
					ordChemin.add(ligne); 
					
					//on redéfinit la vue
					request.setAttribute("project",user.selectProject(tabChemin[0]) );
	      	chemin=tabChemin[0];
	      	
					if(commandname.contains(CmdExportScen.class.getSimpleName()))
	  	    	nomVue = projectViewsURL+"afterCmdExportScen"+jspExtension;
					else if(commandname.contains(CmdExportResult.class.getSimpleName())&&tabChemin.length>1)
	  	    {
	  	    	nomVue = projectViewsURL+"afterCmdExportResult"+jspExtension;
	  	    	request.setAttribute("resultName",tabChemin[1]);
	  	    }
					else
	  	    	nomVue = projectViewsURL+"afterCmdProject"+jspExtension;	
				}
	      
	      request.setAttribute("path", chemin);
	      request.setAttribute("sortedPath", ordChemin);
	    }
	    else
	    	request.setAttribute("path", "");
		}
		return nomVue;
	}
   
	// VUE SUITE A ERREUR D'ACTION
	// On peut rencontrer deux types d'erreur => commande ne pouvant s'effectuer ou de des données utilisateur => l'input ne pouvant convenir
	// Dans les deux cas on transmet donc le nom du formulaire au controler afin d'aficher de nouveau le formulaire selon le chemin courant
	// On peut remplir les champs du formulaire avec les informations précédentes
	// L'endMsg contient l'erreur qui doit être affichée
	String viewAfterCmdError(HttpServletRequest request, User user, String message, String chemin, String commandname, String formulaire, Map<String, String[]> donneesSaisies){
		
		String nomVue=new String("/projectViews/afterCmdError.jsp");
		
		request.setAttribute("user", user);
	    request.setAttribute("field", new InputDataField());
	    request.setAttribute("message", message);
	    request.setAttribute("formName", formulaire);
	    request.setAttribute("content", Content.getContent());
	    if(user.getLang()!=Languages.UNDEF)
	    	  request.setAttribute("lang", user.getLang());
	    
	    
	    // Cas où il n'y a pas de nomFormulaire, la vue est donc redéfinie comme suit //
	    //*********************************************************************//
		if(formulaire == null || formulaire.isEmpty())
		{	// va afficher l'écran d'accueil
			String role = user.getRoleName();
			nomVue=userViewsURL+startUserViewName+role+jspExtension;
		}
		//*******************************************************************//	
		
		// Cas où il y a un nomFormulaire //
		else{	
			if(chemin!=null&&!chemin.isEmpty()) {
	    		//On récupère les éléments pour le fil d'Ariane		
				Map<String, String> histChemin = new TreeMap<String, String>();
				ArrayList<ArrayList<String>> ordChemin = new ArrayList();
				String [] tabChemin = chemin.split(Parameter.separator);
				String hist = new String();
				String urlAffichage= new String();
				for(int i = 0; i<tabChemin.length; i++){  
					hist = hist+tabChemin[i];
					histChemin.put(tabChemin[i], hist);
					// on veut associer un nom un path pour l'affichage et une URL pour la redirection
					ArrayList<String> ligne = new ArrayList<String>();
					ligne.add(tabChemin[i]);
					ligne.add(hist);
					urlAffichage = selectUrl(hist,user);
					ligne.add(urlAffichage);
					ordChemin.add(ligne); 
					hist= hist+Parameter.separator; 
		        }
				// même si l'erreur résulte d'une erreur de la commande, on se trouve sur la page du projet qui a été créé
				// donc on mets un tous les éléments même s'ils ne sont pas tous forcément après
				if(tabChemin.length>0){
					request.setAttribute("project",user.selectProject(tabChemin[0]) );
					request.setAttribute("parent", selectProjectElt.getParent(chemin, Parameter.separator, user));
					request.setAttribute("elt", selectProjectElt.getElt(chemin, Parameter.separator, user));
				}
		          
				request.setAttribute("path", chemin);
		        request.setAttribute("sortedPath", ordChemin);
		        request.setAttribute("formData", donneesSaisies);
			}
			else
		    	request.setAttribute("path", "");
		}
		//*******************************************************************// 	
		
		// Dans tous les cas, affiche la vue
		System.out.println("vue erreur : "+formulaire);
		
		return nomVue;
	}
	
	// VUE GENERICE POUR LES CHEMINS D'ACCES STANDARDS, A COMPARER AVEC LA VUE GENERIQUE PAR DEFAUT
	String genericView(HttpServletRequest request, User user, String nomVue, String message, String chemin, String group){

		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("message", message);
		request.setAttribute("content", Content.getContent());
		System.out.println("***genericView***");
		System.out.println(Content.getContent());
		if(user.getLang()!=Languages.UNDEF)
	    	  request.setAttribute("lang", user.getLang());

	    // Cas où l'on devient un formulaire provenant du projet 
	    if(request.getServletPath().startsWith(projectFormsName)){ 
	    	String formulaire = request.getServletPath();
	    	formulaire = formulaire.replace(toInterceptExtension, jspExtension);
	    	formulaire = formulaire.replace(projectFormsName,projectFormsURL);
	    	request.setAttribute("formName", formulaire);
	    } 
		
		// Un chemin a été passé
	    if(chemin!=null&&!chemin.isEmpty()) {
    		// on le garde afin d'y revenir
			request.setAttribute("path", chemin);
			
    		//On récupère les éléments pour le fil d'Ariane		
			Map<String, String> histChemin = new TreeMap<String, String>();
			ArrayList<ArrayList<String>> ordChemin = new ArrayList();
			String [] tabChemin = chemin.split(Parameter.separator);
			String hist = new String();
			String urlAffichage = new String();
			for(int i = 0; i<tabChemin.length; i++){  
				hist = hist+tabChemin[i];
				histChemin.put(tabChemin[i], hist);
				// on veut associer un nom un path pour l'affichage et une URL pour la redirection
				ArrayList<String> ligne = new ArrayList<String>();
				ligne.add(tabChemin[i]);
				ligne.add(hist);
				urlAffichage = selectUrl(hist,user);
				ligne.add(urlAffichage);
				ordChemin.add(ligne); 
				hist= hist+Parameter.separator; 
	        }
			if(tabChemin.length>0){
				request.setAttribute("project",user.selectProject(tabChemin[0]) );
				request.setAttribute("parent", selectProjectElt.getParent(chemin, Parameter.separator, user));
				request.setAttribute("elt", selectProjectElt.getElt(chemin, Parameter.separator, user));
			}
	          
	      request.setAttribute("sortedPath", ordChemin);

	    }
	    else
	    {
	    	request.setAttribute("path", "");
	    	if(group!=null&&!group.isEmpty())
	    	request.setAttribute("group", group);
	    }
		
		return nomVue;
	}
	
	// "vue par défaut"
	// Utilisée pour les formulaires accessibles sans authentification
	String genericDefaultView(HttpServletRequest request, User user, String nomVue, String message){
		
		request.setAttribute("user", user);
		request.setAttribute("field", new InputDataField());
		request.setAttribute("message", message);
		request.setAttribute("content", Content.getContent());
		 if(user.getLang()!=Languages.UNDEF)
		    	  request.setAttribute("lang", user.getLang());
		 
		 
		 System.out.println("nomVue : "+nomVue);
		 System.out.println("***genericDefaultView***");
		 System.out.println(Content.getContent());
		return nomVue;
	}

	// Permet de sélectionner le lien de la page, qui doit passer par l'intercepteur.
	private String selectUrl(String hist, User user) {
		
		String urlAffichage = new String(projectViewsName+startProjectViewName);
		ProjectElt elt = selectProjectElt.getElt(hist,Parameter.separator, user);
		if(elt!=null) 
		{			
			String nom = viewNameOfConcreteClass(elt);
			urlAffichage = urlAffichage+nom;
			urlAffichage = urlAffichage+".dox";
		}
		else
			urlAffichage = "";
		
		return urlAffichage;
	} 
	
	private String viewNameOfConcreteClass(ProjectElt elt) {
		String name= new String();
    	name = elt.getClass().getSimpleName();
    	if(name.endsWith("Impl"))
    		name = name.substring(0, name.length()-4);
    	
    	return name; 
	}

}
