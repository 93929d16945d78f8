package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import util.CalendarDate;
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


	
	/**
	 * 
	 * This method gives the total number of occurrences of all possible scenarios associated to the scenario of treatment (ScTPrev), 
	 * the total number of successful occurrences by compliance and without a contract relationship and the total of their cumulative probability.
	 * 
	 * @param ScTPrev
	 * @param ps
	 * @param contract
	 */

	private void completeListScTPrevEtPresences(
			ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> ScTPrev, ArrayList<ProjectScenario> ps,
			Pair<Double, Duration> contract, Project project) {
		
		Double total;
		Double nbOk;
		Double probaOK;
		int nbNogoFailed;
		Integer totalOverLoad;
		Integer overLoadMax;
		
		// Each element of ScTPrev is filled in place: its second slot becomes (total, nbOk,
		// probaOK) and its third (max overload, summed overload).
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i = ScTPrev.iterator();
		while (i.hasNext()) {
			total = 0.0;
			nbOk = 0.0;
			probaOK = 0.0;
			nbNogoFailed = 0;
			totalOverLoad = 0;
			overLoadMax = 0;
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri = i.next();

			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem = false;
				// A scenario counts for ri only when its preventive strategies, after nulls and
				// correctives are removed, match ri's strategy list as a set.
				idem = compare(ri.getFirst().getFirst(), rj.getPairs());
				Integer load = 0;
				if (idem) {
					//afin de calculer l'overload moyen
					load = rj.getOverLoad();
					// Overload slot holds (max, sum) over matching scenarios, e.g. loads 3, 5, 2
					// give (5, 10).
					totalOverLoad = totalOverLoad + load;

					//afin de calculer l'overload max
					if (load > overLoadMax) {
						overLoadMax = load;
					}
					
					// Total
					total = ri.getSecond().getFirst() + 1;

					// Condition de satisfaction :
					if ((rj.getScenarioCost() <= contract.getFirst()) && (((contract.getSecond().greaterThan(rj.getScenarioDuration())) || (contract.getSecond().equals(rj.getScenarioDuration()))))) {
						if (!FailedorNogo(rj)) {
							// Like total, nbOk is read back from ri, while probaOK sums from zero
							// for this ri.
							nbOk = ri.getSecond().getSecond()+1;
							probaOK = probaOK + rj.getProbabily();
						}
						else{ nbNogoFailed++;}
					}
					
					// Rewritten after every match, so ri always reflects the scenarios seen so
					// far.
					Triplet<Double, Double, Double> presence = new Triplet<>(total, nbOk, probaOK);
					ri.setSecond(presence);
					
					Pair<Integer, Integer> pairLoad = new Pair<>(overLoadMax, totalOverLoad);
					ri.setThird(pairLoad);
					
				}
			}
		}
	}
	/**
	 * 
	 * This method gives the total number of occurrences of all possible scenarios associated to the scenario of treatment (ScTPrev), 
	 * the total number of successful occurrences by compliance and without a contract relationship, 
	 * the total of their cumulative probability and the distribution of the need by comparison with all of the resource within the same ScTPrev
	 * 
	 * @param ScTPrev
	 * @param ps
	 * @param contract
	 */
	private void completeListScTPrevEtPresencesAndStatRC(ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> ScTPrev, 
			ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project, 
			ArrayList<Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>>> statUseRC) {
		
		Double total;
		Double nbOk;
		Double probaOK ;
		int nbNogoFailed;
		Integer totalOverLoad ;
		Integer overLoadMax;
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i = ScTPrev.iterator();
		ArrayList<ArrayList<Triplet<PlanningTask, Float, Float>>> setOfNewNeedForThisScTprev;
		
		while (i.hasNext()) {
			total = 0.0;
			nbOk = 0.0;
			probaOK = 0.0;
			nbNogoFailed = 0;
			totalOverLoad = 0;
			overLoadMax = 0;
			
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			//init par scenario TPrev
			setOfNewNeedForThisScTprev = new ArrayList<ArrayList<Triplet<PlanningTask, Float, Float>>>(); 
			
			while (j.hasNext()) {
				ProjectScenario rj = j.next();
				boolean idem = false;
				idem = compare(ri.getFirst().getFirst(), rj.getPairs());
				Integer load = 0;
				if (idem) {
					
					//afin de calculer l'overload moyen
					load = rj.getOverLoad();
					totalOverLoad = totalOverLoad + load;

					//afin de calculer l'overload max
					if (load > overLoadMax) {
						overLoadMax = load;
					}
					
					// Total
					total = ri.getSecond().getFirst() + 1;
			
					//pour faire la stat des besoins en RC
					
					if (!FailedorNogo(rj)) {
						// Only scenarios that neither hit a no-go nor fail untreated add their
						// requirements, whether or not they meet the contract.
						setOfNewNeedForThisScTprev.add(rj.getRequirments());
					}
					
					// Condition de satisfaction :
					if ((rj.getScenarioCost() <= contract.getFirst()) && (((contract.getSecond().greaterThan(rj.getScenarioDuration())) || (contract.getSecond().equals(rj.getScenarioDuration()))))) {
						if (!FailedorNogo(rj)) {
							nbOk = ri.getSecond().getSecond()+1;
							probaOK = probaOK + rj.getProbabily();
						}
						else{ nbNogoFailed++;}
					}
					Triplet<Double, Double, Double> presence = new Triplet<>(total, nbOk, probaOK);
					ri.setSecond(presence);
					Pair<Integer, Integer> pairLoad = new Pair<>(overLoadMax, totalOverLoad);
					ri.setThird(pairLoad);
				}
			}
			
			System.out.println("Nb de triplet non aggr\u00c3\u00a9g\u00c3\u00a9s ds cette StTprev : "+setOfNewNeedForThisScTprev.size());
			ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggregatedNeed = new ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>();
			aggregatedNeed = aggreationOfTheNeedRC(setOfNewNeedForThisScTprev);
			System.out.println("Nb de triplet aggr\u00c3\u00a9g\u00c3\u00a9s ds cette StTprev : "+aggregatedNeed.size());
			// One entry is appended per ScTPrev element even when no scenario matched, in which
			// case its aggregated list is empty.
			Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>> pairUseOfRC  = new Pair<ArrayList<TreatmentStrategy>, ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>>(ri.getFirst().getFirst(), aggregatedNeed );
			statUseRC.add(pairUseOfRC);
		}
		
	}
	
	// ARRAY< PAIR< ARRAY<ST>, ARRAY< Triplet <PT,  ArrayList<Pair<Float,Integer>>, ArrayList<Pair<Float,Integer>>>>>>>
		
	/**
	 * 
	 * @param setOfNewNeedForThisScTprev
	 * @return
	 */
	private ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggreationOfTheNeedRC(
			ArrayList<ArrayList<Triplet<PlanningTask, Float, Float>>> setOfNewNeedForThisScTprev) {
		
		// Result has one triplet per distinct task name, each holding value/occurrence-count lists
		// for the start and end values.
		ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> aggregatedNeed = new ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>>();
		
		Triplet<PlanningTask, Float, Float> trip ;
		Iterator<ArrayList<Triplet<PlanningTask, Float, Float>>> j = setOfNewNeedForThisScTprev.iterator();
		while(j.hasNext()){
			
			ArrayList<Triplet<PlanningTask, Float, Float>> rj = j.next();
			Iterator<Triplet<PlanningTask, Float, Float>> itTriplet = rj.iterator();
			while(itTriplet.hasNext()){
				trip = itTriplet.next();
				
				
				//AJOUT D'UN NEED
				
				addTheNeedOfRC(aggregatedNeed, trip);
					
			}
		
		}
		return aggregatedNeed ;
	}

	/**
	 * 
	 * @param alreadyAggregatedNeed
	 * @param trip
	 */
	private void addTheNeedOfRC(
			ArrayList<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> alreadyAggregatedNeed,
			Triplet<PlanningTask, Float, Float> trip) {
		
		boolean find = false;
		if(alreadyAggregatedNeed.isEmpty()){
			// Early path for the first need; the search loop below would reach the same result on
			// an empty list.
			alreadyAggregatedNeed.add(createFirstNeed(trip));
		}
		else{
			Iterator<Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>> correspondingTask = alreadyAggregatedNeed.iterator();
			while(correspondingTask.hasNext() && !find){
				Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> ta = correspondingTask.next();
				// Tasks are merged by name, so two task objects with the same name share one
				// entry; only the first matching entry is updated.
				if(ta.getFirst().getName().equals(trip.getFirst().getName())){
					find = true;
					increaseThedentificationOfOccurence(ta, trip);
				}
			}
			if(!find){
				alreadyAggregatedNeed.add(createFirstNeed(trip));
			}	
		}
		
	}

	/**
	 * 
	 * @param trip
	 * @return
	 */
	private Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> createFirstNeed(
			Triplet<PlanningTask, Float, Float> trip) {
		// A new task entry starts with its values read from the task itself (getRelES, getRelEF),
		// each counted once.
		Integer iDeb = new Integer(1);
		ArrayList<Pair<Float, Integer>> firstBeg = new ArrayList<Pair<Float, Integer>>();
		Pair<Float, Integer> fb = new Pair<Float, Integer>(trip.getFirst().getRelES(), iDeb);
		firstBeg.add(fb);
	
		Integer iEnd = new Integer(1);
		ArrayList<Pair<Float, Integer>> firstEnd = new ArrayList<Pair<Float, Integer>>();
		Pair<Float, Integer> fe = new Pair<Float, Integer>(trip.getFirst().getRelEF(), iEnd);
		firstEnd.add(fe);
		
		Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> firstNeed = new Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>>(trip.getFirst(), firstBeg ,firstEnd);
		
		return firstNeed;
	}

	/**
	 * 
	 * @param alreadyAggregatedNeed
	 * @param trip
	 */
	private void increaseThedentificationOfOccurence(
			Triplet<PlanningTask, ArrayList<Pair<Float, Integer>>, ArrayList<Pair<Float, Integer>>> alreadyAggregatedNeed,
			Triplet<PlanningTask, Float, Float> trip) {
		
		// Later occurrences take their start and end values from the triplet's second and third
		// slots.
		addDateInStat(alreadyAggregatedNeed.getSecond(), trip.getSecond());
		addDateInStat(alreadyAggregatedNeed.getThird(), trip.getThird());
	}

	/**
	 * 
	 * @param alreadyAggregatedNeed
	 * @param trip
	 */
	private void addDateInStat(ArrayList<Pair<Float, Integer>> alreadyAggregatedNeed, Float trip) {
		// il faut ajouter la date de la liste ou l'incrémenter
		boolean findDate = false;
		Iterator<Pair<Float, Integer>> Date = alreadyAggregatedNeed.iterator();
		while (Date.hasNext() && !findDate) {
			Pair<Float, Integer> d = Date.next();
			if (d.getFirst().equals(trip)) {
				findDate = true;
				int nbOccurence = d.getSecond()+1;
				d.setSecond(nbOccurence);
			}
		}
		if (!findDate) {
			Pair<Float, Integer> p = new Pair<Float, Integer>(trip, 1);
			alreadyAggregatedNeed.add(p);
		}
	}
	
	/**
	 * 
	 * @param ps
	 * @return true if a risk is a no-go; if a risk failed without a predefined
	 * treatment strategy; or if it failed and its predefined treatment strategy is preventive.
	 * 
	 */
	@Override
	public boolean FailedorNogo(ProjectScenario ps) {
		// The loop never stops early; one no-go pair, or one failed pair that is untreated or
		// treated preventively, makes the result true. Pairs with a null risk are ignored.
		boolean Failed = false;
		for (Pair<Risk, TreatmentStrategy> paire : ps.getPairs()) {
			if (paire.getFirst() != null) {
				if (paire.getFirst().getNoGo()) { //get Types : NoGo
					Failed = true;
				} else if (paire.getFirst().getFailure()) { //get Types : Failure
					if (paire.getSecond() == null) {
						Failed = true;
					} else {
						if (paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)) {
							Failed = true;
						}
					}
				}
			}
		}
		return Failed;
	}
	
	/**
	 * 
	 * @param listSct
	 * @param collecPairs
	 * @return true if treatment strategies are the same, or false.
	 * 
	 */
	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct, Collection<Pair<Risk, TreatmentStrategy>> collecPairs) {
		boolean idem = false;
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(collecPairs);
		// Only the scenario's side is cleaned; listSct is compared as given, so it should already
		// hold no nulls or correctives.
		cleanStTPrev(convert);
		idem = compareScTPrev(listSct, convert);
		return idem;
	}
	
	/**
	 * 
	 * @param ps
	 * @return a set of treatment strategy scenario (TPrev) for each scenario
	 * 
	 */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps) {
		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<>(); //Init at empty ...
		boolean integrated;
		for (ProjectScenario k : ps) {
			// A scenario adds a new treatment list only when no stored list matches its preventive
			// strategies, so the result keeps first-seen order without duplicates.
			integrated = containListScTPrev(ListScTPrev, k.getPairs());
			if (!integrated) {
				ArrayList<TreatmentStrategy> convert = new ArrayList<>();
				// The stored list is cleaned of nulls and corrective strategies, the same way
				// as the candidate side when matching.
				convert = conversionToArray(k.getPairs());
				cleanStTPrev(convert);
				ListScTPrev.add(convert);
			}
		}
		if (ListScTPrev.isEmpty()) {System.out.println(" PROBLEM  ListScTPrev EMPTY");}
		return ListScTPrev;
	}
	
	/**
	 * 
	 * @param ScT
	 * 
	 */
	@Override
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT) {
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		int compte = 0;
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			compte++;
			if (ri.getSecond() == null) {
				System.out.println(" StT :  vide   ");
			} else {
				System.out.println(ri.getSecond().getName() + " " + ri.getSecond().getTreatmentStrategyType());
			}
		}
	}
	
	/**
	 * 
	 * @param listScT
	 * 
	 */
	@Override
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT) {
		Iterator<ArrayList<TreatmentStrategy>> i = listScT.iterator();
		int compte = 0;
		while (i.hasNext()) {
			compte++;
			System.out.println(" Scenario de traitement " + compte);
			ArrayList<TreatmentStrategy> ri = i.next();
			printScreengg(ri);
		}
	}
	
	/**
	 * 
	 * @param ScT
	 * 
	 */
	@Override
	public void printScreengg(ArrayList<TreatmentStrategy> ScT) {
		Iterator<TreatmentStrategy> i = ScT.iterator();
		int compte = 0;
		
		if (ScT.isEmpty()) {
			System.out.println(" St" + compte + " :  vide   ");
		}
		
		while (i.hasNext()) {
			compte++;
			TreatmentStrategy ri = i.next();
			if (ri == null) {
				System.out.println(" St" + compte + " :  vide   ");
			} else {
				System.out.println(" St" + compte + " :  " + ri.getName() + " " + ri.getTreatmentStrategyType());
			}
		}
	}
	
	
	
	/**
	 * 
	 * @param pairs
	 * @return an array containing treatment strategies
	 */
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> pairs) {
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext()) {
			Pair<Risk, TreatmentStrategy> ri = i.next();
			// Null strategies are kept, so the result has exactly one entry per pair, in iteration
			// order.
			ScTPrev.add(ri.getSecond());
		}
		return ScTPrev;
	}
	
	/**
	 * 
	 * @param collect
	 * @return an array containing the project scenarios
	 */
	@Override
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect) {
		ArrayList<ProjectScenario> AScP = new ArrayList<>();
		Iterator<ProjectScenario> i = collect.iterator();
		while (i.hasNext()) {
			ProjectScenario ri = i.next();
			AScP.add(ri);
		}
		return AScP;
	}
	/**
	 * 
	 * @param collect
	 * @return an array of project tasks
	 */
	private ArrayList<PlanningTask> conversionToArrayPT(Collection<PlanningTask> collect) {
		ArrayList<PlanningTask> AScP = new ArrayList<>();
		Iterator<PlanningTask> i = collect.iterator();
		while (i.hasNext()) {
			PlanningTask ri = i.next();
			AScP.add(ri);
		}
		return AScP;
	}

	/**
	 * checks whether the preventive treatment strategies of the given pairs already form
	 * one of the scenarios of the set ListScTPrev.
	 * @param ListScTPrev
	 * @param p
	 * @return true if a matching scenario of treatment is found in ListScTPrev, or false.
	 */ 
	@Override
	public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev, Collection<Pair<Risk, TreatmentStrategy>> p) {
		ArrayList<TreatmentStrategy> convert = new ArrayList<>();
		convert = conversionToArray(p);
		cleanStTPrev(convert);
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && !idem) {
			ArrayList<TreatmentStrategy> ri = i.next();
			idem = compareScTPrev(ri, convert);
		}
		return idem;
	}

	/**
	 * removes the null and corrective treatment strategies from the list.
	 * @param convert
	 */
	@Override
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert) {
		int i = 0;
		// The index advances only when nothing is removed, because remove(i) shifts the next
		// element into position i; advancing after a removal would skip it.
		while (i <= convert.size()-1) {
			if ((convert.get(i) == null) || (convert.get(i).getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)) {
				convert.remove(i);
			} else {
				i++;
			}
		}

	}

	/**
	 * 
	 * @param list
	 * @param ListScTPrev
	 * @return false if list is empty, otherwise true if ListScTPrev contains a null scenario
	 */
	@Override
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list, ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		// An empty list gives false without looking at ListScTPrev.
		boolean idem = true;
		
		if (list.isEmpty()) {
			idem = false; 
		} else {
			idem = containScTempty(ListScTPrev);
		}
		return idem;
	}
	
	/**
	 * 
	 * @param ListScTPrev
	 * @return true if there is a pre-treatment strategy scenario containing a null treatment scenario
	 */
	@Override
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) {
		boolean idem = false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && !idem) {
			ArrayList<TreatmentStrategy> ri = i.next();
			// Tests for a null list element; an empty list does not count.
			if (ri == null) {
				idem = true; // it should return true if RI == null
			}
		}
		return idem;
	}

	/**
	 * 
	 * @param list, ScT
	 * @return true if scenarios of treatment are the same, 
	 * or false otherwise.
	 */
	@Override
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {
		boolean idem1 = false;
		boolean idem2 = false;
		// Both empty is decided directly; otherwise mutual inclusion means equal as sets, ignoring
		// order and repeats, so [A, B] equals [B, A, A].
		if (list.isEmpty() && ScT.isEmpty()) {
			idem2 = true;
		} else {
			idem1 = containScTPrev(list, ScT);
			// The reverse inclusion is checked only when the first holds.
			if (idem1) {
				idem2 = containScTPrev(ScT, list);
			}
		}
		return idem2;
	}

	/**
	 * 
	 * @param list, ScT
	 * @return true if treatment strategies in a set are included in a other set of
	 * treatment strategies
	 */
	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy> ScT) {
		boolean idem = true;

		TreatmentStrategy ts;

		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext() && idem) {
			ts = i.next();
			// Stops at the first strategy not found; an empty list is included in anything.
			idem = searchScT(ts, ScT);
		}

		return idem;
	}

	/**
	 * 
	 * @param ScT, list
	 * @return true if every preventive (or null) treatment strategy of the ScT scenario is found in list
	 */
	@Override
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT, ArrayList<TreatmentStrategy> list) {
		boolean idem = true;
		TreatmentStrategy ts;

		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && idem) {
			ts = i.next().getSecond();
			if (ts != null) {
				// Strategies that are purely corrective are skipped and never make the result
				// false.
				if (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE
								|| (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)) {
					idem = searchScT(ts, list);
				}
			} else {
				// A null strategy must have a null counterpart in list.
				idem = searchScT(ts, list);
			}
		}
		return idem;
	}

	/**
	 * 
	 * @param ts, ScT
	 * @return true if a treatment strategy is included in a scenario of treatment
	 * 		   or false otherwise.
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, Collection<Pair<Risk, TreatmentStrategy>> ScT) {
		boolean idem = false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && !idem) {
			Pair<Risk, TreatmentStrategy> pi = i.next();
			// ts must be non-null, since its type is read before any null test; non-preventive
			// strategies never match.
			if ((ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVE)
							 || (ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)) {
				if ((pi.getSecond() != null) && (ts != null)) {
					if (pi.getSecond().getName() == ts.getName()) {
						idem = true;
					}
				} else if ((pi.getSecond() == null) && (ts == null)) {
					idem = true;
				}

			}
		}
		return idem;
	}
	


	
	/**
	 * 
	 * @param ts, list
	 * @return true if the treatment strategy (or a null one) is found in list
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, ArrayList<TreatmentStrategy> list) {
		boolean idem = false;
		// Shortcut when list starts with null; the loop below also matches a null anywhere in
		// list.
		if ((ts == null) && !list.isEmpty() && (list.get(0) == null)) {
			idem = true;
		} else {
			Iterator<TreatmentStrategy> i = list.iterator();
			while (i.hasNext() && !idem) {
				TreatmentStrategy pi = i.next();
				if ((pi != null) && (ts != null)) {
					if (pi.getName().equals(ts.getName())) {
						idem = true;
					}
				} else if ((pi == null) && (ts == null)) {
					idem = true;
				}
			}
		}
		return idem;
	}



	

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
  	    		if ( pi.getFirst().getName().equals(r.getName()) ) 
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
	 				// l'ecart avec la date au plutot du successeur, compare a la marge libre courante
	 				float l=t2.getRelES() - j;
	 				
	 				// The gap to a successor's early start is compared with the current slack, so the
	 				// smallest gap wins. Successor early start 15 and finish 12 give 3.
	 				if (l<tacheProvisoire2.getFreeSlask().getDurationInDays()) {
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


/*
 * Builds project scenarios from the project's risks and computes each scenario's probability, cost
 * and duration, either with the risks alone or with the treatment strategies applied.
 */
  //Function to calculate the scenarios: We will constuct Scenarios without any strategies added.
