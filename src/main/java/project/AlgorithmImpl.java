/*
 * Computes the scheduling and risk figures of a project and writes every result back into the
 * Project, its scenarios and its PlanningTask objects. A forward and a backward pass over the
 * initial tasks give the initial duration, cost, free and total slacks and calendar dates. Three
 * builders list project scenarios by combining risks with treatment strategies: a plain one, one
 * limited to a chosen risk set, and one that also weighs dependencies between risks. A replay then
 * applies each scenario's impacts and actions to the planning to get its cost and duration. An
 * analysis layer turns scenarios into criticities, groups them by risk set or by
 * preventive-strategy set, and prints minimum, maximum and contract statistics. All steps share
 * that mutable project state, so they must run in order: initial cost and duration, then scenario
 * building and replay, then maxima, then criticity.
 */
package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * Holds no data apart from the debug switch. Every method reads and updates only the Project or
 * lists passed to it, so two calls on the same project see each other's changes to scenarios and
 * tasks.
 */
public class AlgorithmImpl implements Algorithm {
	
	/**
	* Whether to show debugging messages.
	*/
	boolean debug = false;
	
	/**
	 * Package-private, so instances can only be created from inside the project package.
	 */
	AlgorithmImpl() {
		
	}
	
	/**
	 * Wraps the project in a new ProjectImpl and returns that object's getAllPlanningTasks result;
	 * the list allocated first is replaced at once. Each scenario replay calls this again and then
	 * resets the returned tasks before applying its scenario.
	 */
	@SuppressWarnings("unchecked")
	private Collection<PlanningTask> copyAllPlanningTasks(Project project1) {
		Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();
		ProjectImpl p=new ProjectImpl(project1);
		toutesTaches=p.getAllPlanningTasks();
		return toutesTaches;
	}
	
	/**
	 * Updates the criticity of the project following the different treatment scenarios present in it, 
	 * taking account of the preventive strategies.
	 */
	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project project1) {
		ArrayList<ProjectScenario> ps = new ArrayList<ProjectScenario> ();
		ps=conversionToArrayPS(project1.getScenarios());
		// The maxima must be stored before calculateCriticity runs, because it divides each
		// scenario's cost and duration by them.
		SetMaxi(ps,project1);
		
		/* list of lists of preventive strategies */
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
		
		// One slot per distinct preventive-strategy signature, with the minimum and maximum
		// scenarios left null so that the first matching scenario fills both ends.
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCrit = creatListScTPrevCrit(ScTPrev);
		
		System.out.println(new StringBuilder("maxCost : ").append(project1.getMaxCostPertinent()).append(" maxDuration :  ").append(project1.getMaxDurationPertinent()).toString());
		// Criticity is computed after the slots exist but before they are filled, because
		// completeListScTPrevCritMinEtMax compares the criticity values it sets.
		calculateCriticity(project1.getMaxCostPertinent(),project1.getMaxDurationPertinent(),project1.getCoefPonderation(),ps);		
		
		/* min and max criticity of each ScT */
		completeListScTPrevCritMinEtMax(ScTPrevEtCrit,ps);
		System.out.println("ScTPrevEtCrit test2 debut : ");
		printScreenMinEtMaxCrit(ScTPrevEtCrit);
		System.out.println("ScTPrevEtCrit test fin2 ");
		
		// Presence counters start at zero for each signature and are then filled against the
		// contract held by the project: its first value is a cost ceiling and its second a
		// duration ceiling.
		ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> ScTPrevEtPresence = creatListScTEtPresence(ScTPrev);
		
		completeListScTPrevEtPresence(ScTPrevEtPresence,ps,project1.getProjectContract(), project1);
		printScreenScTPrevEtPresence(ScTPrevEtPresence);
		

		/* Filtre les ScP PERTINENTS */
		ArrayList<ProjectScenario> pertinent =new ArrayList<ProjectScenario>();
		// Second pass over the pertinent subset: a fresh list of all scenarios drops those
		// FailedorNogo flags, then the maxima and criticities are computed again over that subset
		// only. A pertinent scenario's criticity is therefore relative to the largest pertinent
		// cost and duration, not to those of the whole set.
		pertinent=conversionToArrayPS(project1.getScenarios());
		filtrerPertinent (pertinent);
		
		SetMaxi(pertinent,project1);
		
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
	
		ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrevEtCritPertinent = creatListScTPrevCrit(ScTPrevPertinent);
		
		// Holds references to the same scenario objects as the project, so this overwrites their
		// stored criticity; scenarios removed by the filter keep the values from the first pass.
		calculateCriticity(project1.getMaxCostPertinent(),project1.getMaxDurationPertinent(),project1.getCoefPonderation(),pertinent);		
	
		completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent,pertinent);
		printScreenMinEtMaxCrit(ScTPrevEtCritPertinent);
		
		ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> ScTPrevEtPresencePertinent = creatListScTEtPresence(ScTPrevPertinent);
		
		completeListScTPrevEtPresence(ScTPrevEtPresencePertinent,pertinent,project1.getProjectContract(), project1);
		printScreenScTPrevEtPresence(ScTPrevEtPresencePertinent);
		
	}
	
	
	/**
	 * Calculates the parameters of the max duration & cost
	 */
	@Override
	 public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project1) {
		 // Both maxima are first stored as the starting values and then replaced by the running
		 // maxima. Cost starts at 0.0, so if every scenario cost is zero or negative the stored
		 // maximum stays 0.0.
		 Duration topDurationPertinent = new Duration(project1.getParameters());
		 double topCostPertinent=0.0;
		project1.setMaxCostPertinent(topCostPertinent);
		project1.setMaxDurationPertinent(topDurationPertinent);
		
		System.out.println("CostPertinent initial : "+project1.getMaxCostPertinent());
		System.out.println("DurationPertinent initial : "+project1.getMaxDurationPertinent().getDurationInDays());
		System.out.println("getCriticite "+project1.getCriticity());
				
		for (Iterator<ProjectScenario> ps=pertinent.iterator();ps.hasNext();)
		{
			ProjectScenario ps1=(ProjectScenario)ps.next();
			// A scenario cost below 0 or above 1000 triggers a printout of its risks and
			// strategies. The scenario is still counted in the maxima below.
			if ((ps1.getScenarioCost()<0.0)||(ps1.getScenarioCost()>1000)) {
				System.out.println("Debut pb Infinity");
				System.out.println("Les risques");
				printScreen(ps1.getPairs());
				System.out.println("Les StT");
				printScreenScT(ps1.getPairs());
				
				System.out.println(" Fin pb Infinity");}
		
		  // Running maximum. Example: costs 40, 120 and 80 leave 120. Duration uses
		  // Duration.greaterThan, so on a tie the earlier scenario's duration is kept.
		  if (topCostPertinent < ps1.getScenarioCost()) {
			  topCostPertinent=ps1.getScenarioCost();
		  }
			
		  if (ps1.getScenarioDuration().greaterThan(topDurationPertinent)) {
			  topDurationPertinent=ps1.getScenarioDuration();
		  }
		}
		
		
		project1.setMaxCostPertinent(topCostPertinent);
		project1.setMaxDurationPertinent(topDurationPertinent);
		System.out.println(new StringBuilder("CostPertinent final : ").append(project1.getMaxCostPertinent()).toString());
		System.out.println(new StringBuilder("DurationPertinent final : ").append(project1.getMaxDurationPertinent().getDurationInDays()).toString());
		System.out.println("getCriticite final"+project1.getCriticity());
		
	}
	
	
	@Override
	public void filtrerPertinent (ArrayList<ProjectScenario> ps) {
		// Removes in place. The index only advances when the element is kept, because remove
		// shifts the next element into position i. Example: flags true, true, false remove the
		// first element, then the new first one, and keep the last.
		int i=0;
		               
		  while (i<=ps.size()-1){
			  
			  if (FailedorNogo(ps.get(i))==true) {
				  ps.remove(i);
			  }
			  else
			     
             {i++;}}
		
	}
	
	@Override
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>>listScR) {
		 // Prints each preventive-strategy signature followed by the criticity of the scenario
		 // kept for it, or Null when no scenario matched.
		 Iterator<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> i = listScR.iterator();
		 System.out.println("-Debut------");
		 while(i.hasNext())	{
			 Pair<ArrayList<TreatmentStrategy>,ProjectScenario> ri = i.next();
			 printScreengg(ri.getFirst());
			if (ri.getSecond()!=null) { System.out.println("-CriticitÃ© max obtenue : "+ri. getSecond().getCriticity());}
			else { System.out.println("-CriticitÃ© max obtenue : Null");}
		 }
		 System.out.println("-Fin------");
	}
	
	@Override
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>>listScR) {
		 // Prints each signature followed by its minimum and maximum criticity. A slot that no
		 // scenario matched still has null ends, and a problem line is printed instead.
		 Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i = listScR.iterator();
		 System.out.println("-Debut------");
		 while(i.hasNext())	{
			 Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> ri = i.next();
			 printScreengg(ri.getFirst());
			if ((ri.getSecond()!=null)&&(ri.getThird()!=null)) { 
				// Delta is the spread between the most and least critical scenario sharing this
				// preventive set. Example: 0.25 minus 0.05 gives 0.2.
				double Delta=ri.getThird().getCriticity()-ri.getSecond().getCriticity();
				System.out.println("-CriticitÃ© min obtenue : "+ri. getSecond().getCriticity()+" CriticitÃ© max obtenue : "+ri.getThird().getCriticity() + " Delta : "+Delta);}
			
			else { System.out.println("-CriticitÃ© min ou max obtenue : Null Pbbbbb");}
		 }
		 System.out.println("-Fin------");
	}
	
	
	@Override
	public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, 
			Triplet<Double,Double,Double>>> ScTPrevEtPresence) {
		 Iterator<Pair<ArrayList<TreatmentStrategy>, 
		 Triplet<Double,Double,Double>>> i = ScTPrevEtPresence.iterator();
		 System.out.println("-Debut------");
		 while(i.hasNext())	{
			 Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>> ri = i.next();
			 printScreengg(ri.getFirst());
			if (ri.getSecond()!=null) { 
				// The triplet reads: scenarios showing this signature, those within the contract
				// and not failed or no-go, and the summed probability of the latter.
				System.out.println("Nb de ScP presentant ce ScT : "+ri. getSecond().getFirst() +" Nb de ScP respectant le contrat : "+ri. getSecond().getSecond()+" ET proba CumulÃ©e des ScP respectant le contrat : "+ri. getSecond().getThird());
				}
			else { System.out.println("Presence  obtenue : Null");}
		 }
		 System.out.println("-Fin------");
	}
	
	@Override
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> creatListScTPrevCrit (ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		  // Builds one triplet per signature, in the same order, with null minimum and maximum
		  // scenarios. The nulls tell completeListScTPrevCritMinEtMax that nothing has matched
		  // yet.
		  ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> empty = new ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>>();
		 
		  Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		  while(i.hasNext())	{
		   ArrayList<TreatmentStrategy>  ri = i.next();
			   Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>(ri, null, null);
			   empty.add(element);
		  }	
		 return (empty);
	}

	@Override
	public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		  ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>>> empty = new ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>>>();
		 
		  Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		  // One zero triplet is shared by every pair. completeListScTPrevEtPresence never changes
		  // it in place; it only replaces it with a new triplet, so the signatures do not affect
		  // each other's counts.
		  Triplet<Double,Double,Double> empty2= new Triplet<Double,Double,Double> (0.0,0.0,0.0);
		  while(i.hasNext())	{
		   ArrayList<TreatmentStrategy>  ri = i.next();
			   Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>> element = new Pair<ArrayList<TreatmentStrategy>, Triplet<Double,Double,Double>>(ri, empty2);
		   
			   empty.add(element);
		  }	
		 return (empty);
	}
	
	
	/* Keeps, for each ScT, the matching scenario with the highest criticity */
	@Override
	public void completeListScTPrevCritMax(ArrayList<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps) {
	       Iterator<Pair<ArrayList<TreatmentStrategy>,ProjectScenario>> i =  ScTPrev.iterator();
	      while(i.hasNext())	{        
			  	Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
			 			Iterator<ProjectScenario> j=ps.iterator();
			 		
			 			while(j.hasNext())	{
			 			    ProjectScenario rj = j.next();
			 		
			 	    	    boolean idem=false;
			 	    		idem=compare(ri.getFirst(), rj.getPairs());
			 	    		if (idem==true){
			 	    			// A slot takes the scenario when it is empty, or when the
			 	    			// scenario's criticity is strictly higher. On a tie, the scenario
			 	    			// met first in ps stays.
			 	    			if ((ri.getSecond()==null) || ((ri.getSecond() != null) && (rj.getCriticity() > ri.getSecond().getCriticity()))) {
			 	    					System.out.println("rj null ou rj > ri "+rj.getCriticity());
			 	    					ri.setSecond (rj);
			 	    			}	 
			 	    			else { System.out.println("rj < ri  -  ri est null  et rj :"+rj.getCriticity()); }
			 	    				
			 	    		}
			 			}
		 	}
	}	
	
	
	/* Met à jour les criticité max et min associé au ScT*/
	@Override
	public void completeListScTPrevCritMinEtMax(ArrayList<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps) {
	       Iterator<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>> i =  ScTPrev.iterator();
	      while(i.hasNext())	{        
			  	Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario> ri = i.next();
			 			Iterator<ProjectScenario> j=ps.iterator();
			 		
			 			while(j.hasNext())	{
			 			    ProjectScenario rj = j.next();
			 		
			 	    	    boolean idem=false;
			 	    		idem=compare(ri.getFirst(), rj.getPairs());
			 	    		if (idem==true){
			 	    			// A slot with no scenario yet takes the first matching one as both
			 	    			// its minimum and its maximum.
			 	    			if ((ri.getSecond()==null)&&(ri.getThird()==null)) {
			     	    			ri.setSecond (rj);
			     	    			ri.setThird (rj);
			 	    			}
			 	    			else {
			 	    				// At most one end moves for each scenario. Once a slot has a
			 	    				// first match, min is at most max, so a value cannot be above
			 	    				// max and below min at once. Example: criticities 0.3, 0.5,
			 	    				// 0.1 in that order give (0.3, 0.3), then (0.3, 0.5), then
			 	    				// (0.1, 0.5). Ties keep the earlier scenario.
			 	    				if (rj.getCriticity() > ri.getThird().getCriticity()) {
				     	    			ri.setThird (rj);
			 			    		}
			 	    				else {
			 	    					if (rj.getCriticity() < ri.getSecond().getCriticity()) {
					 	    					ri.setSecond (rj);
			 	    					}
			 	    				}
			 	    			}	 
			 	    				
			 	    		}
			 			}
		 	}
	}
		

	/** Counts, for each ScT, the matching scenarios, those respecting the contract 
	 * without failure or no-go, and their cumulated probability.
	 */
	@Override
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> ScTPrev, ArrayList<ProjectScenario> ps, Pair<Double,Duration> contract, Project project1) {
	       Iterator<Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>>> i =  ScTPrev.iterator();
	      while(i.hasNext())	{        
	    	  // The local counters restart for each signature and are combined with the triplet
	    	  // stored on the pair, which holds the counts so far.
	    	  Double total=0.0;
	    	  Double nbOk=0.0;
	    	  Double probaOK=0.0;
	    	  int nbNogoFailed=0;
			  	Pair<ArrayList<TreatmentStrategy>,Triplet<Double,Double,Double>> ri = i.next();
			 	Iterator<ProjectScenario> j=ps.iterator();
			 		
			 			while(j.hasNext())	{
			 			    ProjectScenario rj = j.next();
			 		
			 	    	    boolean idem=false;
			 	    		idem=compare(ri.getFirst(), rj.getPairs());
			 	    		if (idem==true){
			 	    			// total is rebuilt from the stored triplet plus one, and the new
			 	    			// triplet is stored back below, so each matching scenario raises
			 	    			// the count by exactly one.
			 	    			total=ri.getSecond().getFirst()+1;
			 	    			// A scenario respects the contract when its cost is at most the
			 	    			// contract's first value and its duration is at most the second,
			 	    			// checked as greaterThan or equals.
			 	    			if ((rj.getScenarioCost()<=contract.getFirst())&&(contract.getSecond().greaterThan(rj.getScenarioDuration())||(contract.getSecond().equals(rj.getScenarioDuration())))) {
			 	    				if (FailedorNogo(rj)==false) {
			 	    					// Example: three matches. The first is within contract and
			 	    					// pertinent, with probability 0.2; the second is over
			 	    					// budget; the third is within contract, with probability
			 	    					// 0.1. The stored triplet goes (1,1,0.2), then (2,1,0.2),
			 	    					// then (3,2,0.3).
			 	    					nbOk=ri.getSecond().getSecond()+1;
			 	    					probaOK=probaOK +rj.getProbabily();
			 	    				}
			 	    				else {
			 	    					nbNogoFailed=nbNogoFailed+1;
			 	    				}
			 	    			} 
			 	    			
			 	    			Triplet<Double,Double,Double> presence= new Triplet<Double, Double, Double> (total,nbOk,probaOK);
			 	    			
			 	    			ri.setSecond (presence);
			 	    		}
			 			}
		 	}
	}
	
	
	/**
	 * Returns true if the scenario contains a no-go risk, a failure risk left untreated or treated 
	 * by a preventive strategy other than StT13pc, or the StT13pc strategy without risk.
	 */
	@Override
	 public boolean FailedorNogo(ProjectScenario ps) {
		// Failed only ever switches to true. One flagged pair is enough, and later pairs cannot
		// clear it.
		boolean Failed=false;
		String stt13pcName="StT13pc";
		String r1Name="R1";
		  for (Pair<Risk,TreatmentStrategy> paire : ps.getPairs()) {
			  if (paire.getFirst()!=null) {
				  	if (paire.getFirst().getNoGo()==true) {Failed=true;}
				  	else {
				  		if (paire.getFirst().getFailure()==true){
					  		if (paire.getSecond()==null) {Failed=true;}
					  		else {
				  				// A failure risk handled by a preventive strategy counts as failed
				  				// unless the strategy is named StT13pc. A corrective strategy on
				  				// it leaves the flag unchanged. Example: (failure R2, StT13pc
				  				// preventive) gives false, while (failure R2, untreated) gives
				  				// true.
				  				if (paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)) {
				  					if (!paire.getSecond().getName().equals(stt13pcName)) {
			  							Failed=true;
				  					}
				  				}
				  			} 
					  	}
			  		}
			  }
			  else {
				  // A pair with no risk and the StT13pc strategy also flags the scenario. Such
				  // pairs come from buildScenariosWithStrategies, in the branch where a preventive
				  // strategy is applied and the risk is avoided.
				  if (paire.getSecond()!=null){
				  if (paire.getSecond().getName().equals(stt13pcName)){
					  Failed=true;
				  }
			  }
			  }
			  
		  }
		return (Failed);
	 }
	
	/**
	 * Returns true if listSct holds the same preventive strategies as the given pairs.
	 */
	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct, Collection<Pair<Risk,TreatmentStrategy>> collecPairs) {
		boolean idem=false;
		ArrayList<TreatmentStrategy> convert=new ArrayList<TreatmentStrategy>();
		// The scenario's strategies are cleaned of nulls and corrective strategies before the
		// comparison. Two scenarios that differ only by corrective treatments or untreated risks
		// therefore share one signature.
		convert=conversionToArray(collecPairs);
		cleanStTPrev(convert);
		idem=compareScTPrev(listSct,convert);
		return idem;
	}
	
	 /** Builds the list of distinct treatment scenarios found in the given project scenarios.
	  */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps) {
		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<ArrayList<TreatmentStrategy>> ();
		
		 // Recherche si ce ScP est déjå contenu dans la liste traitée
		for (ProjectScenario k : ps)  { 
		 // containListScTPrev cleans its own copy of the pairs before comparing. On a miss,
		 // however, the list stored comes straight from conversionToArray, with nulls and
		 // corrective strategies included. Each signature therefore keeps the raw list of the
		 // first scenario seen with it.
		 boolean integrated = containListScTPrev(ListScTPrev,k.getPairs());
		 
		 if (integrated ==false) {
		 	ArrayList<TreatmentStrategy> convert=new ArrayList<TreatmentStrategy> ();
		 	convert = conversionToArray(k.getPairs());
		 	ListScTPrev.add(convert);
		 }
		}
		// With no scenarios the result is empty and only a warning is printed.
		if (ListScTPrev.isEmpty()) {System.out.println(" PROBLEM  ListScTPrev EMPTY");}
		return ListScTPrev;
	}
	 
	
