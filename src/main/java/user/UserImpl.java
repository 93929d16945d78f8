package user;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import project.Project;

import util.Languages;

public class UserImpl implements User {
	
	private boolean debug=false;
	
	/**
	 * L'adresse mail d'un utilisateur permet de l'identifier
	 */
	private String email=new String();
	/**
	 * Le nom
	 */
	private String name=new String();
	/**
	 * Le prenom
	 */
	private String forename=new String();
	
	/**
	 * Prefere langue
	 */
	private String lang=Languages.UNDEF;
	
	/**
	 * varie selon si user est authentifie
	 */
	private boolean isAuthenticated=false;
	
	private Collection<Project> projects;

	/**
	 * Le role actif de l'utilisateur
	 */
	private Role role;
	
	/**
	 * Les roles que peuvent avoir l'utilisateur
	 */
	private Map<String, Role> roles;
	

	/**
	 * Repertoire de sauvegarde par defaut et de travail
	 */
	private String saveDir=new String();
	
	/**
	 * The active role stays null until the first addRole() call.
	 */
	public UserImpl(){
		projects=new ArrayList<Project>();
		roles = new HashMap<String, Role>();
	}
	
	/**
	 * Fresh collections replace the old ones, so lists and maps handed out earlier keep their old
	 * contents. The debug flag is not reset.
	 */
	public void	reset(){
		email=new String();
		name=new String();
		forename=new String();
		lang=Languages.UNDEF;
		isAuthenticated=false;
		projects=new ArrayList<Project>();
		saveDir=new String();
		roles = new HashMap<String, Role>();				//Les roles que peuvent avoir l'utilisateur
		role=null;
	}

	@Override
	public boolean getDebug() {
		return debug;
	}

	@Override
	public void setDebug(boolean b) {
		debug=b;
	}
	
	@Override
	public String getEmail(){
		return email;
	}
	
	@Override
	public void setEmail(String e){
		email=e;
	}
	
	@Override
	public String getName(){
		return name;
	}
	
	@Override
	public void setName(String n){
		name=n;
	}
	
	@Override
	public String getForename(){
		return forename;
	}
	
	@Override
	public void setForename(String n){
		forename=n;
	}
	
	@Override
	public String getLang(){
		return lang;
	}
	
	@Override
	public void setLang(String l){
		lang=l;
	}
	
	@Override
	public boolean getIsAuthenticated(){
		return isAuthenticated;
	}
	
	@Override
	public void setIsAuthenticated(boolean b){
		isAuthenticated=b;
	}

	
	@Override
	public Map<String,Group> getGroups() {
		// Any exception, including having no active role or a user manager of another type, gives
		// an empty map.
		Map<String,Group> gr=null;
		try{
			gr=((UM4ProjectManager)role.getContext().getUserManager()).getUserGroups(this);
		}
		catch(Exception e){
			gr=new HashMap<String,Group>();
		}
		return gr;
	}
	
	@Override
	public void setSaveDir(String s){
		saveDir=s;
	}
	
	@Override
	public String getSaveDir(){
		return saveDir;
	}
	
	@Override
	public Collection<Project> getProjects(){
		return projects;
	}
	
	@Override
	public void addProject(Project p){
		// Projects are unique by name, so a second project with the same name is ignored.
		if (selectProject(p.getName())==null)
			projects.add(p);
	}
	
	@Override
	public Project selectProject(String nomP){
		// Returns the first project with that name, or null when none matches.
		Project projetSelectionne=null;
		Project p=null;
		boolean projTrouve=false;
		for (Iterator<Project> it=projects.iterator();!projTrouve && it.hasNext();){
			p=it.next();
			if (p.getName().equals(nomP)){
				projetSelectionne=p;
				projTrouve=true;}
		}
		return projetSelectionne;
	}
	
	@Override
	public void removeProject(String nomP){
		// An unknown name removes nothing.
		Project aSupprimer=selectProject(nomP);
		projects.remove(aSupprimer);		
	}

	@Override
	public Role getRole() {
		return role;
	}
	
	@Override
	public String getRoleName() {
		// Returns an empty string rather than null when there is no active role, so equals() on
		// the result never throws.
		String r = new String();
		if (getRole()!= null)
			r = getRole().getRoleName();
		return r;
	}
	
	@Override
	public Map<String, Role> getRoles() {
		return roles;
	}

	@Override
	public void addRole(Role r) {
		// The first role added becomes active. A role whose name is already present is ignored,
		// and the original is kept.
		String nr=r.getRoleName();
		if (!roles.containsKey(nr)){ //Si le role n'existe pas déjà 
			roles.put(nr, r); 			
			if (getRole()==null) //Si l'utilisateur n'a pas encore de role associé
				setActiveRole(nr);
		}
	}

	@Override
	public void removeRole(String s) {
		// The last remaining role is never removed, so a user who has had a role always keeps one.
		if (roles.containsKey(s)){ //Si ce role existe
			if (roles.size()>1){//Si le role n'est pas le seul dont l'utilisateur dispose
				roles.remove(s);
				if (getRoleName().equals(s)) //Si le role supprimé est le role actif
				{
					// The replacement active role is whichever one HashMap iteration yields first,
					// so it is not predictable.
					Iterator<String> it = roles.keySet().iterator();
					if (it.hasNext())
					{
						String otherRole=it.next();
						setActiveRole(otherRole);
					}
				}
			}
		}
	}
	
	@Override
	public void setActiveRole(String s) {
		// An unknown name leaves the active role unchanged.
		if (roles.containsKey(s)){ //Si ce role existe
			role=roles.get(s);
		}	
	}
	
	@Override
	public String toString(){
		String s=new String();
		// on affiche les infos generales
		s=getEmail()+" (";
		s+=getForename()+" "+getName()+") ";
		if (getRole() != null) //Si un role est associé, on l'affiche
		{
			// Shows the role's class name, not getRoleName().
			s+=getRole().getClass().getSimpleName();
		}
		if (isAuthenticated) 
			s = s+" -connect\u00e9";
		else s = s+" -d\u00e9connect\u00e9";
		s+="\n";
		
		// Puis tous ses projets
		Iterator<Project> it=getProjects().iterator();
		while(it.hasNext()){
			Project p=it.next();
			s+=" - "+p.toString()+"\n";
		}
		return s;
	}

}