//----------------------------------------------------------------------------------------------------------------------------
	@Override
	public void calculateScenariosWithoutStrategy(Project project)
	{
		//calculate initial total cost of the project
		calculateInitialCost(project);
		
		//calculate initial duration of the project
		calculateInitialDuration(project);
		
		//build scenarios for the project
		buildScenariosWithoutStrategy(project);
		
		//Going through the scenarios to have the relatef informations
		Iterator<ProjectScenario> itSp = project.getScenarios().iterator();
		// Each scenario reuses the same INITIAL planning tasks, so their state is reset before and
		// after every scenario.
		ProjectScenario sp = null;
		while(itSp.hasNext())
		{	
			if(debug)
			{
			   System.out.println(" ");
				System.out.print("Scenario avec les risques: ");
			}
			sp = itSp.next();
			//Define a variable to store the temporary cost of 1 scenario
			double coutCeScenario=0;
			
			//Initialize the cost of 1 scenario
			coutCeScenario=project.getInitialCost();
			
			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();
			Iterator<PlanningTask> itTp = project.planningTaskIterator();
			Duration d = new Duration(0,0,(float)(0.0), project.getParameters());
			
			while(itTp.hasNext())
			{
				PlanningTask tp = itTp.next();
				// Only INITIAL tasks take part in this calculation. Their delay is reset to zero
				// and their relative earliest start to 0 before this scenario's impacts are
				// applied.
				if(tp.getTaskType().equals(Task.TaskType.INITIAL))
				{
					listeTachePlanning.add(tp);
					tp.setDelay(d);
					tp.initialUpdate();
					tp.setRelES((float)0.0);
				}
			}
			
			int nombreDeTaches = listeTachePlanning.size();
			int index = 0;
			PlanningTask t = null;
			
			
			Collection<Risk> listeRisque = (Collection<Risk>)sp.getRisks();
			double coutScR = 0;
			Iterator<Risk> itRisque = listeRisque.iterator();
			while(itRisque.hasNext())
			{
				Risk r = itRisque.next();
				// Scenario cost is the project's initial cost plus the initial impact cost of
				// every risk that occurs in this scenario.
				coutScR = coutScR + r.getInitialTotalImpactCost();
			}
			
			System.out.println();
			coutCeScenario = coutCeScenario + coutScR;
			
			//Stock the cost of one scenario
			sp.setScenarioCost(coutCeScenario);
			
			//Calculate the probality of 1 scenario
			double proba = 1;
			
			//Get the risk list of the project to compare to the risk list of 1 scenario
			Collection<Risk> listeRisqueProjet = (Collection<Risk>)project.getRisks();
			//create a iterator to go through the risk list of the project
			Iterator<Risk> itRisqueProjet = listeRisqueProjet.iterator();
			while(itRisqueProjet.hasNext())
			{
				//Check whether the scenario contains this risk
				Risk risqueContain = itRisqueProjet.next();
				// Every project risk contributes: p if it occurs in the scenario, 1-p if it does
				// not. With risks at 0.2 and 0.5 and only the first one occurring, the result is
				// 0.2*0.5 = 0.1.
				if(listeRisque.contains(risqueContain)==true)
				{
					proba=proba*risqueContain.getInitialProbability();
				}
				else
					proba=proba*(1-risqueContain.getInitialProbability());
			}
			//Stock the probality of 1 scenario
			sp.setProbability(proba);
			
			//Apply the delay of each impact of the scenario's risks to the impacted task
			Iterator<Risk> itR = listeRisque.iterator();
			while(itR.hasNext())
			{
				Risk r = itR.next();
				if(debug)
				{
				   System.out.println(" ");
				   System.out.println(r.getName() + ", ");
				}
				Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator();
				while(itIm.hasNext())
				{
					DelayImpact im = itIm.next();
					PlanningTask tacheImpactee1 = im.getImpactedTask();
					if(debug)
					{
					   System.out.print(" impact -> tache: " + tacheImpactee1.getName());
					}
					
					Duration ts = im.getDelay();
					// setDelay replaces the task's delay. When two impacts hit the same task, the
					// last one applied is kept.
					tacheImpactee1.setDelay(ts);
					
				}
			}
			
			//Calculate the project duration before any treaments
			Duration projetDureeInit = new Duration(0, 0, (float) (0.0), project.getParameters());
			PlanningTask t1 = null;
			// This is a forward pass in topological order. Each sweep takes the unmarked tasks
			// whose predecessor count has dropped to 0. The loop only ends once every listed task
			// is marked, so predecessors must be acyclic and must themselves be in this list.
			while((index)<nombreDeTaches)
			{
				for(int i=0;i<nombreDeTaches;i++)
				{
					t1 = (PlanningTask)listeTachePlanning.get(i);
					if(t1.getNbPreviousTasks()==0)
					{
						if((t1.getIsMarked())==false)
						{
							t1.setIsMarked(true);
							index++;
							
							float k = projetDureeInit.getDurationInDays();
							// Finish = relative earliest start + theoretical duration + delay. The
							// project duration is the latest finish; for example 3 + 5 + 2 = 10
							// days.
							float j = (t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays())+t1.getDelay().getDurationInDays();
							if(j>k)
							{
								projetDureeInit.setDurationInDays(j);
							}
							
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t1.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							
							while(tache2.hasNext())
							{
								t2 = tache2.next();
								if(t2.getIsMarked()==false)
								{
									
									float g = t2.getRelES();
									float h = (t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays())+t1.getDelay().getDurationInDays();
									if(debug)
									{
									   System.out.println("Thoi gian them vao cua t1 la: "+t1.getDelay().getDurationInDays());
									}
									if(h>g)
									{
										// A successor starts no earlier than the latest finish
										// among its predecessors.
										t2.setRelES(h);
									}
									
									
									int test = 0;
									test = t2.getNbPreviousTasks();
									// One predecessor of t2 is now resolved. When the count
									// reaches 0, t2 is picked up by a later sweep.
									t2.setNbPreviousTasks(test-1);
								}
							}
						}
					}
				}
			}
			
			//update project duration for a scenario
			sp.setScenarioDuration(projetDureeInit);
			
			if(debug)
			{
			   System.out.println(" ||  duree :"+projetDureeInit.getDurationInDays()+" j || probabilitÃ©: " + sp.getProbabily());
			}
			
			// Resets the shared tasks so the next scenario starts from the same state.
			for(int index2=0; index2<nombreDeTaches ;index2++)
			{
				t = (PlanningTask)listeTachePlanning.get(index2);
				t.initialUpdate();
			}
			
		}
	}
	
	//function to construct scenarios with strategies preventive added
	//---------------------------------------------------------------------------------------------------------------------
	private void buildScenariosWithStrategies(Project project)
	{
		// Replaces every existing scenario. The tree is grown one risk at a time from a single
		// scenario that has no pairs.
		Collection<ProjectScenario> projectScenarios =  project.getScenarios();
		
		//we have removed all the initial scenario, construct by function buildScenariosWithoutStretegy
		projectScenarios.clear();
		
		//we will construct the list of all risk
		Iterator<Risk> itRisque =(Iterator<Risk>) project.getRisks().iterator(); 
		
		//we will construct by XOR, add a  first scenario(without any risk)
		ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());
		
		//Calculate the initial cost for every scenario
		calculateInitialCost(project);
		
		//Initialize the scenario
		sp.initializeScenario(project);
		project.addScenario(sp);
		
		while(itRisque.hasNext())
		{
			//Get from the listed Risk a risk, and all the scenarios that are yet built
			Risk ri = (Risk)itRisque.next();
			// n is captured before the loop, and new scenarios go to scenariosProjetBis. This way
			// only the scenarios from earlier risks are extended and the collection is not
			// modified while it is iterated.
			int n = projectScenarios.size();
			
			if(debug)
			{
			   System.out.println("Nombre de scenario pour l'instance: " + n );
			}
			Iterator<ProjectScenario> itSP = projectScenarios.iterator();
			
			//we will need a temporary list to save all of scenarios that is going to add.
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
			
			//Create one scenario => add the 2 scenario (1 without and one with treatment strategy) to the scenario of the project
			ProjectScenario sp1 = null;
			Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;
			TreatmentStrategy stt1=null;
			
			//Get the i th scenario, do the following actions until no more scenarios to construct
			for(int i=1;i<=n;i++)
			{
				if(itSP.hasNext())
				{	
					sp1 = (ProjectScenario)itSP.next();
					
					//Get the probability of 1th scenario, multiply it by probability of 1 without risk
					double probaSp1 = sp1.getProbabily();
					
					//Update the probability of the i th scenario
					double probaPro1 = probaSp1;
					// The existing scenario stays in the list and becomes the branch where ri does
					// not occur, so its probability is scaled by 1-p.
					probaPro1 = probaPro1*(1-ri.getInitialProbability());
					sp1.setProbability(probaPro1);
					
					//Gets the list of Pair risk-treatment strategy in 1 scenario
					paSp1 = sp1.getPairs();
					Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();
					
					//create 1 pair with 1 risk being add, and a null treatment strategy
					Pair<Risk, TreatmentStrategy>pa1 = new Pair(ri,stt1);
					
					//construct the 1 scenario waith this new pair
					ProjectScenario sp2 = new ProjectScenarioImpl(project.getParameters());
					while(itPaSp1.hasNext())
					{
						Pair<Risk, TreatmentStrategy> pa = (Pair<Risk, TreatmentStrategy>)itPaSp1.next();
						sp2.addPair(pa);
					}
					// The branch where ri occurs untreated is marked by the pair (ri, null). With
					// a starting probability of 1 and p = 0.3, this branch gets 0.3 and the kept
					// one 0.7.
					sp2.addPair(pa1);
					
					//update probality of 1 scenario which has been added risk, but not yet treatment strategy
					double probaSp2 = probaSp1*ri.getInitialProbability();

					sp2.setProbability(probaSp2);
					
					scenariosProjetBis.add(sp2);
					//end creating 1 scenario without treatment strategy
					//---------------------------------------------------------------------------------
					
					//Getting the list of Treatment Strategy of the risk, for each Treatment Strategy, create a Pair-Risk-Treatment Strategy
					//combine with the Pair of 1 scenario without any Treatment Strategy
					for(Iterator<TreatmentStrategy> it1 = (Iterator<TreatmentStrategy>)ri.getTreatmentStrategies().iterator(); it1.hasNext();)
					{
						TreatmentStrategy stt2 =(TreatmentStrategy) it1.next();
						
						//Construct a pair
						Pair<Risk, TreatmentStrategy>pa2 = new Pair(ri,stt2);
						// One new scenario per strategy, built from sp1's pairs plus (ri,
						// strategy). Each strategy branch splits probaSp1 on its own.
						ProjectScenario sp3 = new ProjectScenarioImpl(project.getParameters());
						
						Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2 = paSp1.iterator();
						while(itPaSp2.hasNext())
						{
							Pair<Risk, TreatmentStrategy> pa = (Pair<Risk, TreatmentStrategy>)itPaSp2.next();
							sp3.addPair(pa);
						}
						//Add a scenario with pair
						sp3.addPair(pa2);
						
						//update probability to the new scenario
						double probaSp3 = probaSp1;
						
						
						//add the new scenario to the temporary list of scenarios
						scenariosProjetBis.add(sp3);
						
						// The probability of sp3 depends on the strategy type. Under the default
						// case it is never set here.
						switch(stt2.getTreatmentStrategyType())
						{
						
						//Juste Preventive
						case PREVENTIVE:
						{
							//update the probability and let the list of pairs of this scenario as sp1
							probaSp3 = probaSp3*stt2.getReducedProbability();
							sp3.setProbability(probaSp3);
							
							ProjectScenario sp4 = new ProjectScenarioImpl(project.getParameters());
							
							Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3 = paSp1.iterator();
							while(itPaSp3.hasNext())
							{
								Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
								sp4.addPair(pa);
							}
							
							//Add a pair(null,stt2)
							//This means that there is a treatment strategy whose risk can not occur
							Risk r0 = null;
							// A null risk marks the strategy as paid for while the risk does not
							// occur. The later pass therefore skips the reduced impacts for this
							// pair.
							Pair<Risk,TreatmentStrategy>pa3 = new Pair(r0,stt2);
							sp4.addPair(pa3);
							
							//Add probality to this scenario
							double probaSp4 = probaSp1;
									
							probaSp4 = probaSp4*(1-stt2.getReducedProbability());
							sp4.setProbability(probaSp4);
									
							//add to the temporary list
							scenariosProjetBis.add(sp4);
							
							break;
						
						}
						case CORRECTIVE:
						{
							//update new scenario with the probability of its scenario  
							probaSp3 = probaSp3*ri.getInitialProbability();
							sp3.setProbability(probaSp3);
							break;
						}
						case PREVENTIVEandCORRECTIVE:
						{
							//update the probability and let the list of pairs of this scenario as sp1
							probaSp3 = probaSp3*stt2.getReducedProbability();
							sp3.setProbability(probaSp3);
							
							ProjectScenario sp4 = new ProjectScenarioImpl(project.getParameters());
							
							Iterator<Pair<Risk,TreatmentStrategy>> itPaSp3 = paSp1.iterator();
							while(itPaSp3.hasNext())
							{
								Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
								sp4.addPair(pa);
							}
							
							//Add a pair(null,stt2)
							//This means that there is a treatment strategy whose risk can not occur
							Risk r0 = null;
							Pair<Risk,TreatmentStrategy>pa3 = new Pair(r0,stt2);
							sp4.addPair(pa3);
							
							//Add probality to this scenario
							double probaSp4 = probaSp1;
									
							probaSp4 = probaSp4*(1-stt2.getReducedProbability());
							sp4.setProbability(probaSp4);
									
							//add to the temporary list
							scenariosProjetBis.add(sp4);
							
							break;
							
						}
						default:
						{
							if(debug)
							{
							   System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
							}
							break;
						}	
						}
					}
					
				}
				else
				{
					// Ends the loop early if the iterator holds fewer scenarios than n.
					i=n;
				}
			}
			
			//add new scenarios to the project
			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator(); 
			while(itSPBis.hasNext())
			{
				
				//stock (store) these scenarios in the list of scenarios of the project
				sp = itSPBis.next();
				project.addScenario(sp);
			}	
		}
	}
	
	/**
	 * Resets each task before a scenario is evaluated. INITIAL tasks start active. TREATMENT tasks
	 * stay inactive until an ADD or REPLACE action activates them. Any other type is left with its
	 * active flag unchanged.
	 */
	private void activationOfPlanningTask(Collection<PlanningTask> cp)
	{
		Iterator<PlanningTask> it = cp.iterator();
		PlanningTask t = null;
		while(it.hasNext())
		{
			t = it.next();
			t.update();
			t.setNbDaysOfDelay(0);
			t.setRelES(0);
			switch(t.getTaskType())
			{
			   case INITIAL:
			   {
				   t.setIsActive(true);
			      break;
			   }
			   case TREATMENT:
			   {
				   t.setIsActive(false);
				   //Because treatment Task are not activated at the begining
				   break;
			   }
			   default:
			   {
				  if(debug)
				  {
				     System.out.println("there is a problem in Algorythm/activationOfPlanningTask");
				  }
				   break;
			   }
			}
		}
	}

	//Function to calculate scenarios, but also the delay at the begining 
	//-----------------------------------------------------------------------------------------------------------------
	@Override
	public void calculateScenariosWithStrategies(Project project) 
	{
		
		CalendarDate c1 = new CalendarDate(project.getRealStartDate());
		System.out.println(" Date dÃ©but projet X C1 "+c1.toString());
		CalendarDate c2 = new CalendarDate(project.getTheoriticalStartDate());
		System.out.println(" Date dÃ©but projet X C2 "+c2.toString());
		
		//calculate initial total cost of the project
		calculateInitialCost(project);
		
		//calculate initial duration of the project
		calculateInitialDuration(project);
		
		int Z1 = 0;
		int Z2 = 0;
		int Z3 = 0;
		int Z4 = 0;
					
		//construct the scenarios with strategies added
		//---------------------------------------------------
		buildScenariosWithStrategies(project);
		
		
		Iterator<ProjectScenario> itSp = project.getScenarios().iterator();
		
		
		while(itSp.hasNext())
		{	
			
			ProjectScenario sp = null;
			sp = itSp.next();
			//Placer le cout initial dans le cout de ce scenario
			
			double coutCeScenario=0;
			coutCeScenario=project.getInitialCost();
			
			
			//Create a copy of all Planning Tasks
			Collection<PlanningTask> listOfTaskPlanningCopie = copyAllPlanningTasks (project);
			//Activation des tâches initiales de la copie
			this.activationOfPlanningTask(listOfTaskPlanningCopie);
			
			//get the pair of Risk-Treatment Strategy of scenario
			Collection<Pair<Risk,TreatmentStrategy>>listePaire = sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire = listePaire.iterator();
			
			// Pairs stop being processed as soon as an action makes the scenario inconsistent.
			while(itPaire.hasNext() && (sp.getLogic()==true))
			{
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();
				
				//if there is no treatment, we should add immediatly initial cost plus impact
				if(stt3==null)
				{
				   coutCeScenario=coutCeScenario+r3.getInitialTotalImpactCost();
				   Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
				   while(itImInit3.hasNext())
				   {
					   DelayImpact im3 = itImInit3.next();
					   String cheminTache = im3.getImpactedTask().getPath();
					   boolean b = true;
					   Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();

					   PlanningTask t = null;
					   PlanningTask tacheSelect = null;
					   
					   while((b==true)&&(it3.hasNext()))
					   {
						   t = it3.next();
						   if((t.getPath()).equals(cheminTache)==true)
						   {
							   tacheSelect = t;
							   b = false;
						   }
					   }
		
					   float f1 = tacheSelect.getNbDaysOfDelay();
					   float f2 = im3.getDelay().getDurationInDays();
					   
					   // The total of all impacts
					   if(project.getSignImpact()==0)
					   {
						   tacheSelect.setNbDaysOfDelay((f1+f2));
					   }
					   //The maximum of all impacts
					   else if(f2>f1)
					   {
						   tacheSelect.setNbDaysOfDelay(f2);
					   }
				   }   
				   
				}
				//There is a treatment strategy
				else
				{
					// A treated risk costs the strategy cost instead of the risk's initial impact
					// cost.
					coutCeScenario=coutCeScenario+stt3.getStrategyCost();
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					
					if(debug)
					{
					   System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
					}
					while(itAT3.hasNext())
					{
						TreatmentAction act = itAT3.next();
						switch(act.getTreatmentActionType())
						{
						case ADD:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							
							boolean b = true;
							
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();

							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							
							while((b==true)&&(it3.hasNext()))
							{
								t = it3.next();
								if((t.getPath()).equals(cheminTacheAjout)==true)
								{
									tacheSelect = t;
									b = false;
								}
							}
							tacheSelect.setIsActive(true);
							
							if(debug)
							{
								System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
							}
							
							
							break;
						}
						case REPLACE:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							String cheminTacheSupp = act.getRemovedTask().getPath();
							
							boolean b = true;
							
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();

							PlanningTask t = null;
							PlanningTask tacheSelectAjout = null;
							PlanningTask tacheSelectSupp = null;
							
							// b is never cleared in this loop, so the whole list is scanned to
							// find both the added task and the removed task.
							while((b==true)&&(it3.hasNext()))
							{
								t = it3.next();
								if((t.getPath()).equals(cheminTacheAjout)==true)
								{
									tacheSelectAjout = t;
								}
								if((t.getPath()).equals(cheminTacheSupp)==true)
								{
									tacheSelectSupp = t;
								}
							}
							
							//we check if the remove task is active
							if(tacheSelectSupp.getIsActive()==true)
							{
								//remove the remove task
								tacheSelectSupp.setIsActive(false);
								
								//activate the added task
								tacheSelectAjout.setIsActive(true);
								
								//set isRemove attribut to true
								tacheSelectSupp.setIsRemoved(2);
							}
							//There is a problem
							//it means that is tacheSelectSupp is remove by somme strategy preventive
							else
							{
								sp.setLogic(false);
							}
							
							break;
						}
						case REMOVE:
						{
							String cheminTacheSupp = act.getRemovedTask().getPath();
							
							boolean b = true;
							
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();

							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							
							//find the referenced task
							while((b==true)&&(it3.hasNext()))
							{
								t = it3.next();
								if((t.getPath()).equals(cheminTacheSupp)==true)
								{
									tacheSelect = t;
									b = false;
								}
							}
							
							//we check if the tacheSelect has not been remove by some earlier strategies
							//if tacheSelect has been remove due to some earlier, set logic as false
							if(tacheSelect.getIsRemoved()==2)
							{
								sp.setLogic(false);
							}
							
							else
							{
								//we check if the tacheSelect is still active
								if(tacheSelect.getIsActive()==true)
								{
									//remove this task
									tacheSelect.setIsActive(false);
									
									//Get the list of predecessor and successors for making a link between them to avoid a disjointed group
									Iterator<PlanningTask> tachesPrec = tacheSelect.getPreviousTasks().iterator();
									PlanningTask t1 = null;
									while(tachesPrec.hasNext())
									{
										t1=(PlanningTask)tachesPrec.next();
										
										Iterator<PlanningTask> tachesSucc = tacheSelect.getSuccTasks().iterator();
										PlanningTask t2 = null;
										
										while(tachesSucc.hasNext())
										{
											t2 = (PlanningTask)tachesSucc.next();
											// Each predecessor is linked to each successor so the
											// chain through the removed task stays connected.
											t1.addSuccTask(t2);
										}
									}
								}
							}

							break;
						}
						default:
						{
							if(debug)
							{
							   System.out.println("Il existe une faute");
							}
							break;
						}
						}	
					}
					
					//Add impact to corrective task
					
					if(r3!=null)
					{
						PlanningTask tacheSelect;
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
						double impactCoutReduit=0;
						
						while(itImRedu3.hasNext())
						{
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();
							
							boolean b = true;
							
							Iterator<PlanningTask> it3 = listOfTaskPlanningCopie.iterator();
	
							PlanningTask t = null;
							tacheSelect = null;
							
							while((b==true)&&(it3.hasNext()))
							{
								t = it3.next();
								if((t.getPath()).equals(cheminTache)==true)
								{
									tacheSelect = t;
									b = false;
								}
							}
		
							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();
							
							// The total of all impacts
							if(project.getSignImpact()==0)
							{
								float f = (float)0.0;
								f = f1+f2;
								tacheSelect.setNbDaysOfDelay(f);
							}
							//The maximum of all impacts
							else if(f2>f1)
							{
								tacheSelect.setNbDaysOfDelay(f2);
							}
							
							//add the cost of reduit Impact
							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();
							switch(tacheSelect.getTaskCategory())
							{
							case FIXEDRATE:
							{
								// The added cost of a fixed-rate task is its cost per day times
								// the delay days. For example, 1000 / 10 days * 2 days = 200.
								// Other categories add no cost.
								double taux = ct/temp;
								double cout =taux*s;
								impactCoutReduit+=cout;
								break;
							}
							default:
							{
								if(debug)
								{
								   System.out.println("The thi cha biet loi o dau");	
								}
							}
						
							}
							
								
						}
					coutCeScenario=coutCeScenario+impactCoutReduit;
					}
				}		
			}
			
			//calculate the duration of a scenario
			if(sp.getLogic()==true)
			 {
			    PlanningTask t4 = null;
			    ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
			    Iterator<PlanningTask> it4 = listOfTaskPlanningCopie.iterator();
			
			    while(it4.hasNext())
			    {
				   t4 = it4.next();
				   if(t4.getIsActive()==true)
				   {
					  listeTachePlanningActivee.add(t4);
					  t4.setIsMarked(false);
					  if(debug)
				      {
					     System.out.println("Tache:"+t4.getName()+" ");
				      }
				      t4.update();
					  
					   //we will increment all active task, and consider them as a nomal task of init plan
					   //set the delay of each task to 0 and just incremented the delay by with nbdayofdelay
					   float f3 = t4.getNbDaysOfDelay();
					   float f4 = t4.getTheoriticalDuration().getDurationInDays();
					   // The accumulated delay is folded into the theoretical duration, so the
					   // duration calculation treats it as normal work. For example, 5 days with 2
					   // days of delay becomes 7.
					   t4.getTheoriticalDuration().setDurationInDays(f3+f4);
				   }
			    
				}
				
			    Duration scenarioDureeInit = sp.calculateScenarioDuration(project,listeTachePlanningActivee);
			   
			    //calculate OVERLOAD
			    sp.setOverLoad(criticalResourceManagement(project, listeTachePlanningActivee));
			
			    //Calculate requirment degree
			    sp.setRequirment(getRequirmentSP(project, listeTachePlanningActivee));
			    
			    //save the scenario duration
			    sp.setScenarioDuration(scenarioDureeInit);
				//save the scenario cost		
				sp.setScenarioCost(coutCeScenario);
			    if(debug)
			    {
				      System.out.println(" ||  duree :"+scenarioDureeInit.getDurationInDays()+" j || probabilite: " + sp.getProbabily()+". Cout: "+sp.getScenarioCost());
			    }
			 }
	}
    
   }



    /*
     * Methods for the different cases of planning
     */
    private ArrayList<PlanningTask> taskActiveOfTheScP(Project project) {
        // Copy of all the planning tasks
        Collection<PlanningTask> listOfTaskPlanningCopie = this.copyAllPlanningTasks(project);

        // activation of planning tasks
        this.activationOfPlanningTask(listOfTaskPlanningCopie);

        // active planning tasks
        ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
        // Keeps only the tasks whose active flag is set after activation has run on the collection
        // from copyAllPlanningTasks.
        Iterator<PlanningTask> it4 = listOfTaskPlanningCopie.iterator();
        PlanningTask t4 = null;
        while (it4.hasNext()) {
            t4 = it4.next();
            if (t4.getIsActive()) {
                listeTachePlanningActivee.add(t4);
            }
        }
        return listeTachePlanningActivee;
    }

    /**
     * Dates must be computed first, because each usage window is built from the tasks' ES and EF.
     * Each later step takes the previous step's list, so the order of the calls is fixed.
     */
    private Integer criticalResourceManagement(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {
        // Dates calculation
        this.calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);
        // Critical Resources need calculation for each time window
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = this
                .calculateuseOfCriticalResources(project, listeTachePlanningActivee);
        // Sum up of the load of each critical resource
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning = this
                .calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);
        // Special Splitting window
        this.splitWindows(agregatedUseOfCriticalResourcesPlanning, project);
        // Definition of the overload
        ArrayList<Pair<CriticalResource, Integer>> overUse = this.overUseOfCriticalResources(project,
                agregatedUseOfCriticalResourcesPlanning);
        // Global Overload definition
        Integer scenarioGlobalOverLoad = this.scenarioGlobalOverLoad(overUse);
        return scenarioGlobalOverLoad;
    }

    /**
     * Runs the same pipeline as criticalResourceManagement and returns the same sum; it only adds
     * a blank console line.
     */
    private Integer criticalResourceGlobalLoad(Project project, ArrayList<PlanningTask> listeTachePlanningActivee) {
        // Dates calculation
        this.calculateCalendarDateProjectScenario(listeTachePlanningActivee, project);
        // Critical Resources need calculation for each time window
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = this
                .calculateuseOfCriticalResources(project, listeTachePlanningActivee);
        // Sum up of the load of each critical resource
        System.out.println(" ");
        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregatedUseOfCriticalResourcesPlanning = this
                .calculateLoadOfCriticalResources(useOfCriticalResourcesPlanning);
        // Special Splitting window
        this.splitWindows(agregatedUseOfCriticalResourcesPlanning, project);
        // Definition of the overload
        ArrayList<Pair<CriticalResource, Integer>> overUse = this.overUseOfCriticalResources(project,
                agregatedUseOfCriticalResourcesPlanning);
        // Global Overload definition
        Integer scenarioGlobalOverLoad = this.scenarioGlobalOverLoad(overUse);
        return scenarioGlobalOverLoad;
    }

    /**
     * A null list and an empty list both give 0.
     */
    private Integer scenarioGlobalOverLoad(ArrayList<Pair<CriticalResource, Integer>> overUse) {
        Integer overUseLoad = 0;
        if (overUse != null) {
            for (int i = 0; i < overUse.size(); i++) {
                overUseLoad += overUse.get(i).getSecond();
            }
            return overUseLoad;
        } else {
            // Return 0 as not overload.
            return overUseLoad;
        }

    }

    /**
     * Totals, per critical resource, the load above what the organisation makes available. Each
     * usage window is matched against the first availability period that contains it; a window
     * with no containing period counts its whole rate as overload. Example: rate 120 against an
     * organisation rate of 90 over 10 days gives (120 - 90) * 10 / 100 = 3. Integer division
     * truncates, so small excesses over short windows can add 0.
     */
    private ArrayList<Pair<CriticalResource, Integer>> overUseOfCriticalResources(Project project,
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> listeAssignments) {
        ArrayList<Pair<CriticalResource, Integer>> overUse = new ArrayList<Pair<CriticalResource, Integer>>();

        for (int i = 0; i < listeAssignments.size(); i++) {
            Pair<CriticalResource, Integer> overUseCR = new Pair<CriticalResource, Integer>(
                    listeAssignments.get(i).getFirst(), 0);
            Integer overLoad = 0;
            for (int j = 0; j < listeAssignments.get(i).getSecond().size(); j++) {
                boolean find = false;
                for (int k = 0; (k < listeAssignments.get(i).getFirst().getOrganisationAvailability().size())
                        && !find; k++) {
                    // The availability end is pushed one day later, so a usage window that ends
                    // the day after the last available date still counts as contained.
                    CalendarDate correctedEndOrganisationAvailability = new CalendarDate(
                            listeAssignments.get(i).getFirst().getOrganisationAvailability().get(k).getSecond());
                    correctedEndOrganisationAvailability.addOneDay(project);
                    if (listeAssignments.get(i).getSecond().get(j).getFirst()
                            .greaterOrEqualThan(listeAssignments.get(i).getFirst().getOrganisationAvailability()
                                    .get(k).getFirst())
                            && (correctedEndOrganisationAvailability)
                                    .greaterOrEqualThan(listeAssignments.get(i).getSecond().get(j).getSecond())) {
                        // Only the part of the rate above the organisation rate is overload; a
                        // window at or below it adds nothing but still ends the search.
                        if (listeAssignments.get(i).getSecond().get(j).getThird() > listeAssignments.get(i).getFirst()
                                .getOrganisationRate()) {
                            Integer workDuration = (listeAssignments.get(i)).getSecond().get(j).getFirst()
                                    .getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
                            overLoad += ((listeAssignments.get(i)).getSecond().get(j).getThird()
                                    - listeAssignments.get(i).getFirst().getOrganisationRate()) * workDuration / 100;
                        }
                        find = true;
                    }
                }
                // No availability period contains this window, which is always the case when the
                // resource has no availability at all, so the full rate counts.
                if (!find) {
                    Integer workDuration = (listeAssignments.get(i)).getSecond().get(j).getFirst()
                            .getDurationBetween(listeAssignments.get(i).getSecond().get(j).getSecond(), project);
                    overLoad += (listeAssignments.get(i)).getSecond().get(j).getThird() * workDuration / 100;
                }
            }
            // Resources with zero overload are left out, so an empty result means no overload
            // anywhere.
            if (overLoad != 0) {
                overUseCR.setSecond(overLoad);
                overUse.add(overUseCR);
            }
        }
        return overUse;
    }

    /**
     * Builds one entry per distinct critical resource name, each holding one window per active
     * task that uses it. Tasks without critical resources are skipped, and an empty task list
     * gives an empty result.
     */
    private ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> calculateuseOfCriticalResources(
            Project project, ArrayList<PlanningTask> listeTachePlanningActivee)

    {

        ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning = new ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>>();
        int nombreDeTaches = listeTachePlanningActivee.size();
        int index = 0;
        PlanningTask t = null;
        for (int i = 0; i < nombreDeTaches; i++) {
            t = listeTachePlanningActivee.get(i);

            if (t.hasCriticalResources()) {
                recordUnavailability(useOfCriticalResourcesPlanning, t, project);
            }
        }
        return useOfCriticalResourcesPlanning;
    }

    /**
     * Records the relative ES and EF, in days, of each task that has critical resources; other
     * tasks are skipped.
     */
    private ArrayList<Triplet<PlanningTask, Float, Float>> getRequirmentSP(Project project,
            ArrayList<PlanningTask> listeTachePlanningActivee)

    {

        ArrayList<Triplet<PlanningTask, Float, Float>> useOfCriticalResourcesPlanning = new ArrayList<Triplet<PlanningTask, Float, Float>>();
        int nombreDeTaches = listeTachePlanningActivee.size();

        PlanningTask t = null;
        for (int i = 0; i < nombreDeTaches; i++) {
            t = listeTachePlanningActivee.get(i);

            if (t.hasCriticalResources()) {
                Triplet<PlanningTask, Float, Float> trip = new Triplet<PlanningTask, Float, Float>(t, t.getRelES(),
                        t.getRelEF());
                useOfCriticalResourcesPlanning.add(trip);
            }
        }
        return useOfCriticalResourcesPlanning;
    }

    /**
     * Resources are matched by name, not by object. The entry is created before the period is
     * added, because addUnavailabilityPeriod only writes into an entry that already exists.
     */
    private void recordUnavailability(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            PlanningTask t, Project project) {
        for (int i = 0; i < t.getCriticalResources().size(); i++) {
            Pair<CriticalResource, Integer> cr = t.getCriticalResources().get(i);

            if (!criticalResourceAlreadyExiste(useOfCriticalResourcesPlanning, cr.getFirst())) {
                this.addCriticalResource(useOfCriticalResourcesPlanning,
                        t.getCriticalResources().get(i).getFirst());
            }

            float f = t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();

            this.addUnavailabilityPeriod(useOfCriticalResourcesPlanning, t.getCriticalResources().get(i), t, project);

        }
    }

    /**
     * The period spans the task's ES to EF with the rate the task asks of this resource. It goes
     * to the first entry with the same name; with no such entry the period is silently dropped.
     */
    private void addUnavailabilityPeriod(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            Pair<CriticalResource, Integer> cr, PlanningTask t, Project project)

    {
        Triplet<CalendarDate, CalendarDate, Integer> period = new Triplet<CalendarDate, CalendarDate, Integer>(
                t.getES(), t.getEF(), cr.getSecond());
        boolean trouve = false;
        Iterator<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> it = useOfCriticalResourcesPlanning
                .iterator();
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> tt = null;
        while (it.hasNext() && !trouve) {
            tt = it.next();
            if (tt.getFirst().sameName(cr.getFirst())) {
                trouve = true;
                ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> x = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
                x = tt.getSecond();
                ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> nouvelleCollec = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
                nouvelleCollec = this.addPeriod(x, period);
                tt.setSecond(nouvelleCollec);

            }

        }
    }

    /**
     * A fresh entry holds a null list until its first period, so null is replaced by a new list
     * here.
     */
    private ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> addPeriod(
            ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> setOfPeriod,
            Triplet<CalendarDate, CalendarDate, Integer> period) {
        if (setOfPeriod == null) {
            setOfPeriod = new ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>();
        }
        setOfPeriod.add(period);
        return setOfPeriod;
    }

    /**
     * Returns false for a null list; otherwise true when any entry has the same name.
     */
    private boolean criticalResourceAlreadyExiste(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            CriticalResource cr) {
        boolean exist = false;
        if (useOfCriticalResourcesPlanning != null) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                if (useOfCriticalResourcesPlanning.get(i).getFirst().sameName(cr)) {
                    exist = true;

                }
            }
            return exist;
        } else {
            return exist;
        }

    }

    /**
     * The period list starts as null and is filled when addPeriod is first called.
     */
    private void addCriticalResource(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning,
            CriticalResource cr) {
        Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> p = new Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>(
                cr, null);
        useOfCriticalResourcesPlanning.add(p);
    }

    /**
     * Turns each task's relative offsets, in days from the project's theoretical start, into
     * calendar dates. EF is ES plus the theoretical duration, and LF is the start plus relLS plus
     * that duration in days. The delay enters neither.
     */
    private void calculateCalendarDateProjectScenario(ArrayList<PlanningTask> listeTachePlanningActivee,
            Project project) {
        // Calendar Dates of Project
        Iterator<PlanningTask> it = listeTachePlanningActivee.iterator();
        PlanningTask tacheProvisoire = null;
        while (it.hasNext()) {
            tacheProvisoire = it.next();
            // ES
            CalendarDate date1 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d1 = new Duration(0, 0, tacheProvisoire.getRelES(), project.getParameters());
            date1.addDuration(d1);
            tacheProvisoire.setES(date1);
            // LS
            CalendarDate date2 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d2 = new Duration(0, 0, tacheProvisoire.getRelLS(), project.getParameters());
            date2.addDuration(d2);
            tacheProvisoire.setLS(date2);
            // EF
            CalendarDate date3 = new CalendarDate(date1);
            date3.addDuration(tacheProvisoire.getTheoriticalDuration());
            tacheProvisoire.setEF(date3);
            // LF
            CalendarDate date4 = new CalendarDate(project.getTheoriticalStartDate());
            Duration d4 = new Duration(0, 0,
                    tacheProvisoire.getRelLS() + tacheProvisoire.getTheoriticalDuration().getDurationInDays(),
                    project.getParameters());
            date4.addDuration(d4);
            tacheProvisoire.setLF(date4);

        }
    }

    // Methode de setup pour les test unitaires
    private void setParametersForTest(Project project) {
        CriticalResource cr = new CriticalResourceImpl("R1", "R1", 90, project);
        CriticalResource cr2 = new CriticalResourceImpl("R2", "R2", 80, project);
        project.addCriticalResource(cr);
        project.assignCriticalResource(cr, "T1");
        project.assignCriticalResource(cr, "T2");
        project.assignCriticalResource(cr2, "T1");
        ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR = new ArrayList<Pair<CalendarDate, CalendarDate>>();
        CalendarDate c1 = new CalendarDate(project.getTheoriticalStartDate());
        CalendarDate c2 = new CalendarDate(project.getTheoriticalStartDate());
        Duration dd = new Duration(project.getParameters());
        dd.setDurationInDays((float) 10);
        c2.addDuration(dd);
        dispoCR.add(new Pair<CalendarDate, CalendarDate>(c1, c2));
        cr.setOrganisationAvailability(dispoCR);
        ArrayList<Pair<CalendarDate, CalendarDate>> dispoCR2 = new ArrayList<Pair<CalendarDate, CalendarDate>>();
        // Both resources' availability pairs hold the same two date objects, so changing one date
        // changes both resources' availability.
        dispoCR2.add(new Pair<CalendarDate, CalendarDate>(c1, c2));
        cr2.setOrganisationAvailability(dispoCR2);
        System.out.println(" Disponibilit\u00c3\u00a9 organisation de la ressource " + cr.getName());
        System.out.println(cr.getOrganisationAvailabilityString() + " taux : " + cr.getOrganisationRate());
        System.out.println(
                cr.getOrganisationAvailability().get(0).getFirst().toString() + " - "
                        + cr.getOrganisationAvailability().get(0).getSecond().toString() + " taux : "
                        + cr.getOrganisationRate());
    }

    private void printUnavailabilityPeriods(
            ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> useOfCriticalResourcesPlanning)

    {
        // A null or empty list prints a single placeholder line instead of the periods.
        if (useOfCriticalResourcesPlanning != null && useOfCriticalResourcesPlanning.size() != 0) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                System.out.println(" Critical Resource: " + (i + 1) + " - Name: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate());
                // Every entry built by recordUnavailability already holds a non-null list, because
                // addPeriod runs right after the entry is created.
                for (int j = 0; j < useOfCriticalResourcesPlanning.get(i).getSecond().size(); j++) {
                    System.out.println(" period: " + (j + 1) + "/"
                            + useOfCriticalResourcesPlanning.get(i).getSecond().size() + " :"
                            + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst().toString() + " - "
                            + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().toString()
                            + " -> Rate: " + useOfCriticalResourcesPlanning.get(i).getSecond().get(j).getThird());
                }

            }
        } else {
            System.out.println(" Pas de Critical Resource ");
        }

    }

    private void printoverLoad(ArrayList<Pair<CriticalResource, Integer>> useOfCriticalResourcesPlanning)

    {
        if (useOfCriticalResourcesPlanning != null && useOfCriticalResourcesPlanning.size() != 0) {
            for (int i = 0; i < useOfCriticalResourcesPlanning.size(); i++) {
                System.out.println(" Critical Resource: " + (i + 1) + " - Name: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getName() + " - Dispo Orga: "
                        + useOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationRate() + " - Surcharge : "
                        + useOfCriticalResourcesPlanning.get(i).getSecond());
            }

        } else {
            System.out.println(" Pas de Critical Resource ");
        }

    }

    private void printWindow(Triplet<CalendarDate, CalendarDate, Integer> useOfCriticalResourcesPlanning)

    {
        if (useOfCriticalResourcesPlanning == null) {
            System.out.println(" Pas de Critical Resource ");
        } else {
            System.out.println(useOfCriticalResourcesPlanning.getFirst().toString() + " - "
                    + useOfCriticalResourcesPlanning.getSecond().toString() + " -> Rate: "
                    + useOfCriticalResourcesPlanning.getThird());
        }

    }

    private void printGraph(ArrayList<Triplet<CalendarDate, CalendarDate, Integer>> graph) {
        // A null or empty graph prints a placeholder instead of the periods.
        if (graph != null && graph.size() != 0) {
            for (int j = 0; j < graph.size(); j++) {
                System.out.println(" period: " + (j + 1) + "/" + graph.size() + " :"
                        + graph.get(j).getFirst().toString() + " - " + graph.get(j).getSecond().toString()
                        + " -> Rate: " + graph.get(j).getThird());
            }
        } else {
            System.out.println(" Pas de Charge ");
        }
    }


	
	
	/*
	 * Permet de découper les fenêtres d'utilisation des ressources critiques en fonction des disponibilités.
	 */
	private void splitWindows(ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>>> agregatedUseOfCriticalResourcesPlanning,
			Project project){
		
		// Windows are split where an availability period starts strictly inside them. The second
		// pass splits where the day after an availability period ends falls strictly inside them.
		// Both halves keep the window's load and share the split date.
		for(int i = 0; i <= agregatedUseOfCriticalResourcesPlanning.size() -1; i++){
			for(int j = 0; j <= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size() -1; j++){ //pour chaque fenêtre d'utilisation, 
				boolean found = false; 		//je verifie si entre la date de début et la date de fin il y a des changements de disponibilités
				for(int k =0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found; k++){
					if(agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k).getFirst().
							greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst())
							&&agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().
							greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k).getFirst())){ 
						// si la date de debut de l'orga apparait au milieu des dates de début et de fin d'utilisation, il faut splitter
						// la période
						Triplet<CalendarDate, CalendarDate, Integer> toBeSplit = agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
						// The halves go to the end of the list. The loop bound is read again on
						// each pass, so the halves are visited later and can be split by other
						// availability dates.
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
					
						//Je construis le triplet gauche et le triplet droite
						Triplet<CalendarDate, CalendarDate, Integer> leftPart = splitLeft(toBeSplit,
								agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k).getFirst());
						Triplet<CalendarDate, CalendarDate, Integer> rightPart = splitRight(toBeSplit, 
								agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k).getFirst());
						//Je les ajoute au planning
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(leftPart);
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(rightPart);
						found =true;
						// la fenêtre suivante a pris la place de celle retirée
						j--;
					} 
				}
			}
			//Même chose avec les dates de fin de disponibilité
			for(int j = 0; j <= agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().size() -1; j++){ //pour chaque fenêtre d'utilisation, 
				boolean found = false; 		//je verifie si entre la date de début et la date de fin il y a des changements de disponibilités
				for(int k =0; k<= agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().size()-1 && ! found; k++){
					//je cree une bidouille pour generer le bon reglage de date
					CalendarDate dateFinCorrige = new CalendarDate(agregatedUseOfCriticalResourcesPlanning.get(i).getFirst().getOrganisationAvailability().get(k).getSecond());
					// The split point is the day after the availability ends. For example, an end
					// on day 10 splits [8,14] into [8,11] and [11,14].
					dateFinCorrige.addOneDay(project);
					if(dateFinCorrige.greaterThan(agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getFirst())
							&&agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j).getSecond().
							greaterThan(dateFinCorrige)){
						// si le lendemain de la date de fin de l'orga apparait au milieu des dates de début et de fin d'utilisation, il faut splitter
						// la période
						Triplet<CalendarDate, CalendarDate, Integer> toBeSplit = agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().get(j);
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().remove(j);
					
						//Je construis le triplet gauche et le triplet droite
						Triplet<CalendarDate, CalendarDate, Integer> leftPart = splitLeft(toBeSplit, dateFinCorrige);
						Triplet<CalendarDate, CalendarDate, Integer> rightPart = splitRight(toBeSplit, dateFinCorrige);
						//Je les ajoute au planning
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(leftPart);
						agregatedUseOfCriticalResourcesPlanning.get(i).getSecond().add(rightPart);
						found =true;
						// la fenêtre suivante a pris la place de celle retirée
						j--;
					} 
				}
			}
		}
	}
	
	/*
	 * Construction d'un triplet avec la partie de droite découpée à la date donnée
	 */
	private Triplet<CalendarDate, CalendarDate,Integer> splitRight(Triplet<CalendarDate, CalendarDate,Integer> toBeSplit, CalendarDate date) {
		Triplet<CalendarDate, CalendarDate, Integer> rightPart = new Triplet<CalendarDate, CalendarDate,Integer>(date, toBeSplit.getSecond(), toBeSplit.getThird());
		return rightPart;
	}
	
	/*
	 * Construction d'un triplet avec la partie de gauche découpée à la date donnée
	 */
	private Triplet<CalendarDate, CalendarDate, Integer> splitLeft(Triplet<CalendarDate, CalendarDate,Integer> toBeSplit, CalendarDate date) {
		// The left part ends at the split date and the right part starts at it, so no day is lost
		// or doubled between them.
		Triplet<CalendarDate, CalendarDate, Integer> leftPart = new Triplet<CalendarDate, CalendarDate,Integer>(toBeSplit.getFirst(), date, toBeSplit.getThird());
		return leftPart;
	}
	
	/*
	 * Etant donnée une liste de ressources critiques avec les périodes de temps occupées par les activités, permet
	 * d'avoir la charge combinée sur chaque ressource critique (additionne les valeurs au sein des périodes identiques sur une même resso critque)
	 */
	private ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>>> calculateLoadOfCriticalResources(
			ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>>> useOfCriticalResourcesPlanning
			){
		// Gives one aggregated entry per resource, in input order. The input lists are left
		// unchanged.
		ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>>> agregated =
				new ArrayList<Pair<CriticalResource,ArrayList<Triplet<CalendarDate,CalendarDate,Integer>>>>();
		
		for(int i = 0; i <= useOfCriticalResourcesPlanning.size()-1;i++){
			Pair<CriticalResource,ArrayList<Triplet<CalendarDate, CalendarDate, Integer>>> load = agregate(useOfCriticalResourcesPlanning.get(i));
			agregated.add(load);			
		}
		
		return agregated;
	}
	
	/*
	 * Trie / fusionne les périodes d'utilisation d'une ressource critiques
	 * Permet de connaître la charge combinée de l'ensemble des activités sur une période de temps donnée.
	 */
	private Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>> agregate(
			Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>> useOfCriticalResource){
		// The resource is kept, and its window list is rebuilt by planning the windows one at a
		// time in their given order.
		Pair<CriticalResource,ArrayList<Triplet<CalendarDate,CalendarDate,Integer>>> agregated = 
				new Pair<CriticalResource,ArrayList<Triplet<CalendarDate,CalendarDate,Integer>>>(useOfCriticalResource.getFirst(),null);
		ArrayList<Triplet<CalendarDate,CalendarDate,Integer>> graph = new ArrayList<Triplet<CalendarDate,CalendarDate,Integer>>();
		
		for(int i = 0; i<=useOfCriticalResource.getSecond().size()-1;i++){
			plan(graph, useOfCriticalResource.getSecond().get(i));
		}
		
		agregated.setSecond(graph);
		return agregated;
	}
	
	/*
	 * Permet de construire un planning avec les différentes périodes de temps occupées par une ressource critique
	 * de découper les périodes d'utilisation d'une ressource critique.
	 */
	private void plan(ArrayList<Triplet<CalendarDate,CalendarDate,Integer>> graph, Triplet<CalendarDate,CalendarDate,Integer> window){
		boolean totalyAdded = false;
		//je verifie d'abord que je n'ai pas affaire à une période de durée nulle
		if(window.getFirst().equals(window.getSecond())){
			// A window whose start equals its end adds no load and is dropped. This check also
			// ends the recursion on a leftover that ends exactly where a segment ends.
			totalyAdded = true;
		}
		
		if(!totalyAdded){
			if(graph != null && !graph.isEmpty()){ //si graph est non vide, je dois le traverser
				
				// Pieces are appended at the end, not inserted by date, so the list follows
				// insertion order, not time order.
				for(int i = 0; ! totalyAdded && i<=graph.size()-1; i++){ //je cherche à inserer la fenêtre à un emplacement i
					// A segment that starts at or after the window's end cannot overlap it, so
					// the scan moves on to the other segments; a window that overlaps none is
					// appended after the loop.
					if(graph.get(i).getFirst().greaterOrEqualThan(window.getSecond())){
						/* si la borne au début de la période i est au dessus de la borne à la fin de la période actuelle
						 * (ie) je suis entièrement séparé
						 */
						continue;
					} else 
					if(graph.get(i).getSecond().greaterThan(window.getFirst()) && ! totalyAdded){
						/*
						 * Autre cas, si les périodes se chevauchent, je dois splitter / fusionner
						 */
						// 1er cas la fenêtre dépasse la fin de la période actuelle
						if(window.getSecond().greaterOrEqualThan(graph.get(i).getSecond()) && ! totalyAdded){
							// Here the window reaches or passes the end of segment i. For example,
							// segment [1,5] with load 2 and window [3,8] with load 1 give [1,3]
							// with load 2 and [3,5] with load 3, and [5,8] with load 1 is planned
							// again. If both ends match, the leftover has zero length and is
							// dropped.
							if(window.getFirst().greaterThan(graph.get(i).getFirst())){
								//decoupe en 3 morceaux (borne i - borne window, borne window-borne i+1; borne i + 1- borne window +1
								Triplet<CalendarDate,CalendarDate,Integer> wBefore = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getFirst(), window.getFirst(), graph.get(i).getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wDuring = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getSecond(),window.getSecond(), window.getThird());
								// Each branch removes segment i and then adds at least one piece,
								// so the graph.get(i) calls in the later conditions, which run
								// before the ! totalyAdded test, stay in range.
								graph.remove(i);
								graph.add(wBefore);
								graph.add(wDuring);
								// Only the part beyond segment i is planned again, because it may
								// still overlap other segments.
								plan(graph, wAfter); //je relance la fonction sur le reste au cas où il y aurait d'autres éléments à checker
								totalyAdded = true;
							}
							if(window.getFirst().equals(graph.get(i).getFirst()) && ! totalyAdded){
								//decoupe en deux morceaux borne i = borne window; borne i + 1 - borne window +1;
								Triplet<CalendarDate,CalendarDate,Integer> wDuring = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getSecond(),window.getSecond(), window.getThird());
								graph.remove(i);
								graph.add(wDuring);
								plan(graph, wAfter);
								totalyAdded = true;
							}
							// The part of the window before segment i carries only the window's
							// load. It is added as is and is not compared with other segments.
							if(graph.get(i).getFirst().greaterThan(window.getFirst()) && ! totalyAdded){
								//decoupe en trois morceaux (borne window - borne i ; borne i - borne i + 1 ; borne i + 1 - borne window + 1)
								Triplet<CalendarDate,CalendarDate,Integer> wBefore = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), graph.get(i).getFirst(), window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wDuring = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getFirst(), graph.get(i).getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getSecond(),window.getSecond(), window.getThird());
								graph.remove(i);
								graph.add(wBefore);
								graph.add(wDuring);
								plan(graph, wAfter);
								totalyAdded = true;
							}
							
						}						
						// The window ends strictly inside segment i, so nothing is left to plan
						// again. For example, segment [1,10] with load 2 and window [4,6] with
						// load 3 give [1,4] with load 2, [4,6] with load 5 and [6,10] with load 2.
						if(graph.get(i).getSecond().greaterThan(window.getSecond() ) && ! totalyAdded){
							//l'intervalle d'insertion finit au sein de l'intervalle graph [i]
							// 3 cas possiblement, selon la position du début de la fenêtre par rapport au début de graph [i]
							if(window.getFirst().greaterThan(graph.get(i).getFirst()) && ! totalyAdded){
								//borne i, borne window, borne window + 1, borne i + 1
								Triplet<CalendarDate,CalendarDate,Integer> wBefore = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getFirst(), window.getFirst(), graph.get(i).getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wDuring = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getSecond(),graph.get(i).getSecond(), graph.get(i).getThird());
								graph.remove(i);
								graph.add(wBefore);
								graph.add(wDuring);
								graph.add(wAfter);
								totalyAdded = true;
							}
							if(window.getFirst().equals(graph.get(i).getFirst()) && ! totalyAdded){
								//borne window = borne i, borne window + 1, borne i + 1
								Triplet<CalendarDate,CalendarDate,Integer> wDuring = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getSecond(),graph.get(i).getSecond(), graph.get(i).getThird());
								graph.remove(i);
								graph.add(wDuring);
								graph.add(wAfter);
								totalyAdded = true;
							}
							if(graph.get(i).getFirst().greaterThan(window.getFirst()) && ! totalyAdded){
								//borne window, borne i , borne window + 1, borne i + 1
								Triplet<CalendarDate,CalendarDate,Integer> wBeforeBefore = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getFirst(), graph.get(i).getFirst(), window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wBefore = new Triplet<CalendarDate,CalendarDate,Integer>(
										graph.get(i).getFirst(), window.getSecond(), graph.get(i).getThird() + window.getThird());
								Triplet<CalendarDate,CalendarDate,Integer> wAfter = new Triplet<CalendarDate,CalendarDate,Integer>(
										window.getSecond(),graph.get(i).getSecond(), graph.get(i).getThird());
								graph.remove(i);
								graph.add(wBeforeBefore);
								graph.add(wBefore);
								graph.add(wAfter);
								totalyAdded = true;
							}
						}
					}
				}
				if(!totalyAdded){
					//aucun chevauchement trouvé: la fenêtre est ajoutée en fin de planning
					graph.add(window);
				}
				
			} else {
				//graph vide, je l'initialise avec ma fenêtre
				graph.add(window);
				totalyAdded = true;
			}
		}
	}
	
	
	/*
	 * Retourne toujours 0 : la boucle sur les ressources critiques ne compte rien.
	 */
	int Z1(ArrayList<Pair<CriticalResource, ArrayList<Triplet<CalendarDate, CalendarDate,Integer>>>> useOfCriticalResourcesPlanning,Project project){
		int nbr = 0;
		for(int i = 0; i <= useOfCriticalResourcesPlanning.size()-1;i++){
			
		}
		return nbr;
	}
	
	/**
	 * Construit les scénarios à partir des strategies et des risques
	 * Cette fonction ne prend pas en compte les ressources critiques
	 */
	
	private void buildScenariosWithStrategies(final Project project, Collection<Risk> collectRisque){
		
		// All special scenarios are rebuilt from one base scenario with probability 1.0 and the
		// initial duration and cost.
		project.getSpecialScenarios().clear();
		Iterator<Risk> itRisque = project.getRisks().iterator();
		Iterator<Risk> itRisqueTreat = collectRisque.iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());
		sp.setProbability(1.0);
		sp.setScenarioDuration(project.getInitialDuration());
		// This must run before getInitialCost is read on the next line.
		calculateInitialCost(project);
		sp.setScenarioCost(project.getInitialCost());
		project.getSpecialScenarios().add(sp);

		/* Il s'agit de parcourir les risques VS les stratégies de traitemennt des risques (TR)
		 * I - Si un risque n'est couvert par aucun TR, il faut transformer la probabilité dans les scénarios proportionnellement à la probabilité donnée
		 * II - Si un risque dispose de TR, on peut combiner les différents cas.
		 */

		while(itRisque.hasNext()){ //Je parcours les risques afin de construire tous les scenarios
			// Only membership in collectRisque picks the branch. A listed risk with no strategy
			// multiplies each scenario by the risk probability, while an unlisted risk multiplies
			// by 1 minus it.
			Risk ri = itRisque.next();  
			
			/* Je combine chaque scénario connu avec chaque stratégie du risque, puis avec le risque sans stratégie.
			 *   Si aucune stratégie n'est concernée par le risque, (I) je multiplie directement la probabilité par (1 - probabilité du risque)
			 */ 
			if (collectRisque.contains(ri)){  // S'il y a une stratégie
				
				// n is taken before any scenario is added, so only the scenarios that existed
				// before this risk are combined with it.
				int n = project.getSpecialScenarios().size();
				if (debug) {
					System.out.println("Nombre de scenario particulier en ce moment: " + n);
				}
				Iterator<ProjectScenario> itSPar = project.getSpecialScenarios().iterator();
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
				ProjectScenario sp1 = null;
				Collection<Pair<Risk,TreatmentStrategy>> paSp1 = null;
				for(int i= 1; i <= n && itSPar.hasNext() ; i++){
					sp1 = itSPar.next(); //je recupere le i eme scenario connu

					double probaSp1 = sp1.getProbabily();
					paSp1 = sp1.getPairs(); //j'obtiens la collection de <risk,strat> pour le scenario i
					//ici, je suis dans le cas de section II décrite en amont. J'ai plusieurs cas prise en
					//compte du risque décrit au moyen de stratégies de traitement:
					// 1/ pas de stratégie = risque 100%
					// 2/ 1 à n stratégies, chacune avec une probabilité associée qui réduit le risque
					Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator(); 				
					// Each strategy makes a copy of scenario i with the pair (risk, strategy), so
					// k strategies turn each scenario into k+1 scenarios. For example, p 1.0, a
					// risk at 0.3 and one PREVENTIVE strategy at 0.1 give scenarios
					// at 0.1 and 0.3.
					while(itSt1.hasNext()){  //je parcours les strategies d'un risque
						TreatmentStrategy stt2 = itSt1.next();
						Pair<Risk,TreatmentStrategy> pa2 = new Pair<Risk,TreatmentStrategy>(ri,stt2); // je considere la paire risque / strategie
						ProjectScenario sp2 = new ProjectScenarioImpl(project.getParameters()); //je cree un nouveau scenario
						Iterator<Pair<Risk,TreatmentStrategy>> itPaSp2 = paSp1.iterator();
						while(itPaSp2.hasNext()){ //je recree le scenario.
							Pair<Risk,TreatmentStrategy> pa = itPaSp2.next();
							sp2.addPair(pa);
						}
						sp2.addPair(pa2);
						double probaSp2 = probaSp1;
						switch(stt2.getTreatmentStrategyType()){ 
							//1/ la stratégie ne concerne que le risque réduit: le nouveau scénario = Scénario * p(str)
							case PREVENTIVE: 
								probaSp2 = probaSp2 *stt2.getReducedProbability();
								sp2.setProbability(probaSp2);
								break;
							//2/ la stratégie ne concerne que le risque non réduit: le nouveau scénario = Scénario * p(ri) 
							//(pas de réduction de coût, durée, puisque périmètre changé)		
							case CORRECTIVE:
								probaSp2 = probaSp2 * ri.getInitialProbability();
								sp2.setProbability(probaSp2);
								break;
							case PREVENTIVEandCORRECTIVE:
								//3/ le nouveau scénario = Scénario * p(str)
								probaSp2 = probaSp2 *stt2.getReducedProbability();
								sp2.setProbability(probaSp2);
								break;
							// With any other type the new scenario is still stored, but its
							// probability is not set here.
							default:
								if (debug) {
									System.out.println("Il existe un probleme li\u00c3\u00a9 \u00c3\u00a0 la strategie de traitement");
								}
								break;
						}
						scenariosProjetBis.add(sp2); //je memorise le nouveau scenario
						
					}
					//Je considere que le risque survient, SANS rien dépenser, et SANS aucune strategie
					TreatmentStrategy stt1 = null;
					// Scenario i gets its null-strategy pair and its new probability only after
					// its pairs and probability were copied, so the new scenarios carry neither.
					Pair<Risk,TreatmentStrategy>  pa1 = new Pair<Risk,TreatmentStrategy>(ri,stt1);
					sp1.addPair(pa1); //Ce scenario-ci, non affecté, ne comporte pas de strategie
					double probaPro1 = probaSp1;
					probaPro1 = probaPro1 * ri.getInitialProbability();
					sp1.setProbability(probaPro1);
					}	
				// New scenarios are added only after the loop over existing ones, so that loop
				// never visits them.
				Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
				while(itSPBis.hasNext()){ 
					project.getSpecialScenarios().add(itSPBis.next());
				}
				} else { //sinon risque sans aucune stratégie
				Iterator<ProjectScenario> itSPar2 = project.getSpecialScenarios().iterator();
				ProjectScenario sp3 = null;
				double probaPro2 = 0;
				while(itSPar2.hasNext()){ 
					sp3 = itSPar2.next(); //je recupere le scenario i
					probaPro2 = sp3.getProbabily();
					//report de la probabilité de non-occurrence du risque sur chaque scénario
					probaPro2 = probaPro2*(1-ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
				
				
			}
		}
	}



	/**
	 * Both tables are indexed by enum ordinal and give the case numbers used in the switches
	 * below. The case numbers are not the ordinals themselves.
	 */
	private static int[] $SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType;
	private static int[] $SWITCH_TABLE$project$Dependency$DependencyType;
	
	/**
	 * Rebuilds the project's scenario list by adding the risks of project.getRisks() one at a
	 * time, skipping those not in collectRisque. Each existing scenario is split into branches
	 * whose probabilities are products of risk, dependency and strategy probabilities. The order
	 * of getRisks() decides the order in which risks are added.
	 */
	private void builScenariosWithDependencies(Project project, Collection<Risk> collectRisque) {
		// Cleared first so that a second call starts over instead of adding onto scenarios from an
		// earlier run.
		project.getScenariosWithDependencies().clear(); // on vide la liste s'il a des Scenarios

		Collection<Dependency> dependancesProjet = project.getDependencies();
		Iterator<Risk> itRisque = project.getRisks().iterator();

		// Cre un Project scenario vide avec P=1
		ProjectScenario sp = new ProjectScenarioImpl(project.getParameters());
		// The root scenario has no risks and probability 1, so every branch probability below is a
		// product that starts from 1.
		sp.setProbability(1.0);
		sp.setScenarioDuration(project.getInitialDuration());
		// Must run before getInitialCost() is read on the next line, or the root scenario gets a
		// stale cost.
		calculateInitialCost(project);
		sp.setScenarioCost(project.getInitialCost());
		project.getScenariosWithDependencies().add(sp);
		// On va parcourir les dfrents Risques
		while (itRisque.hasNext()) {
			// on ajoute 1 risque  la fois
			Risk ri = itRisque.next();
			if (collectRisque.contains(ri)) {
				if (debug)
					System.out.println("Ajouter Risque:" + ri.getName()
					+ " anciens scenarios :");

				// n is taken before the loop. New scenarios go into scenariosPADBis and removals
				// into scenariosAEnlever, so the list under itSPAD is never changed while it is
				// iterated. Both are applied only after every old scenario has been seen.
				int n = project.getScenariosWithDependencies().size();
				Iterator<ProjectScenario> itSPAD = project
						.getScenariosWithDependencies().iterator();
				Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();
				Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();

				// On va parcourir tous scnarios sauves dans la liste des
				// scnarios
				for (int i = 1; (i <= n) && (itSPAD.hasNext()); i++) {
					boolean avoirExclusition1 = false;
					boolean avoirExclusition2 = false;
					boolean avoirDisparition1 = false;
					boolean avoirDisparition2 = false;
					boolean avoirEntrainement1 = false;
					boolean avoirEntrainement2 = false;
					boolean avoirImplication1 = false;
					boolean avoirImplication2 = false;
					boolean problemeIncoherent1 = false;
					boolean problemeIncoherent2 = false;
					boolean pasDependance1 = true;
					boolean pasDependance2 = true;
					boolean supprimerSp1 = false;

					ProjectScenario sp1 = null;
					Dependency dependanceRiCible = null;
					Collection<Risk> risquesSp1Cible = new ArrayList<Risk>();
					sp1 = itSPAD.next();
					double probaSp1 = sp1.getProbabily();
					Collection<Pair<Risk, TreatmentStrategy>> paSp1 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
					paSp1 = sp1.getPairs();
					Collection<Risk> risquesSp1 = new ArrayList<Risk>();
					risquesSp1 = sp1.getRisks();
					
					if(debug) {
						System.out.print("1 sp: ");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay
						.iterator();
						while (itPaireTrinhbay.hasNext()) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay
							.next();
							if (debug)System.out.print(p1.getFirst().getName() + " ");
						}
						if(debug)System.out.print(" proba:" + sp1.getProbabily());
						if(debug)System.out.println(".");
					}

					Collection<Risk> risquesSp1Ri = new ArrayList<Risk>();
					risquesSp1Ri.addAll(risquesSp1);
					risquesSp1Ri.add(ri);
					// pour chaque scnario je cherche les nouvelles dpendances
					Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
					dependancesAncienDansSp1 = sp1.getDependencies();
					Iterator<Dependency> itDependancesProjet = dependancesProjet
					.iterator();
					boolean existNouvelleDependance = false;
					// A dependency counts as new for sp1 when its target and all its sources lie
					// in sp1's risks plus ri, and sp1 does not already record it. Only then is the
					// full dependency analysis done. Otherwise the simple present/absent/treated
					// split further down is used.
					while (itDependancesProjet.hasNext()) {
						Dependency dependance = itDependancesProjet.next();
						if (risquesSp1Ri.contains(dependance.getTargetRisk())
								&& risquesSp1Ri.containsAll(dependance
										.getSourceRisks())
										&& !dependancesAncienDansSp1.contains(dependance)) {
							existNouvelleDependance = true;
							break;
						}
					}
					
					// je vrifie les dpendances entre Ri et Risques qui sont dj dans Sp1
					if (existNouvelleDependance) {
						Collection<Dependency> dependancesSp1Ri = new ArrayList<Dependency>();
						// JE FAITS LES DPENDANCES DE LA BASE VERS RISQUE Ri
						Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
						while (itRisqueSp1.hasNext()) {
							Risk rj = itRisqueSp1.next();
							Collection<Dependency> dependancesTempoRj = new ArrayList<Dependency>();
							Dependency dependanceActuel = null;

							Iterator<Dependency> itDependancesSp1 = dependancesAncienDansSp1
							.iterator();
							while (itDependancesSp1.hasNext()) {
								Dependency dependance0 = itDependancesSp1.next();
								// Targets are compared by identity. Only the first recorded
								// dependency on rj is kept as dependanceActuel.
								if (dependance0.getTargetRisk() == rj) {
									dependanceActuel = dependance0;
									dependancesTempoRj.add(dependanceActuel);
									break;
								}
							}
							
							Iterator<Dependency> itDependancesProjet1 = dependancesProjet
							.iterator();
							while (itDependancesProjet1.hasNext()) {
								Dependency dependance1 = itDependancesProjet1.next();
								// Candidates on rj must have ri among their sources, with every
								// source present once ri is added.
								if (dependance1.getTargetRisk() == rj
										&& dependance1.getSourceRisks()
										.contains(ri)
										&& risquesSp1Ri
										.containsAll(dependance1
												.getSourceRisks())) {
									// Subsumption: a candidate whose sources contain those of a
									// kept one replaces it (chua). A candidate whose sources are
									// contained in a kept one's is dropped (bichua). For example,
									// with {A, ri} kept, {A, B, ri} replaces it, while {ri} is
									// dropped. With equal source sets the newer one replaces the
									// older.
									boolean chua = false;
									boolean bichua = false;
									Iterator<Dependency> itDependancesTempoRj1 = dependancesTempoRj
									.iterator();
									while (itDependancesTempoRj1.hasNext()) {
										Dependency dependance11 = itDependancesTempoRj1
										.next();
										if (dependance1 == dependance11)
											continue;
										if (dependance1
												.getSourceRisks()
												.containsAll(
														dependance11
														.getSourceRisks())) {
											dependancesTempoRj
											.remove(dependance11);
											dependancesTempoRj
											.add(dependance1);
											chua = true;
											break;
										} else if (dependance11
												.getSourceRisks()
												.containsAll(
														dependance1
														.getSourceRisks())) {
											bichua = true;
											break;
										}
									} // while (itDependancesTempoRj1)
									if (!chua && !bichua)
										dependancesTempoRj.add(dependance1);
								}// if (dependance1.getTargetRisk()==rj&&Sp1Ri...
							}// fermer while (itDependancesProjet1)

							if (dependancesTempoRj.size() == 0)
								pasDependance1 = true;
							else if (dependancesTempoRj.size() == 1) {
								Dependency dependanceTam = null;
								if (dependancesTempoRj.iterator().hasNext())
									dependanceTam = dependancesTempoRj.iterator()
									.next();
								// If the only surviving dependency is the one sp1 already records,
								// rj adds nothing new and the loop goes on to the next rj.
								if (dependancesTempoRj.contains(dependanceActuel)) {
									if(debug) System.out.println("encien dependance");
									continue; // pas de nouveau dpendancesOfRisku
								}

								dependancesSp1Ri.add(dependanceTam);
								pasDependance1 = false;
								risquesSp1Cible.add(rj);

								// The switch does not use the ordinal directly. It goes through
								// the table, so the case labels are the table's values. Case 2
								// also marks sp1 for removal.
								switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceTam
										.getDependencyType().ordinal()]) {
								case 1:
									avoirExclusition1 = true;
									break;
								case 2:
									avoirImplication1 = true;
									supprimerSp1 = true;
									break;
								case 3:
									avoirEntrainement1 = true;
									break;
								case 4:
									avoirDisparition1 = true;
									break;
								default:
									break;
								}	
							} // jusqu'ici je Cherche si le risque cible a 1
							// dpendances ou pas

							else {
								// With several survivors the last one in the list is the
								// reference. Any survivor of a different type marks the set
								// incoherent and stops the check.
								Dependency dependanceTam = null;
								if(debug) System.out.println("Il y a plus de 2 dependance sur un risque!");
								Iterator<Dependency> itDependancesTempoRj2 = dependancesTempoRj
								.iterator();
								while (itDependancesTempoRj2.hasNext()) {
									dependanceTam = itDependancesTempoRj2.next();
								} // je choisi la dernire dpendance pour
								// comparer les autres.
								Iterator<Dependency> itDependancesTempoRj3 = dependancesTempoRj
								.iterator();
								while (itDependancesTempoRj3.hasNext()) {
									Dependency dependanceTam3 = itDependancesTempoRj3
									.next();
									if (dependanceTam.getDependencyType() != dependanceTam3
											.getDependencyType()) {
										problemeIncoherent1 = true;
										break;
									}
									switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceTam
											.getDependencyType().ordinal()]) {
									case 5:
										if (dependanceTam.getModifiedImpacts()
												.containsAll(
														dependanceTam3
														.getModifiedImpacts())
														&& dependanceTam3
														.getModifiedImpacts()
														.containsAll(
																dependanceTam.getModifiedImpacts())) // satisfera
											break;
										else
											problemeIncoherent1 = true;
										continue;
									case 6:
										break;
									default:
										if(debug) System.out.println("Il existe une faute 1");
										continue;
									}

									if (dependanceTam.getDependencyType() == dependanceTam3
											.getDependencyType()
											&& dependanceTam
											.getTargetProbability() == dependanceTam3
											.getTargetProbability()
											&& dependanceTam3
											.getModifiedImpacts()
											.containsAll(
													dependanceTam
													.getModifiedImpacts())
													&& dependanceTam
													.getModifiedImpacts()
													.containsAll(
															dependanceTam3
															.getModifiedImpacts()))
															continue; // satisfira
									problemeIncoherent1 = true;
								}
								
								// ajoute la meilleur dpendance

								if ((problemeIncoherent1 == false)&& (dependanceTam != dependanceActuel)) {
									dependancesSp1Ri.add(dependanceTam);
									pasDependance1 = false;
									risquesSp1Cible.add(rj);

									switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceTam
											.getDependencyType().ordinal()]) {
									case 1:
										avoirExclusition1 = true;
										break;
									case 2:
										avoirImplication1 = true;
										supprimerSp1 = true;
										break;
									case 3:
										avoirEntrainement1 = true;
										break;
									case 4:
										avoirDisparition1 = true;
										break;
									default:
										break;
									}
								}
							}
						} // while (itRisqueSp1) // je pass sur tous les
						// Risques de Sp1, je trouve tous
						// dpendances existants entre Ri et Sp1

						// Je FAITS LES DPENDANCES ENTRE Ri ET DE LA BASE
						Iterator<Dependency> itDependancesProjet2 = dependancesProjet
						.iterator();
						Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();

						// Dependencies on ri whose sources already all lie in sp1 (ri itself is
						// not needed). They are reduced by the same subsumption rule as for rj.
						while (itDependancesProjet2.hasNext()) {
							Dependency dependance2 = itDependancesProjet2.next();
							if (dependance2.getTargetRisk() == ri
									&& risquesSp1.containsAll(dependance2
											.getSourceRisks())) {
								boolean chua = false;
								boolean bichua = false;
								Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi
								.iterator();
								while (itDependancesTempoRi2.hasNext()) {
									Dependency dependance22 = itDependancesTempoRi2
									.next();
									if (dependance2 == dependance22)
										continue;
									if (dependance2.getSourceRisks()
											.containsAll(
													dependance22
													.getSourceRisks())) {
										dependancesTempoRi
										.remove(dependance22);
										dependancesTempoRi.add(dependance2);
										chua = true;
										break;
									} else if (dependance22.getSourceRisks()
											.containsAll(
													dependance2
													.getSourceRisks())) {
										bichua = true;
										break;
									}
								} // while (itDependancesTempoRi2)
								if (!chua && !bichua)
									dependancesTempoRi.add(dependance2);
							}// if (dependance2.getTargetRisk()==ri&&Sp1.Ris
						} // while (itDependancesProjet2) //jusqu'ici on fait les
						// dpendances entre ri et les sources existants dans
						// Sp1 et les plus grandes

						
						// JE vrifie si le Risk Ri a 1 dpendance ou non
						if (dependancesTempoRi.size() == 0) {
							pasDependance2 = true;
						} // END JE vrifie si le Risk Ri a 1 dpendance ou non

						// S'il ne reste  Ri que 1 dpendance
						else if (dependancesTempoRi.size() == 1) {
							if (dependancesTempoRi.iterator().hasNext())
								dependanceRiCible = dependancesTempoRi.iterator().next();
							pasDependance2 = false;
							switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceRiCible
									.getDependencyType().ordinal()]) {
							case 1:
								avoirExclusition2 = true;
								break;
							case 2:
								avoirImplication2 = true;
								break;
							case 3:
								avoirEntrainement2 = true;
								break;
							case 4:
								avoirDisparition2 = true;
								break;
							default:
								break;
							}
						}
						// S'il ne reste 1  Ri que + de 1 dpendances
						else {
							Dependency dependanceTam2 = null;
							if(debug) System.out.println("Il y a plus de 2 dependance sur un risque!");
							Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi
							.iterator();
							// Here the first survivor is the reference, unlike the rj case above,
							// which takes the last.
							if (itDependancesTempoRi2.hasNext())
								dependanceTam2 = itDependancesTempoRi2.next(); // je
							// choisi la
							// premire
							// dpendance
							// pour
							// comparer les autres.

							Iterator<Dependency> itDependancesTempoRi3 = dependancesTempoRi
							.iterator();
							while (itDependancesTempoRi3.hasNext()) {
								Dependency dependanceTam4 = itDependancesTempoRi3
								.next();
								if (dependanceTam2.getDependencyType() != dependanceTam4
										.getDependencyType()) {
									problemeIncoherent2 = true;
									break;
								} // am problem and stop for loop

								switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceTam2
										.getDependencyType().ordinal()]) {
								case 6:
									if (dependanceTam2.getModifiedImpacts()
											.containsAll(
													dependanceTam4
													.getModifiedImpacts())
													&& dependanceTam4.getModifiedImpacts()
													.containsAll(
															dependanceTam2.getModifiedImpacts())) // satisfera
										break;
									else
										problemeIncoherent2 = true;
									continue;
								default:
									break;
								}
								if(debug) System.out.println("Il existe une faute");
							}
							
							// i choisi une meilleure dpendance, plus sur. On
							// va retirer un scnario au maximum a Sp1
							if (problemeIncoherent2 == false) {
								dependanceRiCible = dependanceTam2;
								pasDependance2 = false; // Cette bool est utilise pour
								// distinguer le cas  une
								// simple dpendance ou
								// une combinaison de
								// dpendance entre Ri et
								// les autres.

								switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceRiCible
										.getDependencyType().ordinal()]) {
								case 1:
									avoirExclusition2 = true;
									break;
								default:
									break;
								}
							}
						} // jusqu'ici je fais des dpendances entre Ri et Sp1

						// Sans incoherence ni exclusion, je construis les nouveaux scenarios
						if (!(problemeIncoherent1 || avoirExclusition1)
								&& !(problemeIncoherent2 || avoirExclusition2)) {
							// sach reste vrai si aucun risque cible de Sp1 n'a deja une strategie
							boolean sach = true;
							paSp1 = sp1.getPairs();
							Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp1 = paSp1
							.iterator();
							while (itPairesSp1.hasNext()) {
								Pair<Risk, TreatmentStrategy> paireTam = itPairesSp1.next();
								if (risquesSp1Cible.contains(paireTam.getFirst())
										&& paireTam.getSecond() != null)
									sach = false;
							}

							// When a target already has a strategy, sp1 is not split and only its
							// probability is scaled. For example, 0.4 with an initial probability
							// of 0.3 for ri gives 0.4 × 0.7 = 0.28.
							if (!sach) {
								if (pasDependance2) {
									double proba = sp1.getProbabily();
									proba *= (1 - ri.getInitialProbability());
									sp1.setProbability(proba);
								} else {
									switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceRiCible
											.getDependencyType().ordinal()]) {
									case 1: {
										double proba = sp1.getProbabily();
										proba *= (1 - ri.getInitialProbability());
										sp1.setProbability(proba);
										break;
									}
									case 2:
										supprimerSp1 = true;
										break;
									case 6: {
										double proba = sp1.getProbabily();
										proba *= (1 - dependanceRiCible.getTargetProbability());
										sp1.setProbability(proba);
										break;
									}
									default:
										if(debug) System.out.println("Il existe une faute 2");
									}
								}
							} else {
								// sp0 starts from sp1 without the pairs of the targeted risks. The
								// old target probabilities are divided out of sp1's probability.
								// For example, 0.12 with an old target probability of 0.6 gives
								// 0.2. Each such target probability is assumed nonzero, since
								// dividing by 0.0 gives infinity.
								Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
								dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);
								ProjectScenario sp0 = new ProjectScenarioImpl(project
										.getParameters());
								paSp1 = sp1.getPairs();
								Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp0 = paSp1
								.iterator();
								while (itPairesSp0.hasNext()) {
									Pair<Risk, TreatmentStrategy> paireTam = itPairesSp0.next();
									if (!risquesSp1Cible.contains(paireTam.getFirst()))
										sp0.addPair(paireTam);
								}

								// on retire l'effet des anciennes dependances sur les risques cibles
								double proba = sp1.getProbabily();
								Iterator<Dependency> itDependanceCu = dependancesAncienDansSp1
								.iterator();
								while (itDependanceCu.hasNext()) {
									Dependency dependanceTam = itDependanceCu.next();
									if (risquesSp1Cible.contains(dependanceTam.getTargetRisk()))
										proba /= dependanceTam.getTargetProbability();
									else
										dependancesPourChaqueNouveauScP.add(dependanceTam);
								}
								sp0.setProbability(proba);

								Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
								scenariosPotentiel.add(sp0);

								// chaque risque cible de Sp1 multiplie les scenarios potentiels
								Iterator<Risk> itRisquesSp1Cible = risquesSp1Cible.iterator();
								// For each targeted risk, every potential scenario gets one copy
								// per special strategy of the new dependency. The original itself
								// gets a (risk, null) pair. With k targets and s strategies each,
								// this makes (s+1)^k scenarios. n1 is fixed because the copies are
								// appended only after the pass.
								while (itRisquesSp1Cible.hasNext()) {
									Risk rSp1 = itRisquesSp1Cible.next();
									Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel
									.iterator();
									Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
									Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
									ProjectScenario spTempo = null;
									int n1 = scenariosPotentiel.size();
									for (int i1 = 1; (i1 <= n1) && (itSPotentiel.hasNext()); i1++) {
										spTempo = itSPotentiel.next();
										double probaTempo = spTempo.getProbabily();
										pairesSpTempo = spTempo.getPairs();

										Dependency dependanceNouvelle = null;
										Iterator<Dependency> itDependanceTam = dependancesSp1Ri
										.iterator();
										while (itDependanceTam.hasNext()) {
											Dependency dependanceTam = itDependanceTam.next();
											// If several new dependencies target rSp1, the last
											// one wins.
											if (dependanceTam.getTargetRisk() == rSp1)
												dependanceNouvelle = dependanceTam;
										}

										Iterator<TreatmentStrategy> itStrategieAjouter = dependanceNouvelle
										.getSpecialStrategies().iterator();
										while (itStrategieAjouter.hasNext()) {
											TreatmentStrategy stt2 = itStrategieAjouter.next();
											Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(
													rSp1, stt2);
											ProjectScenario spTempo2 = new ProjectScenarioImpl(
													project.getParameters());
											Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
											pairesSpTempo2.addAll(pairesSpTempo);
											pairesSpTempo2.add(pa2);
											// Copies get only pairs and a probability here.
											// Dependencies and risks are added to all potential
											// scenarios together at the end.
											spTempo2.getPairs().addAll(pairesSpTempo2);
											double probaSpTempo2 = probaTempo;
											switch ($SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType()[stt2
													.getTreatmentStrategyType().ordinal()]) {
											case 1:
												probaSpTempo2 *= stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											case 2:
												probaSpTempo2 *= dependanceNouvelle.getTargetProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											case 3:
												probaSpTempo2 *= stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											default:
												if(debug) System.out.println("Il existe un probleme a strategie de traitement");
											}
											scenariosPotentielBis.add(spTempo2);
										}

										// The untreated branch keeps the scenario object itself
										// and takes the target probability of the dependency.
										TreatmentStrategy stt1 = null;
										Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(
												rSp1, stt1);
										spTempo.addPair(pa1);
										double probaTempo1 = probaTempo;
										probaTempo1 *= dependanceNouvelle.getTargetProbability();
										spTempo.setProbability(probaTempo1);
									}
									scenariosPotentiel.addAll(scenariosPotentielBis);
								}

								// puis j'ajoute Ri a chaque scenario potentiel
								Collection<TreatmentStrategy> strategiesPeuventAjouter = new ArrayList<TreatmentStrategy>();
								// ri's strategies are its own when no dependency reaches it, and
								// otherwise the special strategies of the chosen dependency.
								if (pasDependance2)
									strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
								else
									strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());

								Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel
								.iterator();
								Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
								Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
								ProjectScenario spTempo = null;
								int n2 = scenariosPotentiel.size();
								// Same branching for ri: one copy per strategy, and the original
								// gets (ri, null) scaled by the probability that ri occurs.
								for (int i2 = 1; (i2 <= n2) && (itSPotentiel.hasNext()); i2++) {
									spTempo = itSPotentiel.next();
									double probaTempo = spTempo.getProbabily();
									pairesSpTempo = spTempo.getPairs();
									Iterator<TreatmentStrategy> itStrategieAjouter2 = strategiesPeuventAjouter
									.iterator();
									while (itStrategieAjouter2.hasNext()) {
										TreatmentStrategy stt2 = itStrategieAjouter2.next();
										Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(
												ri, stt2);
										ProjectScenario spTempo2 = new ProjectScenarioImpl(
												project.getParameters());
										Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
										pairesSpTempo2.addAll(pairesSpTempo);
										pairesSpTempo2.add(pa2);
										spTempo2.getPairs().addAll(pairesSpTempo2);
										double probaSpTempo2 = probaTempo;
										switch ($SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType()[stt2
												.getTreatmentStrategyType().ordinal()]) {
										case 1:
											probaSpTempo2 *= stt2.getReducedProbability();
											spTempo2.setProbability(probaSpTempo2);
											break;
										case 2:
											if (pasDependance2)
												probaSpTempo2 *= ri.getInitialProbability();
											else
												probaSpTempo2 *= dependanceRiCible.getTargetProbability();
											spTempo2.setProbability(probaSpTempo2);
											break;
										default:
											if(debug) System.out.println("Il existe un probleme de strategie de traitement");
										}
										scenariosPotentielBis.add(spTempo2);
									}

									TreatmentStrategy stt1 = null;
									Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(
											ri, stt1);
									spTempo.addPair(pa1);
									double probaTempo1 = probaTempo;
									if (pasDependance2)
										probaTempo1 *= ri.getInitialProbability();
									else
										probaTempo1 *= dependanceRiCible.getTargetProbability();
									spTempo.setProbability(probaTempo1);
								}
								scenariosPotentiel.addAll(scenariosPotentielBis);

								Iterator<ProjectScenario> itScenariosPotentiel = scenariosPotentiel
								.iterator();
								while (itScenariosPotentiel.hasNext()) {
									ProjectScenario spTam = itScenariosPotentiel.next();
									// Every potential scenario gets the new dependencies plus the
									// old ones whose targets were not re-evaluated, and the risks
									// of sp1 plus ri.
									spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
									spTam.getRisks().addAll(risquesSp1Ri);
								}
								scenariosPADBis.addAll(scenariosPotentiel);

								// A case 2 dependency on ri removes sp1 only after its branches
								// have been built from it.
								if (!pasDependance2) {
									switch ($SWITCH_TABLE$project$Dependency$DependencyType()[dependanceRiCible
											.getDependencyType().ordinal()]) {
									case 2:
										supprimerSp1 = true;
										break;
									default:
										break;
									}
								}
							}
						}
						// Removal is deferred until after the additions.
						if (supprimerSp1)
							scenariosAEnlever.add(sp1);
					}
					//////// Now j'ai trouve toutes dpendances entre les sources
					// de Sp1 vers Ri et entre Ri et sources de Sp1, et je dois
					// vrifier maintenant si ces dpendances plus grandes ne
					// contradique pas l'une a l'autre.

					else { // S'il n y'a pas de nouvelle
						// dpendance
						Collection<Dependency> dependancesCu = new ArrayList<Dependency>();
						dependancesCu.addAll(dependancesAncienDansSp1);

						// JE CALCULE LA PROBABILIT DE SP AVEC Ri DANS SON SP0
						Collection<Risk> risquesCu = new ArrayList<Risk>();
						risquesCu.addAll(sp1.getRisks());
						Collection<Risk> risquesMoi = new ArrayList<Risk>();
						risquesMoi.addAll(sp1.getRisks());
						risquesMoi.add(ri);

						// Si SP ne contient pas un problme de dpendance
						// incohrent
						if (!sp1.getAsIncoherentDependency()) {
							double probaProvisoire1 = probaSp1;
							probaProvisoire1 *= (1 - ri.getInitialProbability());
							sp1.setProbability(probaProvisoire1);

							Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1
							.iterator();
							// A null strategy marks the branch where ri occurs and is left
							// untreated.
							TreatmentStrategy stt1 = null;
							Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(
									ri, stt1);
							ProjectScenario sp2 = new ProjectScenarioImpl(project
									.getParameters());

							while (itPaSp1.hasNext()) {
								Pair<Risk, TreatmentStrategy> pa = itPaSp1.next();
								sp2.addPair(pa);
							}
							sp2.addPair(pa1);

							double probaSp2 = probaSp1
							* ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							sp2.getDependencies().addAll(dependancesCu);
							sp2.getRisks().addAll(risquesMoi);
							scenariosPADBis.add(sp2);
							

							// END JE CALCULE LA PROBABILIT DE SP AVEC Ri DANS SON SP0

							// JE TRAITE AVEC LE RISQUE Ri DANS SON SCNARIO
							
							Iterator<TreatmentStrategy> itSt1 = ri
							.getTreatmentStrategies().iterator();

							while (itSt1.hasNext()) {
								TreatmentStrategy stt2 = itSt1.next();
								Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(
										ri, stt2);
								ProjectScenario sp3 = new ProjectScenarioImpl(
										project.getParameters());

								Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1
								.iterator();
								while (itPaSp2.hasNext()) {
									Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
									sp3.addPair(pa);
								}
								sp3.addPair(pa2);

								// sp3 goes into the list before its probability is set. Under the
								// default case it keeps probaSp1.
								double probaSp3 = probaSp1;
								sp3.getDependencies().addAll(dependancesCu);
								sp3.getRisks().addAll(risquesMoi);
								scenariosPADBis.add(sp3);
								switch ($SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType()[stt2
										.getTreatmentStrategyType().ordinal()]) {
								// sp3 takes the reduced probability, and sp4 takes the complement
								// without ri in its risks. For example, with probaSp1 0.5 and a
								// reduced probability of 0.3, sp3 is 0.15 and sp4 is 0.35.
								case 1:
									probaSp3 *= stt2.getReducedProbability();
									sp3.setProbability(probaSp3);
									
									// Cre ce sp4 pour des cas conflittes
									ProjectScenario sp4=new ProjectScenarioImpl(project.getParameters());
									
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
									while(itPaSp3.hasNext()){
										Pair<Risk,TreatmentStrategy> pa=itPaSp3.next();
										sp4.addPair(pa);
									}//tous les pairs taient dans le scnario4.
									// Cre un Pair vide dans ce sp4
									Risk r0=null;
									Pair<Risk, TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(
											r0, stt2);
									sp4.addPair(pa3);
									
									double probaSp4 = probaSp1;
									probaSp4 *= (1 - stt2.getReducedProbability());									
									sp4.setProbability(probaSp4);
									sp4.getDependencies().addAll(dependancesCu);
									sp4.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4);
									break;

								case 2:
									probaSp3 *= ri.getInitialProbability();
									sp3.setProbability(probaSp3);									
									break;
								// Same split as case 1: sp3 takes the reduced probability and sp5
								// the complement, without ri in its risks.
								case 3:
									probaSp3 *= stt2.getReducedProbability();
									sp3.setProbability(probaSp3);
									ProjectScenario sp5=new ProjectScenarioImpl(project.getParameters());
									
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp4 = paSp1.iterator();
									while(itPaSp4.hasNext()){
										Pair<Risk,TreatmentStrategy> pa=itPaSp4.next();
										sp5.addPair(pa);
									}
									// Cre un Pair vide dans ce sp5
									Risk r00=null;
									Pair<Risk, TreatmentStrategy> pa4 = new Pair<Risk, TreatmentStrategy>(
											r00, stt2);
									sp5.addPair(pa4);
									
									double probaSp5 = probaSp1;
									probaSp5 *= (1 - stt2.getReducedProbability());									
									sp5.setProbability(probaSp5);
									sp5.getDependencies().addAll(dependancesCu);
									sp5.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp5);
									break;
								default:
									if(debug) System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
								}
							}
							// Skips the rest of the loop body. sp1 has already been reused as the
							// "ri absent" branch.
							continue;
						}
						

						ProjectScenario sp0 = new ProjectScenarioImpl(project
								.getParameters());
						sp0.getRisks().addAll(risquesMoi);
						sp0.getDependencies().addAll(dependancesAncienDansSp1);
						sp0.getPairs().addAll(paSp1);
						TreatmentStrategy stt0 = null;
						Pair<Risk, TreatmentStrategy> pa0 = new Pair<Risk, TreatmentStrategy>(
								ri, stt0);
						sp0.addPair(pa0); // Cre scnario n 0  avec Ri mais sans
						// stratgie de traitement
					}

				}
				// removeAll runs after addAll and relies on the collection's equals. Only original
				// scenarios flagged during this risk are in scenariosAEnlever.
				project.getScenariosWithDependencies().addAll(scenariosPADBis);
				project.getScenariosWithDependencies().removeAll(scenariosAEnlever);
								
				if (debug)System.out.println(" Apr\u00ef\u00bf\u00bds ajouter risque: " + ri.getName());
				if(debug){
					Iterator<ProjectScenario> itsp=project.getScenariosWithDependencies().iterator();
					while(itsp.hasNext()){
						ProjectScenario sp1=itsp.next();
						System.out.print("sp:");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
						while (itPaireTrinhbay.hasNext()) {
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (p1.getFirst()!=null)System.out.print(p1.getFirst().getName() + " ");
						}
						System.out.print(" proba:" + sp1.getProbabily());
						System.out.println(".");
						System.out.println();
					}
				}
			}// while ( tous les enfants n 0).
		}
				
				// je refais les probabilits si un risque source a 2 contraintes vers un 
				// risque cible
				System.out.println("-- DEBUG");
				// Final pass over every scenario. It looks for dependencies whose sources are all
				// present but whose target risk is not.
				for(ProjectScenario scen: project.getScenariosWithDependencies()){					
					Collection<Dependency> onlySources = new ArrayList<Dependency>();
					for(Dependency d : project.getDependencies()){
						if(scen.getRisks().containsAll(d.getSourceRisks()) && !scen.getRisks().contains(d.getTargetRisk())){
							onlySources.add(d);
							System.out.println(" + "+d.getName());
						}
					}
					
					Collection<Dependency> toRemove = new ArrayList<Dependency>();
					for(Dependency d : scen.getDependencies()){
						for(Dependency only : onlySources){
							// Risks are compared with equals here, unlike the identity checks used
							// during construction. A target that the scenario already records a
							// dependency for is dropped from onlySources.
							if(d.getTargetRisk().equals(only.getTargetRisk())){
								toRemove.add(only);
								System.out.println(" - "+d.getName());
							}
						}
					}
					
					onlySources.removeAll(toRemove);
					
					// For each absent target only the highest target probability is kept, so two
					// dependencies on the same target count once.
					HashMap<Risk, Double> probaMaxR = new HashMap<Risk, Double>();
					for(Dependency d : onlySources){
						boolean add =false;
						System.out.println(" . "+d.getName());
						if(probaMaxR.containsKey(d.getTargetRisk())){
							if(d.getTargetProbability()>probaMaxR.get(d.getTargetRisk())){
								probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
							}
						}else{
							probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
						}
					}
					
					for(Risk r : probaMaxR.keySet()){
						System.out.println(" R "+r.getName());
						// The scenario is scaled by the chance that each remaining target does not
						// occur. For example, two dependencies on T with 0.3 and 0.6 give a factor
						// of 1 - 0.6 = 0.4.
						scen.setProbability(scen.getProbabily()*(1.0-( probaMaxR.get(r))));
					}
					
				}
			System.out.println("DEBUG --");
	}