@Override
public void printScreenScT(Collection<Pair<Risk,TreatmentStrategy>> ScT) {
	   // Prints each pair's strategy name and type, or an empty marker for an untreated risk; the
	   // risks themselves are not printed.
	   Iterator<Pair<Risk,TreatmentStrategy>> i = ScT.iterator();

		int compte=0;
    while(i.hasNext())	{
	    	 
	    	 Pair<Risk,TreatmentStrategy>  ri = i.next();
	    	 compte= compte +1;
	    	 if (ri.getSecond()==null) {
	    		 System.out.println(" StT :  vide   ");
            }
	    	   else {
	                System.out.println (ri.getSecond().getName()+ " "+ri.getSecond().getTreatmentStrategyType());
	    	    }
    }


}
	 
	 
	@Override
	 public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT) {
		   // Numbers the signatures from 1 and prints each through printScreengg.
		   Iterator<ArrayList<TreatmentStrategy>> i = listScT.iterator();

			int compte=0;
		    while(i.hasNext())	{
			    	 compte= compte +1;
			    	 System.out.println(" Scenario de traitement "+compte);
			    	 ArrayList<TreatmentStrategy>  ri = i.next();
		    	printScreengg(ri);
		    }

		 
	 }
	 
	@Override
	 public void printScreengg(ArrayList<TreatmentStrategy> ScT) {
		  Iterator<TreatmentStrategy> i = ScT.iterator();

			int compte=0;
			// An empty list prints one placeholder line with index 0. Null entries, from untreated
			// risks, print the same placeholder with their position.
			if (ScT.isEmpty()) {System.out.println(" St"+compte+" :  vide   ");}
		    while(i.hasNext())	{
			    	 compte= compte +1;
			    	 TreatmentStrategy  ri = i.next();
			    	 if (ri==null) {
			    		 System.out.println(" St"+compte+" :  vide   ");
		            }
			    	   else {
		    	   System.out.println(" St"+compte+" :  "+ ri.getName()+ " "+ri.getTreatmentStrategyType());
			    	    }
		    	    }
		 
	 }
	 
	 /** Extracts the treatment strategies of a collection of pairs of risk and treatment strategy into an array.
	  */
@Override
public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk,TreatmentStrategy>> pairs) {
		// Keeps one entry per pair, in iteration order, including the null strategy of an
		// untreated risk, so the result is as long as the collection.
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<TreatmentStrategy>();

		   Iterator<Pair<Risk,TreatmentStrategy>> i = pairs.iterator();
		    while(i.hasNext())	{
			    	 
			    	 Pair<Risk,TreatmentStrategy>  ri = i.next();
			    	   ScTPrev.add(ri.getSecond());
		    }
		    return ScTPrev;
	 }
	 

@Override
public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect) {
	// Copies the references into a new list, so callers such as filtrerPertinent can remove
	// elements without changing the project's own scenario collection.
	ArrayList<ProjectScenario> AScP = new ArrayList<ProjectScenario>();

	   Iterator<ProjectScenario> i = collect.iterator();
	    while(i.hasNext())	{
		    	 
	    	ProjectScenario  ri = i.next();
		    	   AScP.add(ri);
	    }
	    return AScP;
 }
 
	 
	/** 
	 * Returns true if ListScTPrev already contains the preventive strategies of the given pairs
	 */
@Override
public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev,Collection<Pair<Risk,TreatmentStrategy>> p) {
	boolean idem = false;
	ArrayList<TreatmentStrategy> convert=new ArrayList<TreatmentStrategy> ();
	convert = conversionToArray(p);	
	
	// Only the probe is cleaned; the stored lists are compared as they are.
	cleanStTPrev(convert);
	    Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();

	    // Stops at the first stored list that matches.
	    while(!idem &&i.hasNext())	{
		    	ArrayList<TreatmentStrategy>  ri = i.next();
				idem=compareScTPrev(ri,convert);
	    }
	
	return idem;
}

// Retire les stratégies vides et correctives, ne garde que les autres
@Override
public void cleanStTPrev(ArrayList<TreatmentStrategy> convert) {
	int i=0;
      // Uses the same remove-or-advance loop as filtrerPertinent. It drops null entries (untreated
      // risks) and corrective strategies, and keeps preventive strategies and any other type.
      while (i<=convert.size()-1){
      if ((convert.get(i)==null)||(convert.get(i).getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)) 
              {
    	 convert.remove(i);
                 } 
      else 
              { i++;}
      }
      
}


	 /* Returns false if list is empty, otherwise whether ListScTPrev contains an empty (null) ScT
	  */
@Override
public boolean ListScTOrPrevIsEmpty (ArrayList<TreatmentStrategy> list,ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
	    // An empty list gives false. Otherwise the result depends only on whether ListScTPrev
	    // holds a null entry, not on what list contains.
	    boolean idem=true;
	    if (list.isEmpty()) {
	    	idem=false;
	    }
	     else 
	     {
	    		idem= containScTempty(ListScTPrev);
	     }
	    

	return (idem);
}
	 
	/** 
	 * Returns true if ListScTPrev contains an empty ListScT
	 */
@Override
public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
	boolean idem=false;
	 Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
    
     while((i.hasNext())&&(!idem))	{
	    	ArrayList<TreatmentStrategy>  ri = i.next();
		 	 	// Looks for a null element only; an empty list stored inside ListScTPrev does not
		 	 	// count.
		 	 	if (ri==null) {idem= true;}

	    }
	return (idem);
}
	
/** 
 * Compares two ListScT or ScT univers 
 */
@Override
public boolean compareScTPrev(ArrayList<TreatmentStrategy> list,ArrayList<TreatmentStrategy> ScT) {
	
    boolean idem1=false;
    boolean idem2=false;
    
    // both empty: equal
     if ((list.isEmpty())&&(ScT.isEmpty())) {
    	 idem2=true;
     }
     else 
     {
	     idem1=containScTPrev( list,ScT);
	     if (idem1==true) 
	     {
		     idem2=containScTPrev(ScT,list);
		 }
	     
     }

	return (idem2);
}

@Override
public boolean containScTPrev(ArrayList<TreatmentStrategy> list,ArrayList<TreatmentStrategy> ScT) {
    boolean idem=true;
    TreatmentStrategy ts;
    Iterator<TreatmentStrategy> i = list.iterator();
    
     // Every element of list must be found in ScT; the scan stops at the first miss. An empty list
     // counts as contained.
     while(i.hasNext()&&idem)	{
	    	 ts = i.next();
				idem=searchScT(ts,ScT);
	    }

	return (idem);
}

@Override
 public boolean containScTPrev(Collection<Pair<Risk,TreatmentStrategy>> ScT,ArrayList<TreatmentStrategy> list) {
    boolean idem=true;
    
   Iterator<Pair<Risk,TreatmentStrategy>> i =   ScT.iterator();
    
     while(i.hasNext()&&idem)	{
    	 TreatmentStrategy ts = i.next().getSecond();
    	 // Corrective strategies are skipped and leave idem unchanged. Preventive strategies and
    	 // null entries must each be found in list.
    	 if (ts!=null){
    	 	 if (ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVE){
		    	 idem=searchScT(ts,list);
    	 	}
    	 }
    	 else {
    		 idem=searchScT(ts,list);
    	 }
	    }

	return (idem);
   }


	/** 
	 * Returns true if ScT contains the preventive strategy ts
	 */
@Override
 public boolean searchScT(TreatmentStrategy ts,Collection<Pair<Risk,TreatmentStrategy>> ScT) {
  boolean idem=false;
    Iterator<Pair<Risk,TreatmentStrategy>> i = ScT.iterator();
    
     while(i.hasNext()&&!idem)	{
		    	Pair<Risk,TreatmentStrategy>  pi = i.next();
		    	// The test is on ts's own type, so a ts that is not preventive never matches.
		    	// Names are compared with ==, so a match needs getName to return the same String
		    	// reference.
		    	if (ts.getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.PREVENTIVE){
		    	if ((pi.getSecond()!=null)&&(ts!=null)) {
		    		if (pi.getSecond().getName()==ts.getName()) {idem=true;}
		    	}
		    	else {if  ((pi.getSecond()==null)&&(ts==null)) {idem=true;}
		    }
		    }
	    }

	return (idem);
}
 
@Override
 public boolean searchScT(TreatmentStrategy ts,ArrayList<TreatmentStrategy> list) {
	    boolean idem=false;
	    
	    // A null ts matches at once when the first element is null. Otherwise the scan accepts an
	    // element whose getName returns the same reference as ts's (==), or a null element when ts
	    // is null.
	    if ((ts==null)&&(list.get(0)==null)) {idem=true;}
		else {
		    Iterator<TreatmentStrategy> i = list.iterator();
	    
		     while(i.hasNext()&&!idem)	{
				    	TreatmentStrategy  pi = i.next();
				    	if ((pi!=null)&&(ts!=null)) {
				    		if (pi.getName()==ts.getName()) {idem=true;}
				    	}
				    	else {if  ((pi==null)&&(ts==null)) {idem=true;}
				    }
				    }
		}

	return (idem);
}


/* Criticity of the project: mean of the minimal criticity of each ScR */
@Override
public void calculateCriticityProject_FollowingScR(Project project1) {
	  double c=0;

	    // Distinct risk sets are taken from the project's scenarios, each given an empty slot, and
	    // each slot is then filled with its least critical scenario. Scenario criticities must
	    // already have been set by calculateCriticity.
	    ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> ListScR = calculateListScR(project1);

	    	ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>>  ListScR_ScPempty = calculateListScR_ScPempty(ListScR);
			
	       	/* 
	    	 *  this list only preserves the best solution 
	    	 */
	    	ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(ListScR_ScPempty,project1);
	    	
			  // The project criticity is the average of the per-set minima. Example: minima 0.1,
			  // 0.2 and 0.3 give 0.2.
			  for (int i=0;i<=ListScR_ScPMinCriticity.size()-1;i++){
				  
				   System.out.println(" CriticitÃ© du ScR"+i + ": "+ListScR_ScPMinCriticity.get(i).getSecond().getCriticity());
				   c=c+ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
			   }

                 project1.setCriticity(c/ListScR_ScPMinCriticity.size());
		
			  System.out.println(" CriticitÃ© du Projet : "+ project1.getCriticity());	
}

@Override
 public ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> calculateListScPMinCriticity(ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> bestList,Project project1) {
		 
		
		  Iterator<ProjectScenario> p = project1.getScenarios().iterator();
                    
          while (p.hasNext()){
       
                    ProjectScenario pi = (ProjectScenario)p.next();
		
				boolean idem=false;
				 double criticity=0.0;
				// Each project scenario is assigned to the first risk set it matches, since the
				// loop stops once idem is true. It replaces that slot's scenario only when
				// strictly less critical, so ties keep the earlier one.
				for ( int i=0;((i<=bestList.size()-1)&&(!idem));i++) {
				
				      idem=compareScR(bestList.get(i).getFirst(),pi.getPairs());
				      if (idem==true){
				    	  	criticity=pi.getCriticity();
				    	  	if (bestList.get(i).getSecond()==null) {bestList.get(i).setSecond(pi);
				    	  	}
				    	  	else {if (criticity<bestList.get(i).getSecond().getCriticity()) {bestList.get(i).setSecond(pi);
				    	  	}}
				      }
				}
		
                
          }//end while
          
      return (bestList);
  }
		  
	
	@Override
	public ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> calculateListScR_ScPempty(ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR) {
		
		 ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>>  bestList = new ArrayList<Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>> ();
		
		// The null second element marks a set with no scenario yet; calculateListScPMinCriticity
		// fills it on the first match.
		for (int i=0;i<=listScR.size()-1;i++) {
	    	  	Collection<Pair<Risk, TreatmentStrategy>>  p1=listScR.get(i);
	    	  	Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario> element = new Pair<Collection<Pair<Risk,TreatmentStrategy>>,ProjectScenario>(p1, null);
				bestList.add(element);
		}//end for
		
      return (bestList);
  }




	@Override
	 public void calculateCriticity(Double cmax, Duration dmax, Pair<Double,Double> coefPond,ArrayList<ProjectScenario> ps) {
		  Iterator<ProjectScenario> p = ps.iterator();

                   
         while (p.hasNext()){
      
                   ProjectScenario pi = (ProjectScenario)p.next();
		
			  double crit=0.0;
			  double proba=pi.getProbabily();
			  Duration duree =pi.getScenarioDuration();  
			  double impact =0.0;
			  double alpha=0.0;
			  double beta=0.0;
			  // alpha is the cost relative to cmax and beta the duration relative to dmax. A cost
			  // or duration of zero or less gives 0 and skips the division.
			  if (pi.getScenarioCost()>0) {alpha=pi.getScenarioCost()/cmax;}
			  
			  else {alpha=0;}

			  float dureeEnJour=duree.getDurationInDays();
			  if (dureeEnJour>0){ beta=(dureeEnJour/dmax.getDurationInDays());}
			else {beta=0;}
				  // Impact is the weighted sum of alpha and beta, and criticity is impact times
				  // probability. Example: probability 0.2, cost 50 with cmax 100, 30 days with
				  // dmax 60, weights (0.6, 0.4). Then alpha 0.5, beta 0.5, impact 0.6×0.5 +
				  // 0.4×0.5 = 0.5, criticity 0.2 × 0.5 = 0.1.
				  impact=coefPond.getFirst()*alpha+coefPond.getSecond() *beta;	

		    crit = proba*impact;
		   pi.setCriticity(crit);
               }//end while i
      
  }
  
  

@Override
public ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> calculateListScR (Project project1) {
   	ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR = new ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> ();
	System.out.println(" Nbre de ScP "+ project1.getScenarios().size());

	 // Recherche si ce ScP est déjå contenu dans la liste traitée
	 for (ProjectScenario k : project1.getScenarios())  { 
		 // Printout only: it shows whether the pair collection is already in the list by equals,
		 // which is not the test used to decide.
		 System.out.println("A listScR.contains(k.getRisks() ) "+listScR.contains(k.getPairs()) );
	    
		 System.out.println(" B Taille de listScR"+listScR.size() );
	      
		 // Sets are compared by risk content through compareScR. On a miss, the scenario's own
		 // pair collection is stored rather than a new list.
		 boolean integrated = containListScR(listScR,k.getPairs());
		 
		
	 	if (integrated==false){
	 		listScR.add(k.getPairs());
        }
	}
	
	printScreen(listScR);
 	 if (listScR.isEmpty()) {System.out.println(" PROBLEM  listScR EMPTY");}
	return (listScR);
 }

@Override
public boolean compareScR(Collection<Pair<Risk,TreatmentStrategy>> p1, Collection<Pair<Risk,TreatmentStrategy>> p2) {
    boolean idem1=false;
    boolean idem2=false;
    boolean comp=false;
    // When exactly one side is empty, they are equal only if the other side holds just pairs with
    // no risk (see onlyStrategies). Otherwise the two risk sets must contain each other. Risk-less
    // pairs are ignored there, so {R1 untreated} equals {R1 with S, no risk with P}.
    if (((p1.isEmpty()&&(!p2.isEmpty()))||((!p1.isEmpty()&&(p2.isEmpty()))))) {
    	comp=onlyStrategies(p1,p2);
    }
	    else 
	    {
	     idem1=containScR(p1,p2);
	     if (idem1==true) 
	     {
		     idem2=containScR(p2,p1);

		    if (idem2==true){
		    	comp=true;
		    }
		 }// end id1
	     
	    }
    
	return (comp);
}

// Returns true if the non-empty collection holds only pairs without risk
@Override
public boolean onlyStrategies(Collection<Pair<Risk,TreatmentStrategy>> p1, Collection<Pair<Risk,TreatmentStrategy>> p2) {
  // The empty side is implied by the caller. The result is true when every pair on the non-empty
  // side has a null risk, i.e. holds a strategy alone.
  boolean idem=true;
  
  /*This case p1 is empty and p2 contains only some strategies */
   if (p1.isEmpty()) {    
      Iterator<Pair<Risk,TreatmentStrategy>> i = p2.iterator();
      while(i.hasNext()&&idem)	{
	    	Pair<Risk,TreatmentStrategy>  ri = i.next();
			if  (ri.getFirst()!=null){ idem=false; }
		}
   }
   else {
	     /*This case p1 contains only some strategies and p2 is empty*/
	    Iterator<Pair<Risk,TreatmentStrategy>> j = p1.iterator();    
	    
	     while(j.hasNext()&&idem)	{
	    	 Pair<Risk,TreatmentStrategy>  rj = j.next();
						   if  (rj.getFirst()!=null){  idem=false; }
			}
  
   }

         return (idem);
}


