package project;

/**
 * Cette classe contient la définition d'une action de traitement, c'est à dire le traitement d'une chaine de risque ou de dépendance.
 * <ul>
 *    <li><b>ADD</b>
 *       <br/> L'Action de Traitement ajoute une tâche de traitement dans le planning pour traiter le risque ou la dépendance associé.
 *    </li>
 *    <li><b>REMOVE</b>
 *       <br/> L'Action de Traitement enleve une tâche du planning pour traiter le risque ou la dépendance associé.
 *    </li>    
 *    <li><b>REPLACE</b>
 *       <br/> L'Action de Traitement remplace une tâche du planning pour traiter le risque ou la dépendance associé.
 *    </li> 
 * </ul>
 */


public class TreatmentActionImpl implements TreatmentAction {

	/**
	 * Nom de l'action
	 */
	private String name;
	/**
	 * Description de  l'action
	 */
	private String description;
	/**
	 * Parent de l'action qui sera la stratégie associé
	 */
	private TreatmentStrategy parent;
	
	/**
	 * Tâche à ajouter dans le planning. Vide si l'action de traitement est REMOVE.
	 */
	PlanningTask addedTask;
	/**
	 * Tâche à supprimer du planning. Vide si l'action de traitement est ADD.
	 */
	PlanningTask removedTask;
	
	/**
	 * Le coût total de l'action. Qui est obtenu grâce à la formule : totalActionCost=fixedActionCost+addedTask.cost-removedTask.cost
	 */
	private double totalActionCost;
		
	/**
	 * Le coût fixe de l'action : la partie fixe du coût, ne dépendant pas de la tâche à ajouter ou à supprimer du planning.
	 */
	private double fixedActionCost;
	
	/**
	 * Type de l'action de traitement définissant quel type de traitement elle applique à la chaine.
	 */
	TreatmentActionType typeAT;

	
	/**
	 * Constructeur d'une action de traitement par défaut, de type ADD et sans tâche.
	 */
	TreatmentActionImpl(TreatmentStrategy p){
		// A default ADD action has no task, so its total cost cannot be read until an added task
		// is set: getTotalActionCost() dereferences that task.
		super();
		this.name = new String();
		this.parent=p;
		this.description= new String();
		addedTask=null;
		removedTask=null;
		totalActionCost=0;
		fixedActionCost=0;
		typeAT=TreatmentActionType.ADD;

	}
	
	/**
	 * Constructeur par copie : les tâches ajoutée et supprimée ne sont pas copiées.
	 */
	TreatmentActionImpl( TreatmentAction aCopier, TreatmentStrategy p){
		// The copy has no tasks, so its own getTotalActionCost() throws NullPointerException until
		// the tasks its type needs are set.
		super();
		this.name = new String(aCopier.getName());
		this.parent=p;
		this.description= new String(aCopier.getDescription());
		typeAT=aCopier.getTreatmentActionType();
		addedTask=null;
		removedTask=null;
		// Read from the source, which recomputes it first. The copy keeps this value until its own
		// total is read again.
		totalActionCost=aCopier.getTotalActionCost();
		fixedActionCost=aCopier.getFixedActionCost();
	}
	
	/**
	 * Un constructeur d'une action de traitement. L'addedTask et removedTask peuvent être null si TreatmentActionType==REMOVE
	 * ou ==ADD (respectivement). Le totalActionCost est calculé dans ce constructeur avec la formule :
	 * totalActionCost=fixedActionCost+addedTask.cost-removedTask.cost;.
	 * On ne peut pas forcer la valeur du coût total, il est calculé, cependant la valeur du coût fixe est au choix de l'utilisateur
	 * (cette valeur est donc spécifiée dans ce constructeur)
	 * 
	 * @param n le nom de l'action de traitement
	 * @param desc la description de l'action de traitement
	 * @param t le type de l'action de traitement
	 * @param fixedCost le coût fixe de l'action de traitement
	 * @param removedTask la tache à supprimer du planning pour appliquer l'action. Si l'action est remove l'action enleve une tache du Planning sinon elle remplace une tache.
	 * @param addedTask la tache à ajouter du planning pour appliquer l'action. 
	 * @param p l'objet strategie associé
	 * @throws ProjectException si les tâches fournies ne correspondent pas au type de l'action
	 */
	TreatmentActionImpl(String n, String desc,TreatmentActionType t,double fixedCost,PlanningTask removedTask,PlanningTask addedTask,TreatmentStrategy p) throws ProjectException {
		super();
		this.name = new String(n);
		this.parent=p;
		this.description= new String(desc);
		typeAT=t;
		
		//-------On met les caractèristiques en fonction du TreatmentTypeAction (ADD, REPLACE, REMOVE)---
		fixedActionCost=fixedCost;
		// Accepted combinations: ADD needs only an added TREATMENT task, REMOVE needs only a
		// removed INITIAL task, and REPLACE needs both a removed INITIAL task and an added
		// TREATMENT task. Anything else throws ProjectException, and a null type throws
		// NullPointerException.
		if (
				(typeAT.equals(TreatmentActionType.ADD))
				&&
				(
					removedTask==null
					&&
					addedTask!=null
					&& 
					addedTask.getTaskType().equals(Task.TaskType.TREATMENT)
				)
			)
		{
			this.removedTask = null;
			this.addedTask = addedTask; //on set l'AddedTask
			// Links the added task back to this action. Removed tasks are never linked.
			this.addedTask.setTreatmentAction(this);
		}
		else if (
				 (typeAT.equals(TreatmentActionType.REMOVE))
				 &&
				 (
					 removedTask!=null
					 &&
					 addedTask==null
					 && 
					 removedTask.getTaskType().equals(Task.TaskType.INITIAL)
				 )
				)
		{
			this.removedTask = removedTask; //on set la removedTask
			this.addedTask = null;
			 }
		else if (
				(typeAT.equals(TreatmentActionType.REPLACE))
				&&
				(
					removedTask!=null
					&&
					addedTask!=null
					&& 
					removedTask.getTaskType().equals(Task.TaskType.INITIAL)
					&& 
					addedTask.getTaskType().equals(Task.TaskType.TREATMENT)
				)
			)
		{
			this.removedTask = removedTask; //on set la removedTask
			this.addedTask = addedTask; //on set l'AddedTask
			this.addedTask.setTreatmentAction(this);
		}
		else throw new ProjectException("TreatmentActionType problem");
		
		// Must run after the tasks are assigned, because the computation dereferences them. For
		// example, REPLACE with a fixed cost of 100, an added cost of 50 and a removed cost of 30
		// gives 120.
		totalActionCost=this.getTotalActionCost();

	}
	
