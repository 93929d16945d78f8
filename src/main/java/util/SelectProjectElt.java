/*
 * Resolves project elements from a path string, which is split into names that are looked up one
 * step at a time from the Project.
 */
package util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.Risk;

public class SelectProjectElt {
	
	/**
	 * StringTokenizer treats each character of sep as a delimiter; if s contains no sep, the whole
	 * string becomes the single element.
	 */
	public List<String> convert(String s, String sep){
		String tok;
		List<String> list= new ArrayList<String>();
		if (s.contains(sep)){
			StringTokenizer st= new StringTokenizer(s,sep);
			while(st.hasMoreTokens()){
				tok= st.nextToken();
				if(!tok.isEmpty()){
					list.add(tok);
				}
			}
		}
		else{
			list.add(s);
			return list;
		}
		return list;
	}
	
	/**
	 * A name matching a tasks set under the current node descends into it, and any other name is
	 * looked up as a planning task of the current node, so "A/B/T" returns task T, while a path
	 * made only of sets returns null.
	 */
	public PlanningTask selectPlanningTask(String chemin, String sep, Project p){
		PlanningTask tacheSelect= null;
		List<String> list= this.convert(chemin, sep);
		Iterator<String> it= list.iterator();
		String s;
		Node noeud= p;
		Node n= null;
		while(noeud!=null&&it.hasNext()){
			s= it.next();
			n= noeud.selectTasksSet(s);
			if(n==null){ // cas des taches planifies
				tacheSelect= noeud.selectPlanningTask(s);
			}
			else{
				noeud= n;
			}
		}
		return tacheSelect;
	}
	
	/**
	 * Only a path of two names, a risk and then one of its initial impacts, can succeed; any
	 * further name makes the result null.
	 */
	public Impact selectInitialImpact(String chemin, String sep, Project projet){
		Impact impactSelect= null;
		List<String> list= this.convert(chemin, sep);
		Iterator<String> it= list.iterator();
		String s;
		Risk risque= null;
		Dependency dependance= null;
		if(projet!=null&&it.hasNext()){
			s= it.next();
			risque= projet.selectRisk(s);
		}
		if(risque!=null&&it.hasNext()){
			s= it.next();
			impactSelect= risque.selectInitialImpact(s);
		}
		if(it.hasNext()){
			impactSelect= null;
		}
		return impactSelect;
	}

}
