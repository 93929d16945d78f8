package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm {
	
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
				// The stored list is the raw conversion, including nulls and corrective
				// strategies; cleaning happens only on the candidate side when matching.
				convert = conversionToArray(k.getPairs());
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
					if (pi.getName() == ts.getName()) {
						idem = true;
					}
				} else if ((pi == null) && (ts == null)) {
					idem = true;
				}
			}
		}
		return idem;
	}
}
