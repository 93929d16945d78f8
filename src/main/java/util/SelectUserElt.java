package util;

import java.util.ArrayList;
import java.util.List;

import project.CriticalResource;
import project.Dependency;
import project.Impact;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.Result;
import project.Risk;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.User;

/**
 * Finds an element of a project of the user from its path. The first token of a path is the
 * project name, the next ones the names of the elements under it:
 * project/set/.../task, project/risk/impact, project/risk/strategy/(impact|action),
 * project/dependency/impact, project/dependency/strategy/(impact|action),
 * project/criticalResource, project/result.
 * Every method returns null when the path does not name an element of the expected kind.
 */
public class SelectUserElt {

	private SelectProjectElt select = new SelectProjectElt();

	public SelectUserElt(){
		//empty
	}

	private List<String> convert(String path, String sep){
		if (path == null){
			return new ArrayList<String>();
		}
		return select.convert(path, sep);
	}

	/**
	 * The path without its project token, for SelectProjectElt.
	 */
	private String subPath(List<String> list, String sep){
		return String.join(sep, list.subList(1, list.size()));
	}

	/**
	 * The project of a path of n tokens; null for a path of another length.
	 */
	private Project project(List<String> list, int n, User user){
		return list.size() == n ? user.selectProject(list.get(0)) : null;
	}

	public Project getProject(String path, String sep, User user){
		List<String> list = convert(path, sep);
		if (list.isEmpty()){
			return null;
		}
		return user.selectProject(list.get(0));
	}

	/**
	 * The element named by the whole path: the project, a tasks set, a planning task, a risk, a
	 * dependency, a critical resource, a result, a strategy, an impact or an action.
	 */
	public ProjectElt getElt(String path, String sep, User user){
		List<String> list = convert(path, sep);
		return selectElt(list, list.size(), user);
	}

	/**
	 * The element that holds the element named by the path (null for a project path).
	 */
	public ProjectElt getParent(String path, String sep, User user){
		List<String> list = convert(path, sep);
		if (list.size() < 2){
			return null;
		}
		return selectElt(list, list.size() - 1, user);
	}

	/**
	 * Walks the first n tokens of the path.
	 */
	private ProjectElt selectElt(List<String> list, int n, User user){
		if (n < 1){
			return null;
		}
		ProjectElt elt = user.selectProject(list.get(0));
		for (int i = 1; elt != null && i < n; i++){
			elt = selectChild(elt, list.get(i));
		}
		return elt;
	}

	private ProjectElt selectChild(ProjectElt elt, String name){
		ProjectElt child = null;
		if (elt instanceof Node){
			child = ((Node) elt).selectPlanningTask(name);
			if (child == null){
				child = ((Node) elt).selectTasksSet(name);
			}
		}
		if (child == null && elt instanceof Project){
			Project p = (Project) elt;
			child = p.selectRisk(name);
			if (child == null){
				child = p.selectDependency(name);
			}
			if (child == null){
				child = p.selectCriticalResource(name);
			}
			if (child == null){
				child = p.selectResult(name);
			}
		}
		else if (elt instanceof Risk){
			child = ((Risk) elt).selectInitialImpact(name);
			if (child == null){
				child = ((Risk) elt).selectTreatmentStrategy(name);
			}
		}
		else if (elt instanceof Dependency){
			child = ((Dependency) elt).selectModifiedImpact(name);
			if (child == null){
				child = ((Dependency) elt).selectSpecialStrategy(name);
			}
		}
		else if (elt instanceof TreatmentStrategy){
			child = ((TreatmentStrategy) elt).selectReducedImpact(name);
			if (child == null){
				child = ((TreatmentStrategy) elt).selectTreatmentAction(name);
			}
		}
		return child;
	}

	/**
	 * The project or a tasks set: every token after the project names a tasks set.
	 */
	public Node selectNode(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Node noeud = getProject(path, sep, user);
		for (int i = 1; noeud != null && i < list.size(); i++){
			noeud = noeud.selectTasksSet(list.get(i));
		}
		return noeud;
	}

	public PlanningTask selectPlanningTask(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = getProject(path, sep, user);
		if (p == null || list.size() < 2){
			return null;
		}
		return select.selectPlanningTask(subPath(list, sep), sep, p);
	}

	/**
	 * project/risk
	 */
	public Risk selectRisk(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 2, user);
		if (p == null){
			return null;
		}
		return p.selectRisk(list.get(1));
	}

	/**
	 * project/dependency
	 */
	public Dependency selectDependency(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 2, user);
		if (p == null){
			return null;
		}
		return p.selectDependency(list.get(1));
	}

	/**
	 * project/criticalResource
	 */
	public CriticalResource selectCriticalResource(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 2, user);
		if (p == null){
			return null;
		}
		return p.selectCriticalResource(list.get(1));
	}

	/**
	 * project/result
	 */
	public Result<?> selectResult(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 2, user);
		if (p == null){
			return null;
		}
		return p.selectResult(list.get(1));
	}

	/**
	 * project/risk/strategy or project/dependency/strategy (a special strategy of the dependency).
	 */
	public TreatmentStrategy selectTreatment(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 3, user);
		if (p == null){
			return null;
		}
		return selectTreatment(p, list);
	}

	private TreatmentStrategy selectTreatment(Project p, List<String> list){
		TreatmentStrategy st = null;
		Risk risque = p.selectRisk(list.get(1));
		if (risque != null){
			st = risque.selectTreatmentStrategy(list.get(2));
		}
		else {
			Dependency dependance = p.selectDependency(list.get(1));
			if (dependance != null){
				st = dependance.selectSpecialStrategy(list.get(2));
			}
		}
		return st;
	}

	/**
	 * project/risk/strategy/action or project/dependency/strategy/action
	 */
	public TreatmentAction selectAction(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 4, user);
		if (p == null){
			return null;
		}
		TreatmentStrategy st = selectTreatment(p, list);
		if (st == null){
			return null;
		}
		return st.selectTreatmentAction(list.get(3));
	}

	/**
	 * project/risk/impact
	 */
	public Impact selectInitialImpact(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = getProject(path, sep, user);
		if (p == null || list.size() < 2){
			return null;
		}
		return select.selectInitialImpact(subPath(list, sep), sep, p);
	}

	/**
	 * project/risk/strategy/impact or project/dependency/strategy/impact
	 */
	public Impact selectReducedImpact(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 4, user);
		if (p == null){
			return null;
		}
		TreatmentStrategy st = selectTreatment(p, list);
		if (st == null){
			return null;
		}
		return st.selectReducedImpact(list.get(3));
	}

	/**
	 * project/dependency/impact
	 */
	public Impact selectModifiedImpact(String path, String sep, User user){
		List<String> list = convert(path, sep);
		Project p = project(list, 3, user);
		if (p == null){
			return null;
		}
		Dependency dependance = p.selectDependency(list.get(1));
		if (dependance == null){
			return null;
		}
		return dependance.selectModifiedImpact(list.get(2));
	}
}