	/**
	 * Retourne la stratégie parente de l'action
	 * 
	 * @return la stratégie parente
	 */
	public TreatmentStrategy getParent() {
		return parent;
	}	
	
	/**
	 * Attribue le parent
	 */
	public void setParent(TreatmentStrategy p) {
		parent=p;
	}
	
	/**
	 * Retourne la description de l'action
	 * @return la description de l'action
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Retourne le nom de l'action
	 * @return le nom de l'action
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Attribue une description à l'action
	 * @param d la description de l'action
	 */
	public void setDescription(String d) {
		description=d;
	}

	/**
	 * Attribue un nom à l'action
	 * @param d le nom de l'action
	 */
	public void setName(String d) {
		name=d;
	}
	
	/**
	 * Retourne la tâche à ajouter
	 * @return la tâche ajoutée
	 */
	public PlanningTask getAddedTask() {
		return addedTask;
	}

	/**
	 * Retourne la tâche à supprimer
	 * @return la tâche supprimée
	 */
	public PlanningTask getRemovedTask() {
		return removedTask;
	}
	
	/**
	 * Attribue une tache à  ajouter 
	 * @param t la tache à ajouter
	 */
	public void setAddedTask(PlanningTask t) {
		// The new task is linked back to this action, and null simply clears the field. The
		// previously added task is not unlinked.
		addedTask=t;
		if (t!=null)
			addedTask.setTreatmentAction(this);
	}

	/**
	 * Attribue une tache à  supprimer 
	 * @param t la tache à supprimer
	 */
	public void setRemovedTask(PlanningTask t) {
		removedTask=t;
	}
	
	
	/**
	 * Retourne le type de l'action
	 * @return le type de l'action
	 */
	public TreatmentActionType getTreatmentActionType() {
		return typeAT;
	}
	
	/**
	 * Attribue le type de l'action
	 * @param t le type de l'action
	 */
	public void setTreatmentActionType(TreatmentActionType t) {
		// Not checked against the current tasks; the next cost computation needs whichever tasks
		// the new type uses.
		typeAT=t;
	}
	
	
	
	public static void main(String[] args) {
	}


	/**
	 * Retourne le coût fixe de l'action
	 * @return le coût fixe de l'action
	 */
	public double getFixedActionCost() {
		return fixedActionCost;
	}


	/**
	 * Attribue le coût fixe de l'action au choix de l'utilisateur
	 * @param c le coût fixe de l'action
	 */
	public void setFixedActionCost(double c) { 
		this.fixedActionCost = c;
	}


	/**
	 * Retourne le coût de l'action grace à la formule <br/>
	 * totalActionCost=fixedActionCost+addedTask.cost-removedTask.cost;.
	 * @return le coût de l'action
	 */
	public double getTotalActionCost() {
		// Always recomputes first, so a value given to setTotalActionCost() is lost on the next
		// read.
		calculateGlobalActionCost();//On recalcule le coût de l'action
		return this.totalActionCost;
	}


	/**
	 * Attribue un coût de l'action, mais ici attention, ce coût ne sera pas calculé par la formule. il ne sera pas par calculable.
	 * Il vaut mieux utiliser la fonction calculateGlobalActionCost() pour qu'il soit calculé.
	 * @param c le coût de l'action
	 */
	public void setTotalActionCost(double c) {
		this.totalActionCost=c;
	}


	/**
	 * Calcule le coùt global de l'action
	 */
	public void calculateGlobalActionCost() { 
		// ADD is fixed + added (100 + 50 = 150), REMOVE is fixed - removed (100 - 30 = 70), and
		// REPLACE is fixed + added - removed (100 + 50 - 30 = 120). A task that the type needs but
		// is missing throws NullPointerException.
		double cout=0;
		//On calcule le coût total de l'Action
		switch (this.getTreatmentActionType()) {
		case ADD:
			cout=this.getFixedActionCost()+this.getAddedTask().getCost();
		 break;
		case REPLACE:
			cout=this.getFixedActionCost()+this.getAddedTask().getCost()-this.getRemovedTask().getCost();
		 break;
		case REMOVE:
			cout=this.getFixedActionCost();
			cout-=this.getRemovedTask().getCost();
		 break;

		}
		//on pose le coût total de l'action
		this.totalActionCost=cout;
	}

	



}//END CLASS