/*
 * Computes, for each special scenario of a project, the duration and cost its risk and strategy
 * pairs lead to, using a private copy of the planning tasks.
 */


    @Override
	public void calculateScenariosWithStrategies(Project project,Collection<Risk> collectRisque) {
		calculateInitialDuration(project);
		calculateInitialCost(project);
		buildScenariosWithStrategies(project,collectRisque);

		//Pour toutes les scenarios speciaux
		Iterator<ProjectScenario> itSp=project.getSpecialScenarios().iterator();
		ProjectScenario sp=null;
		while(itSp.hasNext()){

			sp=itSp.next();
			double coutCeScenario=project.getInitialCost();
			// Each scenario gets its own fresh copy, so activations, removals and delays from one
			// scenario never carry over to the next.
			Collection<PlanningTask> listeTachePlanningCopie=this.copyAllPlanningTasks(project);
			Iterator<PlanningTask> it2=listeTachePlanningCopie.iterator();
			PlanningTask tam2=null;
			while(it2.hasNext()){
				tam2=it2.next();
				tam2.update();
				// Delays and relative earliest starts are reset so that accumulation and the
				// forward pass start from zero.
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				// Initial tasks start active and treatment tasks start inactive; a treatment
				// task only joins the plan through an ADD or a REPLACE.
				switch(tam2.getTaskType()){
				case INITIAL:tam2.setIsActive(true);break;
				case TREATMENT:tam2.setIsActive(false);break;
				default:if (debug)System.out.println("Il existe un probleme");break;
				}

			}
			//L'ensemble de tous les taches planning est insere dans listeTachePlanningCopie

			//Maintenant, Applique les strategies au scenario arrivant
			//Pour tout les risques

			Collection<Pair<Risk,TreatmentStrategy>> listePaire=sp.getPairs();
			Iterator<Pair<Risk,TreatmentStrategy>> itPaire=listePaire.iterator();
			//On assume ici que listePaire inclut tous les risques


			while(itPaire.hasNext() && sp.getLogic()){

				Pair<Risk,TreatmentStrategy> paire3= itPaire.next();
				TreatmentStrategy stt3= paire3.getSecond();
				Risk r3=paire3.getFirst();

				//S'il n'existe pas de stt
				if (stt3==null){
					coutCeScenario=coutCeScenario+r3.getInitialTotalImpactCost();

					Collection<DelayImpact> liste=r3.getInitialImpacts();
					Iterator<DelayImpact> itImInit3= liste.iterator();

					//Pour chaque impact
					while(itImInit3.hasNext()){

						DelayImpact im3=itImInit3.next();
						String cheminTache=im3.getImpactedTask().getPath();

						boolean b=true;
						Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
						PlanningTask t=null;
						PlanningTask tacheSelect=null;
						while(b && it3.hasNext()){
							t=it3.next();
							if (t.getPath().equals(cheminTache)){
								tacheSelect=t;
								b=false;
							}
						}

						// The impacted path is assumed to match a task in the copy.
						float f1= tacheSelect.getNbDaysOfDelay();
						float f2= im3.getDelay().getDurationInDays();

						// Sign 0 adds the delays on a task: 2 and 3 days give 5. Any other sign
						// keeps only the largest: 2 and 3 give 3.
						if (project.getSignImpact()==0){
							tacheSelect.setNbDaysOfDelay(f1+f2);

						}else{
							if (f2 >f1){
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}

					}
				}
				else{
					//S'il existe un stt
					coutCeScenario=coutCeScenario+stt3.getStrategyCost();
					//Pour chaque action du stt
					Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
					if (debug) System.out.println("Nombre de actions: "+ stt3.getTreatmentActions().size());
					TreatmentAction act=null;
					while(itAT3.hasNext()){
						act=itAT3.next();
						switch(act.getTreatmentActionType()){

						case ADD:
							//choisir le chemin de la tache a ajouter et le stocker dans cheminTacheAjout
							String cheminTacheAjout= act.getAddedTask().getPath();
							//On cherche la tache selectionnee
							boolean b=true;
							Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
							PlanningTask t=null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t=it3.next();
								if (t.getPath().equals(cheminTacheAjout)){
									tacheSelect=t;
									b=false;
								}
							}
							//Puis on active la tache selectionnee
							tacheSelect.setIsActive(true);
							if (debug) System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
							break;

						case REPLACE:
							//choisir le chemin des taches a ajouter et supprimee et les stocker dans cheminTacheAjout et cheminTacheSupp respectivement
							String cheminTacheAjout2= act.getAddedTask().getPath();
							String cheminTacheSupp= act.getRemovedTask().getPath();
							boolean b2=true;
							PlanningTask t2=null;
							PlanningTask tacheSelectAjout=null;
							PlanningTask tacheSelectSupp=null;

							Iterator<PlanningTask> it4=listeTachePlanningCopie.iterator();
							//On cherche la tache a ajouter et la tache a supprimer
							while(b2 && it4.hasNext()){
								t2=it4.next();

								if (t2.getPath().equals(cheminTacheAjout2)){
									tacheSelectAjout=t2;
								}
								if (t2.getPath().equals(cheminTacheSupp)){
									tacheSelectSupp=t2;
								}
							}

							// Only an active task can be replaced. Setting removed to 2 marks it
							// as substituted, which a later REMOVE treats as incoherent.
							if (tacheSelectSupp.getIsActive()){
								//On desactive la tache a supprimer
								tacheSelectSupp.setIsActive(false);
								//On active la tache a ajouter
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);
							}
							else{
								//la tache a supprimer n'est pas active : scenario incoherent
								sp.setLogic(false);
							}
							break;

						case REMOVE:


							//choisir le chemin de la tache a supprimee et la stocker dans cheminTacheSupp
							String cheminTacheSupp2= act.getRemovedTask().getPath();
							boolean b3=true;
							Iterator<PlanningTask> it5=listeTachePlanningCopie.iterator();
							PlanningTask t3=null;
							PlanningTask tacheSelect2=null;
							//On cherche la tache selectionnee

							while(b3 && it5.hasNext()){
								t3=it5.next();
								if (t3.getPath().equals(cheminTacheSupp2)){
									tacheSelect2=t3;
									b3=false;
								}
							}

                            // A task already substituted away cannot be removed again, so the
                            // scenario is incoherent.
                            if(tacheSelect2.getIsRemoved()==2){
                                sp.setLogic(false);
                            }else{

    							//Puis on supprime la tache

    							if (tacheSelect2.getIsActive()){
    								tacheSelect2.setIsActive(false);

    								// Removal bypasses the task: every predecessor is linked to
    								// every successor. A→X→B then also gives A→B, so the ordering
    								// through X survives.
    								Iterator<PlanningTask> tachesPrec=tacheSelect2.getPreviousTasks().iterator();
    								PlanningTask t1=null;
    								while(tachesPrec.hasNext()){
    									t1=tachesPrec.next();

    									Iterator<PlanningTask> tachesSucc=tacheSelect2.getSuccTasks().iterator();
    									PlanningTask t2b=null;
    									while(tachesSucc.hasNext()){
    										t2b=tachesSucc.next();
    										//Connecter les deux taches
    										t1.addSuccTask(t2b);
    									}
    								}
    							}
                            }

							break;
						default: if (debug) System.out.println("Il y a une erreur"); break;}

					}
					// Reduced impacts of the chosen strategy are combined with the task delay
					// using the same sign rule as the initial impacts.
					if (r3!=null){	//Si le risque existe dans le scenario
						//pour chaque impact reduit
						Collection<DelayImpact> liste2=stt3.getReducedImpacts();
						Iterator<DelayImpact> itImRedu3= liste2.iterator();
						double impactCoutReduit=0;

						while(itImRedu3.hasNext()){
							DelayImpact imRedu3=itImRedu3.next();

							//On cherche la tache impactee
							String cheminTache=imRedu3.getImpactedTask().getPath();
							boolean b=true;
							Iterator<PlanningTask> it3=listeTachePlanningCopie.iterator();
							PlanningTask t=null;
							PlanningTask tacheSelect=null;
							while(b && it3.hasNext()){
								t=it3.next();
								if (t.getPath().equals(cheminTache)){
									tacheSelect=t;

									b=false;
								}
							}
							//Maintenant on combine le retard initial au retard reduit
							float f1= tacheSelect.getNbDaysOfDelay();
							float f2= imRedu3.getDelay().getDurationInDays();
							//compter les deux retards

							if (project.getSignImpact()==0){
								tacheSelect.setNbDaysOfDelay(f1+f2);

							}else{
								if (f2 >f1){
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}
							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();
							switch(tacheSelect.getTaskCategory()){
							case FIXEDRATE:
								double taux = ct/temp;
								double cout =taux*s;
								impactCoutReduit+=cout;
								break;
							}

						}
						coutCeScenario=coutCeScenario+impactCoutReduit;
					}
				}
			}
			//PAS D'ERREUR
			if (sp.getLogic()){

				//Commencer de creer la liste planning.
				//1. Choisir les taches actives et ajouter leur retard a leur duree.
				PlanningTask t3=null;
				ArrayList<PlanningTask> listeTachePlanningActivee=new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4=listeTachePlanningCopie.iterator();
				while(it4.hasNext()){
					t3=it4.next();


					// Only active tasks are planned, and each one's accumulated delay is folded
					// into its theoretical duration.
					if (t3.getIsActive()){
						listeTachePlanningActivee.add(t3);
						t3.setIsMarked(false);
						if (debug) System.out.println("Tache:"+t3.getName()+" ");
						t3.update();
						//Retard supplementaire
						float f3=t3.getNbDaysOfDelay();
						float f4=t3.getTheoriticalDuration().getDurationInDays();
						t3.getTheoriticalDuration().setDurationInDays(f3+f4);
					}
				}
				// The scenario duration starts at zero and is raised to the latest finish found.
				Duration dureeSc=new Duration(0,0,0.0F,project.getParameters());

				int nombreDeTaches=listeTachePlanningActivee.size();
				if (debug) System.out.println("Nombre de taches existe:"+nombreDeTaches);
				int tamaF=0;
				//	 Choisir successivement toutes les taches n'ayant pas de predecesseur non traite, les marquer comme traitees et MAJ les successeurs.
				//	 On repete les passages jusqu'a ce que toutes les taches soient traitees.
				while(tamaF<nombreDeTaches){
				for(int l=0;l<nombreDeTaches;l++){

					PlanningTask t1=listeTachePlanningActivee.get(l);
					if(t1.getIsMarked()==false){

						Iterator<PlanningTask> MAJNombreTachesPrec=t1.getPreviousTasks().iterator();
						PlanningTask tache1=null;
						int tam=0;
						while(MAJNombreTachesPrec.hasNext()){
							tache1=MAJNombreTachesPrec.next();
							if((tache1.getIsMarked()==false) && (tache1.getIsActive())){
								tam=tam+1;
							}
						}
						if(tam==0){

							t1.setIsMarked(true);
							tamaF=tamaF+1;
							//Cree solution scenario
							float k2= dureeSc.getDurationInDays();

							// Finish = relES + duration + delay. For example, 4 + 3 + 1 = 8 days.
							float resultat=t1.getRelES()+ t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();
							if (resultat>k2){
								dureeSc.setDurationInDays(resultat);


							}


							//MAJ successeurs de la tache t1
							//Choisir successeurs d'une tache traitee
							Collection<PlanningTask> tachesSucc=new ArrayList<PlanningTask>();
							tachesSucc=t1.getSuccTasks();
							Iterator<PlanningTask> tache2= tachesSucc.iterator();
							PlanningTask t2=null;
							while(tache2.hasNext()){
								t2=tache2.next();
								if(t2.getIsMarked()==false){
									float g=t2.getRelES();
									float h=t1.getRelES()+ t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();

									// A successor's relES becomes the latest finish among its
									// processed predecessors.
									if (h>g){
										//MAJ de nouveau le RelES de la tache t2
										t2.setRelES(h);
									}
									int test=0;
									test=t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);
								}

							}

						} //Fin de PRED=0

					}//Fin de si non marque

				} //Fin du passage sur les taches
				} //Fin de toutes les taches traitees

				// A duration and a cost are set only for coherent scenarios.
				sp.setScenarioDuration(dureeSc);
				sp.setScenarioCost(coutCeScenario);

			} //Fin de non erreur


		}

	}