@Override
public boolean containScR(Collection<Pair<Risk,TreatmentStrategy>> p1, Collection<Pair<Risk,TreatmentStrategy>> p2) {
    boolean idem=true;
     
      // Only non-null risks of p1 are looked up, so pairs holding a strategy without a risk never
      // block inclusion. An empty p1 is included only in an empty p2.
      if (p1.isEmpty()==false) {    
         
    	    Iterator<Pair<Risk,TreatmentStrategy>> i = p1.iterator();    
            
             while(i.hasNext()&&idem)	{
		    	Pair<Risk,TreatmentStrategy>  ri = i.next();
					 if  (ri.getFirst()!=null){
						 idem=searchR(ri.getFirst(),p2);	
	                   }
		         }
            
      }
      else {
				    if ((p1.isEmpty())&&(p2.isEmpty())) {idem=true; 
				    }
				    else { 
				    	idem=false; 
				     }
      }

         return (idem);
}

@Override
public boolean containListScR(ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR, Collection<Pair<Risk,TreatmentStrategy>> p2) {
    boolean idem=false;
    
        Iterator<Collection<Pair<Risk,TreatmentStrategy>>> i = listScR.iterator();
        // Stops at the first stored set that compares equal through compareScR.
        while (i.hasNext()&&(!idem)){
	    	Collection<Pair<Risk,TreatmentStrategy>>  ri = i.next();
			 idem=compareScR(ri,p2);
		}
   
	return (idem);
}


/** 
 * Returns true if p contain r 
 */
@Override
public boolean searchR(Risk r,Collection<Pair<Risk,TreatmentStrategy>> p) {
    boolean idem=false;
    Iterator<Pair<Risk,TreatmentStrategy>> i = p.iterator();
    
     while(i.hasNext()&&!idem)	{
		    	Pair<Risk,TreatmentStrategy>  pi = i.next();
		    	if ((pi.getFirst()!=null)&&(r!=null)) {
		    		// Risks match when getName returns the same String reference (==), or when
		    		// both risks are null.
		    		if (pi.getFirst().getName()==r.getName()) {idem=true;}
		    	}
		    	else {if  ((pi.getFirst()==null)&&(r==null)) {idem=true; 
		    }
		    }
	    }

	return (idem);
}


@Override
public void printScreen(ArrayList<Collection<Pair<Risk,TreatmentStrategy>>> listScR) {
	   Iterator<Collection<Pair<Risk,TreatmentStrategy>>> i = listScR.iterator();

   while(i.hasNext())	{
	    	 
	    	 Collection<Pair<Risk,TreatmentStrategy>>  ri = i.next();
	    	 printScreen(ri);
	    	
 }
  

}

@Override
public void printScreen(Collection<Pair<Risk,TreatmentStrategy>> ScR) {
	   Iterator<Pair<Risk,TreatmentStrategy>> i = ScR.iterator();
	    while(i.hasNext())	{
		    	 
	    	 Pair<Risk,TreatmentStrategy>  ri = i.next();
	    	 // Prints one line per pair: the risk name, or a null marker for a strategy applied
	    	 // without a risk.
	    	 if (ri.getFirst()!=null) {System.out.println(ri.getFirst().getName());	 }
	    	 else { System.out.println(" Risque -> Null ");}
   }
  

}


// cout :
@Override
public void calculateInitialCost (Project project1) 
{
	double projetCoutInit=0.0;
	PlanningTask tacheProvisoire1=null;	
	Iterator<PlanningTask> it = project1.planningTaskIterator();
	while (it.hasNext())
	{
	    tacheProvisoire1 = (PlanningTask) it.next();
	    // Only INITIAL tasks count; treatment tasks and other types fall to the empty default.
	    // Example: initial tasks costing 100 and 250 plus a treatment task costing 40 give 350.
	    switch (tacheProvisoire1.getTaskType()){ 
		    case INITIAL:
		    	projetCoutInit+=tacheProvisoire1.getCost();
		    	break;
		    default:
		}       
	}//end while
	
  project1.setInitialCost(projetCoutInit);
}

@Override
public void calculateInitialDuration(Project project1) 
{
	Duration projetDureeInit=new Duration(project1.getParameters());
	PlanningTask tacheProvisoire1=null;
	ArrayList<PlanningTask> liste=new ArrayList<PlanningTask> ();
	
	// ajouter les taches initiales dans List
	Iterator<PlanningTask> it = project1.planningTaskIterator();
	while (it.hasNext())
	{
	    tacheProvisoire1 = (PlanningTask)it.next();
	    switch (tacheProvisoire1.getTaskType()){ 
		    case INITIAL:
		    	liste.add(tacheProvisoire1);
		    	break;
		    default:
		}       
	}//end while
	
	int nombreDeTaches=liste.size();
	int index=0;
	PlanningTask t=null;
	float j=0;
	float k=0;	
	float maxJour=(float) 10000.0;
	
// Each initial task is reset, its ES set to 0 and its LS seeded with 10000 days.
// calculateTotalSlacks later clamps that LS to the project duration.
for (int index2=0;index2<nombreDeTaches;index2++) {
	t= (PlanningTask)liste.get(index2);
	t.initialUpdate();
	t.setRelES(0);
	t.setRelLS(maxJour);
}
	
// Topological forward pass. Each sweep marks every unmarked task whose predecessor counter is 0,
// stretches the project duration to that task's finish, pushes the finish onto unmarked
// successors' ES and decrements their counters. The loop ends only when every task is marked. That
// needs the counters to reach zero, so the precedence graph must be acyclic and the counted
// predecessors must be initial tasks.
while (index<nombreDeTaches)
{
	for (int i=0;i<nombreDeTaches;i++)
	{
		t=(PlanningTask)liste.get(i);

		//Si la tache ne possede pas des taches précedentes..
		if (t.getNbPreviousTasks()==0 && t.getIsMarked()==false)
		{

	    	t.setIsMarked(true);
	    	index++;
	    
	    	k=projetDureeInit.getDurationInDays();
	    	// Example: A lasts 3 days, and B lasts 2 and follows A. Marking A sets the duration to
	    	// 3, B's ES to 3 and B's counter to 0. B is marked in the same or the next sweep, and
	    	// the duration becomes 5.
	    	j=t.getRelES()+t.getTheoriticalDuration().getDurationInDays();
	    	
	    	if (j>k)	    {projetDureeInit.setDurationInDays(j);}  
	    	Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
	    	tachesSucc=t.getSuccTasks();
	    	Iterator<PlanningTask> tache2=tachesSucc.iterator();
	    	PlanningTask t2=null;
	    	
	    	//mise à jour des dates au plus tôt de toutes les taches suivantes 
	    	while (tache2.hasNext())
	    	{
	    	    t2=(PlanningTask)tache2.next();
	    	    if (t2.getIsMarked()==false)
	    	    {
	    	    	float g=t2.getRelES();
 	    	    	float h=t.getRelES()+t.getTheoriticalDuration().getDurationInDays();
 	    	    	
 	    	    	
 	    	    	if (h>g)
	    	    	{
 	    	    		t2.setRelES(h);
	    	    	}

  	    	    	int test=0;  	    	    	
  	    	    	test=t2.getNbPreviousTasks();
  	    	    	t2.setNbPreviousTasks(test-1);
	    	    }	 
	    	}//end while
    
		}//end if
	}
}

	project1.setInitialDuration(projetDureeInit);
}


@Override
public void calculateFreeSlacks(Project project1)
{
	ArrayList<PlanningTask> liste=new ArrayList<PlanningTask> ();
	
	// ajouter les taches initiales dans List
	Iterator<PlanningTask> it = project1.planningTaskIterator();
	PlanningTask tacheProvisoire2=null;
	while (it.hasNext()){
	    tacheProvisoire2 = it.next();
	    switch (tacheProvisoire2.getTaskType()){ 
		    case INITIAL:
		    	liste.add(tacheProvisoire2);
		    	break;
		    default:
		}       
	}
	
	int nombreDeTaches=liste.size();
	PlanningTask t=null;

	float maxJour=(float) 10000.;
	
	// Free slack starts at 10000 days so the minimum below can only lower it. The ES values and
	// the project duration come from calculateInitialDuration, which must run first.
	for (int index2=0;index2<nombreDeTaches;index2++) {
			t= (PlanningTask)liste.get(index2);
			t.initialUpdate();
		    t.getFreeSlask().setDurationInDays(maxJour);
	}
	
	for (int index=0;index<nombreDeTaches;index++)
	{
		t= (PlanningTask)liste.get(index); 
		
		float i=t.getFreeSlask().getDurationInDays();
		float j= t.getTheoriticalDuration().getDurationInDays()+t.getRelES();
		// The first cap stops a task from slipping past the project end; each successor then
		// lowers the slack to the gap between its ES and this task's finish. Example: project of
		// 10 days, A finishes at 3, successors start at 5 and 7. The cap gives 7, the successors
		// give 2, so the free slack is 2.
		if (i+j>project1.getInitialDuration().getDurationInDays())
		{
		    float k=project1.getInitialDuration().getDurationInDays()-j;
			t.getFreeSlask().setDurationInDays(k);
			i=k;
		}
		Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
		tachesSucc=t.getSuccTasks();
		Iterator<PlanningTask> tache2=tachesSucc.iterator();

		PlanningTask t2=null;
		while (tache2.hasNext())
		{
		    t2=(PlanningTask)tache2.next();
		    float k=t2.getRelES()-j;
		    if (k<i)
		    {
		    	Duration d=new Duration(0,0,k,project1.getParameters());
			    t.setFreeSlack(d);
			    i=k;
		    }	    	
		}
    }
}


@Override
public void calculateTotalSlacks (Project project1) 
{
	ArrayList<PlanningTask> liste=new ArrayList<PlanningTask> ();
	
	// ajouter les taches initiales dans List
	Iterator<PlanningTask> it = project1.planningTaskIterator();
	PlanningTask tacheProvisoire3=null;
	while (it.hasNext())
	{
	    tacheProvisoire3 = it.next();
	    switch (tacheProvisoire3.getTaskType()){ 
		    case INITIAL:
		    	// The latest start is first clamped so the task ends by the project end. With the
		    	// 10000-day seed set by calculateInitialDuration, this sets LS to the project
		    	// duration minus the task duration.
		    	float i=tacheProvisoire3.getRelLS();
		    	float j=tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
		    	if (i+j>project1.getInitialDuration().getDurationInDays())
		    	{
		    	    float k = (float) (project1.getInitialDuration().getDurationInDays()-j);
		    	    tacheProvisoire3.setRelLS(k);
		    	}
		    	tacheProvisoire3.initialUpdate();
		    	liste.add(tacheProvisoire3);

		    	break;
		    default:
		}       
	}

	
	
	int nombreDeTaches=liste.size();
	int index=0;
	PlanningTask t=null;

	// Backward pass mirroring calculateInitialDuration. A task with no unprocessed successors is
	// marked. Each unmarked predecessor's LS is lowered to this task's LS minus the predecessor's
	// own duration, and its successor counter is decremented. As in the forward pass, the loop
	// needs an acyclic graph to end.
	while (index<nombreDeTaches)
	    {
		for (int i1=0;i1<nombreDeTaches;i1++)
			{
				t=(PlanningTask)liste.get(i1);

				//Si la tache ne possede pas des taches suivantes..
				if (t.getNbSuccTasks()==0 && t.getIsMarked()==false)
				{
					
			    	t.setIsMarked(true);
			    	index++;
			    
			    	Collection<PlanningTask> tachesPrec=new ArrayList<PlanningTask>();
			    	tachesPrec=t.getPreviousTasks();
			    	Iterator<PlanningTask> tache2=tachesPrec.iterator();
			    	PlanningTask t2=null;
			    	
			    	//mise à jour des dates au plus tard de toutes les taches préc 
			    	while (tache2.hasNext())
			    	{
			    	    t2=(PlanningTask)tache2.next();
			    	    if (t2.getIsMarked()==false)
			    	    {
			    	    	float g=t2.getRelLS();
	 	    	    	    float h=t.getRelLS()-t2.getTheoriticalDuration().getDurationInDays();
	 	    	    	
	 	    	    	
	 	    	    	    if (h<g)
	 	    	    	    {
	 	    	    	    	t2.setRelLS(h);
	 	    	    	
		    	    	    }
	 	    	    	    int test=t2.getNbSuccTasks();
	 	    	    	    t2.setNbSuccTasks(test-1);
			    	     }	 
			    	}//end while
		    
				}//end if
			}
	    }

	// Total slack is LS minus ES. Example: project of 5 days, A (3 days) before B (2 days). B's LS
	// is clamped to 3; A's LS is clamped to 2, then lowered to 3 − 3 = 0. With ES 0 and 3, both
	// get a total slack of 0.
	for (int index2=0;index2<nombreDeTaches;index2++) {
		t= (PlanningTask)liste.get(index2);
		t.initialUpdate();
		t.getTotalSlack().setDurationInDays(t.getRelLS()-t.getRelES());
	}
}

 //mise à jour des dates ES/LS des taches initiales
@Override
public void calculateCalendarDate (Project project1)
{
	Iterator<PlanningTask> it = project1.planningTaskIterator();
	PlanningTask tacheProvisoire4=null;
	while (it.hasNext())
	{
	    tacheProvisoire4 = (PlanningTask)it.next();
	    switch (tacheProvisoire4.getTaskType()){ 
		    case INITIAL:
		    	// ES and LS dates are the project's theoretical start date shifted by the relative
		    	// ES and LS days; each date is built afresh from that start date.
		    	CalendarDate date1=new CalendarDate(project1.getTheoriticalStartDate());
		    	Duration d1=new Duration(0,0,tacheProvisoire4.getRelES(),project1.getParameters());
		    	date1.addDuration(d1);
		    	tacheProvisoire4.setES(date1);
		    	
		    	CalendarDate date2=new CalendarDate(project1.getTheoriticalStartDate());
		    	Duration d2=new Duration(0,0,tacheProvisoire4.getRelLS(),project1.getParameters());
		    	date2.addDuration(d2);
		    	tacheProvisoire4.setLS(date2);
		    	break;
		    default:
			}
	}
}



@Override
public void calculateSlacks(Project project1)
{
	// The order matters. The duration pass sets ES, seeds LS and stores the project duration. Free
	// slacks need ES and that duration. Total slacks need the seeded LS and ES. Calendar dates
	// need the final ES and LS.
	calculateInitialDuration(project1);
	calculateFreeSlacks(project1);
	calculateTotalSlacks(project1);
	calculateCalendarDate(project1);
}
 
/**
 * Creates all the scenarios with risk, without strategy.
 */
private void buildScenariosWithoutStrategy(Project project1)
{
	// Starts from a single scenario with no risk, probability 1, the initial duration and the
	// initial cost; the real probabilities are set by the caller afterwards.
	project1.getScenarios().clear();
	Iterator<Risk> itRisque=project1.getRisks().iterator();
	Risk ri=null;
	ProjectScenario sp=new ProjectScenarioImpl(project1.getParameters());
	sp.setProbability(1);
	sp.setScenarioDuration(project1.getInitialDuration());
	calculateInitialCost(project1);
	sp.setScenarioCost(project1.getInitialCost());
	project1.addScenario(sp);
	while (itRisque.hasNext())
	{	
	    ri=itRisque.next();
	    if (debug){System.out.println(new StringBuilder("+ Risque: ").append(ri.getName()).toString());}
	    // n fixes how many existing scenarios are extended for this risk. The new ones are
	    // collected aside and added after the scan, so the iterator never meets them. Each risk
	    // doubles the count, one scenario per subset of risks: 3 risks give 1, 2, 4, then 8.
	    int n=project1.getScenarios().size();
	    if (debug){System.out.println(new StringBuilder("Nombre de scenario pour l'instance: ").append(n).toString());}

    	Iterator<ProjectScenario> itSP=project1.getScenarios().iterator();
    	Collection<ProjectScenario> scenariosProjetBis=new ArrayList<ProjectScenario>();
    	ProjectScenario sp1=null;
    	Collection<Risk> riSp1=null;
    	int i=1;
    	
    	while (i<=n && itSP.hasNext())
    	{   
    	    sp1=itSP.next();

    	    riSp1=(Collection<Risk>)sp1.getRisks();
    	    Iterator<Risk> itRiSp1=riSp1.iterator();	    
    	    ProjectScenario sp2=new ProjectScenarioImpl(project1.getParameters());
    	    while (itRiSp1.hasNext())
        	{
        	    Risk r=itRiSp1.next();
        	    sp2.addRisk(r);
        	}
    	    sp2.addRisk(ri);
    	    scenariosProjetBis.add(sp2);	   	
    	    i++;
    	}
    	Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
    	
    	while (itSPBis.hasNext())
    	{
    	    project1.addScenario(itSPBis.next());
    	}
    	
	}
	
	
}

