package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {

	boolean debug = false;
	
	/**
	 * Package-private, so only classes in this package can create it.
	 */
	AlgorithmImpl_Clean(){
		
	}
	
	
/**
 * Copier les taches que nous possÃ©dons dans des structures de type collection
 * @param project on passe en paramÃªtre notre projet
 * @return une collection de toutes les tÃ¢ches du scÃ©narii
 */	
	private Collection<PlanningTask> copyAllPlanningTasks(Project project) {
		// The empty list is replaced by whatever ProjectImpl returns.
		Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();
		ProjectImpl p = new ProjectImpl(project);
		toutesTaches = p.getAllPlanningTasks();	
		return toutesTaches;
	}


	@Override
	public void calculatesetOfPlanningAssigned(Actor a) {
		
	}


	@Override
	public void calculatesetOfPlanningAssigned(Project project) {
		
	}
	
	
	
	@Override
	public void calculateCriticityProject_FollowingScTPrev(Project project) {
		ArrayList<ProjectScenario> ps = new 	ArrayList<ProjectScenario>();
	
		ps = conversionToArrayPS(project.getScenarios());
		
		
		// The maxima must be set before calculateCriticity, which takes them as its normalising
		// bounds.
		SetMaxi(ps, project);
		
		
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev= calculateListScTPrev(ps);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCrit= creatListScTPrevCrit(ScTPrev);	
		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence;
			System.out.println("maxCost : "+project.getMaxCostPertinent()+" maxDuration :  "+ project.getMaxDurationPertinent());
			calculateCriticity(project.getMaxCostPertinent(), project.getMaxDurationPertinent(),project.getCoefPonderation(), ps);
			completeListScTPrevCritMinEtMax(ScTPrevEtCrit,ps);
			System.out.println("ScTPrevEtCrit test2 debut : " );
			printScreenMinEtMaxCrit(ScTPrevEtCrit);
			System.out.println("ScTPrevEtCrit test fin2 ");
			ScTPrevEtPresence = creatListScTEtPresences(ScTPrevEtCrit);
			completeListScTPrevEtPresences( ScTPrevEtPresence, ps,project.getProjectContract(),project);
			printScreenScTPrevEtPresences(ScTPrevEtPresence);
			
			
			//pertinents
			ArrayList<ProjectScenario> pertinent = new ArrayList<ProjectScenario>();
			pertinent = conversionToArrayPS(project.getScenarios());
			// filtrerPertinent removes from the list it is given, so the pertinent pass needs its
			// own list from getScenarios().
			filtrerPertinent(pertinent);
			// Recomputes the maxima over pertinent scenarios only. From here on, the project holds
			// the pertinent maxima and the criticities below use them.
			SetMaxi(pertinent, project);
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent= calculateListScTPrev(pertinent);
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCritPertinent= creatListScTPrevCrit(ScTPrevPertinent);	
			
			calculateCriticity(project.getMaxCostPertinent(), project.getMaxDurationPertinent(),project.getCoefPonderation(), pertinent);
			
			completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent,pertinent);
			printScreenMinEtMaxCrit(ScTPrevEtCritPertinent);
			ScTPrevEtPresence = creatListScTEtPresences(ScTPrevEtCritPertinent);
			printScreenScTPrevEtPresences(ScTPrevEtPresence);
		
	}//End calculateCriticityProject
	
	
	
	
	@Override
	public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(Project project) {
	ArrayList<ProjectScenario> ps = new 	ArrayList<ProjectScenario>();
	
		ps = conversionToArrayPS(project.getScenarios());
		
		
		SetMaxi(ps, project);
		
		
		ArrayList<ArrayList<TreatmentStrategy>> ScTPrev= calculateListScTPrev(ps);
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCrit= creatListScTPrevCrit(ScTPrev);	
		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence;
			System.out.println("maxCost : "+project.getMaxCostPertinent()+" maxDuration :  "+ project.getMaxDurationPertinent());
			calculateCriticity(project.getMaxCostPertinent(), project.getMaxDurationPertinent(),project.getCoefPonderation(), ps);
			completeListScTPrevCritMinEtMax(ScTPrevEtCrit,ps);
			System.out.println("ScTPrevEtCrit test2 debut : " );
			printScreenMinEtMaxCrit(ScTPrevEtCrit);
			System.out.println("ScTPrevEtCrit test fin2 ");
			ScTPrevEtPresence = creatListScTEtPresences(ScTPrevEtCrit);
			completeListScTPrevEtPresences( ScTPrevEtPresence, ps,project.getProjectContract(),project);
			printScreenScTPrevEtPresences(ScTPrevEtPresence);
			
			
			ArrayList<ProjectScenario> pertinent = new ArrayList<ProjectScenario>();
			//pertinents
			
			pertinent = conversionToArrayPS(project.getScenarios());
			filtrerPertinent(pertinent);
			SetMaxi(pertinent, project);
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent= calculateListScTPrev(pertinent);
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrevEtCritPertinent= creatListScTPrevCrit(ScTPrevPertinent);	
			
			calculateCriticity(project.getMaxCostPertinent(), project.getMaxDurationPertinent(),project.getCoefPonderation(), pertinent);
			
			completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent,pertinent);
			printScreenMinEtMaxCrit(ScTPrevEtCritPertinent);
			// This replaces the all-scenario presence list built above. The returned value and the
			// statistics below cover pertinent scenarios only.
			ScTPrevEtPresence = creatListScTEtPresences(ScTPrevEtCritPertinent);
			
			//critical resources 
			ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> StatResourceCritique= new ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>>();	
			// Fills StatResourceCritique as it goes, so it must be created before this call and
			// stored only after it.
			completeListScTPrevEtPresencesAndStatRC(ScTPrevEtPresence, pertinent,project.getProjectContract() ,project,StatResourceCritique);
			printScreenScTPrevEtPresences(ScTPrevEtPresence);
			
			// The statistics are attached to the project before returning, so callers can read
			// them without the return value.
			project.getComputedProjectPart().setCriticalResourcesStatistics(StatResourceCritique);
			printScreenStatistiquesUtilisationRC(StatResourceCritique);
		
		return ScTPrevEtPresence;
	}//End calculateCriticityProject
	
	
	
	/**
	 * Resets the project's max cost to 0 and max duration to a fresh Duration before scanning. An
	 * empty list leaves those reset values in place. A negative cost never lifts the max above 0.
	 */
	@Override
	public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project) {
		 Duration topDurationPertinent = new Duration(project.getParameters());
		
		 double topCostPertinent = 0d;
		 
		 project.setMaxCostPertinent(topCostPertinent);
		 project.setMaxDurationPertinent(topDurationPertinent);
	
		 System.out.println("CostPertinent initial : "+project.getMaxCostPertinent());
		 System.out.println("DurationPertinent initial : "+project.getMaxDurationPertinent().getDurationInDays() );
		 System.out.println("getCriticite "+project.getCriticity() );
		
		Iterator<ProjectScenario> ps = pertinent.iterator();
		while (ps.hasNext()) {
			ProjectScenario ps1 = ps.next();
			
			// Costs below 0 or above 1000 only trigger a diagnostic dump of the scenario's pairs.
			// The scenario still counts toward the max.
			if (ps1.getScenarioCost() < 0 || ps1.getScenarioCost() > 1000){
				System.out.println("Debut pb Infinity");
				System.out.println("Les risques");
				printScreen(ps1.getPairs());
				System.out.println("Les StT");
				printScreenScT(ps1.getPairs());
				System.out.println(" Fin pb Infinity");
			 }
			
			if (topCostPertinent < ps1.getScenarioCost())
				topCostPertinent = ps1.getScenarioCost();		
			// Strict comparison, so an equal duration keeps the one found first.
			if (ps1.getScenarioDuration().greaterThan(topDurationPertinent))
				topDurationPertinent = ps1.getScenarioDuration();			
		}
	
		project.setMaxCostPertinent(topCostPertinent);
		project.setMaxDurationPertinent(topDurationPertinent);
		 System.out.println("CostPertinent final : "+project.getMaxCostPertinent());
		 System.out.println("DurationPertinent final : "+project.getMaxDurationPertinent().getDurationInDays() );
		 System.out.println("getCriticite final"+project.getCriticity());
	}


	/**
	 * Removes failed or no-go scenarios in place, so the caller's list shrinks. Removing at i
	 * shifts the next scenario into slot i, which is why i is not incremented then.
	 */
	@Override
	public void filtrerPertinent(ArrayList<ProjectScenario> ps) {
		// the index only advances when no scenario was removed
		for( int i = 0; i <= ps.size()-1 ; ){
			if (FailedorNogo( ps.get( i) )){
				ps.remove(i);
			}
			else
				i++;
		}
		
	}
	
	
	
	@Override
	public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> listScR){
		Iterator<Pair<ArrayList<TreatmentStrategy>,  ProjectScenario>> i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
				printScreengg(ri.getFirst());
				if (ri.getSecond() != null)				
					System.out.println("-CriticitÃ© max obtenue : "+ri.getSecond().getCriticity()+"");
				else
					System.out.println("-CriticitÃ© max obtenue : Null"+"");
				}
		System.out.println("-Fin------");
	}// END printScreenMaxCrit

	@Override
	public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> listScR){
		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> > i = listScR.iterator();
		System.out.println("-Debut------");
		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>  ri = i.next();
				printScreengg(ri.getFirst());
				if (ri.getSecond() != null && ri.getThird() != null){				
					// Delta is max minus min criticity, for example 0.8 - 0.3 = 0.5. It is never
					// negative, since min <= max.
					double Delta = ri.getThird().getCriticity()-ri.getSecond().getCriticity();
					System.out.println("-CriticitÃ© min obtenue : "+ri.getSecond().getCriticity()+" CriticitÃ© max obtenue : "+ri.getThird().getCriticity()+" Delta : "+Delta);
				}else
					System.out.println("-CriticitÃ© min ou max obtenue : Null"+" Pbbbbb");
				}
		System.out.println("-Fin------");
	}// END printScreenMinEtMaxCrit


						private void printScreenStatistiquesUtilisationRC( ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> stat){
							Iterator<Pair<ArrayList<TreatmentStrategy>,  ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>> i = stat.iterator();
							System.out.println(" ");
							System.out.println("-Debut Affichage Stat besoin en RC------");
							while (i.hasNext()) {
								Pair<ArrayList<TreatmentStrategy>,  ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>> ri = i.next();
									printScreengg(ri.getFirst());
									if (ri.getSecond() != null){
										Iterator<Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>> collTrip = ri.getSecond().iterator();
										System.out.println("bad ");
										while (collTrip.hasNext()) {
											System.out.println("badabuuu ");
											printScreenTripletUseRC(collTrip.next());	
										}												
									}else	
										System.out.println("-Pas de besoin en RC------");
								}
							System.out.println("-Fin Affichage Stat besoin en RC------");
							System.out.println(" ");
						}
					
		
	    /**
	     * Second holds start-date statistics and third holds end-date statistics, each as (value,
	     * count) pairs.
	     */
	    private void printScreenTripletUseRC(Triplet<PlanningTask, ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>> trip ){			    	
	    	System.out.println("Tache "+ trip.getFirst().getName() );		
	    	System.out.println("stat date dÃ©but - nb de dates :" +trip.getSecond().size()+"");
	    	if ( trip.getSecond() != null){
		    	Iterator<Pair<Float,Integer>> pairDeb = trip.getSecond().iterator();
		    	while (pairDeb.hasNext()) {
		    		printScreenPairUseRC(pairDeb.next());	
		    	}
	    	}  
	    	System.out.println("stat date fin - nb de dates :" +trip.getThird().size()+"");	
	    	if ( trip.getThird() != null){
	    		Iterator<Pair<Float,Integer>> pairEnd = trip.getThird().iterator();
	    		
	    		while (pairEnd.hasNext()) {
	    			printScreenPairUseRC(pairEnd.next());	
	    		}
	    	}   	  		
	    }
	    
	    
	    /**
	     * A null pair stands for a task with no critical resource.
	     */
	    private void printScreenPairUseRC(Pair<Float,Integer> pair ){	
	    	if (pair == null)
	    		System.out.println(" Pas de Critical Resource ");
	    	else
	    		System.out.println(pair.getFirst().toString()+" -> "+pair.getSecond().toString());
	    	
	    }


				private void printScreenScTPrevEtPresences(ArrayList<  Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> ScTPrevEtPresence){
								Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> i =   ScTPrevEtPresence.iterator();
								System.out.println("-Debut------");
								while (i.hasNext()) {
									// Second holds: number of scenarios showing this strategy
									// list, number that respect the contract, and their cumulative
									// probability. Third holds: max overload and total overload.
									Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>> ri = i.next();
										printScreengg(ri.getFirst().getFirst());
										if (ri.getSecond() != null)
											System.out.println("Nb de ScP presentant ce ScT : "
													+ri.getSecond().getFirst()+" Nb de ScP respectant le contrat : "+ri.getSecond().getSecond()+" ET proba CumulÃ©e des ScP respectant le contrat : "+ri.getSecond().getThird());
										else
											System.out.println("Presence  obtenue : Null"+"");
										if (ri.getThird() != null)
											System.out.println("Surchage Maxi : "
													+ri.getThird().getFirst()+" Surchage Totale : "+ri.getThird().getSecond()	+""	);
										else
											System.out.println("Presence  obtenue : Null"+"");			
										
										
									}
								System.out.println("-Fin------");
							}// END printScreenScTPrevEtPresences
					
	

	/**
	 * Keeps the order of ScTPrev. Min and max start null until completeListScTPrevCritMinEtMax
	 * matches scenarios.
	 */
	@Override
	public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> creatListScTPrevCrit(
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> empty = new ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>>();
		Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			ArrayList<TreatmentStrategy> ri = i.next();
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>(ri,null,null);
			empty.add(element);
		}
		return empty;
	}
	
	
	/**
	 * Wraps each (strategies, min, max) entry with zeroed presence counts and zeroed overloads.
	 */
	private ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> creatListScTEtPresences(
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev) {
		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>>  empty 
				= new ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>>();
		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = ScTPrev.iterator();
		// Every element built below shares these same two zero-valued objects. Per-entry counts
		// must replace them rather than mutate them in place, or every entry would show the same
		// numbers.
		Triplet<Double, Double, Double> empty2= new Triplet<Double, Double, Double>(0.,0.,0.);
		Pair<Integer, Integer> empty3= new Pair<Integer, Integer>(0,0);
		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>> element  
				= new Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>(ri,empty2,empty3);
			empty.add(element);
		}
		return empty;
	}

	/**
	 * Keeps, for each strategy list, the matching scenario with the highest criticity. A null
	 * second means no scenario matched yet. Ties keep the first, because the comparison is strict.
	 */
	@Override
	public void completeListScTPrevCritMax(
			ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps) {
		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
				Iterator<ProjectScenario> j = ps.iterator();
				while (j.hasNext()) {
					ProjectScenario rj = j.next();
					boolean idem = false;
					idem = compare(ri.getFirst(), rj.getPairs());
					if (idem){
						// keep the scenario with the highest criticity
						if (ri.getSecond() == null || (ri.getSecond() != null && rj.getCriticity()> ri.getSecond().getCriticity() ) ){
							System.out.println("rj null ou rj > ri "+ rj.getCriticity());
							ri.setSecond(rj);
							}
						else
							System.out.println("rj < ri  -  ri est null  et rj :" +rj.getCriticity());
						
					}
				}
		}
}
	
	/**
	 * Entries arrive as (strategies, null, null) from creatListScTPrevCrit. The first matching
	 * scenario becomes both min and max, so afterwards both are set or both are null. An entry
	 * that no scenario matches stays null/null, and printScreenMinEtMaxCrit prints that case. Ties
	 * keep the earliest scenario, because both tests are strict.
	 */
	@Override
	public void completeListScTPrevCritMinEtMax(
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev, ArrayList<ProjectScenario> ps) {
		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();
				Iterator<ProjectScenario> j = ps.iterator();
				while (j.hasNext()) {
					ProjectScenario rj = j.next();
					boolean idem = false;
					idem = compare(ri.getFirst(), rj.getPairs());
					if (idem){
						if (ri.getSecond() == null && ri.getThird() == null){
							ri.setSecond(rj);
							ri.setThird(rj);
							}
						else {
							// The else-if is enough: a scenario that raises the max cannot also be
							// below the min, since min <= max always holds here.
							if (rj.getCriticity() > ri.getThird().getCriticity())
								ri.setThird(rj);
							else
								if (rj.getCriticity() < ri.getSecond().getCriticity())
									ri.setSecond(rj);
						}
							
					}
				}
		}
}// fin completeListScTPrevCritMinEtMax

}