/*
 * Computes the cost and duration of each project scenario, taking account of dependencies between
 * risks.
 */


	/**
	 * Computes the initial duration and cost and builds the scenarios, which must happen before
	 * the loop. Each scenario then gets its own task list, its risk/strategy pairs applied, and a
	 * forward schedule over the active tasks. Duration and cost are set only when the scenario
	 * logic stays true.
	 */
	@Override
	public void calculateScenariosWithDependencies(Project project1, Collection<Risk> collectRisque) {
		/*
		 * D termine la premi re phase du projet : dur e du projet sans risque.
		 * Correspond  l'ordonnancement au plus t t.
		 */
		calculateInitialDuration(project1);

		/*
		 * D termine le co t initial du projet : impact financier de lancer le
		 * projet.
		 */
		calculateInitialCost(project1);

		/*
		 * Construit la liste des scenarios. Chacun fait l'hypoth se explicite
		 * ou implicite d'un ensemble de risques donn  avec une liste de
		 * strat gie de traitements associ  chacun de ces risques.
		 */
		builScenariosWithDependencies(project1, collectRisque);

		/* Balayage des diff rents sc narios */
		Iterator<ProjectScenario> itSp = project1.
				getScenariosWithDependencies().iterator();
		ProjectScenario sp = null;// sc nario courant

		while (itSp.hasNext()) {
			sp = itSp.next();
			// Cost starts from the project's initial cost, then gains impact, modified impact,
			// strategy and reduced impact costs for each pair.
			double coutCeScenario = 0;
			/*
			 * Le co t du sc nario est calcul et une fois l'ordonnacement est
			 * fait, le calcul de la dur e est calculable.
			 */

			/*
			 * Initialisation du co t du sc nario avec le co t de base // du
			 * projet+ co t des impacts identifi s.
			 */
			coutCeScenario = project1.getInitialCost();
			Collection<Dependency> dependancesSp =
					new ArrayList<Dependency>();
			dependancesSp = sp.getDependencies();

			/* On COPIE la liste des t ches du projet */
			Collection<PlanningTask> listeTachePlanningCopie =
					copyAllPlanningTasks(project1);

			/*
			 * La liste des t ches est initialis e par la mise  z ro de
			 * certains param tres(retard, EFT, ES, etc.): De plus, on
			 * initialise au fur et  mesure qu'on passe sur les paires R/S sur
			 * les t ches actives du projet, les t ches actives du sc nario et
			 * les t ches supprim es.
			 */
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tacheCourante = null; //t ache courante
			// Each task is reset before the pairs are applied. Delays and relative starts go back
			// to 0, INITIAL tasks start active and TREATMENT tasks start inactive. Any other type
			// keeps its current active flag.
			while (it2.hasNext()) { //it ration sur la liste des t ches
				tacheCourante = it2.next();
				// mise  jour des param tres: ES, EFT, etc.
				tacheCourante.update();
				//initialisation des d lais d'impacts projet avec 0
				tacheCourante.setNbDaysOfDelay(0);
				//initialisation des d lais d'impact scenario avec 0
				tacheCourante.setRelES(0);

				//initialisation des statuts des t ches en planning
				switch (tacheCourante.getTaskType()) {
				//les t ches initiales sont activ es
				case INITIAL:
					tacheCourante.setIsActive(true);
					break;
					//les autres le sont pas
				case TREATMENT:
					tacheCourante.setIsActive(false);
					break;
				default:
					if (debug) {
						System.out.println("Il existe un probleme");
					}
				}//fin switch typeTache
			}//fin toutes t ches

			Collection<Pair<Risk, TreatmentStrategy>> listePaire =
					sp.getPairs();//r cup re les paires R/S du scenario

			/*
			 * Balayage des paires : Calcul partielle du co t du sc nario ne
			 * part d'une paire et calcul des ES correspondant progressivement.
			 * Note: !SP.getLogic( ) n'apparait pas comme condition car il 
			 * d signe une erreur de conception du scenario. On ne peut 
			 * alors pas obtenir une dur e de projet valide.
			 */
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire =
					listePaire.iterator();
			// The loop stops at the first pair that sets the logic to false. The remaining pairs
			// are skipped, and the scenario then gets no duration or cost.
			while (itPaire.hasNext() && sp.getLogic()) {
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond(); //strat gie ST
				Risk r3 = paire3.getFirst(); // risque R

				// A null strategy means the risk is left untreated, so its impacts come either
				// from a dependency or from the risk itself.
				if (stt3 == null) { //pas de strat gie de traitement associ e
					Collection<DelayImpact> collectImpactDelai =
							new ArrayList<DelayImpact>();//initialisation
					Dependency dependanceR3 = null;
					//balayage des d pendances
					Iterator<Dependency> itDependanceSp =
							dependancesSp.iterator();
					/*
					 * Balayage des d pendances pour savoir si le risque
					 * courant fait l'objet d'une dependance. Autrement dit si
					 * le risque de la paire r/s est l'impact d'un autre
					 * risque.
					 */
					while (itDependanceSp.hasNext()) {
						Dependency dependance1 = itDependanceSp.next();
						// Risks are matched by reference, not by equals. Only the first dependency
						// targeting this risk is used, because of the break below.
						if (dependance1.getTargetRisk() == r3) {
							dependanceR3 = dependance1;
							collectImpactDelai =
									dependanceR3.getModifiedImpacts();
							double impactCoutModifie = 0;
							Iterator<DelayImpact> itImpactDelai =
									collectImpactDelai.iterator();

							/*
							 * Boucle pour calculer le nouveau cout et les
							 * nouveaux d lais  cause de l'impact modifi
							 * conditionnellement  la mise en oeuvre du
							 * traitement associ  un autre risque
							 */
							while (itImpactDelai.hasNext()) {
								DelayImpact id3 = itImpactDelai.next();
								// Every impacted task path must match a task in the list;
								// otherwise tacheSelect stays null and the lines below throw a
								// NullPointerException.
								String cheminTache = id3.getImpactedTask().getPath();

								boolean b = true;
								Iterator<PlanningTask> itache3 =
										listeTachePlanningCopie.iterator();
								PlanningTask t = null;
								PlanningTask tacheSelect = null;
								while (b && itache3.hasNext()) {
									t = itache3.next();
									if (t.getPath().equals(cheminTache)) {
										tacheSelect = t;

										//Le co t
										switch (tacheSelect.getTaskCategory()) {
										case FIXEDRATE:
											double ct = tacheSelect.getCost(); //t ch[j]
											double temp = tacheSelect.getTheoriticalDuration().getDurationInDays(); //ndt[j]
											// Only FIXEDRATE tasks turn a delay into cost,
											// prorated by day. For example, a cost of 1000 over 10
											// days gives a rate of 100, and a 3-day delay adds
											// 300. The theoretical duration must be non-zero, or
											// the double division yields infinity or NaN.
											double taux = ct / temp;
											double cout = taux * id3.getDelay().getDurationInDays();
											impactCoutModifie += cout;
											break;
										default:
										}//fin case
										b = false;
									}//end if tache est impact e
								}//fin b
								/*
								 * Le retard n'est pris en compte que dans la
								 * dur e d'un scenario. Il n'affecte pas la
								 * dur e du projet.
								 */
								float f1 =
										tacheSelect.getNbDaysOfDelay();
								// A signImpact of 0 adds delays together, and any other value
								// keeps the largest. With an existing delay of 2 and a new one of
								// 3, the result is 5 when additive and 3 with the maximum.
								float f2 = id3.getDelay().getDurationInDays();

								/*
								 * V rification de la signature de l'impact
								 * pour les accumuler ou en prendre la borne
								 * sup
								 */
								if (project1.getSignImpact() == 0) {
									// additive borne
									tacheSelect.setNbDaysOfDelay(f1 + f2);
								} else if (f2 > f1) {// maximum borne
									tacheSelect.setNbDaysOfDelay(f2);
								}//end if addi

							}
							// When a dependency applies, only the modified impact cost is added,
							// and the risk's initial total impact cost is not.
							coutCeScenario += impactCoutModifie;
							break;
						}//end if str a dependance
					}//fin s'il existe une d pendance de ce risque

					// An untreated risk with no dependency falls back to its initial impacts and
					// adds its initial total impact cost.
					if (dependanceR3 == null) {
						/*
						 * S'il n'existe pas de dependance
						 * type--->pas de traitement
						 */
						collectImpactDelai =
								r3.getInitialImpacts();
						coutCeScenario +=
								r3.getInitialTotalImpactCost();
					}
					Iterator<DelayImpact> itImInit3 =
							collectImpactDelai.iterator();
					/*
					 * mise  jour des d lais si le grief fait subir un retard
					 * suppl mentaire
					 */
					while (dependanceR3 == null && itImInit3.hasNext()) {
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();

						boolean b = true;
						Iterator<PlanningTask> it3 =
								listeTachePlanningCopie.iterator();
						PlanningTask t = null;
						PlanningTask tacheSelect = null;
						while (b && it3.hasNext()) {
							t = it3.next();
							if (t.getPath().equals(cheminTache)) {
								tacheSelect = t;
								b = false;
							}//fin de la t che impact e
						}//fin b
						/*
						 * Le retard n'est pris en compte que dans la dur e
						 * d'un sc nario. Il n'affecte pas la dur e du projet
						 */
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();

						/*
						 * V rification de la signature de l'impact pour les
						 * accumuler ou en prendre la borne sup
						 */
						if (project1.getSignImpact() == 0) {
							// additive borne
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						} else if (f2 > f1) {// maximum borne
							tacheSelect.setNbDaysOfDelay(f2);
						}//end if additive
					}
				}//fin s'il n'existe pas de strat gie de traitement associ e

				else {
					//cout final = cout final + cout strat gie ce sc nario
					coutCeScenario += stt3.getStrategyCost();
					// For a treated risk, the strategy cost is always added. Its actions then
					// switch tasks on or off before the reduced impacts are applied.
					Iterator<TreatmentAction> itAT3 =
							stt3.getTreatmentActions().iterator();

					if (debug) {
						System.out.println("Nombre de actions: " + stt3.getTreatmentActions().size());
					}

					//iteration sur les actions de RP
					while (itAT3.hasNext()) {
						TreatmentAction act = itAT3.next();

						/*
						 * tache ajout e--->AJOUT, on supprime--->SUPPRESSION
						 * sinon s'il y a les deux--->REMPLACMENT
						 */
						switch (act.getTreatmentActionType()) {

						// Adding only activates the task found by path; it must exist in the list,
						// or tacheSelect stays null.
						case ADD:
							String cheminTacheAjout = act.getAddedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 =
									listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							while (b && it3.hasNext()) {
								t = it3.next();
								if (t.getPath().equals(cheminTacheAjout)) {
									tacheSelect = t;
									b = false;
								}//fin de la t che ajout e
							}//fin b
							tacheSelect.setIsActive(true);

							if (debug) {
								System.out.println("Tache est active: " + tacheSelect.getName() + " ");
							}
							break;

						// This scan does not stop early, so both the added and the removed task
						// are found wherever they sit. Replacing a task that is already inactive
						// sets the scenario logic to false.
						case REPLACE:
							String cheminTacheAjout2 = act.getAddedTask().getPath();
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b3 = true;
							Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
							PlanningTask t2 = null;
							PlanningTask tacheSelectAjout = null;
							PlanningTask tacheSelectSupp = null;
							while (b3 && it4.hasNext()) {
								t2 = it4.next();
								if (t2.getPath().equals(cheminTacheAjout2)) {
									tacheSelectAjout = t2;
								}
								if (t2.getPath().equals(cheminTacheSupp)) {
									tacheSelectSupp = t2;
								}
							}//fin b3
							//la tache supprimer est    supprimer
							if (tacheSelectSupp.getIsActive()) {
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								//on marque que la tache est remplac e
								tacheSelectSupp.setIsRemoved(2);
							} else {
								//campagne de tests qui remplacent la m me chose			
								//on met la logique a faux
								sp.setLogic(false);
							}//end tache remplac e
							break;

						// A task already marked as replaced (isRemoved 2) cannot be removed again,
						// and trying to do so makes the scenario illogical. Removing an active
						// task links each of its predecessors to each of its successors, so
						// precedence still passes through. For example, A→X→B gains A→B when X
						// goes.
						case REMOVE:
							String cheminTacheSupp2 = act.getRemovedTask().getPath();
							boolean b2 = true;
							Iterator<PlanningTask> it5 = listeTachePlanningCopie.iterator();
							PlanningTask t3 = null;
							PlanningTask tacheSelect2 = null;
							while (b2 && it5.hasNext()) {
								t3 = it5.next();
								if (t3.getPath().equals(cheminTacheSupp2)) {
									tacheSelect2 = t3;
									b2 = false;
								}//fin de la t che supprim e
							}//fin b2
							/*
							 * il existe deux remove dans le meme cas
							 */
							if (tacheSelect2.getIsRemoved() == 2) {
								sp.setLogic(false);
							} else if (tacheSelect2.getIsActive()) {
								tacheSelect2.setIsActive(false);
								/*
								 * On va chercher tous les pr d cesseurs et
								 * successeurs de la t ches rendu inactive ici.
								 */
								Iterator<PlanningTask> tachesPrec =
										tacheSelect2.getPreviousTasks().iterator();
								PlanningTask t1 = null;
								while (tachesPrec.hasNext()) {
									t1 = tachesPrec.next();
									Iterator<PlanningTask> tachesSucc =
											tacheSelect2.getSuccTasks().iterator();
									PlanningTask tSucc = null;
									while (tachesSucc.hasNext()) {
										tSucc = tachesSucc.next();
										//lier les predecesseurs et les successeurs
										t1.addSuccTask(tSucc);

									}//fin tachesSucc
								}//fin tachesPrec
							}//end tache deja supprime
							break;

						default:
							if (debug) {
								System.out.println("Il existe une faute");
							}
						}//fin switch type action
					}//ytiliser les actions de RP

					/*
					 * Les effets et le sens des impacts n'est pas utilis  ce
					 * niveau. Il conditionne l'ad quation et la compatibilit 
					 * avec le risque. Apr s les voir traverser le planning
					 *  l'aide d'un calcul de longevit .
					 */
					if (r3 != null) {
						// Reduced impacts follow the same delay and prorated cost rules as
						// untreated impacts.
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
						double impactCoutReduit = 0;
						while (itImRedu3.hasNext()) {
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();

							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null;
							PlanningTask tacheSelect = null;
							while (b && it3.hasNext()) {
								t = it3.next();
								if (t.getPath().equals(cheminTache)) {
									tacheSelect = t;
									//Le co t
									switch (tacheSelect.getTaskCategory()) {
									case FIXEDRATE:
										double ct = tacheSelect.getCost();
										double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
										double taux = ct / temp;
										double cout = taux * imRedu3.getDelay().getDurationInDays();
										impactCoutReduit += cout;
										break;
									default:
									}//fin case
									b = false;
								}//end if tache b
							}
							/*
							 * Le retard n'est pris en compte que dans la dur e
							 * d'un scenario. Il n'affecte pas la dur e du
							 * projet
							 */
							float f1 =
									tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();

							/*
							 * V rification de la signature de l'impact pour
							 * les accumuler ou en prendre la borne sup
							 */
							if (project1.getSignImpact() == 0) {
								// additive borne
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							} else if (f2 > f1) {// maximum borne
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
						coutCeScenario += impactCoutReduit;
					}
				}
			}//fin de la paire

			/*
			 * Si il n'y a pas d'erreur dans le sc nario alors calcul la dur e
			 * du sc nario,  partir de la dur e initiale du projet et les
			 * changements au niveau des effets bas e sur la simulation. La
			 * liste des t ches avec les polymorphisme partiel affect e doit
			 * tre utilis e. seules les dur es utilis es ici sont celles
			 * figurant dans les traitements pour modifier la liste des t ches.
			 */
			if (sp.getLogic()) { //il n'y a pas d'erreurs
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				it2 = listeTachePlanningCopie.iterator();
				while (it2.hasNext()) {
					t4 = it2.next();
					if (t4.getIsActive()) { //t ches  activ es
						listeTachePlanningActivee.add(t4); //sur le planning
						t4.setIsMarked(false);// sans coloriage

						if (debug) {
							System.out.println("Tache:" + t4.getName() + " ");
						}
						// The delay is folded into the theoretical duration of each active task in
						// this list, after update(). For example, 5 days plus 2 days of delay
						// become 7. Marks are cleared so scheduling starts fresh.
						t4.update();
						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}//end tache active projet
				}//fin t ches du planning
				//d claration de la dur e du sc nario
				Duration scenarioDureeInit = new Duration(0, 0, 0.0F, project1.getParameters());
				int nombreDeTaches = listeTachePlanningActivee.size();

				if (debug) {
					System.out.println("Nombre de taches existe:" + nombreDeTaches);
				}

				/*
				 * Algorithme_Ordonnancement
				 * 
				 * Calcul de la dur e finale en cours. ATTENTION: Ici, les
				 * tableaux ne sont pas utilis . Il faut par ailleurs propager
				 * l'information des d lais  l'application sans d truire la
				 * structure initiale.
				 */
				int index = 0; //index pour la planification
				PlanningTask t = null;

				// Passes repeat until every active task is marked. A task is scheduled once it has
				// no unmarked active predecessor, so the active tasks must not form a cycle, or
				// index never reaches nombreDeTaches and this loop never ends.
				while (index < nombreDeTaches) {
					for (int i = 0; i < nombreDeTaches; i++) {
						//r cup ration de la t che i
						t = listeTachePlanningActivee.get(i);
						//It ration sur les pr d cesseurs de t(t[i])
						Iterator<PlanningTask> MAJNombreTachesPrec =
								t.getPreviousTasks().iterator();
						PlanningTask t1bis = null;
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext()) {
							t1bis = MAJNombreTachesPrec.next();
							// Inactive predecessors are not counted, so a removed or untriggered
							// treatment task never blocks its successors.
							if ((!t1bis.getIsMarked()) && t1bis.getIsActive()) {
								tam++;
							}
						} //mise  jour du nombre de pr d cesseurs actifs
						if ((tam == 0) && (!t.getIsMarked())) {
							//non traitement
							t.setIsMarked(true);
							index++;
							float k = scenarioDureeInit.getDurationInDays();
							// The finish is relative start plus duration plus delay. For example,
							// relES 4, duration 7 and delay 1 give 12. The scenario duration keeps
							// the largest finish seen.
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							// mise  jour de la dur e du sc nario
							if (j > k) {
								scenarioDureeInit.setDurationInDays(j);
							}
							//collection des t ches avec successeurs
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							//It ration sur les successeurs de t(t[i])
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext()) {
								t2 = tache2.next();//successeur courant
								//si le successeur est non marqu 
								if (!t2.getIsMarked()) {
									// The successor's relative start is only ever raised, so it
									// ends at the latest finish among its scheduled predecessors.
									float g = t2.getRelES();//semaine de d but
									//date finale=semaine de d but+dur e
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();

									//date de fin>semaine de d but du successeur
									if (h > g) {
										//semaine de d but du successeur=date de fin
										t2.setRelES(h);
									}//fin v rification des dates
									// This counter is decremented, but readiness above is decided
									// by counting unmarked active predecessors, not by this value.
									int test = 0;
									//nombre des pr d cesseurs de successeur
									test = t2.getNbPreviousTasks();
									//nombre des pr d cesseurs de successeur=
									// le nombre des successeurs necessaires-1
									//puisue on a v rifier les pr d cesseurs de t2 qui sont t
									t2.setNbPreviousTasks(test - 1);
								}//fin tache non colori e
							}//fin successeurs
						}//fin tache elimin e
					}//fin taches
				}//fin nombre des taches activ es

				//Remplir l'attribut dur e du sc nario
				sp.setScenarioDuration(scenarioDureeInit);

				//Remplir l'attribut co t du sc nario
				sp.setScenarioCost(coutCeScenario);
			}
		}
	}

	@Override
	public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev) {
		return null;
	}

	@Override
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev, ArrayList<ProjectScenario> ps, Pair<Double, Duration> contract, Project project1) {
	}

	@Override
	public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence) {
	}

	// Tables des switch ci-dessus, remplies au premier appel : case = ordinal + 1.
	static int[] $SWITCH_TABLE$project$Task$TaskType() {
		int[] arrayOfInt = $SWITCH_TABLE$project$Task$TaskType;
		if (arrayOfInt != null)
			return arrayOfInt;
		arrayOfInt = new int[Task.TaskType.values().length];
		try { arrayOfInt[Task.TaskType.INITIAL.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError2) { }
		try { arrayOfInt[Task.TaskType.TREATMENT.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError1) { }
		return $SWITCH_TABLE$project$Task$TaskType = arrayOfInt;
	}

	static int[] $SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType() {
		int[] arrayOfInt = $SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType;
		if (arrayOfInt != null)
			return arrayOfInt;
		arrayOfInt = new int[TreatmentStrategy.TreatmentStrategyType.values().length];
		try { arrayOfInt[TreatmentStrategy.TreatmentStrategyType.PREVENTIVE.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError3) { }
		try { arrayOfInt[TreatmentStrategy.TreatmentStrategyType.CORRECTIVE.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError2) { }
		try { arrayOfInt[TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError1) { }
		return $SWITCH_TABLE$project$TreatmentStrategy$TreatmentStrategyType = arrayOfInt;
	}

	static int[] $SWITCH_TABLE$project$Dependency$DependencyType() {
		int[] arrayOfInt = $SWITCH_TABLE$project$Dependency$DependencyType;
		if (arrayOfInt != null)
			return arrayOfInt;
		arrayOfInt = new int[Dependency.DependencyType.values().length];
		try { arrayOfInt[Dependency.DependencyType.EXCLUSION.ordinal()] = 1; } catch (NoSuchFieldError localNoSuchFieldError6) { }
		try { arrayOfInt[Dependency.DependencyType.IMPLICATION.ordinal()] = 2; } catch (NoSuchFieldError localNoSuchFieldError5) { }
		try { arrayOfInt[Dependency.DependencyType.ENTRAINEMENT.ordinal()] = 3; } catch (NoSuchFieldError localNoSuchFieldError4) { }
		try { arrayOfInt[Dependency.DependencyType.DISPARITION.ordinal()] = 4; } catch (NoSuchFieldError localNoSuchFieldError3) { }
		try { arrayOfInt[Dependency.DependencyType.IMPACT_ONLY.ordinal()] = 5; } catch (NoSuchFieldError localNoSuchFieldError2) { }
		try { arrayOfInt[Dependency.DependencyType.FLEXIBILITY.ordinal()] = 6; } catch (NoSuchFieldError localNoSuchFieldError1) { }
		return $SWITCH_TABLE$project$Dependency$DependencyType = arrayOfInt;
	}

}