@Override
public void calculateScenariosWithoutStrategy(Project project1)
{
	calculateInitialCost(project1);
	calculateInitialDuration(project1);
	buildScenariosWithoutStrategy(project1);
	
	Iterator<ProjectScenario> itSp=project1.getScenarios().iterator();
	ProjectScenario sp=null;

	while(itSp.hasNext())
	{
		if (debug)
		{
			System.out.println(" ");
			System.out.print("Scenario avec les risques: ");
		}
	    sp=(ProjectScenario)itSp.next();
	    double coutCeScenario=0;
	    coutCeScenario=project1.getInitialCost();
	    ArrayList<PlanningTask> listeTachePlanning=new ArrayList<PlanningTask> ();
    	
    	Iterator<PlanningTask> itTp=project1.planningTaskIterator();
		PlanningTask tp=null;
		Duration d=new Duration(0,0,0.0F,project1.getParameters());
    	while (itTp.hasNext())
    	{
			tp=itTp.next();
			// Mais ajouter que les tâches initiales
			if (tp.getTaskType().equals(Task.TaskType.INITIAL))
			{
			    listeTachePlanning.add(tp);

			    // Every initial task gets the zero delay d before this scenario's impacts are
			    // applied, so delays from the previous scenario do not carry over.
			    tp.setDelay(d);
			    
			    tp.initialUpdate();
			    tp.setRelES(0);
			    
			}
   	    	
   	    }	    

    	int nombreDeTaches=listeTachePlanning.size();
    	int index=0;
    	PlanningTask t=null;
    	PlanningTask t1=null;
    	int i;
    	Collection<Risk> listeRisque=sp.getRisks();
    	
    	//ajout du coutScR
    	double coutScR=0;
    	Iterator<Risk> itRisque=listeRisque.iterator();
    	while (itRisque.hasNext())
    	{
    	    Risk r=itRisque.next();
    	    // Scenario cost is the initial cost plus the initial total impact cost of each risk
    	    // present.
    	    coutScR+=r.getInitialTotalImpactCost();
    	}
    	System.out.println();

    	coutCeScenario+=coutScR;
        sp.setScenarioCost(coutCeScenario);
    	
    	double proba=1;
    	Collection<Risk> listeRisqueProjet=project1.getRisks();
    	Iterator<Risk> itRisqueProjet=listeRisqueProjet.iterator();
    	// Probability treats risks as independent: the product of p for each risk present and of 1
    	// − p for each risk absent. Example: R1 with p 0.3 and R2 with p 0.1; scenario {R1} gets
    	// 0.3 × 0.9 = 0.27.
    	while (itRisqueProjet.hasNext())
    	{
    	    Risk risqueContain=itRisqueProjet.next();
    	    if (listeRisque.contains(risqueContain))
    	    {
    	        proba=proba*(risqueContain.getInitialProbability());
    	    }
    	    else
    	    {
    	        proba=proba*(1-risqueContain.getInitialProbability());
    	    }
    	    
    	}

    	sp.setProbability(proba);
    	itRisque=listeRisque.iterator();
    	while (itRisque.hasNext())
	    {
    	    Risk r=itRisque.next();
    	    if (debug)
    	    {
    	        System.out.println(" ");
    	        System.out.println(new StringBuilder(String.valueOf(r.getName())).append(", ").toString());
			}
		    Iterator<DelayImpact> itIm=r.getInitialImpacts().iterator();
		    while (itIm.hasNext())
		    {
			//calculer le retard
		    	DelayImpact im=itIm.next();
			    PlanningTask tacheImpactee1=(PlanningTask)im.getImpactedTask();
			    if (debug)
			    {
			    	System.out.print(new StringBuilder(" impact -> tache: ").append(tacheImpactee1.getName()).toString());
			    }
			    Duration ts=im.getDelay();
			    // setDelay replaces the task's delay rather than adding to it, so when two impacts
			    // hit the same task, the one processed last decides.
			    tacheImpactee1.setDelay(ts);
		    }
	    }
	
		
    	Duration projetDureeInit=new Duration(0,0,0.0F,project1.getParameters());
    	// Same forward pass as calculateInitialDuration, with each task's delay added to its
    	// finish time; the scenario duration is the latest finish.
    	while (index<nombreDeTaches)
		  {
    		
    		  for (i=0;i<nombreDeTaches;i++)
    		  {
					t1=(PlanningTask)listeTachePlanning.get(i);
					
							    			//Si la tache ne possede pas des taches précedentes..
				  if (t1.getNbPreviousTasks()==0 && t1.getIsMarked()==false)
				  {
						t1.setIsMarked(true);
						index++;
							    
						float k=projetDureeInit.getDurationInDays();
						float j=t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+t1.getDelay().getDurationInDays();
						if (j>k)	    
						{
							projetDureeInit.setDurationInDays(j);
						}  

						Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
						tachesSucc=t1.getSuccTasks();
						Iterator<PlanningTask> tache2=tachesSucc.iterator();
						PlanningTask t2=null;
					    	//mise à jour des dates au plus tôt de toutes les taches suivantes 
						while (tache2.hasNext())
					    	{
					    	    t2=(PlanningTask)tache2.next();
					    	    if (t2.getIsMarked()==false)
					    	    {	    	    	
					    	    	float g=t2.getRelES();
					    	    	float h=t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+t1.getDelay().getDurationInDays();
					    	    	if (debug)
					    	    	{
					    	    		System.out.println(new StringBuilder("Thoi gian them vao cua t1 la: ").append(t1.getDelay().getDurationInDays()).toString());
					    	    	}
 
 	    	    	
					    	    	if (h>g)
					    	    	{
					    	    		t2.setRelES(h);
					    	    	}
  
  	    	    	int test=0;  	    	    	
							test=t2.getNbPreviousTasks();
							t2.setNbPreviousTasks(test-1);
	    	    	    }	 
				    	}//end while
				}//end if
    		}//end for
    	}//end while
    	sp.setScenarioDuration(projetDureeInit);
    	
    	if (debug)
    	{
    	    System.out.println(new StringBuilder(" ||  duree :").append(projetDureeInit.getDurationInDays()).append(" j || probabilitÃ©: ").append(sp.getProbabily()).toString());
    	}
			
    	// initialUpdate runs on every initial task after the pass, so the next scenario starts its
    	// own pass from the state it restores.
    	for (int index2=0;index2<nombreDeTaches;index2++) {
    		t= (PlanningTask)listeTachePlanning.get(index2);
    		t.initialUpdate();
    	}

	}
}

/**
 * Creates all the scenarios with risk and strategy.
 */

private void buildScenariosWithStrategies(Project project1)

{
	Collection<ProjectScenario> projectScenarios=project1.getScenarios();
	projectScenarios.clear();
	Iterator<Risk> itRisque=project1.getRisks().iterator();
	Risk ri=null;
	ProjectScenario sp=new ProjectScenarioImpl(project1.getParameters());
	sp.setProbability(1);
	sp.setScenarioDuration(project1.getInitialDuration());
	calculateInitialCost(project1);
	sp.setScenarioCost(project1.getInitialCost());
	project1.addScenario(sp);
	
	while (itRisque.hasNext())
	{	
	    ri=itRisque.next();
	    ProjectScenario sp1=null;
	    Pair<Risk,TreatmentStrategy> pa1=null;
	    ProjectScenario sp2;
	    ProjectScenario sp3;
	    ProjectScenario sp4;
	    Pair<Risk,TreatmentStrategy> pa;
	    Pair<Risk,TreatmentStrategy> pa2;
	    Pair<Risk,TreatmentStrategy> pa3;
	    TreatmentStrategy stt1=null;
	    TreatmentStrategy stt2=null;
	    Risk r0=null;

	    int n=projectScenarios.size();
	    if (debug){System.out.println(new StringBuilder("Nombre de scenario pour l'instance: ").append(n).toString());}
	    Iterator<ProjectScenario> itSP=projectScenarios.iterator();
	    Collection<ProjectScenario> scenariosProjetBis=new ArrayList<ProjectScenario>();
	    Collection<Pair<Risk,TreatmentStrategy>>paSp1=null;
	    int i=1;
	    
	    while (i<=n && itSP.hasNext())
	    {   
	    	//ajouter risque à l'ensemble
	    	sp1=(ProjectScenario)itSP.next();
	    	double probaSp1=sp1.getProbabily();
	    	double probaPro1=probaSp1;
	    	// sp1 itself becomes the branch where the risk does not occur: its probability is
	    	// multiplied by 1 − p in place.
	    	probaPro1=probaPro1*(1-ri.getInitialProbability());
			sp1.setProbability(probaPro1);
	    	paSp1=sp1.getPairs();
	    	Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1=paSp1.iterator();
			pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
			sp2=new ProjectScenarioImpl(project1.getParameters());
			
	    	while (itPaSp1.hasNext())
	    	{
	    		pa=itPaSp1.next();
	    		sp2.addPair(pa);
	    	}

	    	sp2.addPair(pa1);
	    	// sp2 is the branch where the risk occurs untreated. It holds a (risk, null) pair and
	    	// p times sp1's former probability.
	    	double probaSp2=probaSp1*ri.getInitialProbability();
	    	sp2.setProbability(probaSp2);
	    	scenariosProjetBis.add(sp2);

			
	    	Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
	    	while (itSt1.hasNext()) 
	    	{
	    		stt2=itSt1.next();
	    		pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
	    		sp3=new ProjectScenarioImpl(project1.getParameters());
	    		Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();
	    		while (itPaSp2.hasNext())
	        	{
	    			pa=itPaSp2.next();
	    			sp3.addPair(pa);
	        	}

	    		// sp3 is the risk together with this strategy. Its probability depends on the
	    		// strategy type, set just below.
	    		sp3.addPair(pa2);
	    		double probaSp3=probaSp1;
	    		scenariosProjetBis.add(sp3);

				
	    		switch (stt2.getTreatmentStrategyType())
	    		{ 
	    			case PREVENTIVE:
	    				// Preventive: sp3 is the strategy applied with the risk still occurring (×
	    				// reduced probability), and sp4 holds a (null, strategy) pair for the risk
	    				// avoided (× 1 − reduced). Example: sp1 at 1, p 0.4, one preventive
	    				// strategy with reduced probability 0.1. The result is sp1 0.6, sp2 0.4,
	    				// sp3 0.1, sp4 0.9.
	    				probaSp3=probaSp3*stt2.getReducedProbability();
			    		sp3.setProbability(probaSp3);
			    			
			    				//Créer un scénario sp4
			    		sp4=new ProjectScenarioImpl(project1.getParameters());
			    		Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3=paSp1.iterator();
			    		while (itPaSp3.hasNext())
			            {
			    			pa=itPaSp3.next();
			    			sp4.addPair(pa);
			            }
			    		r0=null;

			    		pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
			    		sp4.addPair(pa3);
			    		double probaSp4=probaSp1;
			    		probaSp4=probaSp4*(1-stt2.getReducedProbability());
			    		sp4.setProbability(probaSp4);
			        	scenariosProjetBis.add(sp4);

	
					break;
 
	    			case CORRECTIVE:
	    				// Corrective: sp3 takes the same factor p as the untreated branch sp2.
	    				probaSp3=probaSp3*ri.getInitialProbability();
			    		sp3.setProbability(probaSp3);
						break;   
			        default:
			        	if (debug){System.out.println("Il y a un problï¿½me pour ajouter une StT preventive seule");}
			}			
	    	}//fin while itSt1
			i++;
			    }//fin while itSP
	    
	    	    	
	    // New scenarios join the project only after all n existing ones have been processed for
	    // this risk.
	    Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
		while (itSPBis.hasNext())
		{
		    project1.addScenario(itSPBis.next());
		}

	}//fin whileItRisque
	
	
}

@Override
public void calculateScenariosWithStrategies(Project project1)
{
	calculateInitialCost(project1);
	calculateInitialDuration(project1);
	buildScenariosWithStrategies(project1);
	
	Iterator<ProjectScenario> itSp=project1.getScenarios().iterator();
	ProjectScenario sp=null;
	while(itSp.hasNext())
	{
		sp=null;
		sp=(ProjectScenario)itSp.next();
		double coutCeScenario=0;
		coutCeScenario=project1.getInitialCost();
		ArrayList<PlanningTask> listeTachePlanningActivee=new ArrayList<PlanningTask> ();
		// Each scenario gets the tasks from copyAllPlanningTasks and resets them: no delay days,
		// ES 0, initial tasks active and treatment tasks inactive until a strategy action
		// activates them.
		Collection<PlanningTask> listeTachePlanningCopie=copyAllPlanningTasks(project1);	
		Iterator<PlanningTask> it2=listeTachePlanningCopie.iterator();
		PlanningTask tam2=null;
		
		while (it2.hasNext())
		{ 
		    tam2=(PlanningTask) it2.next();
		    tam2.update();	
		    tam2.setNbDaysOfDelay(0);
		    tam2.setRelES(0);
		    //où taches on les veut
		    switch (tam2.getTaskType())
		    {
		    	case INITIAL:
		    	    tam2.setIsActive(true);	  
		    	    break;
		    	case TREATMENT:
		    	    tam2.setIsActive(false);
		    	    break;			
				default:
				    if (debug) {System.out.println("Il existe un probleme");}
			}			
		}
			
		Collection<Pair<Risk,TreatmentStrategy>> listePaire=sp.getPairs();
		Iterator<Pair<Risk,TreatmentStrategy>> itPaire=listePaire.iterator();

		// Processing stops at the first pair that makes the scenario illogical. Such a scenario
		// keeps whatever cost and duration it had, since both are stored only while getLogic is
		// true.
		while(itPaire.hasNext() && sp.getLogic())
		{
		    Pair<Risk,TreatmentStrategy> paire3=(Pair<Risk,TreatmentStrategy>)itPaire.next();
		    TreatmentStrategy stt3=(TreatmentStrategy)paire3.getSecond();
		    Risk r3=paire3.getFirst();
		    if (stt3==null)
		    {
		    	// Untreated risk: its initial total impact cost is added, and each initial impact
		    	// delays the task whose path matches.
		    	coutCeScenario+=r3.getInitialTotalImpactCost();

				Iterator<DelayImpact> itImInit3=r3.getInitialImpacts().iterator();
				while (itImInit3.hasNext())
				{
					DelayImpact im3=itImInit3.next();
					String cheminTache=im3.getImpactedTask().getPath();
					
					boolean b=true;

					//trouver la tache a modifier
					Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
					PlanningTask t=null;
					PlanningTask tacheSelect=null;
					while (b && it3.hasNext())
					{
					    t=(PlanningTask)it3.next();
					    if (t.getPath().equals(cheminTache))
					    {
					    	tacheSelect=t;
					    	b=false;
					    } 
					}

					// tacheSelect is the first task with the matching path.
					float f1=tacheSelect.getNbDaysOfDelay();
					float f2=im3.getDelay().getDurationInDays();
					
					// A getSignImpact of 0 adds the delays that hit a task; any other value keeps
					// only the largest. Example: impacts of 2 and 5 days give 7 with 0 and 5
					// otherwise.
					if (project1.getSignImpact() == 0)
					{
						tacheSelect.setNbDaysOfDelay(f1+f2);	
					}
					else
					{
						if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
					}
				}
		    }
		    else 
		    {
		    	// Strategy present, whether with a risk or alone: the strategy cost is added, and
		    	// its actions edit the set of active tasks.
		    	coutCeScenario+=stt3.getStrategyCost();
				Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
				if (debug)
				{
				    System.out.println(new StringBuilder("Nombre de actions: ").append(stt3.getTreatmentActions().size()).toString());
				}
				while (itAT3.hasNext())
				{
					TreatmentAction act = itAT3.next();
					switch (act.getTreatmentActionType())
		    		{
					    case ADD:
						{
						    // ADD activates the task whose path matches the added task.
						    String cheminTacheAjout=act.getAddedTask().getPath();
							
						    boolean b=true;

						    //trouver la tache a ajouter
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
							PlanningTask tacheSelect=null;
							
							while (b && it3.hasNext())
			    					{
			    					    t=(PlanningTask)it3.next();
			    					    if (t.getPath().equals(cheminTacheAjout))
			    					    {
			    					    	tacheSelect=t;
			    					    	b=false;
			    					    } 
			    					}
							
							tacheSelect.setIsActive(true);

							if (debug)
							{
							    System.out.println(new StringBuilder("Tache est activee: ").append(tacheSelect.getName()).append(" ").toString());
							}
							break;
					    }
							  
					    case REPLACE:
						{
						    String cheminTacheAjout=act.getAddedTask().getPath();
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    
						    boolean b=true;

						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;

						    PlanningTask tacheSelectAjout=null;
						    PlanningTask tacheSelectSupp=null;
						    
						    // No early exit: b is never cleared here, so the whole list is scanned
						    // to find both the added and the removed task.
						    while (b && it3.hasNext())
						    {
						    	t=(PlanningTask)it3.next();
			    					    
						    	if (t.getPath().equals(cheminTacheAjout))
						    	{tacheSelectAjout=t;}
						    	
						    	if (t.getPath().equals(cheminTacheSupp))
						    	{tacheSelectSupp=t;}
						    }
						    
						    // REPLACE needs the removed task to be active. It swaps activity and
						    // marks the removed task with 2, so a later REMOVE of it is rejected.
						    // If the removed task is already inactive, the scenario is flagged
						    // illogical.
						    if (tacheSelectSupp.getIsActive()==true)
						    {
						    	tacheSelectSupp.setIsActive(false);
						    	tacheSelectAjout.setIsActive(true);
						    	tacheSelectSupp.setIsRemoved(2);
						    }
						    else
						    {
						    	sp.setLogic(false);
						    }
						    break;
						}
						    
					    case REMOVE:
						{
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    
						    boolean b=true;

						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;

						    PlanningTask tacheSelect=null;
						    while (b && it3.hasNext())
					    		{
					    		    t=(PlanningTask)it3.next();
					    		    if (t.getPath().equals(cheminTacheSupp))
					    		    {
					    		    	tacheSelect=t;
					    		    	b=false;
					    		    } 
					    		}
						    
						    // REMOVE on a task already replaced makes the scenario illogical. On
						    // an active task, it deactivates the task and links each of its
						    // predecessors to each of its successors, so the order through it is
						    // kept. An inactive task that was not replaced is left alone.
						    if (tacheSelect.getIsRemoved()==2)//l'activité est déjà supprimée par une action précédente-> problème logique
						    {sp.setLogic(false);
						    }
						    else if (tacheSelect.getIsActive()==true)
						    {
						    	tacheSelect.setIsActive(false);
			    				
						    	Iterator<PlanningTask> tachesPrec=tacheSelect.getPreviousTasks().iterator();
						    	PlanningTask t1=null;
						    	while (tachesPrec.hasNext())
			    				{
			    				    t1=(PlanningTask)tachesPrec.next();
			    				
			    				    Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
			    				    PlanningTask t2=null;
			    				    while (tachesSucc.hasNext())
			    				    {
			    					t2=(PlanningTask)tachesSucc.next();
			    					t1.addSuccTask(t2);   
			    				    }
			    				}
						    }
						    break;
						}
					    default:
							if (debug) {System.out.println("Il existe une faute");}
		    		}
				}

				// Reduced impacts apply only when the pair holds a risk. A (null, strategy) pair,
				// from the avoided-risk branch, adds only its cost and actions.
				if (r3 != null)
				{
				    Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();
				    double impactCoutReduit=0.0;
				    while (itImRedu3.hasNext())
				    {
				    	DelayImpact imRedu3=itImRedu3.next();
				    	String cheminTache=imRedu3.getImpactedTask().getPath();

				    	boolean b=true;

				    	//trouver la tache a modifier
				    	Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
				    	PlanningTask t=null;
				    	
				    	PlanningTask tacheSelect=null;

				    	while (b && it3.hasNext())
				    	{
				    	    t=(PlanningTask)it3.next();
				    	    if (t.getPath().equals(cheminTache))
				    	    {
				    	    	tacheSelect=t;
				    	    	b=false;
				    	    } 
				    	}

				    	float f1=tacheSelect.getNbDaysOfDelay();
				    	float f2=imRedu3.getDelay().getDurationInDays();

				    	if (project1.getSignImpact() == 0)
				    	{
				    		tacheSelect.setNbDaysOfDelay(f1+f2);
					}
						else
						{
							if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
						}

			    		//estimation provisoire
			    		double ct=tacheSelect.getCost();	
			    		double temp=tacheSelect.getTheoriticalDuration().getDurationInDays();
			    		double s=imRedu3.getDelay().getDurationInDays();
				    			    		
			    		// Only FIXEDRATE tasks add cost, at the task's cost per planned day times
			    		// the delay. Example: a task costing 1000 over 10 planned days, delayed 2
			    		// days, adds 200.
			    		switch(tacheSelect.getTaskCategory())
			    		{
							case FIXEDRATE:
					    	{
					    		double taux=ct/temp;	
					    		double cout=taux*s;
						    	impactCoutReduit+=cout;
						    	break;
			    			}
			    			default:
								if (debug) {System.out.println("The thi cha biet loi o dau");}
			    				  
			    		}

				    }
				    coutCeScenario+=impactCoutReduit;
				}
		    }   	    	
		}
		if (sp.getLogic()==true)
		{
			PlanningTask t4=null;
			listeTachePlanningActivee.clear();
			Iterator<PlanningTask> it4=listeTachePlanningCopie.iterator();
			while (it4.hasNext())
			{
			    t4=(PlanningTask)it4.next();
			    
			    // Active tasks are unmarked and their planned duration is lengthened by the delay
			    // days gathered above, so the forward pass sees the delayed length.
			    if (t4.getIsActive())
			    {
				    	listeTachePlanningActivee.add(t4);
				    	t4.setIsMarked(false);
				    	
				    	if (debug)
				    	{
				    	    System.out.println(new StringBuilder("Tache:").append(t4.getName()).append(" ").toString());
				    	}
				    	t4.update();
				    	float f3=t4.getNbDaysOfDelay();
				    	float f4=t4.getTheoriticalDuration().getDurationInDays();
				    	t4.getTheoriticalDuration().setDurationInDays(f3+f4);
			    }
			}

			Duration scenarioDureeInit=new Duration(0,0,0.0F,project1.getParameters());
			int nombreDeTaches=listeTachePlanningActivee.size();
			if (debug)
			{
			    System.out.println(new StringBuilder("Nombre de taches existe:").append(nombreDeTaches).toString());
			}
			int index=0;
			PlanningTask t=null;
			PlanningTask t2=null;
			PlanningTask t1Bis=null;
			Iterator<PlanningTask> MAJNombreTachesPrec=null;
			int tam=0;
			
			while (index<nombreDeTaches)
			{
				for (int i=0;i<nombreDeTaches;i++)
				{
					t= (PlanningTask)listeTachePlanningActivee.get(i);
					
					// nombre de taches précédentes actives non encore traitées
					MAJNombreTachesPrec=t.getPreviousTasks().iterator();
					tam=0;
					while (MAJNombreTachesPrec.hasNext())
					{
						t1Bis=MAJNombreTachesPrec.next();
						if (t1Bis.getIsMarked()==false && t1Bis.getIsActive())
						{
						    tam++;
						}
					}

					//Si la tache ne possede pas des taches précedentes..
					if (tam==0 && t.getIsMarked()==false)
					{
					    	t.setIsMarked(true);
					    	index++;
					    
					    	float k=scenarioDureeInit.getDurationInDays();

					    	// The finish time also adds getDelay on top of the lengthened
					    	// duration. The latest finish becomes the scenario duration.
					    	float j=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
					    	
					    	if (j>k)
					    	{scenarioDureeInit.setDurationInDays(j);}  
					    	Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
					    	tachesSucc=t.getSuccTasks();
					    	Iterator<PlanningTask> tache2=tachesSucc.iterator();
					    	
					    	//mise à jour des dates au plus tôt de toutes les taches suivantes 
					    	while (tache2.hasNext())
					    	{
					    	    t2=(PlanningTask)tache2.next();
					    	    if (t2.getIsMarked()==false)
					    	    {
					    	    	float g=t2.getRelES();
	 	    	    	    	float h=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
	 	    	    	
	 	    	    	
	 	    	    	    	if (h>g)
	 	    	    	    	{
	 	    	    	    		t2.setRelES(h);
	 	    	    	    	}

	 	    	    	    int test=0;  	    	    	
	 	    	    	    test=t2.getNbPreviousTasks();
	 	    	    	    t2.setNbPreviousTasks(test-1);
		    	    	    }	 
				    	     }
					    	
					}//end if
				}

			}
			// Duration and cost are stored only for logical scenarios.
			sp.setScenarioDuration(scenarioDureeInit);
			sp.setScenarioCost(coutCeScenario);
			if (debug)
			{
			    System.out.println(new StringBuilder(" ||  duree :").append(scenarioDureeInit.getDurationInDays()).append(" j || probabilite: ").append(sp.getProbabily()).append(". Cout: ").append(sp.getScenarioCost()).toString());
			}
		}
	}	
}

