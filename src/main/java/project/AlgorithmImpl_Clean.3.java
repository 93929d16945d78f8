package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm {

	
	/** True if algorithm execution has to be shown */
	boolean debug = false;

	// Table de correspondance des TaskType utilisée par les switch ci-dessous
	private static int[] $SWITCH_TABLE$project$Task$TaskType;


	/**
	 * Groups scenarios by their set of risks, keeps the lowest-criticity scenario of each group
	 * and sets the project criticity to the mean over groups. Scenario criticities are only read,
	 * so calculateCriticity or calculateCriticityOutOfContract must have run first.
	 */
	public void calculateCriticityProject_FollowingScR(Project project){
		
		/* Objectif de cette methode: Calculer la criticité à partir du comportement suivant:
		 * - on calcule la criticité du projet avec en prenant en compte l'ensemble des instances suivant les risques ScR -> c'est la moyenne de la criticité calculée sur les instances de Scp en suivant les ScR.
		 */
		 double c = 0; 
		 
		 
		 // Dans un premier temps, il faut constituer la liste des ScR
		 ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> ListScR = calculateListScR(project);
		 
		 // Je considere cette liste comme une liste de paire Collection de pair et de ProjectSceanio
		 ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(ListScR);
		 
		 // Dans cette partie, je dois calculer des que ProjectScenario pour la même liste de scénario des risques, la criticité minimun.
		 ListScR_ScPempty=calculateListScPMinCriticity(ListScR_ScPempty, project);
		 
		 
		 // Dans un deuxième temps, il faudra calculer  la criticité du projet suivant son scénario Scp -> c'est la moyenne
		 for(int i = 0; i<=ListScR_ScPempty.size()-1; i++){ 
			 System.out.println(" Criticit\u00c3\u00a9 du ScR" + i + ": " +   ListScR_ScPempty.get(i).getSecond().getCriticity() );
			 // Sum for the mean. Three groups at 0.2, 0.4 and 0.6 give 1.2, and the project
			 // criticity becomes 1.2 / 3 = 0.4.
			 c= c+ListScR_ScPempty.get(i).getSecond().getCriticity();
			 
		 }
		 
		 
		 // Dans un troisème temps, Je positionne l'attribut Criticité du projet -> à la moyenne de ces dernieres
		 project.setCriticity(c/ListScR_ScPempty.size());
		 
		 System.out.println(" Criticit\u00c3\u00a9 du Projet : " + project.getCriticity());
			
			
	}

	/* Cette methode est liée à la méthode calculateCriticityProject_FollowingScR
	 * à partir d'une liste de ScR et de la liste des ScP (nécessaire pour le calcul de la criticité
	 *  je dois rechercher le ScP ayant la criticité minimale
	 */
	public ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>>  calculateListScPMinCriticity( ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> bestList, Project project){
		
		// Pour une liste de ScR, je vois si  liste(ScR) appartient à un ScP.
		boolean idem=false; 
		// bestList is changed in place and returned. Each scenario is attached to at most one
		// group, the first whose risk set matches its pairs.
		Iterator<ProjectScenario> p = project.getScenarios().iterator();

		while (p.hasNext()){
			
			ProjectScenario pi = p.next();

			// Pour chaque ScP , j'essai de savoir pour chaque ScR si sa liste de ScR s'il correspond à un ScP.
			int i=0;
			idem=false;
			double criticity=0;
			while((i<=bestList.size()-1)&&(!idem)){
				idem=compareScR( bestList.get(i).getFirst() ,  pi.getPairs());
				if (idem){
					criticity=pi.getCriticity(); // Je conserve la criticité du ScP
					
					// A null second element means no scenario has been attached yet;
					// calculateListScR_ScPempty leaves every group that way.
					if (bestList.get(i).getSecond() == null){
						bestList.get(i).setSecond(pi); // au ScR aussi appelé liste de strategy, je positionne le ScP en cours par défaut
					}
					else {
						//  Il peut y avoir plusieur ScP qui correspondent au autmême ScR.
						if (criticity <bestList.get(i).getSecond().getCriticity()){
							// The comparison is strict, so on equal criticity the scenario met
							// first stays.
							bestList.get(i).setSecond(pi);// le ScP en cours à une criticité inférieure à celle affectée, je le substitue
						}	
					}
				} // fin if (idem)
				
				i=i+1; // j'incremente afin de regarder une autre liste
			}; // fin du While (i<=bestList.size()-1)&&(!idem)	
		}
		
		return bestList;
	}

	/**
	 * Keeps the order of listScR and pairs each risk set with a null scenario, to be filled by
	 * calculateListScPMinCriticity.
	 */
	public ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> calculateListScR_ScPempty( ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR) {
		
		
		ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> bestList = new ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>>();
	
		// Je transforme  listRisque en une liste de Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>
		for(int i = 0; i<=listScR.size()-1; i++){
			 // Pour chaque liste de risque, il faut que je cree en concurrence une liste de ProjectSceanrio si existe.
			 Collection<Pair<Risk,TreatmentStrategy>> p1= null;
			 p1=listScR.get(i);
			 
			 // je sauvegarde cette liste de risque, sans ProjectScenario pour l'instant
			 Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario> element = new Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario> (p1, null);
			 bestList.add(element);
		}
		return bestList;
	}
	
	/**
	 * Cost part: alpha = (cost - contract cost) / (cmax - contract cost) when over contract.
	 * Contract 100, cmax 200 and cost 150 give 0.5. Duration 45 days against contract 30 and dmax
	 * 60 gives beta 0.5. Weights 0.6 and 0.4 give impact 0.5, and probability 0.2 gives criticity
	 * 0.1. cmax and dmax must exceed the contract values.
	 */
	public void calculateCriticityOutOfContract(Double cmax, Duration dmax, Pair<Double,Double> coefPond, Pair<Double, Duration> contratProj, ProjectScenario ScP, Project project){
		// calcule de la criticité liée à un ScP s'il depasse le contrat
		
		double crit = 0;
		
		double c = ScP.getScenarioCost();
		double proba = ScP.getProbabily();
		Duration duree = ScP.getScenarioDuration();
		new Duration(project.getParameters());
		
		
		double impact=0;
		double alpha=0;
		double beta=0;
		
		// partie alpha impact coût du scénario par rapport au coût du projet et à son contrat
		double distCout=c-contratProj.getFirst();
		if (distCout>0){  //si le coût dépasse le coût contractuel -> il y a impact
			alpha=distCout/(cmax-contratProj.getFirst());
			
		}
		else{
			alpha=0;
		}
		// partie beta impact durée du scénario par rapport à la durée contractuelle
		float dureeEnJour=duree.getDurationInDays();
		float distDuration=dureeEnJour-contratProj.getSecond().getDurationInDays();
		if (distDuration>0){  //si la durée a changé par rapport au temps contractuelle -> il y a impact
			beta=distDuration/(dmax.getDurationInDays()-contratProj.getSecond().getDurationInDays());
		}
		else{
			beta=0;
		}
		impact=coefPond.getFirst()*alpha+coefPond.getSecond()*beta;
		crit =proba*impact;
		ScP.setCriticity(crit);
	}
	
	
	/**
	 * Impact is relative to the maxima. Cost 50 with cmax 200 gives 0.25, and 30 days with dmax 60
	 * gives 0.5. Weights 0.5 and 0.5 give 0.375, and probability 0.4 gives criticity 0.15. A cost
	 * or duration of 0 or less adds no impact.
	 */
	public void calculateCriticity(Double cmax, Duration dmax, Pair<Double,Double> coefPond, ArrayList<ProjectScenario> ps){
			
        Iterator<ProjectScenario> i = ps.iterator();
       
        while (i.hasNext()){
            ProjectScenario pi = i.next();
           
            double crit = 0;
            double proba = pi.getProbabily();
            Duration duree = pi.getScenarioDuration();
            double impact=0;
            double alpha=0;
            double beta=0;
            
            // partie alpha impact coût du scénario par rapport au coût maximal
            if(pi.getScenarioCost()>0){
            	alpha=pi.getScenarioCost()/cmax;
            }
            else{
            	
            	alpha=0;
            }
            // partie beta impact durée du scénario par rapport à la durée maximale
            float dureeEnJour=duree.getDurationInDays();

            if(dureeEnJour>0){
            	beta=dureeEnJour/dmax.getDurationInDays();

            }
            else{
            	beta=0;
            }
            
            impact=coefPond.getFirst()*alpha+coefPond.getSecond()*beta;
  
            crit =proba*impact;
         
            pi.setCriticity(crit);
            
        }
      
	}
	
	/**
	 * Collects the distinct risk sets in order of first appearance. Duplicates are detected with
	 * compareScR rather than equals, so two scenarios with the same risks by name share one entry.
	 * A project without scenarios gives an empty list.
	 */
	public ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> calculateListScR(Project project){
		
		
		 // Algorithme -> Je dois connaitre l'ensemble des risques afin d'apprécier la criticité du projet à partir des ensembles de scénarios possible traités par le projet
		 // listScR -> liste des ScR
		 ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR = new ArrayList<Collection<Pair<Risk,TreatmentStrategy>>>();
		 boolean integrated=false; // boolean pour savoir si la liste listScR  est deja integrée dans la liste
		 
		 System.out.println(" Nbre de ScP " + project.getScenarios().size());
		
		 // On parcourt l'ensemble des scénarios dans project 
		 for (ProjectScenario k : project.getScenarios()) {
			 	
			    // Diagnostic only, based on equals. The grouping decision uses containListScR
			    // below.
			    System.out.println("A listScR.contains(k.getRisks() ) " + listScR.contains(k.getPairs()));
				// Rappel -> l'interet de cette manipulation, c'est de voir s'il y a des scénarios qui manipulent le même ensemble de ScR
				// Dans un premier temps, Je dois voir si pour une liste de risques. Si cet ensemble de risques existe déjà dans ma structure listScR -> Je sauvegarde

			 System.out.println(" B Taille de listScR"+ listScR.size());
             integrated= containListScR(listScR,k.getPairs());
            
             //il existe une liste ScR -> il a donc été déjà trière
             	 // si cet ensemble de risque() n'apparait pas dans ma liste -> je sauvegarde se nouvel ensemble.
              	 if (!integrated) {
              		listScR.add(k.getPairs());
              	 }
			}
		 
			printScreen(listScR);
			
	        if (listScR.isEmpty()) {
	         	System.out.println(" PROBLEM " + " listScR EMPTY");
	        }
	        
	        return listScR;
	}
	
	/**
	 * Two pair collections match when each contains every non-null risk of the other, by name.
	 * Pairs holding a null risk are ignored. If exactly one is empty, they match only when the
	 * other holds no risk at all.
	 */
	public boolean compareScR(Collection<Pair<Risk,TreatmentStrategy>> p1, Collection<Pair<Risk,TreatmentStrategy>> p2){
				
		boolean idem1;
		boolean idem2;
		boolean comp = false;
		
		
		
		// Il faut que je verifie si ma liste de risque p1 est vide, 
		if ((( p1.isEmpty() )&&(!p2.isEmpty() ))||((p2.isEmpty())&&(!p1.isEmpty())))
		{
			// s'il n'y pas de risque -> il me faut voir si je ne contiens que des stratégies (donc pas de risques)
			comp = onlyStrategies(p1,p2);

		}

		else{ // Je test p1 contains p2

			// Je teste si la liste p1 contient liste p2
			idem1 = containScR(p1, p2);
			    	
			// Si la reponse est positive -> Je dois inverser afin voir si p2 contient p1
			if (idem1) {
				// The reverse check is needed because containScR tests one direction only. {A}
				// against {A,B} passes the first direction but not this one.
				idem2 = containScR(p2, p1);
				if (idem2) comp = true;
			}
		} // fin du else
		return comp;	    		
	}
	
	/*
	 * 
	 * Méthode permettant de voir si une liste p2 contient une liste p1
	 * */
	
	public boolean containScR(Collection<Pair<Risk,TreatmentStrategy>> p1,Collection<Pair<Risk,TreatmentStrategy>> p2){
		
		// True when every non-null risk of p1 is found in p2. A non-empty p1 holding only null
		// risks gives true. An empty p1 gives true only if p2 is empty too.
		boolean idem = false;
		if(!p1.isEmpty()){
				
				Iterator<Pair<Risk,TreatmentStrategy>> i = p1.iterator();
				idem=true;
			    while ((i.hasNext())&&(idem)){
			    	Pair<Risk,TreatmentStrategy> ri = i.next();
			    	// Est ce-qu'on a un risque dans ri
			    	if (ri.getFirst() !=null){
			    		idem = searchR(ri.getFirst(), p2);
			    	}
				}
	    	}// Est ce-que p1 et p2 sont vide
	    	else if ((p1.isEmpty())&&(p2.isEmpty())){
	    		
	    		idem= true;
	    	}
	    	// p1 est vide - p2 n'est pas vide
	    	else
	    		idem= false;    	
		return idem;
	}
	
	
	/*
	 * 
	 * Méthode permettant de voir si une listScR p1 existe dans ma liste et connaitre la liste ScR. Voire si une liste existe (via compareScR)
	 * */
	
	public boolean containListScR(ArrayList< Collection<Pair <Risk,TreatmentStrategy>>> listScR, Collection<Pair<Risk,TreatmentStrategy>> p2){
		
		boolean idem = false;
		Iterator<Collection<Pair<Risk,TreatmentStrategy>>> i = listScR.iterator();
		while ((i.hasNext())&&(!idem)){
	    	
	    	Collection<Pair<Risk,TreatmentStrategy>> ri = i.next();
	    	idem = compareScR(ri, p2);
		}
		return idem;
	}
	
	
	/*
	 * Méthode permettant de voir si un arrayList contient un risque
	 * */
	
	public boolean searchR(Risk r, Collection<Pair<Risk,TreatmentStrategy>> p){
			
		boolean idem = false; 
		Iterator<Pair<Risk,TreatmentStrategy>> i = p.iterator();
		while ((i.hasNext())&&(!idem)){
  	    	Pair<Risk,TreatmentStrategy> pi = i.next();
  	    	if ((pi.getFirst()!=null)&&(r!=null)){
  	    		if ( pi.getFirst().getName() == r.getName() ) 
  	    			idem = true;
  	    	}
  	    	else if ((pi.getFirst()==null)&&(r==null)){
  	    		idem = true;
  	    	}
			
		}
		return idem;
	}
	
	
	public void printScreen(ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR){
        
      //Je commence comme certainement le plus indécider à afficher la liste p pour vérifier ce que je traite.
        
        Iterator<Collection<Pair<Risk,TreatmentStrategy>>> i = listScR.iterator();
      
        while (i.hasNext()){
            Collection<Pair<Risk,TreatmentStrategy>> ri = i.next();
            printScreen(ri);
        }
        
    }
	
	
	/**
	 * Called when exactly one side is empty, and it checks only the non-empty side. True when none
	 * of its pairs holds a risk.
	 */
	public boolean onlyStrategies(Collection<Pair<Risk,TreatmentStrategy>> p1, Collection<Pair<Risk,TreatmentStrategy>> p2){
		        
		boolean idem = true;
		if (p1.isEmpty()){
			Iterator<Pair<Risk,TreatmentStrategy>> i = p2.iterator();
			while ((i.hasNext())&&(idem)){
		    	Pair<Risk,TreatmentStrategy> ri = i.next();
		    	if (ri.getFirst() != null)
		    		idem = false;
			}
		}
		else{
			Iterator<Pair<Risk,TreatmentStrategy>> j = p1.iterator();
			while ((j.hasNext())&&(idem)){
				Pair<Risk,TreatmentStrategy> rj = j.next();
			    if (rj.getFirst() != null)
			    	idem = false;
			}
		}

		return idem;
	}

	public void printScreen(Collection<Pair<Risk,TreatmentStrategy>> ScR){
        
        //Je commence comme certainement le plus indécider à afficher la liste p pour vérifier ce que je traite.
          
          Iterator<Pair<Risk,TreatmentStrategy>> i = ScR.iterator();
        
          while (i.hasNext()){
              Pair<Risk,TreatmentStrategy> ri = i.next();
              if (ri.getFirst() != null)
              System.out.println(ri.getFirst().getName());
              else System.out.println(" Risque -> Null ");
          }
          
      }
	
	 /**
	  * Only tasks whose type falls on case 1 of the correspondence table add their cost. An empty
	  * project gives 0.
	  */
	 public void calculateInitialCost(Project project) {

	     double projetCoutInit = 0;

	     Iterator<PlanningTask> it = project.planningTaskIterator();
	     PlanningTask tacheProvisoire1 = null;

	     while (it.hasNext()) {

	      tacheProvisoire1 = it.next();

	      // seul le type de tâche associé au cas 1 de la table de correspondance est pris en compte
	      switch ($SWITCH_TABLE$project$Task$TaskType()[tacheProvisoire1.getTaskType().ordinal()])  {
	      case 1 : projetCoutInit = projetCoutInit + tacheProvisoire1.getCost();
	                                    ; break;
	      
	      default : ;break;
	      
	      }

	     } // end while it.hasNext()

	     //Calcul de la propriété cout initial
	     project.setInitialCost(projetCoutInit);
	    }
	    
	    
	    public void calculateInitialDuration(Project project) {
	        Duration projetDureeInit = new Duration(project.getParameters());
	       
	        
	        // Dès qu'on doit faire des tris, il est obligé d'intégrer un arraylist
	        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
	        
	        Iterator<PlanningTask> it = project.planningTaskIterator();
	        PlanningTask tacheProvisoire1 = null;

	        // Je dois commencer par selectionner l'ensemble des PlanningTask
	         while (it.hasNext()) {

	          tacheProvisoire1 = it.next();

	          switch ($SWITCH_TABLE$project$Task$TaskType()[tacheProvisoire1.getTaskType().ordinal()])  {
	          case 1 : liste.add(tacheProvisoire1);
	                                        ; break;
	          
	          default : ;break;
	          
	          }

	         } // end while it.hasNext()

	          int nombreDeTaches = liste.size();
	         
	 	      //Calcul de la propriété durée initial
	          int index = 0; 
	       
			float maxJour=10000.0F; // nombre que le projet ne depasse 10000 jours

	         for (int index2 = 0 ; index2 < nombreDeTaches; index2 ++) {
	        	 tacheProvisoire1 = liste.get(index2); // je reselectionne un à un chaque planning Task
	        	 tacheProvisoire1.initialUpdate();
	        	 // Early start is reset to 0 so the forward pass can only raise it. Late start is
	        	 // set to the 10000-day bound so the backward pass in calculateTotalSlacks can
	        	 // only lower it.
	        	 tacheProvisoire1.setRelES(0);
	        	 tacheProvisoire1.setRelLS(maxJour);
	         }

	 		// Forward pass in topological order. Each sweep marks every unmarked task whose
	 		// remaining predecessor count is 0. A cycle among the tasks leaves index below
	 		// nombreDeTaches, and the loop never ends.
	 		while (index <nombreDeTaches) {
	 			 
	 			for (int i = 0 ; i < nombreDeTaches; i ++) {
	 				
	 				 tacheProvisoire1 = liste.get(i);
	 				 
	 				// les taches sans predecesseur non marquees sont traitees (tri topologique)
	 				 if ((tacheProvisoire1.getNbPreviousTasks()==0)&&(!(tacheProvisoire1.getIsMarked()))) {
	 					  
	 	                tacheProvisoire1.setIsMarked(true);
	 					 
	 	                // j'incremente pour ne pas recommencer encore et encore
	 					 index ++;
	 					 
	 					 // la durée du projet est la plus grande date de fin au plutot
	 					float k= projetDureeInit.getDurationInDays();
	 					// The project duration is the largest early finish. Early start 5 plus
	 					// duration 3 gives 8, which replaces a current duration below 8.
	 					float j= tacheProvisoire1.getRelES() +  tacheProvisoire1.getTheoriticalDuration().getDurationInDays();
	 					if (j > k) {
	 						projetDureeInit.setDurationInDays(j);
	 					}

	 					//je recupere la liste des taches successeurs
	 					Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
	 					tachesSucc = tacheProvisoire1.getSuccTasks();
	 					
	 					Iterator<PlanningTask> tache2 = tachesSucc.iterator();
	 					PlanningTask t2 = null;
	 					while (tache2.hasNext()) {
	 						t2 = tache2.next();
	 						if (!(t2.getIsMarked())) {
	 							// je mets a jour la date au plutot des taches successeurs
	 							float g= t2.getRelES();
	 							float h= tacheProvisoire1.getRelES() + tacheProvisoire1.getTheoriticalDuration().getDurationInDays();
	 							if (h > g) {
	 								// Early start is the latest finish among the predecessors.
	 								// Predecessors finishing at 8 and 10 give 10.
	 								t2.setRelES(h);
	 							}
	 							int test =0;
	 							test = t2.getNbPreviousTasks();
	 							// The predecessor count is consumed here, and the successor
	 							// becomes ready when it reaches 0. After this pass the counts no
	 							// longer hold the original number of predecessors.
	 							t2.setNbPreviousTasks(test-1);
	 						}
	 					}
	 				 } // fin du if (( tacheProvisoire1.getNbPreviousTasks()
	 			} // fin du For i = 0
	 			
	 		} // fin du while (index <nombreDeTaches)

	 		project.setInitialDuration(projetDureeInit);
	}
	       
	 /*
	  * 
	  * Dans cette méthode, je cherche à calculer le free slack de chaque tâche du projet.
	  *  
	  * */
	 public void calculateFreeSlacks(Project project) {
	        	        
	        // Dès qu'on doit faire des tris, il est obligé d'intégrer un arraylist
	        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
	        
	        // Requires calculateInitialDuration first, since it reads each task's early start and
	        // the project initial duration. Free slack starts at the 10000-day bound and is then
	        // lowered.
	        Iterator<PlanningTask> it = project.planningTaskIterator();
	        PlanningTask tacheProvisoire2 = null;

	        // Je dois commencer par selectionner l'ensemble des PlanningTask
	         while (it.hasNext()) {

	          tacheProvisoire2 = it.next();

	          switch ($SWITCH_TABLE$project$Task$TaskType()[tacheProvisoire2.getTaskType().ordinal()])  {
	          case 1 : liste.add(tacheProvisoire2);
	                                        ; break;
	          
	          default : ;break;
	          
	          }

	         } // end while it.hasNext()

	          int nombreDeTaches = liste.size();
	       
			float maxJour=10000.0F; // nombre que le projet ne depasse 10000 jours
	         	          
	 		// ReliesES aussi appele relative early date
	 		 // ReliesLS aussi appele relative late date
	 		  
	         for (int index2 = 0 ; index2 < nombreDeTaches; index2 ++) {
	        	 tacheProvisoire2 = liste.get(index2); // je reselectionne un à un chaque planning Task
	        	 tacheProvisoire2.initialUpdate();
	        	 tacheProvisoire2.getFreeSlask().setDurationInDays(maxJour);
	         }

	 		for (int index = 0 ; index < nombreDeTaches; index ++) {
	 				
	 			 tacheProvisoire2 = liste.get(index);
	 				 
	 			float k= tacheProvisoire2.getFreeSlask().getDurationInDays();
	 			float j= tacheProvisoire2.getRelES() +  tacheProvisoire2.getTheoriticalDuration().getDurationInDays();
	 			 // The slack is capped so the task still ends by the project end. Project 20 days
	 			 // and early finish 12 cap it at 8.
	 			 if (( j + k) > (project.getInitialDuration().getDurationInDays())){
	 				 
	 				 tacheProvisoire2.getFreeSlask().setDurationInDays((project.getInitialDuration().getDurationInDays()) - j);
	 			} // Fin IF (tacheProvisoire2.getFreeSlask().getDurationInDays()

	 			//je recupere la liste des taches successeurs
	 			Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
	 			tachesSucc = tacheProvisoire2.getSuccTasks();
	 			
	 			Iterator<PlanningTask> tache2 = tachesSucc.iterator();
	 			PlanningTask t2 = null;
	 			while (tache2.hasNext()) {
	 				t2 = tache2.next();
	 				// l'ecart avec la date au plutot du successeur, compare a la marge libre initiale
	 				float l=t2.getRelES() - j;
	 				
	 				// The gap to a successor's early start is compared with k, the slack read
	 				// before the cap above. Successor early start 15 and finish 12 give 3.
	 				if (l<k) {
	 					Duration d = new Duration(0,0,l,project.getParameters());
	 					tacheProvisoire2.setFreeSlack(d);
	 				}  
	 			}
	 		} // fin du For index = 0
	    }
	    
	    /**
	     * Backward pass. It relies on the late starts left at 10000 by calculateInitialDuration
	     * and on its early starts. A late start is first capped so the task ends by the project
	     * end: project 20 days and duration 4 give 16.
	     */
	    public void calculateTotalSlacks(Project project) {
	    	
		        // Dès qu'on doit faire des tris, il est obligé d'intégrer un arraylist
		        ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		        
		        Iterator<PlanningTask> it = project.planningTaskIterator();
		        PlanningTask tacheProvisoire3 = null;

		        // Je dois commencer par selectionner l'ensemble des PlanningTask
		         while (it.hasNext()) {
		          tacheProvisoire3 = it.next();

		          // le but de cette boucle  est de voir pour toutes les taches on determine la date au plus tard en fonction de la date au plus tard d'une tache en comparant aux predecesseurs 
		         	          
		          switch ($SWITCH_TABLE$project$Task$TaskType()[tacheProvisoire3.getTaskType().ordinal()])  {
		          case 1 : 
		         	              
		         	              // je calcule la date au plus tard de la période en cour
			         	           float i = tacheProvisoire3.getRelLS();
			        			   float j= tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
			        			   if (( i + j) > (project.getInitialDuration().getDurationInDays())){
			        					float k=(project.getInitialDuration().getDurationInDays()) - j;
			        				    tacheProvisoire3.setRelLS(k);
			        			   }
			        			   tacheProvisoire3.initialUpdate();
		         	 
		          	              // je selectionne les taches processeurs
				 				   liste.add(tacheProvisoire3);
		         	              ; 
		         	              break;
		          default : ;break;
		          
		          }

		         } // end while it.hasNext()
		      
		          int nombreDeTaches = liste.size();
		         
		          int index = 0; 

		        	         
		 		// ReliesES aussi appele relative early date
		 		 // ReliesLS aussi appele relative late date
		 		  
					while (index <nombreDeTaches) { // while (index <liste.size())
		 			 
					for (int i = 0 ; i < nombreDeTaches; i ++) {
						
						 tacheProvisoire3 = liste.get(i);

		 				 
		 				 // Only unmarked tasks with no remaining successors are processed. The
		 				 // successor count is decremented for predecessors and consumed the same
		 				 // way as the predecessor count in the forward pass.
		 				 if ((tacheProvisoire3.getNbSuccTasks()==0)&&(!(tacheProvisoire3.getIsMarked()))) {
		 					  
		 					 // je marque tacheProvisoire3
		 	                tacheProvisoire3.setIsMarked(true);
		 					 
		 	                // j'incremente pour ne pas recommencer encore et encore
		 					 index ++;

		 					//je recupere la liste des taches predeccesseurs
		 					Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
							 tachesPrec = tacheProvisoire3.getPreviousTasks();
		 	 					
		 					Iterator<PlanningTask> tache2 = tachesPrec.iterator();
		 					PlanningTask t2 = null;
		 					
		 					while (tache2.hasNext()) {
		 						
		 						t2 = tache2.next();
		 						    
		 	 					// je mets a jour la date au plus tart de la tache precedente si la date est inférieure à l'ancienne

		 						if (!(t2.getIsMarked())) {
		 	 						
		 						
			 						float g= t2.getRelLS();		
			 						// A predecessor must start early enough to finish before this
			 						// task's late start. Late start 16 and predecessor duration 5
			 						// give 11, and the smallest value over all successors is kept.
			 						float h= (tacheProvisoire3.getRelLS() - t2.getTheoriticalDuration().getDurationInDays());
			 						if ( h < g) {
			 	 						t2.setRelLS(h);
			 						}  
			 						int test =0;
			 						test = t2.getNbSuccTasks();
			 	 					t2.setNbSuccTasks(test-1);
		 						} // fin du if (!(t2.getIsMarked())) {
		 	 						
		 	 						
		 					}// Fin du  while (tache2.hasNext()) {

		 				 } // fin du if (( tacheProvisoire3.getNbSuccTasks()
		 			} // fin du For i = 0
		 			
		 		} // fin du while (index <liste.size())
	    		
		
		 		for (int index2 = 0 ; index2 < nombreDeTaches; index2 ++) {
		        	 tacheProvisoire3 = liste.get(index2); // je reselectionne un à un chaque planning Task
		        	 tacheProvisoire3.initialUpdate();
		        	 // Total slack is late start minus early start, for example 11 - 6 = 5.
		        	 float lastes = tacheProvisoire3.getRelLS()- tacheProvisoire3.getRelES();
			      	 tacheProvisoire3.getTotalSlack().setDurationInDays(lastes);
		         } 
		
	    }
	    
	    /**
	     * Turns the relative early and late starts, in days, into calendar dates counted from the
	     * project theoretical start date. Both passes must have run first.
	     */
	    public void calculateCalendarDate(Project project) {
	        
	       
	        Iterator<PlanningTask> it = project.planningTaskIterator();
	        PlanningTask tacheProvisoire4 = null;

	        // Je dois commencer par selectionner l'ensemble des PlanningTask
	         while (it.hasNext()) {

	          tacheProvisoire4 = it.next();

	          switch ($SWITCH_TABLE$project$Task$TaskType()[tacheProvisoire4.getTaskType().ordinal()])  {
	          case 1 :
	        	  	        CalendarDate date1 = new CalendarDate(project.getTheoriticalStartDate());
	         				Duration d1 = new Duration (0,0,tacheProvisoire4.getRelES(),project.getParameters());
	         				
	        			    date1.addDuration(d1);
	        			    tacheProvisoire4.setES(date1);
	        			    
	        			    CalendarDate date2 = new CalendarDate(project.getTheoriticalStartDate());
	        			    Duration d2 = new Duration (0,0,tacheProvisoire4.getRelLS(),project.getParameters());
	        	            
	        	            date2.addDuration(d2);
	        	            tacheProvisoire4.setLS(date2);
	        			    ; break;
	          default : ;break;
	          
	          }

	         } // end while it.hasNext()

	    }
	    
	    /**
	     * The order matters. Free and total slacks read the project initial duration and the early
	     * starts from the forward pass, and calendar dates read the early and late relative starts
	     * set by both passes.
	     */
	    public void calculateSlacks(Project project){
	        
	         //Calcul de la propriété durée initial
	         calculateInitialDuration(project);
	         
	         //Calcul du freeSlask suivant la propriété durée initial
	         calculateFreeSlacks(project);
	        
	         //Calcul du totalSlack suivant la propriété durée initial
	         calculateTotalSlacks(project);
	         
	         // je dois calculer les dates au plutot et au plus tard..
	         calculateCalendarDate(project);
	    	    
	    }
	    

		// Méthode permettant de construire les ScP de manière systématique pour un projet contenant les scénarios puis les risques
		// Version provisoire -> car nous ne tenons pas encore compte des strategies.
		 private void buildScenariosWithoutStrategy(Project project) {
	        
	        // Builds one scenario per subset of the risks. It starts from the risk-free scenario
	        // with probability 1, and each risk adds a copy of every existing scenario plus that
	        // risk. Risks A and B give {}, {A}, {B} and {A,B}, so n risks give 2^n scenarios. Only
	        // the risk-free one gets a probability, duration and cost here. Its duration is read
	        // from the project, so the initial duration must be computed first.
	        ProjectScenario sp1 ;
	        ProjectScenario sp2 ;
	        ProjectScenario sp ;
	        
			// Penser à renitialiser à zero la liste des scénario.
	    	project.getScenarios().clear();
	        
	        
	        Iterator<Risk> itRisque = project.getRisks().iterator();
	        Iterator<ProjectScenario> itSP ;
	        
	        Collection<ProjectScenario> scenariosProjetBis;
	        Collection<Risk> riSp1;
	        
	        Iterator<Risk> itRiSp1;
	        Risk r ;
	        Iterator<ProjectScenario> itSPBis;
	        
	        
	        /* DEBUT  Dichotomie pour la création des ScP
	         * phase d'initialisation  -> projet sans risque
	         */
	        
	        sp = new ProjectScenarioImpl(project.getParameters());
	        sp.setProbability(1.0);
	        
	        sp.setScenarioDuration(project.getInitialDuration());
	        
	        calculateInitialCost(project);
	        sp.setScenarioCost(project.getInitialCost());
	        
	        project.addScenario(sp); 
	        /* phase d'initialisation  -> projet sans risque
	         * FIN Dichotomie pour la création des ScP
	         */
	        
	        
	        /* DEBUT  Dichotomie pour la création des ScP
	         * 
	         */
	        while(itRisque.hasNext()){
	           
	            Risk ri = itRisque.next();
	            if (debug) System.out.println("+ Risque: "+ ri.getName());
	            // n is taken before any scenario is added for this risk, so only the scenarios
	            // that existed before it are extended. The new ones wait in scenariosProjetBis and
	            // are added after the loop, so the collection being iterated is never changed
	            // during the iteration.
	            int n = project.getScenarios().size();
	            if (debug) System.out.println("Nombre de scenario pour l'instance: "+n); 
	            
	            itSP = project.getScenarios().iterator();
	            scenariosProjetBis = new ArrayList<ProjectScenario>();
	            
	             sp1 = null;
	             riSp1 = null;
	            
	            for(int i =1; ((i<=n)&&(itSP.hasNext())); i++){
	                
	                sp1 = itSP.next();
	                riSp1 = sp1.getRisks();
	                itRiSp1= riSp1.iterator();
	               
	                 sp2 = new ProjectScenarioImpl(project.getParameters());
	              
	                while(itRiSp1.hasNext()){
	                   
	                    r = itRiSp1.next();
	                    sp2.addRisk(r);
	                }
	                sp2.addRisk(ri);
	                
	                scenariosProjetBis.add(sp2);
	            }
	            //Copie des Scenarios constuit dans le projet  Bis dans le projet.
	            itSPBis = scenariosProjetBis.iterator();

	            while(itSPBis.hasNext()){
	                
	                project.addScenario( itSPBis.next());
	            }

	        } // fin while
	        
	        /* FIN  Dichotomie pour la création des ScP
	         * 
	         */
	                		
	}

	}