private void buildScenariosWithStrategies(Project project1, Collection<Risk> collectRisque)
{
	// Builds the special scenarios. Only risks in collectRisque are branched; every other risk
	// only multiplies each scenario's probability by 1 − p.
	project1.getSpecialScenarios().clear();
	Iterator<Risk> itRisque=project1.getRisks().iterator();
	Risk ri=null;

	Iterator<Risk> itRisPar=collectRisque.iterator();
	ProjectScenario sp=new ProjectScenarioImpl(project1.getParameters());
	sp.setProbability(1);
	sp.setScenarioDuration(project1.getInitialDuration());
	calculateInitialCost(project1);
	sp.setScenarioCost(project1.getInitialCost());
	project1.getSpecialScenarios().add(sp);

	
	while (itRisque.hasNext())
	{	
	    ri=itRisque.next();
	    if (collectRisque.contains(ri))
	    {
	    	TreatmentStrategy stt1=null;
	    	Pair<Risk,TreatmentStrategy> pa1=null; 
	    	ProjectScenario sp1=null;
	    	ProjectScenario sp2;
	    	Pair<Risk,TreatmentStrategy> pa;
	    	Pair<Risk,TreatmentStrategy> pa2;
	    	TreatmentStrategy stt2=null;

	    	int n=project1.getSpecialScenarios().size();
	    	if (debug)
			{
	    		System.out.println(new StringBuilder("Nombre de scenario particulier en ce moment: ").append(n).toString());
			}
	    	Iterator<ProjectScenario> itSPar=project1.getSpecialScenarios().iterator();
	    	Collection<ProjectScenario> scenariosProjetBis=new ArrayList<ProjectScenario>();
	    	Collection<Pair<Risk,TreatmentStrategy>>paSp1=null;
	    	int j=1;
	    	
	    	while (j<=n && itSPar.hasNext())
	    	{   
	    	    //ajouter risque à l'ensemble
	    	    sp1=itSPar.next();
	    	    double probaSp1=sp1.getProbabily();
	    	    paSp1=sp1.getPairs();
	    	    Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
	    	    while (itSt1.hasNext())
	    	    {
	    	    	stt2=itSt1.next();
	    	    	pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
	    	    	sp2=new ProjectScenarioImpl(project1.getParameters());
	    	    	Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();
	    	    	while (itPaSp2.hasNext())
	        	    {
	    	    		pa=itPaSp2.next();
	    	    		sp2.addPair(pa);
	        	    }
	    	    	// One child per strategy: preventive × reduced probability, corrective × p.
	    	    	// Both start from sp1's probability before this risk.
	    	    	sp2.addPair(pa2);
	    	    	double probaSp2=probaSp1;

	    	    	switch (stt2.getTreatmentStrategyType())
	    	    	{ 
	    	    		case PREVENTIVE:
	    	    			probaSp2=probaSp2*stt2.getReducedProbability();
	    	    			sp2.setProbability(probaSp2);
	    	    			break;
	    	    		case CORRECTIVE:
	    	    			probaSp2=probaSp2*ri.getInitialProbability();
	    	    			sp2.setProbability(probaSp2);
							break;
						default:
							if (debug){System.out.println("Il existe un probleme a strategie de traitement");}
	    	    	}
	    	    	scenariosProjetBis.add(sp2);

	    	    	
	    	    }//fin while
	    	    
	    	    stt1=null;
	    	    pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
	    	    // sp1 itself becomes the untreated branch: it gains (risk, null) and × p. No
	    	    // branch keeps the risk absent here. Example: sp1 at 1, p 0.4, preventive S with
	    	    // 0.1 and corrective C. The result is sp1 0.4, S 0.1, C 0.4.
	    	    sp1.addPair(pa1);
	    	    double probaPro1=probaSp1;
	    	    probaPro1=probaPro1*ri.getInitialProbability();
	    	    sp1.setProbability(probaPro1);
			
			j++;
	    	}
	    	
	    	
	    	Iterator<ProjectScenario> itSPBis=scenariosProjetBis.iterator();
	    	
	    	while (itSPBis.hasNext())
	    	{
	    	    project1.getSpecialScenarios().add(itSPBis.next());
	    	}
	    }
	    else
	    {
	    	Iterator<ProjectScenario> itSPar2=project1.getSpecialScenarios().iterator();
	    	ProjectScenario sp3=null;
	    	while(itSPar2.hasNext())
	    	{
	    		sp3=itSPar2.next();
	    		double probaPro2=sp3.getProbabily();
    			// A risk outside the collection is treated as absent in every special scenario.
    			// Example: p 0.2 turns 0.5 into 0.4.
    			probaPro2=probaPro2*(1-ri.getInitialProbability());
    			sp3.setProbability(probaPro2);
	    	}
	    }	    	
	}
	
	
}



private void builScenariosWithDependencies(Project project1, Collection<Risk> collectRisque)
{
	project1.getScenariosWithDependencies().clear();
	Collection <Dependency> dependancesProjet= project1.getDependencies();
	Iterator<Risk> itRisque=project1.getRisks().iterator();
	Risk ri=null;

	ProjectScenario sp=new ProjectScenarioImpl(project1.getParameters());
	sp.setProbability(1);
	sp.setScenarioDuration(project1.getInitialDuration());
	calculateInitialCost(project1);
	sp.setScenarioCost(project1.getInitialCost());
	project1.getScenariosWithDependencies().add(sp);
	
	while (itRisque.hasNext())
	{	
	    ri=itRisque.next();
	    
	    // Risks outside collectRisque are skipped entirely, with no probability factor, unlike in
	    // the special-scenario builder.
	    if (collectRisque.contains(ri))
	    {	    	
	    	if (debug){System.out.println(new StringBuilder("Ajouter Risque:").append(ri.getName()).append(" anciens scenarios :").toString());}
	    	int n=project1.getScenariosWithDependencies().size();
	    	Iterator<ProjectScenario> itSPAD=project1.getScenariosWithDependencies().iterator();
	    	Collection<ProjectScenario> scenariosPADBis=new ArrayList<ProjectScenario>();
	    	Collection<ProjectScenario> scenariosAEnlever=new ArrayList<ProjectScenario>();

	    	int j=1;//j parcourt les scenarios existants avant l'ajout de ri

	    	while (j<=n && itSPAD.hasNext())
	    	{   
	    	    ProjectScenario sp1=null;
		    	sp1=itSPAD.next();
		    	double probaSp1=sp1.getProbabily();
		    	
		    	boolean supprimerSp1=false;
		    	Collection<Pair<Risk,TreatmentStrategy>> paSp1=new ArrayList<Pair<Risk,TreatmentStrategy>>();
		    	paSp1=sp1.getPairs();
		    	Collection<Risk> risquesSp1=new ArrayList<Risk>();
		    	risquesSp1=sp1.getRisks();
		    	if (debug)
				{
	    	    	System.out.print("1 sp: ");
	    	    	Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay;
	    	    	Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay=sp1.getPairs();
	    	    	itPaireTrinhbay=paireTrinhbay.iterator();
	        	    while (itPaireTrinhbay.hasNext())
	        	    {
	        	    	Pair<Risk,TreatmentStrategy> p1=itPaireTrinhbay.next();
	        	    	if (debug){System.out.print(new StringBuilder(String.valueOf(p1.getFirst().getName())).append(" ").toString());}
	        	    }
	    	    	if (debug){System.out.print(new StringBuilder(" proba:").append(sp1.getProbabily()).toString());}
	    	    	if (debug){System.out.println(".");}
				}
		    	Collection<Risk> risquesSp1Ri=new ArrayList<Risk>();
		    	risquesSp1Ri.addAll(risquesSp1);
		    	risquesSp1Ri.add(ri);

		    	Collection <Dependency> dependancesAncienDansSp1=new ArrayList<Dependency>();
		    	dependancesAncienDansSp1=sp1.getDependencies();
		    	Iterator<Dependency> itDependancesProjet=dependancesProjet.iterator();
		    	boolean existNouvelleDependance=false;
		    	// A dependency is new for sp1 when its target and all its sources are among sp1's
		    	// risks plus ri and sp1 does not hold it yet. Only then is the dependency branch
		    	// taken; otherwise sp1 is branched as in buildScenariosWithStrategies.
		    	while (itDependancesProjet.hasNext())
		    	{
		    		Dependency dependance=itDependancesProjet.next();		    		
		    		if (risquesSp1Ri.contains(dependance.getTargetRisk())
		    				&& risquesSp1Ri.containsAll(dependance.getSourceRisks())
		    				&& ! (dependancesAncienDansSp1.contains(dependance)))
		    		{
		    			existNouvelleDependance=true;
		    			break;
		    		}
		    	}
		    	
		    	if (existNouvelleDependance)
		    	{
		    		boolean avoirExclusition1=false;
		    		boolean avoirExclusition2=false;
		    		boolean avoirDisparition1=false;
		    		boolean avoirDisparition2=false;
		    		boolean avoirEntrainement1=false;
		    		boolean avoirEntrainement2=false;
		    		boolean avoirImplication1=false;
		    		boolean avoirImplication2=false;
		    		boolean problemeIncoherent1=false;
		    		boolean problemeIncoherent2=false;
		    		boolean pasDependance1=true;
		    		boolean pasDependance2=true;

		    		Collection<Dependency> dependancesSp1Ri=new ArrayList<Dependency>();
		    		Dependency dependanceRiCible=null;
		    		
		    		Collection<Risk> risquesSp1Cible=new ArrayList<Risk>();

		    		// dépendances visant chaque risque rj déjà présent dans le ScP
		    		Iterator<Risk> itRisqueSp1=risquesSp1.iterator();
		    		while (itRisqueSp1.hasNext())
		    		{
		    			Risk rj=itRisqueSp1.next();

		    			Collection <Dependency> dependancesTempoRj=new ArrayList<Dependency>();
		    			Dependency dependanceActuel=null;
		    			// dependanceActuel is the first dependency already held by sp1 that
		    			// targets rj, or null if there is none.
		    			Iterator<Dependency> itDependancesSp1=dependancesAncienDansSp1.iterator();
		    			boolean l=false;
						while (l==false && itDependancesSp1.hasNext())
						{
			    			Dependency dependance0=itDependancesSp1.next();
							if (dependance0.getTargetRisk()==rj)
							{
								dependanceActuel=dependance0;
								dependancesTempoRj.add(dependanceActuel);
								
								l=true;
							}
						}

		    			Iterator<Dependency> itDependancesProjet1=dependancesProjet.iterator();
			    		while (itDependancesProjet1.hasNext())
			    		{
			    			Dependency dependance1=itDependancesProjet1.next();
	    					// A candidate targets rj, has ri among its sources, and has all its
	    					// sources present. Only the most specific candidates are kept: one
	    					// whose sources include a kept one's replaces it, and one whose
	    					// sources lie within a kept one's is dropped. Example: with {R1} kept,
	    					// {R1, ri} replaces it; {ri} next to a kept {R1, ri} is dropped.
	    					if (dependance1.getTargetRisk()==rj && dependance1.getSourceRisks().contains(ri) &&
	    							risquesSp1Ri.containsAll(dependance1.getSourceRisks()))
	    					{
	    						boolean chua=false;
	    						boolean bichua=false;
	    						
	    				    	Iterator<Dependency> itDependancesTempoRj1=dependancesTempoRj.iterator();
	    				    	while (itDependancesTempoRj1.hasNext())
	    				    	{
			    					Dependency dependance11=itDependancesTempoRj1.next();
	    				    		if (dependance1==dependance11)
	    				    		{
		    				    		continue;
	    				    		}
		    				    	if (dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks()))
		    				    	{
		    				    		dependancesTempoRj.remove(dependance11);
		    				    		dependancesTempoRj.add(dependance1);	
		    				    		chua=true;
		    				    		break; 
		    				    	}
		    				    	else if(dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks()))
		    				    	{
		    				    		bichua=true;
		    				    		break;
		    				    	}
	    				    	}
	    				    	if ((chua==false)&&(bichua==false))
	    				    	{
	    				    		dependancesTempoRj.add(dependance1);	
	    				    	}
	    					}
			    		}//next Dependance
			    		
						if (dependancesTempoRj.size()==0)
		    			{
		    				pasDependance1=true;
		    			}
		    			else if (dependancesTempoRj.size()==1)
		    			{
		    				Dependency dependanceTam=null;
		    				if (dependancesTempoRj.iterator().hasNext()){dependanceTam=dependancesTempoRj.iterator().next();}
		    				// When the single remaining dependency is sp1's existing one, rj
		    				// changes nothing and is skipped.
		    				if (dependancesTempoRj.contains(dependanceActuel))
		    				{
		    					if (debug){System.out.println("encien dependance");}
		    					continue;
		    				}
		    				dependancesSp1Ri.add(dependanceTam);
		    				pasDependance1=false;		    				
		    				risquesSp1Cible.add(rj);
		    				// Otherwise rj becomes a target of a new dependency. Its type sets the
		    				// flags, and IMPLICATION also marks sp1 for removal once this risk is
		    				// done.
		    				switch (dependanceTam.getDependencyType()) 
		    				{ 
		    					case EXCLUSION:
		    						avoirExclusition1=true;
		    						break; 
		    					case IMPLICATION:
		    						avoirImplication1=true;
		    						supprimerSp1=true;
		    						break;
		    					case ENTRAINEMENT:
		    						avoirEntrainement1=true;
		    						break; 
		    					case DISPARITION:
		    						avoirDisparition1=true;
		    						break; 
		    					default:
		    				}		    			
		    			}
		    			else
		    			{
		    				if (debug){System.out.println("Il y a plus de 2 dependance sur un risque!");}
		    				// With several candidates, the last one is taken and all must share
		    				// its type. IMPACT_ONLY also needs equal modified-impact sets, and
		    				// FLEXIBILITY needs those plus equal target probability. Any mismatch
		    				// marks the case incoherent.
		    				Dependency dependanceTam=null;
		    				Iterator<Dependency> itDependancesTempoRj2=dependancesTempoRj.iterator();
		    				while (itDependancesTempoRj2.hasNext())
		    				{
		    					dependanceTam=itDependancesTempoRj2.next();
		    				}
		    				Iterator<Dependency> itDependancesTempoRj3=dependancesTempoRj.iterator();
		    				while (itDependancesTempoRj3.hasNext())
		    				{
	    						Dependency dependanceTam3=itDependancesTempoRj3.next();
	    						if (dependanceTam.getDependencyType() != dependanceTam3.getDependencyType()) 
	    						{
	    							problemeIncoherent1=true;
	    							break;
	    						}
	    						switch (dependanceTam.getDependencyType()) 
	    						{ 
	    							case IMPACT_ONLY:
	    								if (!(dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
	    										&& dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))) 
	    								{
	    									problemeIncoherent1=true;
	    								}
	    								break;
	    							case FLEXIBILITY:
	    								if (!(dependanceTam.getTargetProbability() == dependanceTam3.getTargetProbability() 
	    										&& dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
	    										&& dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))) 
	    								{
	    									problemeIncoherent1=true;
	    								}
	    								break;
	    							default:
	    								if (debug){System.out.println("Il existe une faute 1");}
	    						}  
    						}

		    				if (!problemeIncoherent1)
		    				{
		    					// A coherent choice that is sp1's existing dependency adds
		    					// nothing.
		    					if (dependanceTam==dependanceActuel)
		    					{
		    					}
		    					else
		    					{
		    						dependancesSp1Ri.add(dependanceTam);
		    						pasDependance1=false;		    				
		        					risquesSp1Cible.add(rj);
		        					switch (dependanceTam.getDependencyType()) 
		        					{ 
		        						case EXCLUSION:
		        							avoirExclusition1=true;
		        							break; 
		        						case IMPLICATION:
		        							avoirImplication1=true;
		        							supprimerSp1=true;
		        							break;
		        						case ENTRAINEMENT:
		        							avoirEntrainement1=true;
		        							break; 
		        						case DISPARITION:
		        							avoirDisparition1=true;
		        							break; 
		        						default:
		        					}
		    					}
		    				}
		    			}
		    		}

		    		Iterator<Dependency> itDependancesProjet2=dependancesProjet.iterator();
					Collection <Dependency> dependancesTempoRi=new ArrayList<Dependency>();

		    		while (itDependancesProjet2.hasNext())
		    		{
		    			Dependency dependance2=itDependancesProjet2.next();

		    			// Dependencies on ri itself: all their sources must already be in sp1,
		    			// without ri. The same most-specific reduction is applied.
		    			if (dependance2.getTargetRisk()==ri && risquesSp1.containsAll(dependance2.getSourceRisks()))
		    			{
	    					boolean chua=false;
    						boolean bichua=false;
		    				
		    		    	Iterator<Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
		    		    	while (itDependancesTempoRi2.hasNext())
		    		    	{
		    		    		Dependency dependance22=itDependancesTempoRi2.next();
		    		    		if (dependance2==dependance22)
		    		    		{
			    				    continue;
		    		    		}
		    		    		if (dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks()))
		    		    		{
		    		    			dependancesTempoRi.remove(dependance22);
		    		    			dependancesTempoRi.add(dependance2);	
		    		    			chua=true;
		    		    			break; 
		    		    		}
		    		    		else if(dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks()))
		    		    		{
		    		    			bichua=true;
		    		    			break;
		    		    		}
		    		    	}
		    		    	if ((chua==false)&&(bichua==false))
		    		    	{
		    		    		dependancesTempoRi.add(dependance2);	
		    		    	}
		    			}
		    		}

		    		if (dependancesTempoRi.size()==0)
	    			{
	    				pasDependance2=true;
	    			}
	    			else if(dependancesTempoRi.size()==1)
	    			{
	    				// A single dependency on ri becomes dependanceRiCible, and its type sets
	    				// the ri-side flags.
	    				if (dependancesTempoRi.iterator().hasNext()){dependanceRiCible=dependancesTempoRi.iterator().next();}
	    				pasDependance2=false;

	    			
	    				switch (dependanceRiCible.getDependencyType()) 
	    				{ 
	    					case EXCLUSION:
	    						avoirExclusition2=true;
	    						break; 
	    					case IMPLICATION:
	    						avoirImplication2=true;
	    						break;
	    					case ENTRAINEMENT:
	    						avoirEntrainement2=true;
	    						break; 
	    					case DISPARITION:
	    						avoirDisparition2=true;
	    						break; 
	    					default: 	    						
	    				}   	
	    			}
	    			else
	    			{
	    				Dependency dependanceTam2=null;
	    				if (debug){System.out.println("Il y a plus de 2 dependance sur un risque!");}
	    				Iterator<Dependency> itDependancesTempoRi2=dependancesTempoRi.iterator();
	    				// With several, the first is taken and all must share its type;
	    				// FLEXIBILITY ones also need equal modified impacts. If coherent, only
	    				// EXCLUSION sets a flag here.
	    				if (itDependancesTempoRi2.hasNext())
	    				{
	    					dependanceTam2=itDependancesTempoRi2.next();
	    				}
	    				Iterator<Dependency> itDependancesTempoRi3=dependancesTempoRi.iterator();
	    				while (itDependancesTempoRi3.hasNext())
	    				{
    						Dependency dependanceTam4=itDependancesTempoRi3.next();
    						if (dependanceTam2.getDependencyType() != dependanceTam4.getDependencyType()) 
    						{
    							problemeIncoherent2=true;
    							break;
    						}
    						switch (dependanceTam2.getDependencyType()) 
    						{ 
	    						case FLEXIBILITY:
	    							if (!(
	    									dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts())
	    										&& dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts()))) 
	    							{
	    								problemeIncoherent2=true;
	    								continue;
	    							}
	    							break;
	    						default:
    						}  
    						if (debug){System.out.println("Il existe une faute");}
						}    
	    				if (!problemeIncoherent2)
	    				{
	    					dependanceRiCible=dependanceTam2;
		    				pasDependance2=false;
		    								
							switch (dependanceRiCible.getDependencyType()) 
							{ 
	    						case EXCLUSION:
	    							avoirExclusition2=true;
									break;
	    						default:
							}  

	    				}
	    			}


		    	  //présence de l'association de dépendance 
			    	if (problemeIncoherent1|avoirExclusition1|problemeIncoherent2|avoirExclusition2)
		    		{}
		    		else
		    		{
		    			boolean sach=true;
		    	    	paSp1=sp1.getPairs();
		    	    	Iterator<Pair<Risk,TreatmentStrategy>> itPairesSp1=paSp1.iterator();
	    				Pair<Risk,TreatmentStrategy> paireTam;

		    			// sach turns false when any target risk rj is already paired with a
		    			// strategy in sp1.
		    			while (itPairesSp1.hasNext()&&sach)
		    			{
	    			    	paireTam=itPairesSp1.next();
	    			    	if ((risquesSp1Cible.contains(paireTam.getFirst())))
	    			    	{   			    			    		
	    			    		if (paireTam.getSecond() != null)	
	    			    		{
	    			    			sach=false;
	    			    		}
	    			    	}
		    			}
		    			
		    			if (!sach)
		    			{		    					
		    	    		// A treated target keeps sp1 whole and only reweights it for ri not
		    	    		// occurring. With no dependency on ri or an EXCLUSION the factor is 1
		    	    		// − p; FLEXIBILITY uses 1 − target probability; IMPLICATION marks sp1
		    	    		// for removal.
		    	    		if (pasDependance2==true)
		    	    		{
					    		double proba=sp1.getProbabily();
				    			proba=proba*(1-ri.getInitialProbability());
				    			sp1.setProbability(proba);
		    	    		}
		    	    		else			    
		    	    		{
				    			switch(dependanceRiCible.getDependencyType())
				    			{
				    				case FLEXIBILITY:
				    				{
								    	double proba=sp1.getProbabily();
				    					proba=proba*(1-dependanceRiCible.getTargetProbability());
				    					sp1.setProbability(proba);
				    					break;
				    				}
				    		
				    				case EXCLUSION:
				    				{
										double proba=sp1.getProbabily();
				    					proba=proba*(1-ri.getInitialProbability());
				    					sp1.setProbability(proba);
				    					break;
				    				}
				    				case IMPLICATION:
				    				{
				    					supprimerSp1=true;
				    					break;
				    				}
								    default:
										if (debug) {System.out.println("Il existe une faute 2");}

		    	    			}
		    	    		}
		    			
		    			}
		    			else
		    			{
		    				{
			    				Collection<Dependency> dependancesPourChaqueNouveauScP=new ArrayList<Dependency>();

			    				dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);
					    		ProjectScenario sp0=new ProjectScenarioImpl(project1.getParameters());

					    		// sp0 copies sp1 without the pairs of the target risks, which are
					    		// branched again below.
					    		paSp1=sp1.getPairs();
					    		Iterator<Pair<Risk,TreatmentStrategy>> itPairesSp0=paSp1.iterator();
					    		while (itPairesSp0.hasNext())
					    		{
					    			Pair<Risk,TreatmentStrategy> paireTam2=itPairesSp0.next();
					    			if (!risquesSp1Cible.contains(paireTam2.getFirst()))
					    			{
						    			sp0.addPair(paireTam2);
					    			}
					    		}
					    		double proba=sp1.getProbabily();

   				    			// Old dependencies on a target risk have their target probability
   				    			// divided out, because the new dependency's probability is applied
   				    			// below. The others carry over. Example: sp1 at 0.12 holding such
   				    			// a dependency with target probability 0.6 gives sp0 0.2.
   				    			Iterator<Dependency> itDependanceCu=dependancesAncienDansSp1.iterator();
		        	    			while (itDependanceCu.hasNext())
		        	    			{
		        	    				Dependency dependanceTam=itDependanceCu.next();
		        	    				if (risquesSp1Cible.contains(dependanceTam.getTargetRisk()))
	    				    			{
	    				    				proba=proba/dependanceTam.getTargetProbability();
	    				    			}
		        	    				else
		        	    				{
		    			    				dependancesPourChaqueNouveauScP.add(dependanceTam);
		        	    				}
		        	    			}

					    		sp0.setProbability(proba);
				
					    		//Créer les scenario potentiels (avec ou sans strategie)			    		
			    				Collection<ProjectScenario> scenariosPotentiel=new ArrayList<ProjectScenario>();
			    				scenariosPotentiel.add(sp0);
	
						    	// Each target risk is branched over every potential scenario so
						    	// far: one child per special strategy of the new dependency on it
						    	// (preventive × reduced, corrective × target probability). The
						    	// parent gains (rSp1, null) and × target probability. Children are
						    	// collected aside and appended after the round.
						    	Iterator<Risk> itRisquesSp1Cible=risquesSp1Cible.iterator();
					    		while (itRisquesSp1Cible.hasNext())
					    		{
					    			Risk rSp1=itRisquesSp1Cible.next();

						    		Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
					    			Collection<ProjectScenario> scenariosPotentielBis=new ArrayList<ProjectScenario>();
	
						    		Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo=new ArrayList<Pair<Risk,TreatmentStrategy>>();
						    		ProjectScenario spTempo=null;
	
						    		int n1=0;
					    			n1=scenariosPotentiel.size();

						    		for (int i=1;i<=n1&&itSPotentiel.hasNext();i++) 
						    		{   
						    			spTempo=itSPotentiel.next();
						    			double probaTempo=spTempo.getProbabily();
						    			pairesSpTempo=spTempo.getPairs();
						    			Dependency dependanceNouvelle=null;
					    				Iterator<Dependency> itDependanceTam=dependancesSp1Ri.iterator();
						    			while (itDependanceTam.hasNext())
						    			{
						    				Dependency dependanceTam=itDependanceTam.next();
						    				// If several new dependencies target rSp1, the last
						    				// one in dependancesSp1Ri is used.
						    				if (dependanceTam.getTargetRisk() == rSp1)
						    				{ 
						    					dependanceNouvelle=dependanceTam;
						    				}
						    			}
						    			
						    			Iterator<TreatmentStrategy> itStrategieAjouter=dependanceNouvelle.getSpecialStrategies().iterator();
						    			while (itStrategieAjouter.hasNext()) 
						    			{
						    				TreatmentStrategy stt2_2=itStrategieAjouter.next();
				    				    	Pair<Risk,TreatmentStrategy> pa2_2=new Pair<Risk,TreatmentStrategy>(rSp1,stt2_2);
				    				    	ProjectScenario spTempo2=new ProjectScenarioImpl(project1.getParameters());
							    			Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2=new ArrayList<Pair<Risk,TreatmentStrategy>>();
							    			pairesSpTempo2.addAll(pairesSpTempo);
							    			pairesSpTempo2.add(pa2_2);
							    			spTempo2.getPairs().addAll(pairesSpTempo2);
							    			double probaSpTempo2=probaTempo;
	
				    				    	switch (stt2_2.getTreatmentStrategyType())
				    				    	{ 
	    				    					case PREVENTIVE:
				    				    			probaSpTempo2=probaSpTempo2*stt2_2.getReducedProbability();
				    				    			spTempo2.setProbability(probaSpTempo2);
				    				    			break;
				    				    		case CORRECTIVE:
				    				    			probaSpTempo2=probaSpTempo2*dependanceNouvelle.getTargetProbability();
				    				    			spTempo2.setProbability(probaSpTempo2);
				    											break;
				    										default:
				    											if (debug){System.out.println("Il existe un probleme a strategie de traitement");}
					    								}
				    				    				scenariosPotentielBis.add(spTempo2);
						    			}
				    					TreatmentStrategy stt1_2=null;
						    			Pair<Risk,TreatmentStrategy> pa1_2=new Pair<Risk,TreatmentStrategy>(rSp1,stt1_2);
						    			spTempo.addPair(pa1_2);
						    			double probaTempo1=probaTempo;
						    			probaTempo1=probaTempo1*dependanceNouvelle.getTargetProbability();
						    			spTempo.setProbability(probaTempo1);				
						    				    	
						    		}
						    	
						    		scenariosPotentiel.addAll(scenariosPotentielBis);			    			
					    		}
					    		///ajout des strategies avec ri cible 
					    		Collection<TreatmentStrategy> strategiesPeuventAjouter=new ArrayList<TreatmentStrategy>();
					    		
				    			// ri is branched the same way, using its own strategies and p when
				    			// no dependency targets it, or the dependency's special strategies
				    			// and target probability otherwise. Example: potential at 0.2, ri
				    			// with p 0.5 and no dependency, one preventive strategy with
				    			// reduced 0.1. The child gets 0.02 and the parent 0.1.
				    			if (pasDependance2==true)
				    			{

				    				strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
				    			}
					    		else
					    		{
				    				strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
				    			}					    							    		
					    		
				    			Iterator<ProjectScenario> itSPotentiel=scenariosPotentiel.iterator();
				    			Collection<ProjectScenario> scenariosPotentielBis=new ArrayList<ProjectScenario>();

					    		Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo=new ArrayList<Pair<Risk,TreatmentStrategy>>();
						    	ProjectScenario spTempo=null;
			
						    	int n2=0;
					    		n2=scenariosPotentiel.size();
					    		for (int i=1;i<=n2&&itSPotentiel.hasNext();i++) 
					    		{   
					    			spTempo=itSPotentiel.next();
						    			double probaTempo=spTempo.getProbabily();
						    			pairesSpTempo=spTempo.getPairs();
						    			Iterator<TreatmentStrategy> itStrategieAjouter2=strategiesPeuventAjouter.iterator();
						    			while (itStrategieAjouter2.hasNext()) 
						    			{
						    				TreatmentStrategy stt2_2=itStrategieAjouter2.next();
				    				    	Pair<Risk,TreatmentStrategy> pair2_2=new Pair<Risk,TreatmentStrategy>(ri,stt2_2);
				    				    	ProjectScenario spTempo2=new ProjectScenarioImpl(project1.getParameters());
					    					Collection<Pair<Risk,TreatmentStrategy>> pairesSpTempo2=new ArrayList<Pair<Risk,TreatmentStrategy>>();
					    					pairesSpTempo2.addAll(pairesSpTempo);
					    					pairesSpTempo2.add(pair2_2);
					    					spTempo2.getPairs().addAll(pairesSpTempo2);
					    					double probaSpTempo2=probaTempo;
	
				    				    	switch (stt2_2.getTreatmentStrategyType())
				    				    	{ 
	    				    					case PREVENTIVE:
				    				    			probaSpTempo2=probaSpTempo2*stt2_2.getReducedProbability();
				    				    			spTempo2.setProbability(probaSpTempo2);
				    				    			break;
				    				    			
				    				    		case CORRECTIVE:
		    								    		if (pasDependance2==true)
		    								    		{
					    				    				probaSpTempo2=probaSpTempo2*ri.getInitialProbability();
		    								    		}
		    								    		else
		    								    		{
					    				    				probaSpTempo2=probaSpTempo2*dependanceRiCible.getTargetProbability();
		    								    		}
				    				    				spTempo2.setProbability(probaSpTempo2);
				    				    				break;
	    								    			
				    				    			
				    				    		default:
				    				    			if (debug){System.out.println("Il existe un probleme a strategie de traitement");}
				    				    	}				    				    		
			    				    		scenariosPotentielBis.add(spTempo2);
						    			}
	
								    	TreatmentStrategy stt1_2=null;
						    			Pair<Risk,TreatmentStrategy> pa1_2=new Pair<Risk,TreatmentStrategy>(ri,stt1_2);
						    			spTempo.addPair(pa1_2);
						    			
						    			double probaTempo1=probaTempo;
			    				    	
						    			if (pasDependance2==true)
			    				    	{
						    				probaTempo1=probaTempo1*ri.getInitialProbability();

			    				    	}
						    			else
						    			{
						    				probaTempo1=probaTempo1*dependanceRiCible.getTargetProbability();
			    				    	}
					    					spTempo.setProbability(probaTempo1);				
					    				    		
			    				}

			    				// Every potential scenario receives the new and carried
			    				// dependencies, plus sp1's risks and ri.
			    				Iterator<ProjectScenario> itScenariosPotentiel=scenariosPotentiel.iterator();
			    				while (itScenariosPotentiel.hasNext())
			    				{
			    					ProjectScenario spTam=itScenariosPotentiel.next();
			    					spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
			    					spTam.getRisks().addAll(risquesSp1Ri);
			    				}
			    				
			    				//ajouter à la liste
			    				scenariosPADBis.addAll(scenariosPotentiel);
		
			    				// An IMPLICATION on ri marks sp1 for removal, so only its branched
			    				// replacements remain.
			    				if (!pasDependance2)
				    			{
				    			    switch(dependanceRiCible.getDependencyType())
					    			{
	    				    			case IMPLICATION:
			    							supprimerSp1=true;
	    				    				break;
	    								default:
	    				    		}
			    				}
			    			}
	    					
		    			}
		    		}
		    		if (supprimerSp1)
		    		{
		    			scenariosAEnlever.add(sp1);
		    		}
		    	}		
		    	else
			    {
		        	Collection <Dependency> dependancesCu=new ArrayList<Dependency>();
		        	dependancesCu.addAll(dependancesAncienDansSp1);
		        	Collection<Risk> risquesCu=new ArrayList<Risk>();
		        	risquesCu.addAll(sp1.getRisks());
		        	Collection<Risk> risquesMoi=new ArrayList<Risk>();
		        	risquesMoi.addAll(sp1.getRisks());
		        	risquesMoi.add(ri);	        	
		        	
			    	if (sp1.getAsIncoherentDependency())
			    	{
					    ProjectScenario sp0=new ProjectScenarioImpl(project1.getParameters());
				    	sp0.getRisks().addAll(risquesMoi);
				    	sp0.getDependencies().addAll(dependancesAncienDansSp1);
			    		sp0.getPairs().addAll(paSp1);
					    TreatmentStrategy stt0=null;
					    Pair<Risk,TreatmentStrategy> pa0=new Pair<Risk,TreatmentStrategy>(ri,stt0);
					    sp0.addPair(pa0);
			    	}
			    	else
			    	{ 
				    	// No new dependency. sp1 becomes the ri-absent branch (× 1 − p), and the
				    	// children follow buildScenariosWithStrategies, each carrying sp1's
				    	// dependencies and its risks plus ri. The preventive avoided-risk child
				    	// sp4 carries sp1's risks without ri.
				    	double probaProvisoire1=probaSp1;
				    	probaProvisoire1=probaProvisoire1*(1-ri.getInitialProbability());
				    	sp1.setProbability(probaProvisoire1);
				    	
				    	Iterator<Pair<Risk,TreatmentStrategy>> itPaSp1=paSp1.iterator();
				    	TreatmentStrategy stt1=null;
				    	Pair<Risk,TreatmentStrategy> pa1=new Pair<Risk,TreatmentStrategy>(ri,stt1);
					    ProjectScenario sp2=new ProjectScenarioImpl(project1.getParameters());
					    while (itPaSp1.hasNext())
				    	{
				    		Pair<Risk,TreatmentStrategy> pa=itPaSp1.next();
				    		sp2.addPair(pa);
				    	}
				    	sp2.addPair(pa1);
				    	double probaSp2=probaSp1*ri.getInitialProbability();
				    	sp2.setProbability(probaSp2);
				    	sp2.getDependencies().addAll(dependancesCu);
				    	sp2.getRisks().addAll(risquesMoi);
				    	scenariosPADBis.add(sp2);
				    	
				    	Iterator<TreatmentStrategy> itSt1=ri.getTreatmentStrategies().iterator();
				    	while (itSt1.hasNext()) 
				    	{
				    		TreatmentStrategy stt2=itSt1.next();
				    		Pair<Risk,TreatmentStrategy> pa2=new Pair<Risk,TreatmentStrategy>(ri,stt2);
				    		ProjectScenario sp3=new ProjectScenarioImpl(project1.getParameters());
				    		Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2=paSp1.iterator();
				    		while (itPaSp2.hasNext())
				        	{
				    			Pair<Risk,TreatmentStrategy> pa=itPaSp2.next();
				    			sp3.addPair(pa);
				        	}
				    		sp3.addPair(pa2);
				    		double probaSp3=probaSp1;								
		    				sp3.getDependencies().addAll(dependancesCu);
			    		    sp3.getRisks().addAll(risquesMoi);
				    		scenariosPADBis.add(sp3);

						
				    		switch (stt2.getTreatmentStrategyType())
				    		{ 
			    				case PREVENTIVE:
			    				{
				    				probaSp3=probaSp3*stt2.getReducedProbability();
					    			sp3.setProbability(probaSp3);
					    					
				    				//Créer un scénario sp4
				    				ProjectScenario sp4=new ProjectScenarioImpl(project1.getParameters());
					    			Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3=paSp1.iterator();
					    			while (itPaSp3.hasNext())
				    				{
					    				Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
					    				sp4.addPair(pa);
				    				}
					    			Risk r0=null;
					    			Pair<Risk,TreatmentStrategy> pa3=new Pair<Risk,TreatmentStrategy>(r0,stt2);
					    			sp4.addPair(pa3);
				    				double probaSp4=probaSp1;
				    				probaSp4=probaSp4*(1-stt2.getReducedProbability());
					    			sp4.setProbability(probaSp4);
					    			sp4.getDependencies().addAll(dependancesCu);
					    			sp4.getRisks().addAll(risquesCu);
					    			scenariosPADBis.add(sp4);
			   					break;
			    				}
			    				case CORRECTIVE:
										probaSp3=probaSp3*ri.getInitialProbability();
					    				sp3.setProbability(probaSp3);
										break;   
							    default:
							    	if (debug){System.out.println("Il y a un problï¿½me pour ajouter une StT preventive seule");}
							}			
				    	}
			    	}
		    	}
		    	j++;
	    	}//fin dupliquer les scenarios potentiels
	    
	    	//ajouter à la liste
	    	project1.getScenariosWithDependencies().addAll(scenariosPADBis);
	    	project1.getScenariosWithDependencies().removeAll(scenariosAEnlever);
	    	if (debug){System.out.println(new StringBuilder(" Aprï¿½s ajouter risque: ").append(ri.getName()).toString());}
	    	if (debug)
			{
	    		Iterator<ProjectScenario> itsp=project1.getScenariosWithDependencies().iterator();
	    		while (itsp.hasNext())
	    		{
	    			ProjectScenario sp1=itsp.next();
	    			System.out.print("sp:");
	    			Iterator<Pair<Risk,TreatmentStrategy>> itPaireTrinhbay;
	    			Collection<Pair<Risk,TreatmentStrategy>> paireTrinhbay=sp1.getPairs();
	    			itPaireTrinhbay=paireTrinhbay.iterator();
	    			while (itPaireTrinhbay.hasNext())
	    			{
	        		   Pair<Risk,TreatmentStrategy> p1=itPaireTrinhbay.next();
	        		   if (p1.getFirst()!=null){System.out.print(new StringBuilder(String.valueOf(p1.getFirst().getName())).append(" ").toString());}
	        		}
	    			System.out.print(new StringBuilder(" proba:").append(sp1.getProbabily()).toString());
	    			System.out.println(".");
	    			System.out.println();

	    		}
			}
	    }
	    
	}

	System.out.println("-- DEBUG");
	// Foreach scenario de la liste
	for (ProjectScenario scen : project1.getScenariosWithDependencies())
	{
		// creer une liste des dependences activables dans ce scenario
		Collection<Dependency> onlySources = new ArrayList<Dependency>();
		
		// Foreach dependence
		for (Dependency d : project1.getDependencies())
		{
			// ne selectionner que la dépendence dont tous les risque sources sont dans scen
			if (scen.getRisks().containsAll(d.getSourceRisks())
				// mais dont le risque cible n'est pas dans scen
				&& !scen.getRisks().contains(d.getTargetRisk()))
			{
				// Ajouter d a la liste
				onlySources.add(d);
				System.out.println(" + "+d.getName());
			}
		}
		// Foreach dependence de scen
		Collection<Dependency> toRemove = new ArrayList<Dependency>();
		for (Dependency d : scen.getDependencies())
		{
			// retirer de onlySource
			for (Dependency only : onlySources)
			{
				// Candidates whose target is already the target of one of the scenario's own
				// dependencies are dropped.
				if (d.getTargetRisk().equals(only.getTargetRisk()))
				{
					toRemove.add(only);
					System.out.println(" - "+d.getName());
				}
			}
		}
		onlySources.removeAll(toRemove);
		
		// Per target risk only the highest target probability counts. Example: two candidates on
		// R3 with 0.5 and 0.7, and a scenario at 0.2, give 0.2 × 0.3 = 0.06.
		HashMap<Risk, Double> probaMaxR = new HashMap<Risk, Double>();
		for (Dependency d : onlySources)
		{
			boolean add = false;
			System.out.println(" . "+d.getName());

			if (probaMaxR.containsKey(d.getTargetRisk()))
			{
				if (d.getTargetProbability() > probaMaxR.get(d.getTargetRisk()))
				{
					 probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
				}
			}
			else
			{
				probaMaxR.put(d.getTargetRisk(),d.getTargetProbability());
			}
		}
		for (Risk r : probaMaxR.keySet())
		{
			System.out.println(" R "+r.getName());
		   scen.setProbability(scen.getProbabily()*(1-probaMaxR.get(r)) ) ;
		}
	}
	System.out.println("DEBUG --");
}


@Override
public void calculateScenariosWithStrategies(Project project1, Collection<Risk> collectRisque)
{
	// Same replay as the no-argument version, run over the special scenarios built for
	// collectRisque.
	calculateInitialDuration(project1);
	calculateInitialCost(project1);
	buildScenariosWithStrategies(project1, collectRisque);
	
	Iterator<ProjectScenario> itSp=project1.getSpecialScenarios().iterator();
	ProjectScenario sp=null;
	while(itSp.hasNext())
	{
		sp=null;
		sp=(ProjectScenario)itSp.next();
		double coutCeScenario=project1.getInitialCost();
		Collection<PlanningTask> listeTachePlanningCopie=copyAllPlanningTasks(project1);
		Iterator<PlanningTask> it2=listeTachePlanningCopie.iterator();
		PlanningTask tam2=null;
		while (it2.hasNext())
		{ 
		    tam2=it2.next();
		    tam2.update();
		    tam2.setNbDaysOfDelay(0);	
		    tam2.setRelES(0);			    
		    //où se trouvent les taches actives
		    switch (tam2.getTaskType())
		    {
		    	case INITIAL:
				    tam2.setIsActive(true);	  
			    	break;
		    	case TREATMENT:
		    	    tam2.setIsActive(false);
		    	    break;			
		    	default:
					if (debug) {System.out.println("Il existe un probleme");}
			}			
		}

		Collection<Pair<Risk,TreatmentStrategy>> listePaire=sp.getPairs();
		Iterator<Pair<Risk,TreatmentStrategy>> itPaire=listePaire.iterator();
		while(itPaire.hasNext() && sp.getLogic())
		{
		    Pair<Risk,TreatmentStrategy> paire3=itPaire.next();
		    TreatmentStrategy stt3=paire3.getSecond();
		    Risk r3=paire3.getFirst();
		    if (stt3==null)//no strategie
		    {
		    	coutCeScenario+=r3.getInitialTotalImpactCost();
				Iterator<DelayImpact> itImInit3=r3.getInitialImpacts().iterator();
				while (itImInit3.hasNext())
				{
					//calculer le retard
					DelayImpact im3=itImInit3.next();
					String cheminTache=im3.getImpactedTask().getPath();
					
					boolean b=true;
					//trouver la tache a modifier
					Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
					PlanningTask t=null;
					PlanningTask tacheSelect=null;
					while (b && it3.hasNext())
					{
					    t=it3.next();
					    if (t.getPath().equals(cheminTache))
					    {
					    	tacheSelect=t;
					    	b=false;
					    } 
					}

					float f1=tacheSelect.getNbDaysOfDelay();
					float f2=im3.getDelay().getDurationInDays();
					
					// A getSignImpact of 0 adds delays on a task; any other value keeps the
					// largest one.
					if (project1.getSignImpact() == 0)
					{
						tacheSelect.setNbDaysOfDelay(f1+f2);	
					}
					else
					{
						if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
					}
				}
		    }
		    else 
		    {
		    	coutCeScenario+=stt3.getStrategyCost();
				Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
				if (debug)
				{
				    System.out.println(new StringBuilder("Nombre de actions: ").append(stt3.getTreatmentActions().size()).toString());
				}
				while (itAT3.hasNext())
				{
					TreatmentAction act = itAT3.next();
					switch (act.getTreatmentActionType())
		    		{
					    case ADD:
						{
						    String cheminTacheAjout=act.getAddedTask().getPath();
						    boolean b=true;

						    //trouver la tache a ajouter
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
						    PlanningTask tacheSelect=null;
						    while (b && it3.hasNext())
						    {
						    	t=it3.next();
			    				if (t.getPath().equals(cheminTacheAjout))
			    				{
			    				    tacheSelect=t;
			    				    b=false;
			    				} 
			    			}
						    tacheSelect.setIsActive(true);
							if (debug)
							{
							    System.out.println(new StringBuilder("Tache est activee: ").append(tacheSelect.getName()).append(" ").toString());
							}
							break;
					    }
					    case REPLACE:
						{
						    String cheminTacheAjout=act.getAddedTask().getPath();
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    
						    boolean b=true;
						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
						    PlanningTask tacheSelectAjout=null;
						    PlanningTask tacheSelectSupp=null;

						    while (b && it3.hasNext())
						    {
						    	t=it3.next();
			    				if (t.getPath().equals(cheminTacheAjout))
			    				{tacheSelectAjout=t;}
			    				if (t.getPath().equals(cheminTacheSupp))
						    	{tacheSelectSupp=t;}
			    			}
						    // REPLACE needs an active removed task. It marks that task with 2 so a
						    // later REMOVE of it flags the scenario illogical.
						    if (tacheSelectSupp.getIsActive()==true)
						    {
					    		tacheSelectSupp.setIsActive(false);
					    		tacheSelectAjout.setIsActive(true);
					    		tacheSelectSupp.setIsRemoved(2);
					    	}
						    else
						    {sp.setLogic(false);}
						    break;
						}
					    
					    case REMOVE:
						{
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    boolean b=true;
						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
						    PlanningTask tacheSelect=null;
						    while (b && it3.hasNext())
					    	{
					    		t=it3.next();
					    	    if (t.getPath().equals(cheminTacheSupp))
					    	    {
					    	       	tacheSelect=t;
					    	       	b=false;
					    	    } 
					    	}
						    if (tacheSelect.getIsRemoved()==2)//l'activité est déjà supprimée par une action précédente-> problème logique
						    {sp.setLogic(false);
						    }
						    else if (tacheSelect.getIsActive()==true)
						    {
						    	tacheSelect.setIsActive(false);
			    				
						    	Iterator<PlanningTask> tachesPrec=tacheSelect.getPreviousTasks().iterator();
						    	PlanningTask t1=null;
						    	while (tachesPrec.hasNext())
			    				{
			    				    t1=tachesPrec.next();
			    				
			    				    Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
			    				    PlanningTask t2=null;
			    				    while (tachesSucc.hasNext())
			    				    {
			    				    	t2=tachesSucc.next();
			    				    	t1.addSuccTask(t2);   
			    				    }
			    				}
						    }
						    break;
						}
					    default:
							if (debug) {System.out.println("Il existe une faute");}
		    		}
				}

				if (r3 != null)
				{
					Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();
				    double impactCoutReduit=0.0;
				    while (itImRedu3.hasNext())
				    {
				    	DelayImpact imRedu3=itImRedu3.next();
				    	String cheminTache=imRedu3.getImpactedTask().getPath();
				    	boolean b=true;

				    	//trouver la tache a modifier
				    	Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
				    	PlanningTask t=null;
				    	PlanningTask tacheSelect=null;
				    	while (b && it3.hasNext())
				    	{
				    		t=it3.next();
				    	    if (t.getPath().equals(cheminTache))
				    	    {
				    	    	tacheSelect=t;
				    	    	b=false;
				    	    } 
				    	}
				    	
				    	float f1=tacheSelect.getNbDaysOfDelay();
				    	float f2=imRedu3.getDelay().getDurationInDays();
				    	
				    	if (project1.getSignImpact() == 0)
				    	{
				    		tacheSelect.setNbDaysOfDelay(f1+f2);
				    	}
				    	else
				    	{
				    		if (f2>f1)
				    		{
				    			tacheSelect.setNbDaysOfDelay(f2);
				    		}
				    	}
				    	double ct=tacheSelect.getCost();
				    	double temp=tacheSelect.getTheoriticalDuration().getDurationInDays();
				    	double s=imRedu3.getDelay().getDurationInDays();
				    	// The category switch has no default: tasks that are not FIXEDRATE add no
				    	// cost.
				    	switch(tacheSelect.getTaskCategory())
				    	{
				    		case FIXEDRATE:
				    		{
				    			double taux=ct/temp;
				    			double cout=taux*s;
				    			impactCoutReduit+=cout;
				    			break;
				    		}
				    	}
				    }
				    coutCeScenario+=impactCoutReduit;
				}
		    }   	    	
		}

		if (sp.getLogic()==true)
		{
			PlanningTask t4=null;
			ArrayList<PlanningTask> listeTachePlanningActivee=new ArrayList<PlanningTask>();
			Iterator<PlanningTask> it4=listeTachePlanningCopie.iterator();
			while (it4.hasNext())
			{
			    t4=(PlanningTask)it4.next();
			    if (t4.getIsActive())
			    {
				    listeTachePlanningActivee.add(t4);
				    t4.setIsMarked(false);
				    if (debug)
				    {
				    	System.out.println(new StringBuilder("Tache:").append(t4.getName()).append(" ").toString());
				    }
				    t4.update();
				    float f3=t4.getNbDaysOfDelay();
				    float f4=t4.getTheoriticalDuration().getDurationInDays();
				    // Active tasks are lengthened by their delay days before the forward pass.
				    t4.getTheoriticalDuration().setDurationInDays(f3+f4);
			    }
			}
			
			Duration scenarioDureeInit=new Duration(0,0,0.0F,project1.getParameters());
			int nombreDeTaches=listeTachePlanningActivee.size();
			if (debug)
			{
			    System.out.println(new StringBuilder("Nombre de taches existe:").append(nombreDeTaches).toString());
			}
			int index=0;
			PlanningTask t=null;
			PlanningTask t1Bis=null;
			PlanningTask t2=null;
			Iterator<PlanningTask> MAJNombreTachesPrec=null;
			int tam=0;
			while (index<nombreDeTaches)
			{
				for (int i=0;i<nombreDeTaches;i++)
				{
					t=(PlanningTask)listeTachePlanningActivee.get(i);
					
					// Predecessors are counted live, ignoring marked and inactive tasks, so
					// deactivated tasks do not block their successors.
					MAJNombreTachesPrec=t.getPreviousTasks().iterator();
					tam=0;
					while (MAJNombreTachesPrec.hasNext())
					{
						t1Bis=MAJNombreTachesPrec.next();
						if (t1Bis.getIsMarked()==false&&t1Bis.getIsActive())
						{
						    tam++;
						}
					}				
					//Si la tache ne possede pas des taches précedentes..
					if (tam==0 && t.getIsMarked()==false)
					{
				    	t.setIsMarked(true);
				    	index++;
				    	float k=scenarioDureeInit.getDurationInDays();
				    	float j=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
				    	if (j>k)
				    	{scenarioDureeInit.setDurationInDays(j);}  
				    	Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
				    	tachesSucc=t.getSuccTasks();
				    	Iterator<PlanningTask> tache2=tachesSucc.iterator();
				    	//mise à jour des dates au plus tôt de toutes les taches suivantes
				    	while (tache2.hasNext())
				    	{
				    	    t2=(PlanningTask)tache2.next();
				    	    if (t2.getIsMarked()==false)
			    	    {
				    	    	float g=t2.getRelES();
				    	    	float h=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();			    	    	
						    	if (h>g)
						    	{
						    		t2.setRelES(h);
						    	}
				
						    	int test=0;  	    	    	
						    	test=t2.getNbPreviousTasks();
						    	t2.setNbPreviousTasks(test-1);
		    	    	    }	 
				    	     }
					    	
					}//end if
				}

			}
			
			sp.setScenarioDuration(scenarioDureeInit);
			sp.setScenarioCost(coutCeScenario);
		}
	}
}


@Override
public void calculateScenariosWithDependencies(Project project1, Collection<Risk> collectRisque)
{
	calculateInitialDuration(project1);
	calculateInitialCost(project1);
	// Replays the scenarios built with dependencies: an untreated risk may take its impacts from a
	// dependency held by the scenario instead of its initial ones.
	builScenariosWithDependencies(project1, collectRisque);
	
	Iterator<ProjectScenario> itSp=project1.getScenariosWithDependencies().iterator();
	ProjectScenario sp=null;
	while(itSp.hasNext())
	{
		sp=null;
	    sp=(ProjectScenario)itSp.next();
		double coutCeScenario=0;
		coutCeScenario=project1.getInitialCost();

		Collection<Dependency> dependancesSp=new ArrayList<Dependency>();
		dependancesSp=sp.getDependencies();
		
		Collection<PlanningTask> listeTachePlanningCopie=copyAllPlanningTasks(project1);
		
		Iterator<PlanningTask> it2=listeTachePlanningCopie.iterator();
	    PlanningTask tam2=null;
	    
		while (it2.hasNext())
		{ 
		    tam2=(PlanningTask) it2.next();
		    tam2.update();	
	    	tam2.setNbDaysOfDelay(0);
    		tam2.setRelES(0);
		    //où trouver les taches actives
		    switch (tam2.getTaskType())
		    {
		    	case INITIAL:

		    	    tam2.setIsActive(true);	  
		    	    break;
		    	case TREATMENT:
		    	    tam2.setIsActive(false);
		    	    break;			
				default:
				    if (debug) {System.out.println("Il existe un probleme");}
			}			
		}
			
		Collection<Pair<Risk,TreatmentStrategy>> listePaire=sp.getPairs();
		Iterator<Pair<Risk,TreatmentStrategy>> itPaire=listePaire.iterator();
		while(itPaire.hasNext() && sp.getLogic())
		{
		    Pair<Risk,TreatmentStrategy> paire3=itPaire.next();
		    TreatmentStrategy stt3=paire3.getSecond();
		    Risk r3=paire3.getFirst();
		    if (stt3==null)
		    { 
				Collection<DelayImpact> collectImpactDelai=new ArrayList<DelayImpact>();
				Dependency dependanceR3=null;
		    	Iterator<Dependency> itDependanceSp=dependancesSp.iterator();
		    
		    	// When one of the scenario's dependencies targets the untreated risk, the first
		    	// one found is used: its modified impacts delay tasks, FIXEDRATE tasks add cost
		    	// per delayed day, and the risk's initial total impact cost is not added.
		    	while (itDependanceSp.hasNext())
				{
		    		Dependency dependance1=itDependanceSp.next();
		    		
					if (dependance1.getTargetRisk()==r3)
		    		{
						dependanceR3=dependance1;
						collectImpactDelai=dependanceR3.getModifiedImpacts();
						double impactCoutModifie=0;

						Iterator<DelayImpact> itImpactDelai=collectImpactDelai.iterator();
						while (itImpactDelai.hasNext())
		    		    {
							DelayImpact id3=itImpactDelai.next();
		    		    	String cheminTache=id3.getImpactedTask().getPath();
		    		    	boolean b=true;
		    		    
		    		    	Iterator<PlanningTask> itache3=listeTachePlanningCopie.iterator();
		    		    	PlanningTask t=null;
		    		    	PlanningTask tacheSelect=null;
		    		    
		    		    	while (b && itache3.hasNext())
		    		    	{
		    		    		t=itache3.next();
		    		    	    if (t.getPath().equals(cheminTache))
		    		    	    {
		    		    	    	tacheSelect=t;
		    		  			
				    					// FIXEDRATE cost here is computed during the path search,
				    					// on the matching task. Example: cost 600 over 6 days with
				    					// a 1-day modified delay adds 100.
				    					switch(tacheSelect.getTaskCategory())
				    					{
				    						case FIXEDRATE:
				    						{
			    					    		double ct=tacheSelect.getCost();	
			    					    		double temp=tacheSelect.getTheoriticalDuration().getDurationInDays();
			    					    		double taux=ct/temp;	
			    					    		double cout=taux*id3.getDelay().getDurationInDays();
			    						    	impactCoutModifie+=cout;
			    						    	break;
				    						} 	
			    			    		
				    						default:
				    						
				    				}	
				    					b=false;
		    		    	    } 
		    		    	}
		    		    
							float f1=tacheSelect.getNbDaysOfDelay();
							float f2=id3.getDelay().getDurationInDays();
							
							if (project1.getSignImpact() == 0)
							{
								tacheSelect.setNbDaysOfDelay(f1+f2);	
							}
							else
							{
								if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
							}
		    		    }
		    		    coutCeScenario+=impactCoutModifie;	
		    			break;
		    		}
				}
				// With no dependency on the risk, the initial impacts and the initial total impact
				// cost apply as in the other replays; the loop below runs only in that case.
				if (dependanceR3==null)
	    		{
	    		    collectImpactDelai=r3.getInitialImpacts();
					coutCeScenario+=r3.getInitialTotalImpactCost();

	    		}

				Iterator<DelayImpact> itImInit3=collectImpactDelai.iterator();
				while (dependanceR3==null && itImInit3.hasNext())
				{
					//calculer le retard
					DelayImpact im3=itImInit3.next();
					String cheminTache=im3.getImpactedTask().getPath();
					
					boolean b=true;

					//trouver la tache a modifier
					Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
					PlanningTask t=null;
					
					PlanningTask tacheSelect=null;
					while (b && it3.hasNext())
					{
					    t=(PlanningTask)it3.next();
					    if (t.getPath().equals(cheminTache))
					    {
					    	tacheSelect=t;
					    	b=false;
					    } 
					}
					
					float f1=tacheSelect.getNbDaysOfDelay();
					float f2=im3.getDelay().getDurationInDays();
					
					if (project1.getSignImpact() == 0)
					{
						tacheSelect.setNbDaysOfDelay(f1+f2);	
					}
					else
					{
						if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
					}
				}
		    }
		    else 
		    {
		    	coutCeScenario+=stt3.getStrategyCost();
				Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
				if (debug)
				{
				    System.out.println(new StringBuilder("Nombre de actions: ").append(stt3.getTreatmentActions().size()).toString());
				}
				while (itAT3.hasNext())
				{
					TreatmentAction act = itAT3.next();
					switch (act.getTreatmentActionType())
		    		{
					    case ADD:
						{
						    String cheminTacheAjout=act.getAddedTask().getPath();
						    boolean b=true;

						    //trouver la tache a ajouter
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
						    PlanningTask tacheSelect=null;
						    while (b && it3.hasNext())
						    {
						    	t=it3.next();
			    				if (t.getPath().equals(cheminTacheAjout))
			    				{
			    				    tacheSelect=t;
			    				    b=false;
			    				} 
			    			}
						    tacheSelect.setIsActive(true);
							if (debug)
							{
							    System.out.println(new StringBuilder("Tache est active: ").append(tacheSelect.getName()).append(" ").toString());
							}
							break;
				    
					    }
					    case REPLACE:
						{
						    String cheminTacheAjout=act.getAddedTask().getPath();
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    
						    boolean b=true;

						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;
						    PlanningTask tacheSelectAjout=null;
						    PlanningTask tacheSelectSupp=null;

						    while (b && it3.hasNext())
						    {
						    	t=it3.next();
			    				if (t.getPath().equals(cheminTacheAjout))
			    				{tacheSelectAjout=t;}
			    				if (t.getPath().equals(cheminTacheSupp))
						    	{tacheSelectSupp=t;}
			    			}
						    // REPLACE needs the removed task to be active; otherwise the scenario
						    // is flagged illogical and later pairs are skipped.
						    if (tacheSelectSupp.getIsActive()==true)
						    {
					    		tacheSelectSupp.setIsActive(false);
					    		tacheSelectAjout.setIsActive(true);
					    		tacheSelectSupp.setIsRemoved(2);
					    	}
						    else
						    {
						    	sp.setLogic(false);
						    }
						    break;
						}
					    
					    case REMOVE:
						{
						    String cheminTacheSupp=act.getRemovedTask().getPath();
						    
						    boolean b=true;

						    //trouver la tache a enlever
						    Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						    PlanningTask t=null;

						    PlanningTask tacheSelect=null;
						    while (b && it3.hasNext())
					    	{
					    		t=it3.next();
					    	    if (t.getPath().equals(cheminTacheSupp))
					    	    {
					    	       	tacheSelect=t;
					    	       	b=false;
					    	    } 
					    	}
						    
						    if (tacheSelect.getIsRemoved()==2)//l'activité est déjà supprimée par une action précédente-> problème logique
						    {sp.setLogic(false);
						    }
						    else if (tacheSelect.getIsActive()==true)
						    {
						    	tacheSelect.setIsActive(false);
			    				
						    	Iterator<PlanningTask> tachesPrec=tacheSelect.getPreviousTasks().iterator();
						    	PlanningTask t1=null;
						    	while (tachesPrec.hasNext())
			    				{
			    				    t1=tachesPrec.next();
			    				
			    				    Iterator<PlanningTask> tachesSucc=tacheSelect.getSuccTasks().iterator();
			    				    PlanningTask t2=null;
			    				    while (tachesSucc.hasNext())
			    				    {
			    				    	t2=tachesSucc.next();
			    				    	t1.addSuccTask(t2);   
			    				    }
			    				}
						    }
						    break;
						}
					    default:
							if (debug) {System.out.println("Il existe une faute");}
		    		}
				}
				
				if (r3 != null)
				{
				    Iterator<DelayImpact> itImRedu3=stt3.getReducedImpacts().iterator();
				    double impactCoutReduit=0.0;
				    while (itImRedu3.hasNext())
				    {
				    	DelayImpact imRedu3=itImRedu3.next();
				    	String cheminTache=imRedu3.getImpactedTask().getPath();
	
				    	boolean b=true;
				    	
				    	//trouver la tache a modifier
				    	Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
				    	PlanningTask t=null;
				    	
				    	PlanningTask tacheSelect=null;

				    	while (b && it3.hasNext())
				    	{
				    	    t=(PlanningTask)it3.next();
				    	    if (t.getPath().equals(cheminTache))
				    	    {
				    	    	tacheSelect=t;

				    			// Reduced impacts add FIXEDRATE cost while searching, at the
				    			// task's cost per planned day times the delay.
				    			switch(tacheSelect.getTaskCategory())
				    			{
				    				case FIXEDRATE:
				    				{
			    			    		double ct=tacheSelect.getCost();	
			    			    		double temp=tacheSelect.getTheoriticalDuration().getDurationInDays();
			    			    		double taux=ct/temp;	
			    			    		double cout=taux*imRedu3.getDelay().getDurationInDays();
			    				    	impactCoutReduit+=cout;
			    				    	break;
				    				}
				    				default:
					    		}
				    		
				    			b=false;
				    	    } 
				    	}

				    	float f1=tacheSelect.getNbDaysOfDelay();
				    	float f2=imRedu3.getDelay().getDurationInDays();
					
				    	if (project1.getSignImpact() == 0)
				    	{
				    		tacheSelect.setNbDaysOfDelay(f1+f2);	
				    	}
				    	else
				    	{
				    		if (f2>f1) {tacheSelect.setNbDaysOfDelay(f2);}
				    	}
				    }
				    coutCeScenario+=impactCoutReduit;
				}
		    }   	    	
		}
		if (sp.getLogic()==true)
		{
			PlanningTask t4=null;
			ArrayList<PlanningTask> listeTachePlanningActivee=new ArrayList<PlanningTask>();
			Iterator<PlanningTask> it4=listeTachePlanningCopie.iterator();
			while (it4.hasNext())
			{
			    t4=(PlanningTask)it4.next();
			    if (t4.getIsActive())
			    {
				    listeTachePlanningActivee.add(t4);
				    t4.setIsMarked(false);
				    if (debug)
				    {
				    	System.out.println(new StringBuilder("Tache:").append(t4.getName()).append(" ").toString());
				    }
				    t4.update();
				    float f3=t4.getNbDaysOfDelay();
				    float f4=t4.getTheoriticalDuration().getDurationInDays();
				    // Active tasks are lengthened by their gathered delay days so the forward pass
				    // sees the delayed length.
				    t4.getTheoriticalDuration().setDurationInDays(f3+f4);
			    }
			}
			
			Duration scenarioDureeInit=new Duration(0,0,0.0F,project1.getParameters());
			int nombreDeTaches=listeTachePlanningActivee.size();
			if (debug)
			{
			    System.out.println(new StringBuilder("Nombre de taches existe:").append(nombreDeTaches).toString());
			}
			int index=0;
			PlanningTask t=null;
			PlanningTask t1Bis=null;
			PlanningTask t2=null;
			Iterator<PlanningTask> MAJNombreTachesPrec=null;
			int tam=0;

			while (index<nombreDeTaches)
			{
				for (int i=0;i<nombreDeTaches;i++)
				{
					t= (PlanningTask)listeTachePlanningActivee.get(i);
					
					// Predecessors are counted live among unmarked active tasks, so the pass does
					// not depend on the stored predecessor counters.
					MAJNombreTachesPrec=t.getPreviousTasks().iterator();
					tam=0;
					while (MAJNombreTachesPrec.hasNext())
					{
						t1Bis=MAJNombreTachesPrec.next();
						if (t1Bis.getIsMarked()==false&&t1Bis.getIsActive())
						{
						    tam++;
						}
					}				
					//Si la tache ne possede pas des taches précedentes..
					if (tam==0 && t.getIsMarked()==false)
					{
				    	t.setIsMarked(true);
				    	index++;
				    	
				    	float k=scenarioDureeInit.getDurationInDays();
				    	float j=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
				    	if (j>k)
				    	{scenarioDureeInit.setDurationInDays(j);}  
				    	Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
				    	tachesSucc=t.getSuccTasks();
				    	Iterator<PlanningTask> tache2=tachesSucc.iterator();

				    	//mise à jour des dates au plus tôt de toutes les taches suivantes 
				    	while (tache2.hasNext())
				    	{
				    	    t2=(PlanningTask)tache2.next();
				    	    if (t2.getIsMarked()==false)
					    	    {
				    	    	float g=t2.getRelES();
			    	    	    float h=t.getRelES()+t.getTheoriticalDuration().getDurationInDays()+t.getDelay().getDurationInDays();
			    	    	    if (h>g)
			    	    	    {
			    	    	    	t2.setRelES(h);
			    	    		}
				    	    	    int test=0;  	    	    	
					    		test=t2.getNbPreviousTasks();
	    	    	    	t2.setNbPreviousTasks(test-1);
				    	     }	 
				    	}//end while
					}//end if
				}
			}
			// Duration and cost are stored only for scenarios still logical after all their pairs.
			sp.setScenarioDuration(scenarioDureeInit);
			sp.setScenarioCost(coutCeScenario);
		}
	}	
}

@Override
public void calculatesetOfPlanningAssigned(Actor a) {
	
}

@Override
public void calculatesetOfPlanningAssigned(Project project1) {
	
}

@Override
public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(Project project1) {
	return null;
}
}
