/*
 * Computes a project's baseline schedule and slacks, enumerates risk scenarios, recalculates each
 * scenario's cost and duration, and scores scenarios for criticity, all through state held on the
 * Project it is given. The planning methods run a forward pass over INITIAL tasks for early starts
 * and project duration, then free slack, then a backward pass for latest starts and total slack,
 * then calendar dates; calculateSlacks calls them in that order. Each calculateScenarios method
 * first sets the initial cost and duration. A private builder then fills one of the project's
 * scenario collections by adding risks one at a time, and every scenario gets its cost,
 * probability and replanned duration. Criticity weighs each scenario's probability against its
 * cost and duration, normalised by maxima that SetMaxi stores on the project, and scenarios are
 * then grouped by their preventive treatments or by their risk sets.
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
 * The Class AlgorithmImpl_ProjectVariant.
 */
public class AlgorithmImpl_ProjectVariant implements Algorithm
{
	/** Debug output switch. */
	boolean debug = false;

	
	/**
	 * Instantiates a new algorithm impl.
	 */
	AlgorithmImpl_ProjectVariant()
	{
	}

	/**
	 * Copy all planning tasks.
	 * @param project1 the project1
	 * @return the collection
	 */
	private Collection<PlanningTask> copyAllPlanningTasks(Project project1)
	{
		Collection<PlanningTask> toutesTaches = new ArrayList<PlanningTask>();
		
		// Gets the tasks through a ProjectImpl built from project1. Each scenario loop calls this
		// once per scenario and then resets the returned tasks' delay, early start and activity
		// before applying that scenario's treatments.
		ProjectImpl p = new ProjectImpl(project1);
		toutesTaches = p.getAllPlanningTasks();
		
		return toutesTaches;

	}

	@Override
	public void calculatesetOfPlanningAssigned(Actor a) 
	{
		
	}

	@Override
	public void calculatesetOfPlanningAssigned(Project project1)
	{
		
	}

//	////////////////////////////////Fonction principale liée uniquement à la détermination de la criticité
	
	/**
	 * Calculate criticity project_ following sc t prev.
	 * @param project1 the project1
	 */
		@Override
		public void calculateCriticityProject_FollowingScTPrev(Project project1)
		{
			//Liste de ScP		
			ArrayList<ProjectScenario> ps = new ArrayList<ProjectScenario>();
			// conversionToArrayPS builds a new list holding the same scenario objects. Later
			// removals from ps never touch project1's collection, while criticities written on the
			// scenarios are seen through both.
			ps = conversionToArrayPS(project1.getScenarios());
			
			//Determination des maximum pour le normallisation
			SetMaxi(ps,project1);

			//Calcul de liste de ScTPrev
			ArrayList<ArrayList<TreatmentStrategy>> ScTPrev = calculateListScTPrev(ps);
			
			//Déclaration liste de ScTPrev avec criticités possibles
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> ScTPrevEtCrit = creatListScTPrevCrit(ScTPrev);
			
			//Calcul de la criticité de chaque ScP et Calcul du ScP qui a une criticité min/max 
			//pour chaque ScTPrev de la liste (FIRST : ScT -- SECOND : ScP_criticitémin -- THIRD : ScP_criticitémax)
			System.out.println("maxCost : "+project1.getMaxCostPertinent()+" maxDuration :  "+project1.getMaxDurationPertinent());
			// calculateCriticity must run before the min/max pass, because
			// completeListScTPrevCritMinEtMax compares the criticity values it stores on each
			// scenario. The maxima passed here are the ones SetMaxi just stored, so normalisation
			// uses the largest cost and duration among all scenarios.
			calculateCriticity(project1.getMaxCostPertinent(),project1.getMaxDurationPertinent(),project1.getCoefPonderation(), ps);
			// For every preventive treatment set, the triplet ends up holding the matching
			// scenarios of lowest and highest criticity. A set matched by no scenario keeps both
			// slots null and prints as a problem line.
			completeListScTPrevCritMinEtMax(ScTPrevEtCrit, ps);

			System.out.println("ScTPrevEtCrit test2 debut : ");
			printScreenMinEtMaxCrit(ScTPrevEtCrit);
			System.out.println("ScTPrevEtCrit test fin2 ");



			//Calcul de liste ScT Et Présence avec la présence à zéro
			ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence = creatListScTEtPresence(ScTPrev);
			//Calcul de propriété de présence
			//le nombre de ScP qui contient ScTp_r --- le nombre de ScP qui respectent le contrat et leur probabilité cumulée
			completeListScTPrevEtPresence(ScTPrevEtPresence, ps,project1.getProjectContract(),project1);
			
			// Each printed line gives, per treatment set, how many scenarios share it, how many of
			// those meet the contract without failing, and their summed probability.
			printScreenScTPrevEtPresence(ScTPrevEtPresence);
//          ////////////////////////////////////Filtrer pertinent///////////////////////////////////////

				
				ArrayList<ProjectScenario> pertinent = new ArrayList<ProjectScenario>();			
				// Second pass on the same project: the scenarios are taken afresh, then failed and
				// no-go ones are dropped, so the maxima, criticities, extremes and contract counts
				// below are computed over the remaining ones only.
				pertinent = conversionToArrayPS(project1.getScenarios());		
				// The scenario objects are shared with the first pass, so the criticities written
				// by the second calculateCriticity overwrite the values that the first pass's
				// triplets point at. The first pass's results are printed before that happens.
				filtrerPertinent(pertinent);
				
				//Determination des maximum pour le normallisation
				SetMaxi(pertinent,project1);

				//Calcul de liste de ScTPrev
				ArrayList<ArrayList<TreatmentStrategy>> ScTPrevPertinent = calculateListScTPrev(pertinent);
				
				//Déclaration liste de ScTPrev avec criticités possibles
				ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> ScTPrevEtCritPertinent = creatListScTPrevCrit(ScTPrevPertinent);
				
				//Calcul de la criticité de chaque ScP et Calcul du ScP qui a une criticité min/max 
				calculateCriticity(project1.getMaxCostPertinent(),project1.getMaxDurationPertinent(),project1.getCoefPonderation(), pertinent);
				// Same extremes search as above, now over the filtered list, with criticities
				// normalised by the filtered maxima.
				completeListScTPrevCritMinEtMax(ScTPrevEtCritPertinent, pertinent);
				printScreenMinEtMaxCrit(ScTPrevEtCritPertinent);

				
				//Calcul de liste ScT Et Présence avec la présence à zéro
				ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresencePertinent = creatListScTEtPresence(
						ScTPrevPertinent);
				//Calcul de propriété de présence
				completeListScTPrevEtPresence(ScTPrevEtPresencePertinent, pertinent,project1.getProjectContract(),project1);

				printScreenScTPrevEtPresence(ScTPrevEtPresencePertinent);
		}

		@Override
		public void SetMaxi(ArrayList<ProjectScenario> pertinent, Project project1 )
		{
			// The stored maxima are reset before the scan: cost to 0 and duration to a Duration
			// built from the project parameters, so a maximum left by an earlier call cannot
			// survive. On an empty list these reset values are what the method stores.
			Duration topDurationPertinent = new Duration(project1.getParameters());
			double topCostPertinent = 0;
			project1.setMaxCostPertinent(topCostPertinent);
			project1.setMaxDurationPertinent(topDurationPertinent);
			
			System.out.println("CostPertinent initial : "+project1.getMaxCostPertinent());
			System.out.println("DurationPertinent initial : "+project1.getMaxDurationPertinent().getDurationInDays());
			System.out.println("getCriticite "+project1.getCriticity());
					
		
			for (Iterator<ProjectScenario> ps= pertinent.iterator(); ps.hasNext();) {
				ProjectScenario ps1 = ps.next();
				// A cost below 0 or above 1000 only triggers a dump of the scenario's risks and
				// treatments; such a scenario still counts toward the maximum below.
				if (ps1.getScenarioCost()<0 || ps1.getScenarioCost()> 1000)
				{
					System.out.println("Debut pb Infinity");
					System.out.println("Les risques");
					printScreen(ps1.getPairs());
					System.out.println("Les StT");
					printScreenScT(ps1.getPairs());
					System.out.println(" Fin pb Infinity");

				}
					
				// Running maximum over the list: costs 120, 80 and 300 leave 300. For duration,
				// the first scenario reached with the largest length is kept, since greaterThan
				// ignores ties.
				if (topCostPertinent < ps1.getScenarioCost()) topCostPertinent = ps1.getScenarioCost();
				if (ps1.getScenarioDuration().greaterThan(topDurationPertinent))
				{
						topDurationPertinent = ps1.getScenarioDuration();
				}
			}
				
			// Written back only after the loop, so the project holds the maxima of exactly this
			// list; calculateCriticity is then called with these values.
			project1.setMaxCostPertinent(topCostPertinent);
			project1.setMaxDurationPertinent(topDurationPertinent);
			System.out.println("CostPertinent final : "+project1.getMaxCostPertinent());
			System.out.println("DurationPertinent final : "+project1.getMaxDurationPertinent().getDurationInDays());
			System.out.println("getCriticite final"+project1.getCriticity());
		}
		
		@Override
		public void filtrerPertinent(ArrayList<ProjectScenario> ps)
		{
			//Filtrer scenariosPertinents
			int i=0;
			// The index advances only when nothing is removed, because remove shifts the next
			// scenario into slot i. For [failed A, failed B, C], both removals happen at index 0
			// and C is then kept at index 0.
			while (i<=ps.size()-1)
			{
				if (FailedorNogo(ps.get(i)))
				{
					ps.remove(i);
			
				}
				else
					i++;
			}
			
			
		}
		@Override
		public void printScreenMaxCrit(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> listScR)
		{
			// Prints each treatment set followed by the criticity of the scenario paired with it,
			// or Null when completeListScTPrevCritMax found no matching scenario.
			Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = listScR.iterator();
			System.out.println("-Debut------");
			while (i.hasNext())
			{
				Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
				printScreengg(ri.getFirst());
				
				if (ri.getSecond() != null)
					System.out.println("-Criticit\u00c3\u00a9 max obtenue : "+ ri.getSecond().getCriticity());
				else
					System.out.println("-Criticit\u00c3\u00a9 max obtenue : "+ "Null");

				
			}
			System.out.println("-Fin------");
		}
		@Override
		public void printScreenMinEtMaxCrit(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> listScR)
		{
			Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> i = listScR.iterator();
			System.out.println("-Debut------");
			while (i.hasNext())
			{
				Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario> ri = i.next();
				printScreengg(ri.getFirst());
				
				if (ri.getSecond() != null && ri.getThird() != null)
				{
					// Delta is the spread between the highest and lowest criticity among scenarios
					// sharing the set, e.g. max 0.10 and min 0.02 give 0.08. A zero Delta means a
					// single match or equal criticities.
					double Delta = ri.getThird().getCriticity() - ri.getSecond().getCriticity();
					System.out.println("-Criticit\u00c3\u00a9 min obtenue : "+ ri.getSecond().getCriticity()+" Criticit\u00c3\u00a9 max obtenue : "+ ri.getThird().getCriticity()+" Delta : "+ Delta);
				}
				else
					System.out.println("-Criticit\u00c3\u00a9 min ou max obtenue : "+ "Null Pbbbbb");

				
			}
			System.out.println("-Fin------");
		}
		@Override
		public void printScreenScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrevEtPresence)
		{
			Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrevEtPresence.iterator();
			System.out.println("-Debut------");
			while (i.hasNext())
			{
				Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> ri = i.next();
				printScreengg(ri.getFirst());
				
				// The three triplet values print in order: the scenario count for the set, the
				// count within contract and not failed, and the summed probability of that second
				// group.
				if (ri.getSecond() != null)
				System.out.println("Nb de ScP presentant ce ScT : "+ ri.getSecond().getFirst()+" Nb de ScP respectant le contrat : "+ri.getSecond().getSecond()+" ET proba Cumul\u00c3\u00a9e des ScP respectant le contrat : "+ri.getSecond().getThird());
				else
				System.out.println("Presence  obtenue : "+ "Null");

				
			}
			System.out.println("-Fin------");
		}
		
			@Override
		public ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> creatListScTPrevCrit(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev)
		{
			//Déclaration liste de ScTPrev
			ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>> empty = new ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>>();
			
			
			//Chaque ScTPrev sans criticité min/max
			Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
			while (i.hasNext())
			{

				ArrayList<TreatmentStrategy> ri =i.next();
				// Both criticity slots start null; completeListScTPrevCritMinEtMax reads a pair of
				// nulls as no matching scenario yet and fills both from the first match.
				Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario> element = new Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>(ri, null, null);
				empty.add(element);
		
			}

			return empty;

		}
	
		
		@Override
		public ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> creatListScTEtPresence(ArrayList<ArrayList<TreatmentStrategy>> ScTPrev)
		{
			//Déclaration liste de ScTPrev
			ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> empty = new ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>>();
			
			
			//Chaque ScTPrev avec une présence à zéro
			Iterator<ArrayList<TreatmentStrategy>> i = ScTPrev.iterator();
	
			// One zero triplet is shared by every pair. completeListScTPrevEtPresence replaces a
			// pair's triplet through setSecond rather than changing it, so counts never leak
			// between sets, and a set without any matching scenario keeps this zero triplet.
			Triplet<Double, Double, Double> empty2 = new Triplet<Double, Double, Double>(0.0, 0.0, 0.0);
			
			while (i.hasNext())
			{

				ArrayList<TreatmentStrategy> ri =i.next();
				Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> element = new Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>(ri, empty2);

				empty.add(element);
		
			}

			return empty;

		}
	
	
		/**
		 * Complete list sc t prev crit max.
		 * @param ScTPrev the sc t prev
		 * @param ps the ps
		 */
	@Override
	public void completeListScTPrevCritMax(ArrayList<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> ScTPrev,ArrayList<ProjectScenario> ps)
	{
		//Completer liste de ScTPrev Max A partir de la liste de Pair (Risque,StratRtp)
		Iterator<Pair<ArrayList<TreatmentStrategy>, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext())
		{

			Pair<ArrayList<TreatmentStrategy>, ProjectScenario> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext())
			{

				ProjectScenario rj =j.next();
				boolean idem = false;
				// compare strips null and CORRECTIVE treatments from the scenario's side only,
				// then checks name containment in both directions against the stored set.
				idem = compare(ri.getFirst(),rj.getPairs());
				if (idem == true)
				{
					// Keeps the matching scenario with the highest criticity; on equal criticity
					// the first one reached stays.
					if((ri.getSecond() == null || rj.getCriticity() > ri.getSecond().getCriticity()))
					{
						System.out.println("rj null ou rj > ri "+  rj.getCriticity());	
						ri.setSecond(rj);
						
					}
					else
					{
						System.out.println("rj < ri  -  ri est null  et rj :" +rj.getCriticity());	
					}
				
				}	
				
			}
			
		}
	}
	
	/**
	 * Complete list sc t prev crit min et max.
	 * @param ScTPrev the sc t prev
	 * @param ps the ps
	 */
	@Override
	public void completeListScTPrevCritMinEtMax(ArrayList<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> ScTPrev,ArrayList<ProjectScenario> ps)
	{
		//Completer liste de ScTPrev Min et Max A partir de la liste de Pair (Risque,StratRtp)
		Iterator<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>> i = ScTPrev.iterator();
		while (i.hasNext())
		{

			Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext())
			{

				ProjectScenario rj =j.next();
				boolean idem = false;
				idem = compare(ri.getFirst(),rj.getPairs());
				if (idem == true)
				{
				
					// The first match fills both ends with one scenario, and each later match
					// moves at most one end. Since min never exceeds max, a new maximum cannot
					// also be a new minimum. Criticities 0.05, 0.09, 0.02 give (0.05, 0.05), then
					// (0.05, 0.09), then (0.02, 0.09).
					if((ri.getSecond() == null && ri.getThird() == null ))
					{
						ri.setSecond(rj);
						ri.setThird(rj);
					}
					else if(rj.getCriticity() > ri.getThird().getCriticity())
					{
						ri.setThird(rj);
					}
					else if(rj.getCriticity() < ri.getSecond().getCriticity())
					{
						ri.setSecond(rj);
					}
					
			
				}	
				
			}
			
		}
	}
	/**
	 * Compte le nombre de ScP qui contient ScTp_r --- le nombre de ScP qui respectent le contrat et leur probabilité cumulée
	 * @param ScTPrev
	 * @param ps
	 * <p>
	 * FIRST : ScT -- SECOND : (nb, nbRespecteContract, proba)
	 */
	@Override
	public void completeListScTPrevEtPresence(ArrayList<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> ScTPrev,ArrayList<ProjectScenario> ps,Pair<Double,Duration> contract,Project project1)
	{		
		
		
		//Completer liste de ScTPrev et Presence A partir de la liste de Pair (Risque,StratRtp)
		Iterator<Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>>> i = ScTPrev.iterator();
		while (i.hasNext())
		{
			//Initialiser l'occurance Possible(total), complies (nbOk) et la probabilité du contrat
			Double total=(double) 0 ;
			Double nbOk=(double) 0;
			Double probaOK=(double) 0;
			int nbNogoFailed =0;




			Pair<ArrayList<TreatmentStrategy>, Triplet<Double, Double, Double>> ri = i.next();
			Iterator<ProjectScenario> j = ps.iterator();
			while (j.hasNext())
			{

				ProjectScenario rj =j.next();
				boolean idem = false;
				idem = compare(ri.getFirst(),rj.getPairs());
				if (idem == true)
				{
					

					// The stored triplet is replaced after every match, so reading its first value
					// and adding one counts the matches: 0, then 1, then 2 for a set found in two
					// scenarios.
					total=ri.getSecond().getFirst()+1;
					
					// The contract is met when cost is at most the contract cost and duration is
					// at most the contract duration, equality included. With a contract of 100 and
					// 30 days, a scenario at 95 and 30 days passes while one at 95 and 31 days
					// does not.
					if((rj.getScenarioCost()<=contract.getFirst() && (contract.getSecond().greaterThan(rj.getScenarioDuration()) || contract.getSecond().equals(rj.getScenarioDuration()) )))
					{
						// A scenario within the contract but failed or no-go is kept out of both
						// the compliant count and the summed probability.
						if (FailedorNogo(rj) == false)
						{
							nbOk=ri.getSecond().getSecond()+1;
							probaOK=probaOK+rj.getProbabily();
						}
						else
							nbNogoFailed++;
					}
				
					//Attribu Nb ScP Presence et Nb ScP Respect Contract et la proba ensemble
					Triplet<Double, Double, Double> presence = new Triplet<Double, Double, Double>(total, nbOk, probaOK);
					
					// Written on every match, not only at the end, so the next match reads the
					// counts built so far.
					ri.setSecond(presence);
			
				}	
				
			}
			
		}
	}
	
	/**
	 * Calculer le ScP chute
	 * @param ps
	 * @return Failed or NoGo
	 */
	@Override
	public boolean FailedorNogo(ProjectScenario ps)
	{
		// Scans every pair without stopping early; once set to true the flag stays true.
		boolean Failed = false;
		
		Iterator<Pair<Risk, TreatmentStrategy>> i = ps.getPairs().iterator();
		while (i.hasNext())
		{
			Pair<Risk,TreatmentStrategy> paire = i.next();
			
			// Pairs without a risk, such as the rows a preventive treatment adds for an avoided
			// risk, never fail the scenario.
			if (paire.getFirst()!=null)
			{
				// A no-go risk fails the scenario whatever its treatment. A failure risk fails it
				// when untreated or when its strategy type is exactly PREVENTIVE, so CORRECTIVE
				// and PREVENTIVEandCORRECTIVE treatments keep it alive.
				if (paire.getFirst().getNoGo())
				//-1- si le risque est de type NoGo
				{
					Failed = true;
				}
				else if (paire.getFirst().getFailure())
				//-2- le risque est un echec
				{
					//sans traitement
					if (paire.getSecond() == null )
					{
						Failed = true;
					}
					//avec un traitement uniquement preventif
					else if(paire.getSecond().getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE))
					{
						Failed = true;
					}
				}
			}
			
		}
	
		return Failed;

	}
	/**
	 * Compare si la liste de traitement listSct equivaut à collecPairs (trim only prev)
	 * @param listSct
	 * @param collecPairs (risk,traitement)
	 * @return idem =false/True
	 */

	@Override
	public boolean compare(ArrayList<TreatmentStrategy> listSct,Collection<Pair<Risk, TreatmentStrategy>> collecPairs)
	{
		boolean idem = false;
		ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
		convert=conversionToArray(collecPairs); 
		// The scenario's treatment column is cleaned before comparing, so untreated risks and
		// purely corrective treatments do not change which preventive set a scenario belongs to.
		cleanStTPrev(convert);
		idem = compareScTPrev(listSct,convert);
			
		return idem;
	}
	
	/**
	 * Calcul liste Orig Prev a partir de la liste de ScP
	 */
	@Override
	public ArrayList<ArrayList<TreatmentStrategy>> calculateListScTPrev(ArrayList<ProjectScenario> ps)
	{
		//Déclaration liste de ScTPrev
		ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev = new ArrayList<ArrayList<TreatmentStrategy>>();
		//Completer liste de ScTPrev Orig A partir de la liste de Pair (Risque,StratRtp)
		Iterator<ProjectScenario> j = ps.iterator();
		while (j.hasNext())
		{	
			
			ProjectScenario k =j.next();
			
			
			// Keeps the first scenario of each group, in order of appearance. The membership test
			// cleans the candidate's treatments before comparing them with the sets already
			// gathered.
			boolean integrated =false;
			
			//Testé si ScTPrev(List StT) est déjà dans la liste ListScTPrev
			integrated = containListScTPrev(ListScTPrev,k.getPairs());
			
			//Si ScTPrev est new : on l'ajoute à la liste
			if (integrated == false)
			{
				// The set stored is the raw treatment column, null and corrective entries
				// included: pairs (R1, none) and (R2, P1) store [null, P1].
				ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
				convert=conversionToArray(k.getPairs()); 
				
				ListScTPrev.add(convert);
			}
		
		}
		//S'il y a un probleme
		if (ListScTPrev.isEmpty() )
			System.out.println(" PROBLEM  ListScTPrev EMPTY");


		return ListScTPrev;
	}

	/**
	 * Print screen scenario StT
	 * @param ScT
	 */
	@Override
	public void printScreenScT(Collection<Pair<Risk, TreatmentStrategy>> ScT)
	{
		// Prints one line per pair with the treatment's name and type, or vide when the risk is
		// untreated.
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		int compte=0;
		while (i.hasNext())
		{
			Pair<Risk, TreatmentStrategy> ri = i.next();
			compte++;
			if (ri.getSecond() == null)
			{
				System.out.println(" StT :  vide   ");
			}
			else
			{
				System.out.println(ri.getSecond().getName()+ " "+ri.getSecond().getTreatmentStrategyType());

			}
		}
	
	}

	/**
	 * Prints the screeng g.
	 * @param listScT the list sc t
	 */
	@Override
	public void printScreeng(ArrayList<ArrayList<TreatmentStrategy>> listScT)
	{
		// Numbers the sets from 1 before printing each one through printScreengg.
		Iterator<ArrayList<TreatmentStrategy>> i = listScT.iterator();
		int compte=0;
		while (i.hasNext())
		{
			compte++;
			System.out.println(" Scenario de traitement "+compte);
			
			ArrayList<TreatmentStrategy> ri = i.next();
			printScreengg(ri);
		}
	}
	@Override
	public void printScreengg(ArrayList<TreatmentStrategy> ScT)
	{
		Iterator<TreatmentStrategy> i = ScT.iterator();
		int compte=0;
		// An empty set prints a single St0 line; null entries print with their 1-based position.
		if (ScT.isEmpty())
		{
			System.out.println(" St"+compte+" :  vide   ");
		}
		while (i.hasNext())
		{
			compte++;
			
			
			TreatmentStrategy ri = i.next();
			if (ri == null)
			{
				System.out.println(" St"+compte+" :  vide   ");
			}
			else
			{
			System.out.println(" St"+compte+" :  "+ri.getName()+ " "+ri.getTreatmentStrategyType());
			}
		}
	}
	/**
	 * Conversion to array.
	 * @param pairs the pairs
	 * @return the array list
	 */
	@Override
	public ArrayList<TreatmentStrategy> conversionToArray(Collection<Pair<Risk, TreatmentStrategy>> pairs)
	{
		// Keeps pair order and null treatments, so the result has one entry per pair; three pairs
		// always give three entries.
		ArrayList<TreatmentStrategy> ScTPrev = new ArrayList<TreatmentStrategy>();
		Iterator<Pair<Risk, TreatmentStrategy>> i = pairs.iterator();
		while (i.hasNext())
		{
			Pair<Risk, TreatmentStrategy> ri = i.next();
			ScTPrev.add(ri.getSecond());
		}
		return ScTPrev;
		
	}
	/**
	 * Convertir vers une nouvelle list des ScP
	 * @param collect
	 * @return ArrayList<ProjectScenario>
	 */
	@Override
	public ArrayList<ProjectScenario> conversionToArrayPS(Collection<ProjectScenario> collect)
	{
		// A new list holding the same scenario objects: removing from it leaves the source
		// collection as it was, while changes made to a scenario are seen through both.
		ArrayList<ProjectScenario> AScP = new ArrayList<ProjectScenario>();
		Iterator<ProjectScenario> i = collect.iterator();
		while (i.hasNext())
		{
			ProjectScenario ri = i.next();
			AScP.add(ri);
		}
		return AScP;
		
	}
	/**
	 * Testé si ScTPrev est déjà dans la liste ListScTPrev
	 * @param ListScTPrev
	 * @param p
	 * @return idem
	 */
			@Override
		public boolean containListScTPrev(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev,Collection<Pair<Risk, TreatmentStrategy>> p)
		{
			// The candidate is cleaned of null and corrective treatments, while the stored sets
			// are compared as they are.
			boolean idem = false;
			ArrayList<TreatmentStrategy> convert = new ArrayList<TreatmentStrategy>();
			convert=conversionToArray(p); 
			cleanStTPrev(convert);

			Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
			// Stops at the first stored set that matches; an empty list gives false.
			while (i.hasNext() && idem == false)
			{
				ArrayList<TreatmentStrategy> ri = i.next();				
				idem = compareScTPrev(ri,convert);
			}
			return idem;
		}
	
	/**
	 * Retire de la liste les StT nulles et correctives
	 * @param convert
	 */
	@Override
	public void cleanStTPrev(ArrayList<TreatmentStrategy> convert)
	{
		//Eliminer ce qu'il faut pour avoir ScT Prev
		int i =0;
		// The index moves on only when nothing is removed, since removal shifts the next entry
		// into slot i. [null, C1, P1, PC1], with C1 corrective and PC1 preventive-and-corrective,
		// leaves [P1, PC1].
		while (i<=convert.size()-1 )
		{ 			
			if (convert.get(i) == null || convert.get(i).getTreatmentStrategyType()==TreatmentStrategy.TreatmentStrategyType.CORRECTIVE)
			{
				convert.remove(i);	
			}
			else
				i++;
		}
	}
	
	/**
	 * Faux si list est vide, sinon verifie si ListScTPrev contient un element NULL
	 * @param list
	 * @param ListScTPrev
	 * @return idem =false/True
	 */
	@Override
	public boolean ListScTOrPrevIsEmpty(ArrayList<TreatmentStrategy> list,ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev)
	{
		// False for an empty list whatever ListScTPrev holds; otherwise the answer is whether
		// ListScTPrev contains a null set.
		boolean idem = true;
		//si List des traitement est vide
		if (list.isEmpty())
			idem = false;
		else
		{
			idem = containScTempty(ListScTPrev);
		}
		return idem;
	}	
	/**
	 * Verifier si List de List de Traitements contient un element NULL
	 * @param ListScTPrev
	 * @return idem
	 */
	@Override
	public boolean containScTempty(ArrayList<ArrayList<TreatmentStrategy>> ListScTPrev) 
	{
		// Only a null reference counts; an empty inner list does not.
		boolean idem =false;
		Iterator<ArrayList<TreatmentStrategy>> i = ListScTPrev.iterator();
		while (i.hasNext() && idem==false)
		{
			ArrayList<TreatmentStrategy> ri = i.next();
			if (ri == null)
				idem = true;
			
		}
		return idem;
	}

	/**
	 * Compare Prev Strategie.
	 * @param list the list
	 * @param ScT the sc t
	 * @return idem
	 */
	@Override
	public boolean compareScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy>  ScT)
	{
		boolean idem1 =false;

		//Les 2 listes sont tous deux vides
		boolean idem2 =false;
		// Two empty lists are equal; otherwise each list's entries must be found by name in the
		// other. So [P1] against [P1, P2] is false, while duplicates do not count and [P1, P1]
		// equals [P1].
		if (list.isEmpty() && ScT.isEmpty())
			idem2 = true;
		else
		{
			// The second direction is checked only when the first holds.
			idem1 = containScTPrev(list,ScT );
			if (idem1==true)
				idem2 = containScTPrev(ScT,list);
		}
		return  idem2;
	}
	/**
	 * Compare liste de Strategie.
	 * @param list the list
	 * @param ScT the sc t
	 * @return idem
	 */
	@Override
	public boolean containScTPrev(ArrayList<TreatmentStrategy> list, ArrayList<TreatmentStrategy>  ScT)
	{
		// True for an empty list; stops at the first entry missing from ScT.
		boolean idem =true;
		//On parcours les traitements de la List
		Iterator<TreatmentStrategy> i = list.iterator();
		while (i.hasNext() && idem==true)
		{
		
				TreatmentStrategy ts =i.next();
				//Si ScT contient ce traitement
				idem= searchScT(ts,ScT);
		
		}
		return idem;
	}
	/**
	 * Search a scenario tasks (ScT) .
	 * @param ScT the sc t
	 * @param list the list
	 * @return idem
	 */
	@Override
	public boolean containScTPrev(Collection<Pair<Risk, TreatmentStrategy>> ScT, ArrayList<TreatmentStrategy>  list)
	{
		// Only preventive-type and null treatments must be found in list; CORRECTIVE entries are
		// skipped and never change the result.
		boolean idem =true;
		//On parcours les traitements préventifs de la List
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && idem==true)
		{
			TreatmentStrategy ts=i.next().getSecond();
			if (ts != null)
			{
				if (ts.getTreatmentStrategyType()== TreatmentStrategy.TreatmentStrategyType.PREVENTIVE || ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE)
				{
					//Si la List containt cette traitment
					idem= searchScT(ts,list);
				}
			}
			else
				idem= searchScT(ts,list);
		
		}
		return idem;
	}
	/**
	 * Search a scenario tasks (ScT) .
	 * @param ts the ts
	 * @param ScT the sc t
	 * @return idem
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, Collection<Pair<Risk, TreatmentStrategy>> ScT)
	{
		// ts must not be null, since its type is read before any null test. A ts that is not of a
		// preventive type never matches, so the method returns false.
		boolean idem =false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScT.iterator();
		while (i.hasNext() && idem==false)
		{
			
			Pair<Risk, TreatmentStrategy> pi =i.next();			
			//On traite les actions préventifs
			if (ts.getTreatmentStrategyType()== TreatmentStrategy.TreatmentStrategyType.PREVENTIVE || ts.getTreatmentStrategyType() == TreatmentStrategy.TreatmentStrategyType.PREVENTIVEandCORRECTIVE )
			{
			
			
				//  On compare  que le nom
				if (pi.getSecond()!=null && ts!=null )
				{
					// Names are compared with ==, so a match needs the very same String object,
					// not just equal text.
					if (pi.getSecond().getName() == ts.getName())
						idem = true;
				}
				else // s'il y a un des 2 ou les 2 null
				{
					if (pi.getSecond() ==null && ts == null)
						idem = true;
				}
				
			}
		}
		return idem;
	}
	/**
	 * Search a scenario tasks (ScT) .
	 * @param ts the ts
	 * @param list the list
	 * @return idem
	 */
	@Override
	public boolean searchScT(TreatmentStrategy ts, ArrayList<TreatmentStrategy> list)
	{
		boolean idem =false;
		
		// A null ts matches when the first list entry is null; when ts is null the list must hold
		// at least one entry.
		if (ts ==null && list.get(0)==null)
		{
			idem =true;
		}
		else
		{
		
		
			Iterator<TreatmentStrategy> i = list.iterator();
			while (i.hasNext() && idem==false)
			{
				
				TreatmentStrategy pi =i.next();			
				
				//  On compare  que le nom
					if (pi!=null && ts!=null )
					{
						// Names match when they are the same reference or equal as text; two null
						// names match through the first test.
						if (pi.getName() == ts.getName() || (pi.getName() != null && pi.getName().equals(ts.getName())))
							idem = true;
					}
					else // s'il y a un des 2 ou les 2 null
					{
						if (pi ==null && ts == null)
							idem = true;
					}
				
				
			}
		}
		return idem;
	}
	
	////////////////////////////////Fonction pour le scénario de risque

	
	/**
	 * Calculate the project criticity (following risk scenarios).
	 * @param project1 the project1
	 */
	@Override
	public void calculateCriticityProject_FollowingScR(Project project1)
	{
		// Pipeline: distinct risk sets, each paired with an empty slot, then filled with its
		// lowest-criticity scenario, then averaged. Scenario criticities must already have been
		// set by calculateCriticity.
		double c = 0;
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> ListScR = calculateListScR(project1);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPempty = calculateListScR_ScPempty(ListScR);
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> ListScR_ScPMinCriticity = calculateListScPMinCriticity(ListScR_ScPempty, project1);
		for (int i=0;i<=ListScR_ScPMinCriticity.size()-1; i++) 
		{
			System.out.println(" Criticit\u00c3\u00a9 du ScR"+i+": "+ListScR_ScPMinCriticity.get(i).getSecond().getCriticity());
			c=c + ListScR_ScPMinCriticity.get(i).getSecond().getCriticity();
		}
		// The project criticity is the mean of the per-set minima, e.g. 0.2, 0.4 and 0.3 give 0.3.
		// With no risk sets, the double division 0.0 / 0 stores NaN.
		project1.setCriticity(c/(ListScR_ScPMinCriticity.size()));
		System.out.println(" Criticit\u00c3\u00a9 du Projet : "+project1.getCriticity());
		
	
	}

	/**
	 * Calculate sc t criticity minimum.
	 * @param bestList the best list
	 * @param project1 the project1
	 * @return the arraylist
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario> > calculateListScPMinCriticity(
			ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList,Project project1) 
	{
		//Parcour tous les ScP du Projet afin de completer le meilleur scP de chaque ScR
		Iterator<ProjectScenario> p = project1.getScenarios().iterator();
		// Goes over every project scenario, not a filtered list, and updates bestList in place
		// before returning it.
		while (p.hasNext())
		{
			ProjectScenario pi = p.next();
			
			boolean idem = false;
			double criticity = 0;
			//Parcour pour les meilleur ScP
			for(int i=0 ; i<=bestList.size()-1 && idem == false ; i++)
			{
				//Vei si le ScR i correspond au ScP
				idem = compareScR(bestList.get(i).getFirst(),pi.getPairs());
				// A scenario is assigned only to the first risk set it matches, since idem ends
				// the loop. Among matches the lowest criticity wins, and ties keep the earlier
				// scenario.
				if (idem == true)
				{
					criticity = pi.getCriticity();
					if ((bestList.get(i).getSecond() == null) )
					{
						bestList.get(i).setSecond(pi);

					}
					else if (criticity < bestList.get(i).getSecond().getCriticity())
					{
						bestList.get(i).setSecond(pi);
					}
				}
			}
			
		}
		return bestList;
		
	}
	
	/**
	 * Calculate list sc t p.
	 * @param listScR the list sc r
	 * @return the arraylist
	 */
	@Override
	public ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> calculateListScR_ScPempty(
			ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR) 
	{
		ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>> bestList = new ArrayList<Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>>();
		for (int i=0;i<=listScR.size()-1; i++) 
		{
			Collection<Pair<Risk, TreatmentStrategy>> p1 = listScR.get(i);
			// The second slot starts null, which calculateListScPMinCriticity reads as no scenario
			// yet.
			Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario> element = new Pair<Collection<Pair<Risk, TreatmentStrategy>>, ProjectScenario>(p1, null);
			bestList.add(element);
		}
		return bestList;
	}
	/**
	 * Calculate criticity out of contract.
	 * @param cmax the cmax
	 * @param dmax the dmax
	 * @param coefPond the coef pond
	 * @param contratProj the contrat proj
	 * @param ScP the project Scenario
	 * @param project1 the project1
	 */
	public void calculateCriticityOutOfContract(Double cmax,Duration dmax,Pair<Double, Double> coefPond,
			Pair<Double, Duration> contratProj,ProjectScenario ScP,Project project1)
	{
		
		double crit = 0;
	
		
		double c = ScP.getScenarioCost();
		double proba = ScP.getProbabily();
		Duration duree = ScP.getScenarioDuration();
		
		Duration dureeMax = new Duration(project1.getParameters());
		double impact = 0;
		double alpha = 0;
		double beta = 0;
		
		//Depassement du cout du contrat
		double distCout = c - contratProj.getFirst();

		// alpha is the cost overrun measured against the gap between the maximum cost and the
		// contract cost: cost 130, contract 100 and cmax 160 give 30 / 60 = 0.5. A cost within
		// contract gives 0.
		if (distCout > 0)
			alpha = distCout / (cmax - contratProj.getFirst());
		else
			alpha = 0;
			

		//Depassement de la duree du contrat
		float dureeEnJour = duree.getDurationInDays();
		float distDuration = dureeEnJour - contratProj.getSecond().getDurationInDays();

		// beta does the same in days: 35 days against a 30-day contract with a 40-day maximum
		// gives 5 / 10 = 0.5.
		if (distDuration > 0)
			beta = distDuration /(dmax.getDurationInDays() - contratProj.getSecond().getDurationInDays());
		else
			beta = 0;
		
		
		// With weights (0.6, 0.4) and alpha = beta = 0.5 the impact is 0.5; a probability of 0.2
		// then gives a stored criticity of 0.1.
		impact = coefPond.getFirst() * alpha +coefPond.getSecond() * beta;
		crit = proba * (impact);
		ScP.setCriticity(crit);
	
	}
	
	/**
	 * Calculate criticity.
	 * @param cmax the cmax
	 * @param dmax the dmax
	 * @param coefPond the coef pond
	 * @param ps the ps
	 */
	@Override
	public void calculateCriticity(Double cmax,Duration dmax,Pair<Double, Double> coefPond,ArrayList<ProjectScenario> ps)
	{
		
		
		//Parcour tous les ScP de la liste
		Iterator<ProjectScenario> p = ps.iterator();
		while (p.hasNext())
		{
			ProjectScenario pi = p.next();		
		
			double crit = 0;
			// Each scenario's criticity is its probability times a weighted sum of cost over cmax
			// and duration over dmax, stored on the scenario for later grouping.
			double proba = pi.getProbabily();
			Duration duree = pi.getScenarioDuration();
			double impact = 0;
			double alpha = 0;
			double beta = 0;
			
			//Cout normalise par le cout max
			if (pi.getScenarioCost() > 0)
				alpha = pi.getScenarioCost() / cmax;
			else
				alpha = 0;
				
			//Duree normalisee par la duree max
			float dureeEnJour = duree.getDurationInDays();
			// Example: cost 150 with cmax 300 gives alpha 0.5, and 20 days with dmax 40 gives beta
			// 0.5. Weights (0.7, 0.3) give impact 0.5, and probability 0.1 gives criticity 0.05. A
			// zero or negative cost or duration contributes nothing.
			if (dureeEnJour > 0)
				beta = dureeEnJour /dmax.getDurationInDays();
			else
				beta = 0;
			
			impact = coefPond.getFirst() * alpha +coefPond.getSecond() * beta;
			crit = proba * (impact);
			pi.setCriticity(crit);
			
		}
	
	}
	
	/**
	 * Calculate list sc r.
	 * @param project1 the project1
	 * @return the arraylist
	 */
	@Override
	public ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> calculateListScR(Project project1) {
		
		ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR = new ArrayList<Collection<Pair<Risk, TreatmentStrategy>>>();
		//Création de scénario listScR classé par paire ScR
		// On parcour tous les ScP du projet
	
		System.out.println(" Nbre de ScP "+project1.getScenarios().size());
		// Keeps one risk set per group of scenarios sharing the same risks, in order of first
		// appearance. compareScR ignores treatments, so scenarios differing only by treatment fall
		// into one group.
		for (ProjectScenario k: project1.getScenarios()) 
		{	
		
			// Printed for tracing only; List.contains relies on equals, while the grouping itself
			// uses containListScR.
			System.out.println("A listScR.contains(k.getRisks() ) "+listScR.contains(k.getPairs()));
			
			
			System.out.println(" B Taille de listScR"+listScR.size());
			
			//S'il est contenu dans la liste scR alors on ne l'ajoute pas
			boolean integrated =false;
			integrated=containListScR(listScR,k.getPairs());
			if (integrated == false)
				listScR.add(k.getPairs());//On ajoute le nouveau ScR à la liste des ScR
		
		}
		printScreen(listScR);
		
		if (listScR.isEmpty() )
			System.out.println(" PROBLEM  listScR EMPTY");
		
		return listScR;
	}
	/**
	 * Compare two pairs.
	 * @param p1 the p1
	 * @param p2 the p2
	 * @return boolean
	 */
	@Override
	public boolean compareScR(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2)
	{
			boolean idem1 =false;
			boolean idem2 =false;
			boolean comp = false;
			
			//si une seule des deux listes est vide
			if((p1.isEmpty()==false && p2.isEmpty() == true) || (p1.isEmpty()==true && p2.isEmpty() == false ))
			{
				// Exactly one side is empty: the sets match when the other side holds only pairs
				// without a risk, that is, treatment-only rows.
				comp = onlyStrategies(p1,p2);
			}
			else
			{
				// Otherwise the sets match when every non-null risk of each side is found by name
				// in the other: {R1, R2} matches {R2, R1}, while {R1} does not match {R1, R2}.
				idem1 = containScR(p1,p2); // On s'assure que le groupe p1 est contenu dans le groupe p2
				if (idem1==true)
				{
					idem2 = containScR(p2,p1);// On compare p2 à p1
					if (idem2==true)
						comp = true;
				}
			}
			
			return comp;
	}
	/**
	 * Compare :  if p1 or p2 contains only pairs without risk
	 * @param p1
	 * @param p2
	 * @return idem
	 */
	@Override
	public boolean onlyStrategies(Collection<Pair<Risk, TreatmentStrategy>> p1, Collection<Pair<Risk, TreatmentStrategy>> p2)
	{
		boolean idem = true;
		
		// Checks whichever side is not empty; when both are empty the result stays true.
		if(p1.isEmpty())
		{
			Iterator<Pair<Risk, TreatmentStrategy>> i = p2.iterator();
			while (i.hasNext() && idem==true )
			{
				Pair<Risk, TreatmentStrategy> ri = i.next();
				
				if (ri.getFirst() != null)// si l'un des risque est nom null
					idem = false; // =>il faut ajouter en tant que ScR	
			}
		}
		else		
		{
			Iterator<Pair<Risk, TreatmentStrategy>> j = p1.iterator();
			while (j.hasNext() && idem==true )
			{
				Pair<Risk, TreatmentStrategy> rj = j.next();
				
				if (rj.getFirst() != null)// si l'un des risque est nom null
					idem = false; // =>il faut ajouter en tant que ScR	
			}
		}
		
		return idem;
	}
	/**
	 * Verifie que p1 est contained in p2
	 * @param p1
	 * @param p2
	 * @return idem
	 */
	@Override
	public boolean containScR(Collection<Pair<Risk, TreatmentStrategy>> p1,Collection<Pair<Risk, TreatmentStrategy>> p2)
	{
		// Only risks are checked and treatments are ignored. Pairs with a null risk are skipped,
		// so a set of treatment-only rows is contained in any set.
		boolean idem = true;
		//On parcours les pair de la 1 erer liste
		if (!p1.isEmpty())
		{
			Iterator<Pair<Risk, TreatmentStrategy>> i = p1.iterator();
			while (i.hasNext() && idem==true )
			{
				Pair<Risk, TreatmentStrategy> ri = i.next();
				
				if (ri.getFirst() != null)// si le risque est nom null
					idem = searchR(ri.getFirst(),p2); //On vérifie que le risque est contained in p2

			}
		}
		else if (p1.isEmpty() && p2.isEmpty()) 
			idem = true;
		else
			idem = false;
		
		return idem;
		
	}
	/**
	 * Verifie Si listScR contenue le scénario p2
	 * @param listScR
	 * @param p2
	 * @return idem
	 */
	@Override
	public boolean containListScR(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR,Collection<Pair<Risk, TreatmentStrategy>> p2)
	{
		boolean idem = false;
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		// Stops at the first stored set equal to p2 under compareScR; an empty list gives false.
		while (i.hasNext() && idem==false)
		{
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			idem =compareScR(ri,p2); 
			
		}
		
		return idem;
	}
	
	/**
	 * Recherche la presence R dans le scénario ( Liste Pair)
	 * @param r
	 * @param p
	 * @return idem
	 */
	@Override
	public boolean searchR(Risk r, Collection<Pair<Risk, TreatmentStrategy>> p)
	{
		
		boolean idem =false;
		Iterator<Pair<Risk, TreatmentStrategy>> i = p.iterator();
		while (i.hasNext() && idem==false)
		{
			Pair<Risk, TreatmentStrategy> pi =i.next();			
			
			//  On compare  que le nom
			if (pi.getFirst()!=null && r!=null )
			{
				
				// Names match when they are the same reference or equal as text; a null risk
				// matches only a pair whose risk is null.
				if (pi.getFirst().getName() == r.getName() || (pi.getFirst().getName() != null && pi.getFirst().getName().equals(r.getName())))
					idem = true;
			}
			else // s'il y a un des 2 ou les 2 null
			{
				if (pi.getFirst() ==null && r == null)
					idem = true;
			}
		}
		return idem;
	}
	/**
	 * Affiche tous les scénario de listScR.
	 * @param listScR the list sc r
	 */
	@Override
	public void printScreen(ArrayList<Collection<Pair<Risk, TreatmentStrategy>>> listScR)
	{
		Iterator<Collection<Pair<Risk, TreatmentStrategy>>> i = listScR.iterator();
		while (i.hasNext())
		{
			Collection<Pair<Risk, TreatmentStrategy>> ri = i.next();
			
			printScreen(ri);
		}
	}
	/**
	 * Affiche le scénario de liste Pair.
	 * @param ScR the sc r
	 */
	@Override
	public void printScreen(Collection<Pair<Risk, TreatmentStrategy>> ScR)
	{
		Iterator<Pair<Risk, TreatmentStrategy>> i = ScR.iterator();
		while (i.hasNext())
		{
			Pair<Risk, TreatmentStrategy> ri = i.next();
			// Prints the risk name of each pair, or a placeholder for treatment-only rows.
			if (ri.getFirst() != null)
				System.out.println(ri.getFirst().getName());
			else
				System.out.println(" Risque -> Null ");	
		}
	
	}
//*******************************
	///////////////////////////Bilan
	//**********************
	/**
	 * Calculate initial cost.
	 * @param project1 the project1
	 */
	@Override
	public void calculateInitialCost(Project project1)
	{
		PlanningTask tacheProvisoire1 = null;
		double projetCoutInit = 0;
		// Only INITIAL tasks count toward the initial cost and treatment tasks are left out, e.g.
		// initial tasks costing 400 and 600 give 1000.
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext())
		{
			tacheProvisoire1 =it.next();
			
			switch (tacheProvisoire1.getTaskType()) {
			case INITIAL:
				projetCoutInit = projetCoutInit + tacheProvisoire1.getCost();
				break;
			default:
				
				break;
			}
			
		}
		project1.setInitialCost(projetCoutInit);
		tacheProvisoire1 = null;
	}
	
	/**
	 * Calculate initial duration.
	 * @param project1 the project1
	 */
	@Override
	public void calculateInitialDuration(Project project1)
	{
		// Forward pass over the INITIAL tasks: a task becomes ready once its predecessor counter
		// reaches 0, its end is early start plus duration, and the project duration is the largest
		// end.
		Duration projetDureeInit = new Duration(project1.getParameters());
		PlanningTask tacheProvisoire1 = null;
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext())
		{
			tacheProvisoire1 =it.next();
			switch (tacheProvisoire1.getTaskType()) {
			case INITIAL:
				liste.add(tacheProvisoire1);
				break;
			default:
				
				break;
			}
			
		}
		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;
		float j, h, k, g;
		final float maxJour = 10000;
		// Every task is reset and given early start 0 and latest start 10000; the latter is an
		// upper bound that calculateTotalSlacks cuts down to the project end.
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.setRelES(0);
			t.setRelLS(maxJour);
		}
		// Rescans the list until every task is marked. This ends only when the precedence graph
		// among initial tasks has no cycle and every counted predecessor is itself an initial
		// task.
		while (index < nombreDeTaches) {
			for (int i = 0; i < nombreDeTaches; i++) {
				t = liste.get(i);
				// Si la tache a 0 precedent et n'a pas encore ete marquee (on
				// commence avec les taches qui n'ont pas de precedent)
				if ((t.getNbPreviousTasks() == 0) && (!t.getIsMarked())) {

					// index counts placed tasks, so the outer loop ends once it reaches the task
					// count.
					t.setIsMarked(true);
					index++;
					// MaJ de l'ES et de la duree du projet final si necessaire
					k = projetDureeInit.getDurationInDays();
					// Example: A (3 days) before B (2) and C (4). A ends at 3, B and C get early
					// start 3 and end at 5 and 7, so the project lasts 7 days.
					j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();

					if (j > k) {
						projetDureeInit.setDurationInDays(j);
					}
					Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
					tachesSucc = t.getSuccTasks();
					Iterator<PlanningTask> tache2 = tachesSucc.iterator();
					PlanningTask t2 = null;
					while (tache2.hasNext()) {
						t2 = tache2.next();
						if (!t2.getIsMarked()) {

							// MaJ de l'ES si necessaire
							g = t2.getRelES();
							// A successor's early start becomes the latest end among its
							// predecessors. Its counter drops by one, so it becomes ready after
							// its last predecessor is marked.
							h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays();
							if (h > g) {
								t2.setRelES(h);
							}

							// Mise a jour du test.
							int test =0;
							test = t2.getNbPreviousTasks();
							t2.setNbPreviousTasks(test - 1);
						}
					}
				}
			}
		}
		// Stored on the project, where calculateFreeSlacks and calculateTotalSlacks read it.
		project1.setInitialDuration(projetDureeInit);
	}
	
	/**
	 * Calculate free slacks.
	 * @param project1 the project1
	 */
	@Override
	public void calculateFreeSlacks(Project project1)
	{
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext())
		{
			PlanningTask tacheProvisoire2 =it.next();
			switch (tacheProvisoire2.getTaskType()) {
			case INITIAL:
				liste.add(tacheProvisoire2);
				break;
			default:
				
				break;
			}
			
		}
		int nombreDeTaches = liste.size();
		PlanningTask t = null;
		final float maxJour = 10000;
		PlanningTask t2 = null;
		// Free slack starts at 10000 so that the minimum taken below is set by the project end or
		// by a successor.
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.getFreeSlask().setDurationInDays(maxJour);
		}
		for (int index = 0; index < nombreDeTaches; index++) {
			t = liste.get(index);
			// MaJ de la marge libre
			float i = t.getFreeSlask().getDurationInDays();
			float j = t.getTheoriticalDuration().getDurationInDays() + t.getRelES(); // ES + duree
			float k;

			// A task whose end plus slack passes the project end gets slack equal to its distance
			// to the end: ending at 5 in a 7-day project gives 2.
			if ((i + j) > project1.getInitialDuration().getDurationInDays()) {
				k = project1.getInitialDuration().getDurationInDays() - j;
				t.getFreeSlask().setDurationInDays(k);
			}
			Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
			tachesSucc = t.getSuccTasks();
			Iterator<PlanningTask> tache2 = tachesSucc.iterator();
			while (tache2.hasNext()) {
				t2 = tache2.next();
				// The slack then shrinks to the gap before the earliest successor: with a
				// successor starting at 6, the task ending at 5 keeps 1. The early starts read
				// here are those left by calculateInitialDuration, which calculateSlacks runs
				// first.
				k = t2.getRelES() - j;
				if (k < t.getFreeSlask().getDurationInDays()) {
					Duration d = new Duration(0, 0, k, project1.getParameters());
					t.setFreeSlack(d);

				}
			}
		}
		
	}
	
	/**
	 * Calculate total slacks.
	 * @param project1 the project1
	 */
	@Override
	public void calculateTotalSlacks(Project project1)
	{
		float i, j;
		ArrayList<PlanningTask> liste = new ArrayList<PlanningTask>();
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		PlanningTask tacheProvisoire3 = null;
		while (it.hasNext())
		{

			tacheProvisoire3 =it.next();
			switch (tacheProvisoire3.getTaskType()){
			case INITIAL:
				i = tacheProvisoire3.getRelLS();
				j = tacheProvisoire3.getTheoriticalDuration().getDurationInDays();
				// A latest start that would end past the project end is cut to project duration
				// minus task duration. A latest start still at the 10000 set by the forward pass
				// falls in this case for any project under 10000 days. j is reused to hold the new
				// latest start.
				if ((i + j) > project1.getInitialDuration().getDurationInDays())
				{
					j = project1.getInitialDuration().getDurationInDays() - j;
					tacheProvisoire3.setRelLS(j);
				}
				tacheProvisoire3.initialUpdate();
				liste.add(tacheProvisoire3);
				break;
			default:
			
				break;
				
			}
			
		}

		int nombreDeTaches = liste.size();
		int index = 0;
		PlanningTask t = null;
		// Backward pass: a task is ready once its successor counter reaches 0. Each unmarked
		// predecessor's latest start becomes the smaller of its own value and this task's latest
		// start minus the predecessor's duration.
		while (index < nombreDeTaches) {
			for (int index2 = 0; index2 < nombreDeTaches; index2++) {
				t = liste.get(index2);
				// Only tasks whose successors have all been placed are handled, so latest starts
				// flow backwards from the last tasks.
				if ((t.getNbSuccTasks() == 0) && (!t.getIsMarked())) {
					t.setIsMarked(true);
					index++;
					Collection<PlanningTask> tachesPrec = new ArrayList<PlanningTask>();
					tachesPrec = t.getPreviousTasks();
					Iterator<PlanningTask> tache2 = tachesPrec.iterator();
					PlanningTask t2 = null;
					while (tache2.hasNext()) {
						t2 = tache2.next();

						if (!t2.getIsMarked()) {
							i = t2.getRelLS();
							// With A (3) before B (2) and C (4) in a 7-day project, B gets 5, C
							// gets 3, and A gets min(5 - 3, 3 - 3) = 0.
							j = t.getRelLS() - t2.getTheoriticalDuration().getDurationInDays();
							if (j < i) {
								t2.setRelLS(j);
							}
							int test = t2.getNbSuccTasks();
							t2.setNbSuccTasks(test - 1);
						}

					}

				}

			}

		}
		// Total slack is latest start minus early start; in that example A and C get 0 and B gets
		// 5 - 3 = 2.
		for (int index2 = 0; index2 < nombreDeTaches; index2++) {
			t = liste.get(index2);
			t.initialUpdate();
			t.getTotalSlack().setDurationInDays(t.getRelLS() - t.getRelES());
		}
		
	}
	
	/**
	 * Calculate calendar date.
	 * @param project1 the project1
	 */
	@Override
	public void calculateCalendarDate(Project project1)
	{
		CalendarDate date1;
		CalendarDate date2;
		Duration d1;
		Duration d2;
		PlanningTask tacheProvisoire4 = null;
		Iterator<PlanningTask> it = project1.planningTaskIterator();
		while (it.hasNext())
		{
			tacheProvisoire4 = it.next();
			switch (tacheProvisoire4.getTaskType()) {
			case INITIAL:
				// Each initial task's calendar early and late starts are the project's theoretical
				// start plus its relative early and late starts in days, each built from a new
				// CalendarDate.
				date1 = new CalendarDate(project1.getTheoriticalStartDate());
				d1 = new Duration(0, 0, tacheProvisoire4.getRelES(), project1.getParameters());
				date1.addDuration(d1);
				tacheProvisoire4.setES(date1);
			
				date2 = new CalendarDate(project1.getTheoriticalStartDate());
				d2 = new Duration(0, 0, tacheProvisoire4.getRelLS(), project1.getParameters());
				date2.addDuration(d2);
				tacheProvisoire4.setLS(date2);
				break;
			default:
				
				break;
			}
			
		}
		
	}
	
	/**
	 * Calculate slacks.
	 * @param project1 the project1
	 */
	@Override
	public void calculateSlacks(Project project1)
	{
		// The order is required: the forward pass sets early starts and the project duration, the
		// two slack passes read them, and the calendar dates read the resulting early and late
		// starts.
		calculateInitialDuration(project1);
		calculateFreeSlacks(project1);
		calculateTotalSlacks(project1);
		calculateCalendarDate(project1);
	}

	
	///////////////////////////////////////// IMPACTES --------------------------
	
	//***************************************
		////////////////////////////////////SANS SRATEGIE DE TRAITMENT/////////////////////
		//***************************************
		
		/**
		 * Builds the scenarios without strategy.
		 *
		 * @param project1 the project1
		 */
	private void buildScenariosWithoutStrategy(Project project1)
	{
		// The scenario set is rebuilt from scratch: an empty scenario with probability 1, the
		// initial duration and the initial cost. Every risk then doubles the set by adding, for
		// each existing scenario, a copy with that risk.
		project1.getScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		Risk ri = null;
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		while (itRisque.hasNext())
		{
			ri =itRisque.next();
			if (debug == true)
				System.out.println("+ Risque: "+ri.getName());
			int i = 1;
			int n = project1.getScenarios().size();
			if (debug == true)
				System.out.println("Nombre de scenario pour l'instance: "+n);
			Iterator<ProjectScenario> itSP = project1.getScenarios().iterator();
			//declarations hors du while utilises plus tard
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
			Iterator<Risk> itRiSp1 = null;
			ProjectScenario sp1 = null, sp2 = null;
			Risk r = null;
			Collection<Risk> riSp1 = null;
			// Only the n scenarios present before this risk are visited. The copies are held in
			// scenariosProjetBis and added after the loop, so the iteration never sees them. Risks
			// R1 and R2 give {}, {R1}, {R2}, {R1, R2}.
			while (i <= n && itSP.hasNext())
			{
				 sp1 = itSP.next();
				
				riSp1 = sp1.getRisks();
				 itRiSp1 = riSp1.iterator();
				 // Risks are added one by one to a new scenario object, so the existing scenario
				 // keeps its own risk list.
				 sp2= new ProjectScenarioImpl(project1.getParameters());
				while (itRiSp1.hasNext())
				{
					r = itRiSp1.next();
					sp2.addRisk(r);
				
				}
				sp2.addRisk(ri);
				scenariosProjetBis.add(sp2);
				
				
				i++;
			}
			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			while (itSPBis.hasNext())
			{
				project1.addScenario(itSPBis.next());
			}
			
		}
	
		
	}
	
	@Override
	public void calculateScenariosWithoutStrategy(Project project1)
	{
		
		
		///////initialiser la durée et le cout du projet	
		calculateInitialCost(project1);
		// Both baseline values must be set before building, since the empty scenario takes them
		// and every scenario's cost starts from the initial cost.
		calculateInitialDuration(project1);
		//////calculer tous les sénarios du projet
		buildScenariosWithoutStrategy(project1);
		Iterator<ProjectScenario> itSp = project1.getScenarios().iterator();
		ProjectScenario sp=null;
		//////ensuite, calculer la durée et la proba du risque...., pour chaque sc de risque
		while (itSp.hasNext())
		{
			if (debug == true)
			{
				System.out.println(" ");
				System.out.print("Scenario avec les risques: ");
			}
			sp = itSp.next();
			double coutCeScenario=0;
			coutCeScenario= project1.getInitialCost();//On a calculé le coût initial au debut de la méthode
			
			/////////////Calculer le temps de planification pour chaque scenario de risque
			ArrayList<PlanningTask> listeTachePlanning = new ArrayList<PlanningTask>();//List des taches initiales
			// Every INITIAL task's delay and early start are cleared before this scenario is
			// processed, so delays from the previous scenario do not carry over.
			Iterator<PlanningTask> itTp = project1.planningTaskIterator();
			PlanningTask tp = null;
			Duration d = new Duration(0, 0, 0, project1.getParameters());
			while (itTp.hasNext())
			{
				tp = itTp.next();
				if (tp.getTaskType().equals(Task.TaskType.INITIAL))
				{
					listeTachePlanning.add(tp);
					tp.setDelay(d);
					tp.initialUpdate();
					tp.setRelES(0);
				}
			}
			
			
			int nombreDeTaches = listeTachePlanning.size();
			int index = 0;
			PlanningTask t = null;
			
			//////calculer le cout des risques du scenario
			Collection<Risk> listeRisque = sp.getRisks();
			// Scenario cost is the initial cost plus each present risk's initial total impact
			// cost; 1000 plus 200 and 50 gives 1250.
			double coutScR=0;
			Iterator<Risk> itRisque = listeRisque.iterator();
			while (itRisque.hasNext())
			{
				Risk r = itRisque.next();
				coutScR=coutScR+r.getInitialTotalImpactCost();
			}
			System.out.println();
			coutCeScenario= coutCeScenario+coutScR;
			sp.setScenarioCost(coutCeScenario);
			//////ensuite calculer la probabilité
			double proba = 1;
            // Probability runs over every project risk: p when the risk is present, 1 - p when
            // absent. With p1 = 0.2 and p2 = 0.5, scenario {R1} gets 0.2 × 0.5 = 0.1, and the 2^k
            // scenarios sum to 1.
            Collection<Risk> listeRisqueProjet = project1.getRisks();
			Iterator<Risk> itRisqueProjet = listeRisqueProjet.iterator();
			while (itRisqueProjet.hasNext())
			{
				Risk risqueContain = itRisqueProjet.next();
				if (listeRisque.contains(risqueContain))
					proba = proba*risqueContain.getInitialProbability() ;
				else 
					proba = proba*(1-risqueContain.getInitialProbability());
			}
			sp.setProbability(proba);
			
			Iterator<Risk> itR = listeRisque.iterator();
			
			
			while (itR.hasNext())
			{
				Risk r = itR.next();
				if (debug == true)
				{
					System.out.println(" ");
					System.out.println(r.getName()+", ");
				}
				//////calculer l'impact du risque
				Iterator<DelayImpact> itIm = r.getInitialImpacts().iterator();
				// Each impact gives the task it names that impact's delay; the pass below adds
				// these delays to task ends.
				DelayImpact im = null;
				while (itIm.hasNext())
				{
					im = itIm.next();
					PlanningTask tacheImpactee1 = im.getImpactedTask();
					if (debug == true)
						System.out.print(" impact -> tache: "+tacheImpactee1.getName());
					Duration ts = im.getDelay();
					tacheImpactee1.setDelay(ts);
				}
			}
			
			
			//////Refaire le planning
			
		   Duration projetDureeInit = new Duration(0,0,0,project1.getParameters());
		   // Same forward pass as calculateInitialDuration, with each task's delay added to its
		   // end: A (3 days, delay 2) before B (2) puts B at early start 5 and the scenario at 7
		   // days.
		   PlanningTask t1=null;
			while (index<nombreDeTaches)
			{
				for (int i=0; i<nombreDeTaches; i++)
				{
					t1 = listeTachePlanning.get(i);
					// Si la tache a 0 precedent et n'a pas encore ete marquee (on commence avec les taches qui n'ont pas de precedent)
					if ( (t1.getNbPreviousTasks()==0) &&(t1.getIsMarked()==false))
					{
						
						t1.setIsMarked(true);
						index++;
						//MaJ de l'ES et de la duree du projet final si necessaire
						float k = projetDureeInit.getDurationInDays();
						float j =t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();
						
						if (j>k)
						{
							projetDureeInit.setDurationInDays(j);
						}
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t1.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2=null;
							while (tache2.hasNext())
							{
								t2 = tache2.next();
								if  (t2.getIsMarked() ==false)
								{
									
									float g = t2.getRelES();
									float h =t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
									if (debug)
										System.out.println("Thoi gian them vao cua t1 la: "+t1.getDelay().getDurationInDays());
									//MaJ de l'ES si necessaire
									if (h>g)
										t2.setRelES(h);
								
									//Mise a jour du test.
									int test =0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test-1);
								}
							}
					}
				}
			}
			// The duration is stored on the scenario; the project's initial duration is left as it
			// is.
			sp.setScenarioDuration(projetDureeInit);
			if (debug == true)
				System.out.println(" ||  duree :"+projetDureeInit.getDurationInDays()+ " j || probabilit\u00c3\u00a9: "+sp.getProbabily());
			
			// Each task is reset again with initialUpdate after the pass, as before every pass in
			// this class, before the next scenario is worked on.
			for (int index2 = 0; index2 < nombreDeTaches; index2++) {
				t = listeTachePlanning.get(index2);
				t.initialUpdate();
			}
			
		}
		
	}
	
		//***************************************
		//////////////////////////////////////AVEC STRATEGIE SIMPLE/////////////////////
		//***************************************
		
		/**
		 * Builds the scenarios with strategies.
		 *
		 * @param project1 the project1
		 */
	private void buildScenariosWithStrategies(Project project1)
	{
		// Rebuilds the scenarios risk by risk. For each existing scenario sp1 with probability q
		// and risk probability p, sp1 becomes the risk-absent case with q(1 - p), a copy gets the
		// untreated risk with qp, and each strategy adds its own branch.
		Collection<ProjectScenario> projectScenarios = project1.getScenarios();
		projectScenarios.clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		Risk ri = null;
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.addScenario(sp);
		while (itRisque.hasNext())
		{
			ri =itRisque.next();
			int i = 1;
			int n = projectScenarios.size();
			if (debug == true)
				System.out.println("Nombre de scenario pour l'instance: "+n);
			Iterator<ProjectScenario> itSP = projectScenarios.iterator();
			ProjectScenario sp2;
			//declarations hors du while utilises plus tard
			Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
			ProjectScenario sp1 = null, sp3 = null, sp4=null;
			Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null; 
			
			double probaSp1, probaPro1, probaSp2,probaSp3,probaSp4;
			
			while (i <= n && itSP.hasNext())
			{
				sp1 = itSP.next();
				probaSp1 = sp1.getProbabily();
				probaPro1=probaSp1;
				// sp1 is changed in place and gets no pair for this risk, so its pairs still list
				// only the earlier risks.
				probaPro1 = probaPro1 * (1-ri.getInitialProbability());
				
			
					sp1.setProbability(probaPro1);
				
			//ajouter le cas ou le risque a lieu sans strategie

			paSp1 = sp1.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();
			TreatmentStrategy stt1= null; //Strategie null
			Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
			sp2= new ProjectScenarioImpl(project1.getParameters());
			while (itPaSp1.hasNext())
			{
				Pair<Risk,TreatmentStrategy> pa = itPaSp1.next();
				sp2.addPair(pa);
			
			}
			sp2.addPair(pa1);
			// Example with q = 1 and p = 0.3: sp1 falls to 0.7 and the untreated copy gets 0.3.
			probaSp2 = probaSp1*(ri.getInitialProbability());
			sp2.setProbability(probaSp2);
			scenariosProjetBis.add(sp2);

			Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
			TreatmentStrategy stt2 = null;
			while (itSt1.hasNext())
			{	
				stt2 = itSt1.next();
					Pair<Risk,TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
					ProjectScenario sp3bis = new ProjectScenarioImpl(project1.getParameters());
					Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
					
					while (itPaSp2.hasNext())
					{
						Pair<Risk,TreatmentStrategy> pa = itPaSp2.next();
						sp3bis.addPair(pa);
					
					}
				
					sp3bis.addPair(pa2);
					// Every strategy branch starts from q, not from sp1's reduced probability,
					// because probaSp1 was read before sp1 was changed.
					probaSp3= probaSp1;
					
					scenariosProjetBis.add(sp3bis);
					
					switch (stt2.getTreatmentStrategyType()) {
					// A preventive strategy splits q between the risk still occurring under the
					// strategy, q × reduced probability, and a row with no risk, q × (1 -
					// reduced). With reduced 0.1 and q = 1 this gives 0.1 and 0.9.
					case PREVENTIVE:
						sp3=sp3bis;
						probaSp3 = probaSp3 * stt2.getReducedProbability();
						sp3.setProbability(probaSp3);
						//ajouter le risque manque dans une nouvelle scenario
						sp4 = new ProjectScenarioImpl(project1.getParameters());
						Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
						 while (itPaSp3.hasNext())
							{
								Pair<Risk,TreatmentStrategy> pa = itPaSp3.next();
								sp4.addPair(pa);
							
							}
						    // The null risk marks the risk avoided by prevention. FailedorNogo and
						    // compareScR treat such rows as treatment-only, and the cost
						    // calculations add only the strategy's cost and actions for them.
						    Risk r0 = null;
							Pair<Risk,TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(r0, stt2);
							sp4.addPair(pa3);
							probaSp4 = probaSp1;
							probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());
							sp4.setProbability(probaSp4);
							scenariosProjetBis.add(sp4);
							
							break;
							
						// A corrective strategy leaves the occurrence probability unchanged, so
						// its branch gets q × p and no risk-free row.
						case CORRECTIVE:
							
							sp3 =sp3bis;							
							probaSp3 = probaSp3* ri.getInitialProbability();
							sp3.setProbability(probaSp3);
							
							break;
							
						// Same split as PREVENTIVE, with its own risk-free row.
						case PREVENTIVEandCORRECTIVE:			
							sp3=sp3bis;								
							probaSp3 = probaSp3 * stt2.getReducedProbability();
							sp3.setProbability(probaSp3);
							//ajouter le risque manque dans une nouvelle scenario
							sp4 = new ProjectScenarioImpl(project1.getParameters());
							Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3p = paSp1.iterator();
							while (itPaSp3p.hasNext())
							{
								Pair<Risk,TreatmentStrategy> pa = itPaSp3p.next();								
								sp4.addPair(pa);									
							
							}
							    Risk r0p = null;
								Pair<Risk,TreatmentStrategy> pa3p = new Pair<Risk, TreatmentStrategy>(r0p, stt2);
								sp4.addPair(pa3p);
								probaSp4 = probaSp1;
								probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());
								sp4.setProbability(probaSp4);
								scenariosProjetBis.add(sp4);
							
							break;
						// Any other type leaves sp3bis in the list with no probability set here.
						default:
							if(debug ==true)
								System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
							break;
						}
										
			}
				
			i++;
			}
			// New scenarios are appended only after every existing scenario has been split, for
			// the same reason as in buildScenariosWithoutStrategy.
			Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
			while (itSPBis.hasNext())
			{
				project1.addScenario(itSPBis.next());
			}
			
		}
		
	}
	
	@Override
	public void calculateScenariosWithStrategies(Project project1)
	{
		
		///////initialiser la durée et le cout du projet	
		calculateInitialCost(project1);
		// Duration is computed before building, since the empty scenario copies the initial
		// duration; the builder recomputes the initial cost itself.
		calculateInitialDuration(project1);
		//////calculer tous les sénarios du projet
		buildScenariosWithStrategies(project1);
		Iterator<ProjectScenario> itSp = project1.getScenarios().iterator();
		ProjectScenario sp = null;
		
		//////ensuite, calculer la durée et le cout, pour chaque sc de risque
		while (itSp.hasNext())
		{
			sp = itSp.next();
			double coutCeScenario=0;
			coutCeScenario= project1.getInitialCost();//On a calculé le coût initial au debut de la méthode

			/////////////Copie des taches du planning pour ce scenario
			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
			
			// Every task is reset for this scenario: delay days and early start are cleared,
			// INITIAL tasks become active, and TREATMENT tasks stay inactive until an ADD or
			// REPLACE action switches them on.
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext())
			{
				tam2 = it2.next();

				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				
				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug)
						System.out.println("Il existe un probleme");
					break;
				}
			}
			
			//////calculer le temps a rajouter a chaque tache
			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			Pair<Risk, TreatmentStrategy> paire3 = null;
			// Pairs are processed only while the scenario stays logical; an impossible action
			// stops the remaining pairs and skips the replanning.
			while (itPaire.hasNext() && sp.getLogic() == true)
			{
				paire3 = itPaire.next();
				
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();
				
				// An untreated risk adds its full initial impact cost and its initial delays.
				if (stt3 == null)
				{
					
					 //impact initial du risque
					
					coutCeScenario=coutCeScenario+r3.getInitialTotalImpactCost();
					//Parcour de la liste des tache Impacter par le Risque
						Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					DelayImpact im3 = null;
					while (itImInit3.hasNext())
					{
						
						 im3 = itImInit3.next();
						 
						 // Tasks in the working list are matched by path, and the first one with
						 // the impacted task's path receives the delay.
						 String cheminTache = im3.getImpactedTask().getPath();
						 boolean b= true;
						 //Recherche de la tache dans la copie du planning
						 Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						 PlanningTask t3=null, tacheSelect =null;
					        while( b == true && it3.hasNext())
					        {
					        	      t3 =it3.next();	
					        	      //comparaison chemin
					        	      if (t3.getPath().equals(cheminTache))
					        	      {
					        	    	  tacheSelect=t3;
					        	    	  b=false;
					        	      }
								
							}
						 
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();
						// Sign 0 adds delays on the same task, and any other sign keeps the
						// largest: an existing 2 days and a new 3 give 5 with sign 0 and 3
						// otherwise.
						if (project1.getSignImpact() == 0)
						{
						
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						}
						else
						{
							if (f2 > f1)
							{
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}

					}
				}
				
				else
				{
					// A treated pair adds the strategy cost, then applies the strategy's actions
					// to the working task list.
					coutCeScenario =coutCeScenario+stt3.getStrategyCost();

					//Parcour de tous les traitements possibles ----> modif de la liste des tache
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug)
						System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
					TreatmentAction act =null;
				
					
					//Determiner les actions a chaque traitement
					while (itAT3.hasNext())
					{					
						
					act= itAT3.next();
											
						switch (act.getTreatmentActionType()) {
					
							// ADD switches on the treatment task found by path.
							case ADD:
								//Se basant sur le chemin, on active la tache ajoutee
								String cheminTacheAjout = act.getAddedTask().getPath();
								boolean b = true;
								
								Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
								PlanningTask t=null, tacheSelect = null;
						        while( b == true && it3.hasNext())
						        {
						        	   t =it3.next();
						        	   
						        	   //comparaison chemin
						        	   if (t.getPath().equals(cheminTacheAjout))
						        	   {
						        		   tacheSelect=t;
						        		   b=false;
						        	   }						
									
								}
						        
						        tacheSelect.setIsActive(true);
						        if (debug)
						        	System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
						        
							break;
							
							// REPLACE needs the removed task to be still active. It then swaps the
							// two tasks' activity and tags the removed task with 2, so a later
							// REMOVE of it is refused.
							case REPLACE:
								//Remplacer une tache par une autre :
								//la tache remplacee est desactivee et marquee supprimee, la nouvelle est activee

								String cheminTacheAjoutR = act.getAddedTask().getPath();
								String cheminTacheSupp = act.getRemovedTask().getPath();
								
								boolean bR = true;
								
								Iterator<PlanningTask> it3R = listeTachePlanningCopie.iterator();
								PlanningTask tR=null, tacheSelectAjoutR = null, tacheSelectSupp = null;
						        // This search never stops early, so both paths are found in one
						        // scan and the last task with each path is kept.
						        while( bR == true && it3R.hasNext())
						        {
						        	   tR =it3R.next();
						        	   
						        	   //comparaison chemin
						        	   if (tR.getPath().equals(cheminTacheAjoutR))
						        	   {
						        		   tacheSelectAjoutR=tR;
						        	   }
						        	   if (tR.getPath().equals(cheminTacheSupp))
						        	   {
						        		   tacheSelectSupp=tR;
						        	   }				
									
								}
						        if (tacheSelectSupp.getIsActive() == true)
						        {
						        	tacheSelectSupp.setIsActive(false);
						        
						        	tacheSelectAjoutR.setIsActive(true);
						        	tacheSelectSupp.setIsRemoved(2);//supprimer definitive
						        }	
						        else
						        {
						        	// Replacing a task that is already inactive is impossible, so
						        	// the scenario is flagged as not logical, and the later pairs
						        	// and the replanning are skipped.
						        	sp.setLogic(false);
						        }
						    
							break;
					
							// REMOVE on a task tagged 2 by a replacement flags the scenario. On an
							// active task, it deactivates the task and links each predecessor to
							// each successor; an already inactive task is left as it is.
							case REMOVE:
								
								//Supprimer l'activity_suppr dans la liste
								//Etape 1: trouver l'activity_suppr  dans la copie du planning
								//Etape 2: Accrocher les successeurs de l'activity_suppr vers les predecesseurs
								//Etape 3: Desactiver l'activity_suppr
								String cheminTacheSuppA = act.getRemovedTask().getPath();
								boolean bRA = true;
								Iterator<PlanningTask> it3King = listeTachePlanningCopie.iterator();
								PlanningTask tw=null, tacheSelectAjoutKing = null;
						        while( bRA == true && it3King.hasNext())
						        {
						        	   tw =it3King.next();
						        	   //comparaison chemin
						        	   if (tw.getPath().equals(cheminTacheSuppA))
						        	   {
						        		   tacheSelectAjoutKing=tw;
						        		   bRA = false;
						        	   }
						        }
						      //test logique : la tache a deja ete supprimee par un remplacement
						 		if (tacheSelectAjoutKing.getIsRemoved()==2)
						 		{
						 			sp.setLogic(false);
						 		}
						 		else if (tacheSelectAjoutKing.getIsActive() == true)
						        {
						        	tacheSelectAjoutKing.setIsActive(false);
						        	//Etape 2
						        	Iterator<PlanningTask> tachesPrec =tacheSelectAjoutKing.getPreviousTasks().iterator();
								    PlanningTask t1=null;
								  
								    while (tachesPrec.hasNext())
								    {
								    	t1 =tachesPrec.next();
								    	//Ajout liaison successeur
								    	Iterator<PlanningTask> tachesSucc =tacheSelectAjoutKing.getSuccTasks().iterator();
									    PlanningTask t2=null;
									   
									    while (tachesSucc.hasNext())
									    {
									    	t2 =tachesSucc.next();
									    	// With A before X before B, removing X adds B to A's
									    	// successors, so the replanning can carry A's end to
									    	// B's early start through that link.
									    	t1.addSuccTask(t2);
								        }
						 				
							        }
						 	    }
						    
							break;
							
							default:
								if(debug ==true)
									System.out.println("Il existe une faute");
							break;
						   }
					
					}
						
					//impact reduit du risque associé au traitement
					if (r3 != null)
					{
						// Pairs without a risk (prevention rows) skip reduced impacts, so they
						// cost only the strategy and its actions.
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
						DelayImpact imRedu3 = null;
						double impactCoutReduit = 0;
						while (itImRedu3.hasNext())
						{
							
							 imRedu3 = itImRedu3.next();
							 
							 String cheminTache = imRedu3.getImpactedTask().getPath();
							 boolean b= true;
							 //Recherche de la tache dans la copie du planning
							 Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							 PlanningTask t3=null, tacheSelect =null;
						        while( b == true && it3.hasNext())
						        {
						        	      t3 =it3.next();	
						        	      //comparaison chemin
						        	      if (t3.getPath().equals(cheminTache))
						        	      {
						        	    	  tacheSelect=t3;
						        	    	  b=false;
						        	      }
										
									}
						        
								////Augmentation of delay
								float f1 = tacheSelect.getNbDaysOfDelay();
								float f2 = imRedu3.getDelay().getDurationInDays();
								if (project1.getSignImpact() == 0)
								{
									float f = 0;
									f =f1 + f2;
									tacheSelect.setNbDaysOfDelay(f);
								}
								else
								{
									if (f2 > f1)
									{
										tacheSelect.setNbDaysOfDelay(f2);
									}
								}
							 	 	
								////le cout de Impact  
								double ct = tacheSelect.getCost();
								// Only FIXEDRATE tasks add cost for a delay: the task's cost per
								// day times the delay. A task costing 1000 over 10 days and
								// delayed 2 days adds 200.
								double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
								double s = imRedu3.getDelay().getDurationInDays();
								switch (tacheSelect.getTaskCategory()) {
								case FIXEDRATE:
								{
									double taux = ct/temp;
									double cout = taux*s;
									
									impactCoutReduit = impactCoutReduit+cout;
								}
									break;
								default:
									if (debug)
										System.out.println("The thi cha biet loi o dau");
									break;					
								}

						}
						coutCeScenario=coutCeScenario+impactCoutReduit;
					}
					
				}	
				
			}
				
				//////Refaire le planning
				if (sp.getLogic() == true)
				{
					
					PlanningTask t = null;
					
					// Only active tasks are replanned, and each one's theoretical duration is
					// extended by its accumulated delay days before the pass.
					ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
					//Copie de l'ensemble des taches activees
					Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
					while (it4.hasNext())
					{

						t = it4.next();
						if (t.getIsActive())
						{
							listeTachePlanningActivee.add(t);
							t.setIsMarked(false);
							if (debug )
								System.out.println("Tache:"+t.getName()+" ");
							t.update();
							float f3 = t.getNbDaysOfDelay();
							float f4 = t.getTheoriticalDuration().getDurationInDays();
							
							
							// f3 is the delay built up from the impacts above; a 4-day task with 2
							// delay days is planned as 6 days.
							t.getTheoriticalDuration().setDurationInDays(f3 + f4);
						}
						
					}
					
				   Duration scenarioDureeInit = new Duration(0,0,0,project1.getParameters());
				   
				   PlanningTask t1=null;
				   int nombreDeTaches = listeTachePlanningActivee.size();
				   if (debug)
				   	System.out.println("Nombre de taches existe:"+nombreDeTaches);
					int index = 0;
					while (index<nombreDeTaches)
					{
						for (int i=0; i<nombreDeTaches; i++)
						{
							t1 = listeTachePlanningActivee.get(i);
							/***Nombre de taches precedentes actives non marquees */
							Iterator<PlanningTask> MAJNombreTachesPrec = t1.getPreviousTasks().iterator();
							// Readiness counts the active, unmarked predecessors on each scan
							// instead of relying on the stored counter, so inactive or removed
							// predecessors never block a task.
							int tam =0;
							while (MAJNombreTachesPrec.hasNext())
							{
								PlanningTask t1bis = MAJNombreTachesPrec.next();
								if (t1bis.getIsMarked() ==false && t1bis.getIsActive() == true)
								{
									tam++;
								}
							}
							
							// Si la tache a 0 precedent et n'a pas encore ete marquee (on commence avec les taches qui n'ont pas de precedent)
							if ( (tam==0) &&(t1.getIsMarked()==false))
							{
								
								// Marked tasks are no longer counted as pending predecessors by
								// the following scans.
								t1.setIsMarked(true);
								index++;
								//MaJ de l'ES et de la duree du projet final si necessaire
								float k = scenarioDureeInit.getDurationInDays();
								// The task's delay duration, separate from the delay days already
								// folded into its duration, is also added to its end.
								float j =t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays()+ t1.getDelay().getDurationInDays();
								
								if (j>k)
								{
									scenarioDureeInit.setDurationInDays(j);
								}
									Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
									tachesSucc = t1.getSuccTasks();
									Iterator<PlanningTask> tache2 = tachesSucc.iterator();
									PlanningTask t2=null;
									while (tache2.hasNext())
									{
										t2 = tache2.next();
										if  (t2.getIsMarked() ==false)
										{
											
											float g = t2.getRelES();
											float h =t1.getRelES()+t1.getTheoriticalDuration().getDurationInDays() + t1.getDelay().getDurationInDays();
											//MaJ de l'ES si necessaire
											if (h>g)
												t2.setRelES(h);
										
											//Mise a jour du test.
											int test =0;
											test = t2.getNbPreviousTasks();
											// The counter is still decremented, though readiness
											// above is decided by the live count.
											t2.setNbPreviousTasks(test-1);
										}
									}
							}
						}
					}
					// Cost and duration are stored only for logical scenarios; a scenario that is
					// not logical keeps whatever values it had.
					sp.setScenarioDuration(scenarioDureeInit);

					sp.setScenarioCost(coutCeScenario);
					if (debug == true)
					{
						System.out.println(" ||  duree :"+scenarioDureeInit.getDurationInDays()+" j || probabilite: "+sp.getProbabily()+". Cout: "+sp.getScenarioCost());
					}
				}
		
		}
		
	}

		//***************************************
		//////////////////////////////////////AVEC STRATEGIE SUR UNE PARTIE DES RISQUES/////////////////////
		//***************************************

	/**
	 * Builds the special scenarios with strategies for the given risks.
	 *
	 * @param project1 the project1
	 * @param collectRisque the risks combined with their strategies
	 */
	private void buildScenariosWithStrategies(Project project1, Collection<Risk> collectRisque)
	{
		// Works on the project's special scenarios. Risks outside collectRisque are taken as
		// absent and scale every scenario by 1 - p, while each risk inside is always taken as
		// occurring, either untreated or under one of its strategies.
		project1.getSpecialScenarios().clear();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		collectRisque.iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.getSpecialScenarios().add(sp);
		// The base special scenario starts with probability 1 and the initial duration and cost;
		// every special scenario descends from it.
		while (itRisque.hasNext())
		{
			Risk ri = itRisque.next();
			// Risks in collectRisque have no absent branch here, unlike in
			// buildScenariosWithStrategies.
			if (collectRisque.contains(ri))
			{
				int n = project1.getSpecialScenarios().size();
				if (debug == true)
					System.out.println("Nombre de scenario particulier en ce moment: "+n);
				Iterator<ProjectScenario> itSPar = project1.getSpecialScenarios().iterator();
				Collection<ProjectScenario> scenariosProjetBis = new ArrayList<ProjectScenario>();
				ProjectScenario sp1 = null;
				Collection<Pair<Risk, TreatmentStrategy>> paSp1 = null;
				// Only the n scenarios existing before this risk are split, and new ones are
				// appended after the loop.
				for (int i = 1; i <= n && itSPar.hasNext(); i++)
				{
					sp1 = itSPar.next();
					double probaSp1 = sp1.getProbabily();
					paSp1 = sp1.getPairs();
					//un nouveau scenario pour chaque strategie du risque
					Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
					while (itSt1.hasNext())
					{
						TreatmentStrategy stt2 = itSt1.next();
						Pair<Risk,TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
						ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());
						Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
						while (itPaSp2.hasNext())
						{
							Pair<Risk,TreatmentStrategy> pa = itPaSp2.next();
							sp2.addPair(pa);
						}
						sp2.addPair(pa2);
						double probaSp2 = probaSp1;
						// Example with q = 1, p = 0.4, a corrective strategy and a preventive one
						// with reduced probability 0.1: the corrective branch gets 0.4 and the
						// preventive one 0.1.
						switch (stt2.getTreatmentStrategyType()) {
						case PREVENTIVE:
							probaSp2 = probaSp2 * stt2.getReducedProbability();
							sp2.setProbability(probaSp2);
							break;
						case CORRECTIVE:
							probaSp2 = probaSp2 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							break;
						case PREVENTIVEandCORRECTIVE:
							probaSp2 = probaSp2 * stt2.getReducedProbability();
							sp2.setProbability(probaSp2);
							break;
						default:
							if (debug == true)
								System.out.println("Il existe un probleme li\u00c3\u00a9 \u00c3\u00a0 la strategie de traitement");
							break;
						}
						scenariosProjetBis.add(sp2);
					}
					//le scenario existant devient celui ou le risque a lieu sans strategie
					TreatmentStrategy stt1 = null;
					Pair<Risk,TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
					// The existing scenario becomes the untreated occurrence with q × p, 0.4 in
					// that example; no risk-free prevention row is added here.
					sp1.addPair(pa1);
					double probaPro1 = probaSp1;
					probaPro1 = probaPro1 * ri.getInitialProbability();
					sp1.setProbability(probaPro1);
				}
				Iterator<ProjectScenario> itSPBis = scenariosProjetBis.iterator();
				while (itSPBis.hasNext())
				{
					project1.getSpecialScenarios().add(itSPBis.next());
				}
			}
			else
			{
				//le risque n'a pas lieu dans les scenarios particuliers
				Iterator<ProjectScenario> itSPar2 = project1.getSpecialScenarios().iterator();
				ProjectScenario sp3 = null;
				// A risk outside the set multiplies every special scenario, including those made
				// for earlier risks, by 1 - p: 0.4 with p = 0.2 gives 0.32.
				while (itSPar2.hasNext())
				{
					sp3 = itSPar2.next();
					double probaPro2 = sp3.getProbabily();
					probaPro2 = probaPro2 * (1 - ri.getInitialProbability());
					sp3.setProbability(probaPro2);
				}
			}
		}
	}

		//***************************************
		//////////////////////////////////////AVEC DEPENDANCES/////////////////////
		//***************************************

	/**
	 * Builds the scenarios with dependencies between the given risks.
	 *
	 * @param project1 the project1
	 * @param collectRisque the risks to take into account
	 */
	private void builScenariosWithDependencies(Project project1, Collection<Risk> collectRisque)
	{
		// Builds scenarios for the risks in collectRisque, taking project dependencies into
		// account. Each scenario carries its own risk list and the dependencies already applied to
		// it, and both guide how the next risk is added.
		project1.getScenariosWithDependencies().clear();
		Collection<Dependency> dependancesProjet = project1.getDependencies();
		Iterator<Risk> itRisque = project1.getRisks().iterator();
		ProjectScenario sp = new ProjectScenarioImpl(project1.getParameters());
		sp.setProbability(1);
		sp.setScenarioDuration(project1.getInitialDuration());
		calculateInitialCost(project1);
		sp.setScenarioCost(project1.getInitialCost());
		project1.getScenariosWithDependencies().add(sp);
		// Risks outside collectRisque are skipped by this loop.
		while (itRisque.hasNext())
		{
			Risk ri = itRisque.next();
			if (collectRisque.contains(ri))
			{
				if (debug == true)
					System.out.println("Ajouter Risque:"+ri.getName()+" anciens scenarios :");
				// As in the other builders, only the n scenarios present before ri are visited.
				// New scenarios go into scenariosPADBis and removals into scenariosAEnlever, both
				// applied after the loop.
				int n = project1.getScenariosWithDependencies().size();
				Iterator<ProjectScenario> itSPAD = project1.getScenariosWithDependencies().iterator();
				Collection<ProjectScenario> scenariosPADBis = new ArrayList<ProjectScenario>();
				Collection<ProjectScenario> scenariosAEnlever = new ArrayList<ProjectScenario>();
				for (int i = 1; i <= n && itSPAD.hasNext(); i++)
				{
					ProjectScenario sp1 = null;
					sp1 = itSPAD.next();
					double probaSp1 = sp1.getProbabily();
					Collection<Pair<Risk, TreatmentStrategy>> paSp1 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
					paSp1 = sp1.getPairs();
					Collection<Risk> risquesSp1 = new ArrayList<Risk>();
					risquesSp1 = sp1.getRisks();
					if (debug == true)
					{
						System.out.print("1 sp: ");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
						while (itPaireTrinhbay.hasNext())
						{
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (debug == true)
								System.out.print(p1.getFirst().getName()+" ");
						}
						if (debug == true)
						{
							System.out.print(" proba:"+sp1.getProbabily());
							System.out.println(".");
						}
					}
					// The risk list as it would be with ri added, used to test which project
					// dependencies become complete.
					Collection<Risk> risquesSp1Ri = new ArrayList<Risk>();
					risquesSp1Ri.addAll(risquesSp1);
					risquesSp1Ri.add(ri);
					Collection<Dependency> dependancesAncienDansSp1 = new ArrayList<Dependency>();
					dependancesAncienDansSp1 = sp1.getDependencies();
					//Existe-t-il une dependance du projet nouvellement satisfaite avec ri ?
					Iterator<Dependency> itDependancesProjet = dependancesProjet.iterator();
					boolean existNouvelleDependance = false;
					while (itDependancesProjet.hasNext())
					{
						Dependency dependance = itDependancesProjet.next();
						// A dependency is new for sp1 when its target and all its sources are
						// among sp1's risks plus ri, and sp1 has not yet recorded it.
						if (risquesSp1Ri.contains(dependance.getTargetRisk())
								&& risquesSp1Ri.containsAll(dependance.getSourceRisks())
								&& !dependancesAncienDansSp1.contains(dependance))
						{
							existNouvelleDependance = true;
							break;
						}
					}
					// With a new dependency, two groups are examined: dependencies on risks
					// already in sp1 whose sources now include ri, and dependencies whose target
					// is ri and whose sources are all in sp1.
					if (existNouvelleDependance)
					{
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
						// Collected here are the new dependencies chosen for sp1's risks, the one
						// chosen for ri, and the sp1 risks they target.
						Collection<Dependency> dependancesSp1Ri = new ArrayList<Dependency>();
						Dependency dependanceRiCible = null;
						Collection<Risk> risquesSp1Cible = new ArrayList<Risk>();
						//Dependances ciblant les risques deja presents dans sp1
						Iterator<Risk> itRisqueSp1 = risquesSp1.iterator();
						while (itRisqueSp1.hasNext())
						{
							Risk rj = itRisqueSp1.next();
							Collection<Dependency> dependancesTempoRj = new ArrayList<Dependency>();
							Dependency dependanceActuel = null;
							// Starts from the first dependency that sp1 already applies to rj.
							Iterator<Dependency> itDependancesSp1 = dependancesAncienDansSp1.iterator();
							while (itDependancesSp1.hasNext())
							{
								Dependency dependance0 = itDependancesSp1.next();
								if (dependance0.getTargetRisk() == rj)
								{
									dependanceActuel = dependance0;
									dependancesTempoRj.add(dependanceActuel);
									break;
								}
							}
							Iterator<Dependency> itDependancesProjet1 = dependancesProjet.iterator();
							while (itDependancesProjet1.hasNext())
							{
								Dependency dependance1 = itDependancesProjet1.next();
								// Among project dependencies on rj that ri completes, only the one
								// with the widest source set is kept: a dependency with sources
								// {R1, R2} replaces one with {R1}, and one with {R1} is dropped if
								// {R1, R2} is already there.
								if (dependance1.getTargetRisk() == rj && dependance1.getSourceRisks().contains(ri)
										&& risquesSp1Ri.containsAll(dependance1.getSourceRisks()))
								{
									//on ne garde que la dependance ayant le plus de sources
									boolean chua = false;
									boolean bichua = false;
									Iterator<Dependency> itDependancesTempoRj1 = dependancesTempoRj.iterator();
									while (itDependancesTempoRj1.hasNext())
									{
										Dependency dependance11 = itDependancesTempoRj1.next();
										if (dependance1 == dependance11)
											continue;
										if (dependance1.getSourceRisks().containsAll(dependance11.getSourceRisks()))
										{
											dependancesTempoRj.remove(dependance11);
											dependancesTempoRj.add(dependance1);
											chua = true;
											break;
										}
										if (dependance11.getSourceRisks().containsAll(dependance1.getSourceRisks()))
										{
											bichua = true;
											break;
										}
									}
									if (!chua && !bichua)
										dependancesTempoRj.add(dependance1);
								}
							}
							// No dependency on rj: nothing changes for this risk.
							if (dependancesTempoRj.size() == 0)
							{
								pasDependance1 = true;
							}
							else if (dependancesTempoRj.size() == 1)
							{
								Dependency dependanceTam = null;
								if (dependancesTempoRj.iterator().hasNext())
									dependanceTam = dependancesTempoRj.iterator().next();
								// A single dependency that sp1 already applies brings nothing new,
								// so rj is skipped.
								if (dependancesTempoRj.contains(dependanceActuel))
								{
									if (debug == true)
										System.out.println("encien dependance");
									continue;
								}
								// A new single dependency marks rj as targeted. An IMPLICATION
								// also marks sp1 for removal, and an EXCLUSION blocks the
								// combination further down.
								dependancesSp1Ri.add(dependanceTam);
								pasDependance1 = false;
								risquesSp1Cible.add(rj);
								switch (dependanceTam.getDependencyType()) {
								case EXCLUSION:
									avoirExclusition1 = true;
									break;
								case IMPLICATION:
									avoirImplication1 = true;
									supprimerSp1 = true;
									break;
								case ENTRAINEMENT:
									avoirEntrainement1 = true;
									break;
								case DISPARITION:
									avoirDisparition1 = true;
									break;
								default:
									break;
								}
							}
							else
							{
								// Several dependencies remain: the last one reached is chosen, and
								// all must share its type. IMPACT_ONLY ones must also list the
								// same modified impacts, and after the type check each must have
								// the same target probability and impacts.
								Dependency dependanceTam = null;
								if (debug == true)
									System.out.println("Il y a plus de 2 dependance sur un risque!");
								Iterator<Dependency> itDependancesTempoRj2 = dependancesTempoRj.iterator();
								while (itDependancesTempoRj2.hasNext())
								{
									dependanceTam = itDependancesTempoRj2.next();
								}
								//les dependances multiples doivent etre coherentes
								Iterator<Dependency> itDependancesTempoRj3 = dependancesTempoRj.iterator();
								while (itDependancesTempoRj3.hasNext())
								{
									Dependency dependanceTam3 = itDependancesTempoRj3.next();
									if (dependanceTam.getDependencyType() != dependanceTam3.getDependencyType())
									{
										problemeIncoherent1 = true;
										break;
									}
									switch (dependanceTam.getDependencyType()) {
									// Differing impact lists make the set incoherent; types other
									// than IMPACT_ONLY and FLEXIBILITY skip the probability check.
									case IMPACT_ONLY:
										if (!(dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
												&& dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts())))
										{
											problemeIncoherent1 = true;
											continue;
										}
										break;
									case FLEXIBILITY:
										break;
									default:
										if (debug == true)
											System.out.println("Il existe une faute 1");
										continue;
									}
									// The same target probability and the same modified impacts in
									// both directions mean the pair is consistent; otherwise the
									// set is incoherent.
									if (dependanceTam.getTargetProbability() == dependanceTam3.getTargetProbability()
											&& dependanceTam.getModifiedImpacts().containsAll(dependanceTam3.getModifiedImpacts())
											&& dependanceTam3.getModifiedImpacts().containsAll(dependanceTam.getModifiedImpacts()))
										continue;
									problemeIncoherent1 = true;
								}
								// Recorded only when coherent and different from the dependency
								// sp1 already applies; flags are set as in the single case.
								if (!problemeIncoherent1 && dependanceTam != dependanceActuel)
								{
									dependancesSp1Ri.add(dependanceTam);
									pasDependance1 = false;
									risquesSp1Cible.add(rj);
									switch (dependanceTam.getDependencyType()) {
									case EXCLUSION:
										avoirExclusition1 = true;
										break;
									case IMPLICATION:
										avoirImplication1 = true;
										supprimerSp1 = true;
										break;
									case ENTRAINEMENT:
										avoirEntrainement1 = true;
										break;
									case DISPARITION:
										avoirDisparition1 = true;
										break;
									default:
										break;
									}
								}
							}
						}
						//Dependances ciblant ri
						Iterator<Dependency> itDependancesProjet2 = dependancesProjet.iterator();
						Collection<Dependency> dependancesTempoRi = new ArrayList<Dependency>();
						while (itDependancesProjet2.hasNext())
						{
							Dependency dependance2 = itDependancesProjet2.next();
							// Dependencies on ri whose sources are all in sp1 are narrowed the
							// same way, keeping only those with the widest source sets.
							if (dependance2.getTargetRisk() == ri && risquesSp1.containsAll(dependance2.getSourceRisks()))
							{
								boolean chua = false;
								boolean bichua = false;
								Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
								while (itDependancesTempoRi2.hasNext())
								{
									Dependency dependance22 = itDependancesTempoRi2.next();
									if (dependance2 == dependance22)
										continue;
									if (dependance2.getSourceRisks().containsAll(dependance22.getSourceRisks()))
									{
										dependancesTempoRi.remove(dependance22);
										dependancesTempoRi.add(dependance2);
										chua = true;
										break;
									}
									if (dependance22.getSourceRisks().containsAll(dependance2.getSourceRisks()))
									{
										bichua = true;
										break;
									}
								}
								if (!chua && !bichua)
									dependancesTempoRi.add(dependance2);
							}
						}
						if (dependancesTempoRi.size() == 0)
						{
							pasDependance2 = true;
						}
						else if (dependancesTempoRi.size() != 1)
						{
							// Several dependencies on ri remain: the first is chosen, and all must
							// share its type; FLEXIBILITY ones must also list the same modified
							// impacts. Only EXCLUSION raises a flag in this case.
							Dependency dependanceTam2 = null;
							if (debug == true)
								System.out.println("Il y a plus de 2 dependance sur un risque!");
							Iterator<Dependency> itDependancesTempoRi2 = dependancesTempoRi.iterator();
							if (itDependancesTempoRi2.hasNext())
								dependanceTam2 = itDependancesTempoRi2.next();
							Iterator<Dependency> itDependancesTempoRi3 = dependancesTempoRi.iterator();
							while (itDependancesTempoRi3.hasNext())
							{
								Dependency dependanceTam4 = itDependancesTempoRi3.next();
								if (dependanceTam2.getDependencyType() != dependanceTam4.getDependencyType())
								{
									problemeIncoherent2 = true;
									break;
								}
								switch (dependanceTam2.getDependencyType()) {
								case FLEXIBILITY:
									if (!(dependanceTam2.getModifiedImpacts().containsAll(dependanceTam4.getModifiedImpacts())
											&& dependanceTam4.getModifiedImpacts().containsAll(dependanceTam2.getModifiedImpacts())))
									{
										problemeIncoherent2 = true;
										continue;
									}
									break;
								default:
									break;
								}
								if (debug == true)
									System.out.println("Il existe une faute");
							}
							if (!problemeIncoherent2)
							{
								dependanceRiCible = dependanceTam2;
								pasDependance2 = false;
								switch (dependanceRiCible.getDependencyType()) {
								case EXCLUSION:
									avoirExclusition2 = true;
									break;
								default:
									break;
								}
							}
						}
						else
						{
							// A single dependency on ri sets the flag matching its type.
							if (dependancesTempoRi.iterator().hasNext())
								dependanceRiCible = dependancesTempoRi.iterator().next();
							pasDependance2 = false;
							switch (dependanceRiCible.getDependencyType()) {
							case EXCLUSION:
								avoirExclusition2 = true;
								break;
							case IMPLICATION:
								avoirImplication2 = true;
								break;
							case ENTRAINEMENT:
								avoirEntrainement2 = true;
								break;
							case DISPARITION:
								avoirDisparition2 = true;
								break;
							default:
								break;
							}
						}
						// Nothing is combined when either group is incoherent or holds an
						// EXCLUSION; sp1 is then left as it is, except for a removal decided
						// earlier.
						if (!(problemeIncoherent1 | avoirExclusition1) && !(problemeIncoherent2 | avoirExclusition2))
						{
							//sach : aucun risque cible de sp1 n'a deja une strategie
							boolean sach = true;
							// Checks whether any targeted risk of sp1 already has a treatment;
							// sach stays true only when none does.
							paSp1 = sp1.getPairs();
							Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp1 = paSp1.iterator();
							while (itPairesSp1.hasNext())
							{
								Pair<Risk, TreatmentStrategy> paireTam = itPairesSp1.next();
								if (risquesSp1Cible.contains(paireTam.getFirst()) && paireTam.getSecond() != null)
									sach = false;
							}
							// When a targeted risk is already treated, no new scenarios are built
							// and only sp1 is adjusted for ri. It is scaled by 1 - p when nothing
							// targets ri or for EXCLUSION, scaled by 1 - target probability for
							// FLEXIBILITY, or marked for removal for IMPLICATION.
							if (!sach)
							{
								if (pasDependance2)
								{
									double proba = sp1.getProbabily();
									proba = proba * (1 - ri.getInitialProbability());
									sp1.setProbability(proba);
								}
								else
								{
									switch (dependanceRiCible.getDependencyType()) {
									case EXCLUSION:
									{
										double proba = sp1.getProbabily();
										proba = proba * (1 - ri.getInitialProbability());
										sp1.setProbability(proba);
									}
										break;
									case IMPLICATION:
										supprimerSp1 = true;
										break;
									case FLEXIBILITY:
									{
										double proba = sp1.getProbabily();
										proba = proba * (1 - dependanceRiCible.getTargetProbability());
										sp1.setProbability(proba);
									}
										break;
									default:
										if (debug == true)
											System.out.println("Il existe une faute 2");
										break;
									}
								}
							}
							else
							{
								// Otherwise sp1 is rebuilt without its targeted risks, and then
								// each targeted risk and ri are added back under the new
								// dependencies.
								Collection<Dependency> dependancesPourChaqueNouveauScP = new ArrayList<Dependency>();
								dependancesPourChaqueNouveauScP.addAll(dependancesSp1Ri);
								//nouveau scenario sans les paires des risques cibles
								ProjectScenario sp0 = new ProjectScenarioImpl(project1.getParameters());
								// sp0 keeps only the pairs of risks not targeted by a new
								// dependency.
								paSp1 = sp1.getPairs();
								Iterator<Pair<Risk, TreatmentStrategy>> itPairesSp0 = paSp1.iterator();
								while (itPairesSp0.hasNext())
								{
									Pair<Risk, TreatmentStrategy> paireTam = itPairesSp0.next();
									if (!risquesSp1Cible.contains(paireTam.getFirst()))
										sp0.addPair(paireTam);
								}
								// The factors of old dependencies on targeted risks are divided
								// out: probability 0.06 with an old target probability of 0.3
								// gives 0.2. Other old dependencies are carried to every new
								// scenario.
								double proba = sp1.getProbabily();
								Iterator<Dependency> itDependanceCu = dependancesAncienDansSp1.iterator();
								while (itDependanceCu.hasNext())
								{
									Dependency dependanceTam = itDependanceCu.next();
									if (risquesSp1Cible.contains(dependanceTam.getTargetRisk()))
									{
										proba = proba / dependanceTam.getTargetProbability();
										continue;
									}
									dependancesPourChaqueNouveauScP.add(dependanceTam);
								}
								sp0.setProbability(proba);
								Collection<ProjectScenario> scenariosPotentiel = new ArrayList<ProjectScenario>();
								scenariosPotentiel.add(sp0);
								//remettre chaque risque cible avec ses strategies speciales
								Iterator<Risk> itRisquesSp1Cible = risquesSp1Cible.iterator();
								// Each targeted risk splits every candidate into one branch per
								// special strategy of its new dependency plus the untreated
								// branch, all starting from the candidate's probability.
								while (itRisquesSp1Cible.hasNext())
								{
									Risk rSp1 = itRisquesSp1Cible.next();
									Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();
									Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
									Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
									ProjectScenario spTempo = null;
									int n1 = 0;
									n1 = scenariosPotentiel.size();
									// Only the n1 candidates present before this risk are split,
									// and new ones are added after the loop.
									for (int i1 = 1; i1 <= n1 && itSPotentiel.hasNext(); i1++)
									{
										spTempo = itSPotentiel.next();
										double probaTempo = spTempo.getProbabily();
										pairesSpTempo = spTempo.getPairs();
										Dependency dependanceNouvelle = null;
										Iterator<Dependency> itDependanceTam = dependancesSp1Ri.iterator();
										while (itDependanceTam.hasNext())
										{
											Dependency dependanceTam = itDependanceTam.next();
											if (dependanceTam.getTargetRisk() == rSp1)
												dependanceNouvelle = dependanceTam;
										}
										// The new dependency targeting rSp1 supplies both the
										// special strategies and the target probability used in
										// place of the risk's own probability.
										Iterator<TreatmentStrategy> itStrategieAjouter = dependanceNouvelle.getSpecialStrategies().iterator();
										while (itStrategieAjouter.hasNext())
										{
											TreatmentStrategy stt2 = itStrategieAjouter.next();
											Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(rSp1, stt2);
											ProjectScenario spTempo2 = new ProjectScenarioImpl(project1.getParameters());
											Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
											pairesSpTempo2.addAll(pairesSpTempo);
											pairesSpTempo2.add(pa2);
											spTempo2.getPairs().addAll(pairesSpTempo2);
											double probaSpTempo2 = probaTempo;
											// Example starting from 0.2, with target probability
											// 0.5 and one preventive special strategy with reduced
											// probability 0.1: the strategy branch gets 0.02 and
											// the untreated branch 0.1.
											switch (stt2.getTreatmentStrategyType()) {
											case PREVENTIVE:
												probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											case CORRECTIVE:
												probaSpTempo2 = probaSpTempo2 * dependanceNouvelle.getTargetProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											case PREVENTIVEandCORRECTIVE:
												probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
												spTempo2.setProbability(probaSpTempo2);
												break;
											default:
												if (debug == true)
													System.out.println("Il existe un probleme a strategie de traitement");
												break;
											}
											scenariosPotentielBis.add(spTempo2);
										}
										TreatmentStrategy stt1 = null;
										Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(rSp1, stt1);
										spTempo.addPair(pa1);
										double probaTempo1 = probaTempo;
										// The candidate itself becomes the untreated branch,
										// scaled by the dependency's target probability.
										probaTempo1 = probaTempo1 * dependanceNouvelle.getTargetProbability();
										spTempo.setProbability(probaTempo1);
									}
									scenariosPotentiel.addAll(scenariosPotentielBis);
								}
								//ajouter ri avec ses strategies
								Collection<TreatmentStrategy> strategiesPeuventAjouter = new ArrayList<TreatmentStrategy>();
								// ri then branches the same way. It uses its own strategies and
								// initial probability when nothing targets it, or else the special
								// strategies and target probability of the dependency on ri.
								if (pasDependance2)
									strategiesPeuventAjouter.addAll(ri.getTreatmentStrategies());
								else
									strategiesPeuventAjouter.addAll(dependanceRiCible.getSpecialStrategies());
								Iterator<ProjectScenario> itSPotentiel = scenariosPotentiel.iterator();
								Collection<ProjectScenario> scenariosPotentielBis = new ArrayList<ProjectScenario>();
								Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo = new ArrayList<Pair<Risk, TreatmentStrategy>>();
								ProjectScenario spTempo = null;
								int n2 = 0;
								n2 = scenariosPotentiel.size();
								for (int i2 = 1; i2 <= n2 && itSPotentiel.hasNext(); i2++)
								{
									spTempo = itSPotentiel.next();
									double probaTempo = spTempo.getProbabily();
									pairesSpTempo = spTempo.getPairs();
									Iterator<TreatmentStrategy> itStrategieAjouter2 = strategiesPeuventAjouter.iterator();
									while (itStrategieAjouter2.hasNext())
									{
										TreatmentStrategy stt2 = itStrategieAjouter2.next();
										Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
										ProjectScenario spTempo2 = new ProjectScenarioImpl(project1.getParameters());
										Collection<Pair<Risk, TreatmentStrategy>> pairesSpTempo2 = new ArrayList<Pair<Risk, TreatmentStrategy>>();
										pairesSpTempo2.addAll(pairesSpTempo);
										pairesSpTempo2.add(pa2);
										spTempo2.getPairs().addAll(pairesSpTempo2);
										double probaSpTempo2 = probaTempo;
										switch (stt2.getTreatmentStrategyType()) {
										case PREVENTIVE:
											probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
											spTempo2.setProbability(probaSpTempo2);
											break;
										case CORRECTIVE:
											if (pasDependance2)
												probaSpTempo2 = probaSpTempo2 * ri.getInitialProbability();
											else
												probaSpTempo2 = probaSpTempo2 * dependanceRiCible.getTargetProbability();
											spTempo2.setProbability(probaSpTempo2);
											break;
										case PREVENTIVEandCORRECTIVE:
											probaSpTempo2 = probaSpTempo2 * stt2.getReducedProbability();
											spTempo2.setProbability(probaSpTempo2);
											break;
										// Other types do not set spTempo2's probability here.
										default:
											if (debug == true)
												System.out.println("Il existe un probleme a strategie de traitement");
											break;
										}
										scenariosPotentielBis.add(spTempo2);
									}
									TreatmentStrategy stt1 = null;
									Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
									spTempo.addPair(pa1);
									double probaTempo1 = probaTempo;
									// For untreated ri, the candidate is scaled by ri's initial
									// probability without a dependency, or by the target
									// probability with one.
									if (pasDependance2)
										probaTempo1 = probaTempo1 * ri.getInitialProbability();
									else
										probaTempo1 = probaTempo1 * dependanceRiCible.getTargetProbability();
									spTempo.setProbability(probaTempo1);
								}
								Iterator<ProjectScenario> itScenariosPotentiel = scenariosPotentiel.iterator();
								while (itScenariosPotentiel.hasNext())
								{
									ProjectScenario spTam = itScenariosPotentiel.next();
									// Every candidate records the carried and new dependencies and
									// the full risk list, including ri and the targeted risks, so
									// the next risk and the closing pass see them.
									spTam.getDependencies().addAll(dependancesPourChaqueNouveauScP);
									spTam.getRisks().addAll(risquesSp1Ri);
								}
								scenariosPADBis.addAll(scenariosPotentiel);
								// An IMPLICATION targeting ri removes sp1 once its replacements
								// are added.
								if (!pasDependance2)
								{
									switch (dependanceRiCible.getDependencyType()) {
									case IMPLICATION:
										supprimerSp1 = true;
										break;
									default:
										break;
									}
								}
							}
						}
						if (supprimerSp1)
							scenariosAEnlever.add(sp1);
					}
					else
					{
						//pas de nouvelle dependance : combinaison simple comme sans dependance
						Collection<Dependency> dependancesCu = new ArrayList<Dependency>();
						// No new dependency: ri is added as in buildScenariosWithStrategies, with
						// each new scenario carrying sp1's dependencies and a risk list.
						dependancesCu.addAll(dependancesAncienDansSp1);
						Collection<Risk> risquesCu = new ArrayList<Risk>();
						risquesCu.addAll(sp1.getRisks());
						Collection<Risk> risquesMoi = new ArrayList<Risk>();
						risquesMoi.addAll(sp1.getRisks());
						risquesMoi.add(ri);
						// Scenarios flagged with an incoherent dependency are not split.
						if (!sp1.getAsIncoherentDependency())
						{
							// Example with q = 0.5 and p = 0.2: sp1 falls to 0.4 and the untreated
							// copy gets 0.1, while a preventive strategy with reduced probability
							// 0.3 gives 0.15, with a risk-free row of 0.35.
							double probaProvisoire1 = probaSp1;
							probaProvisoire1 = probaProvisoire1 * (1 - ri.getInitialProbability());
							sp1.setProbability(probaProvisoire1);
							Iterator<Pair<Risk, TreatmentStrategy>> itPaSp1 = paSp1.iterator();
							TreatmentStrategy stt1 = null;
							Pair<Risk, TreatmentStrategy> pa1 = new Pair<Risk, TreatmentStrategy>(ri, stt1);
							ProjectScenario sp2 = new ProjectScenarioImpl(project1.getParameters());
							while (itPaSp1.hasNext())
							{
								Pair<Risk, TreatmentStrategy> pa = itPaSp1.next();
								sp2.addPair(pa);
							}
							sp2.addPair(pa1);
							double probaSp2 = probaSp1 * ri.getInitialProbability();
							sp2.setProbability(probaSp2);
							sp2.getDependencies().addAll(dependancesCu);
							sp2.getRisks().addAll(risquesMoi);
							scenariosPADBis.add(sp2);
							Iterator<TreatmentStrategy> itSt1 = ri.getTreatmentStrategies().iterator();
							while (itSt1.hasNext())
							{
								TreatmentStrategy stt2 = itSt1.next();
								Pair<Risk, TreatmentStrategy> pa2 = new Pair<Risk, TreatmentStrategy>(ri, stt2);
								ProjectScenario sp3 = new ProjectScenarioImpl(project1.getParameters());
								Iterator<Pair<Risk, TreatmentStrategy>> itPaSp2 = paSp1.iterator();
								while (itPaSp2.hasNext())
								{
									Pair<Risk, TreatmentStrategy> pa = itPaSp2.next();
									sp3.addPair(pa);
								}
								sp3.addPair(pa2);
								double probaSp3 = probaSp1;
								sp3.getDependencies().addAll(dependancesCu);
								sp3.getRisks().addAll(risquesMoi);
								scenariosPADBis.add(sp3);
								switch (stt2.getTreatmentStrategyType()) {
								case PREVENTIVE:
								{
									probaSp3 = probaSp3 * stt2.getReducedProbability();
									sp3.setProbability(probaSp3);
									//ajouter le risque manque dans une nouvelle scenario
									ProjectScenario sp4 = new ProjectScenarioImpl(project1.getParameters());
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
									while (itPaSp3.hasNext())
									{
										Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
										sp4.addPair(pa);
									}
									Risk r0 = null;
									Pair<Risk, TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(r0, stt2);
									sp4.addPair(pa3);
									double probaSp4 = probaSp1;
									probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());
									sp4.setProbability(probaSp4);
									sp4.getDependencies().addAll(dependancesCu);
									// The risk-free row keeps sp1's risk list without ri, since
									// prevention avoided the risk.
									sp4.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4);
								}
									break;
								case CORRECTIVE:
									probaSp3 = probaSp3 * ri.getInitialProbability();
									sp3.setProbability(probaSp3);
									break;
								case PREVENTIVEandCORRECTIVE:
								{
									probaSp3 = probaSp3 * stt2.getReducedProbability();
									sp3.setProbability(probaSp3);
									//ajouter le risque manque dans une nouvelle scenario
									ProjectScenario sp4 = new ProjectScenarioImpl(project1.getParameters());
									Iterator<Pair<Risk, TreatmentStrategy>> itPaSp3 = paSp1.iterator();
									while (itPaSp3.hasNext())
									{
										Pair<Risk, TreatmentStrategy> pa = itPaSp3.next();
										sp4.addPair(pa);
									}
									Risk r0 = null;
									Pair<Risk, TreatmentStrategy> pa3 = new Pair<Risk, TreatmentStrategy>(r0, stt2);
									sp4.addPair(pa3);
									double probaSp4 = probaSp1;
									probaSp4 = probaSp4 * (1 - stt2.getReducedProbability());
									sp4.setProbability(probaSp4);
									sp4.getDependencies().addAll(dependancesCu);
									sp4.getRisks().addAll(risquesCu);
									scenariosPADBis.add(sp4);
								}
									break;
								default:
									if (debug == true)
										System.out.println("Il y a un probleme pour ajouter une StT preventive seule");
									break;
								}
							}
						}
						else
						{
							ProjectScenario sp0 = new ProjectScenarioImpl(project1.getParameters());
							sp0.getRisks().addAll(risquesMoi);
							sp0.getDependencies().addAll(dependancesAncienDansSp1);
							sp0.getPairs().addAll(paSp1);
							TreatmentStrategy stt0 = null;
							Pair<Risk, TreatmentStrategy> pa0 = new Pair<Risk, TreatmentStrategy>(ri, stt0);
							sp0.addPair(pa0);
						}
					}
				}
				// New scenarios are appended before removals, so a removed sp1 has still served as
				// the base for its replacements.
				project1.getScenariosWithDependencies().addAll(scenariosPADBis);
				project1.getScenariosWithDependencies().removeAll(scenariosAEnlever);
				if (debug == true)
				{
					System.out.println(" Apr\u00ef\u00bf\u00bds ajouter risque: "+ri.getName());
					Iterator<ProjectScenario> itsp = project1.getScenariosWithDependencies().iterator();
					while (itsp.hasNext())
					{
						ProjectScenario sp1 = itsp.next();
						System.out.print("sp:");
						Collection<Pair<Risk, TreatmentStrategy>> paireTrinhbay = sp1.getPairs();
						Iterator<Pair<Risk, TreatmentStrategy>> itPaireTrinhbay = paireTrinhbay.iterator();
						while (itPaireTrinhbay.hasNext())
						{
							Pair<Risk, TreatmentStrategy> p1 = itPaireTrinhbay.next();
							if (p1.getFirst() != null)
								System.out.print(p1.getFirst().getName()+" ");
						}
						System.out.print(" proba:"+sp1.getProbabily());
						System.out.println(".");
						System.out.println();
					}
				}
			}
		}
		//Les dependances dont toutes les sources sont presentes mais pas la cible
		//diminuent la probabilite du scenario
		System.out.println("-- DEBUG");
		// Closing pass over every scenario: dependencies whose sources are all present but whose
		// target is absent lower the scenario's probability.
		for (ProjectScenario scen : project1.getScenariosWithDependencies())
		{
			Collection<Dependency> onlySources = new ArrayList<Dependency>();
			for (Dependency d : project1.getDependencies())
			{
				if (scen.getRisks().containsAll(d.getSourceRisks()) && !scen.getRisks().contains(d.getTargetRisk()))
				{
					onlySources.add(d);
					System.out.println(" + "+d.getName());
				}
			}
			// Such a dependency is ignored when the scenario already applies another dependency on
			// the same target.
			Collection<Dependency> toRemove = new ArrayList<Dependency>();
			for (Dependency d : scen.getDependencies())
			{
				for (Dependency only : onlySources)
				{
					if (d.getTargetRisk().equals(only.getTargetRisk()))
					{
						toRemove.add(only);
						System.out.println(" - "+d.getName());
					}
				}
			}
			onlySources.removeAll(toRemove);
			//probabilite cible maximale par risque
			HashMap<Risk, Double> probaMaxR = new HashMap<Risk, Double>();
			// Only the highest target probability is kept per target risk: two dependencies on R3
			// with 0.4 and 0.6 keep 0.6.
			for (Dependency d : onlySources)
			{
				boolean add1 = false;
				System.out.println(" . "+d.getName());
				if (probaMaxR.containsKey(d.getTargetRisk()))
				{
					if (d.getTargetProbability() > probaMaxR.get(d.getTargetRisk()))
						probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
					continue;
				}
				probaMaxR.put(d.getTargetRisk(), d.getTargetProbability());
			}
			for (Risk r : probaMaxR.keySet())
			{
				System.out.println(" R "+r.getName());
				// The scenario is then scaled by 1 - that maximum for each risk: 0.5 with a
				// maximum of 0.6 gives 0.2.
				scen.setProbability(scen.getProbabily() * (1 - probaMaxR.get(r)));
			}
		}
		System.out.println("DEBUG --");
	}

	@Override
	public void calculateScenariosWithStrategies(Project project1, Collection<Risk> collectRisque)
	{
		///////initialiser la durée et le cout du projet
		calculateInitialDuration(project1);
		calculateInitialCost(project1);
		//////calculer les scenarios particuliers
		buildScenariosWithStrategies(project1, collectRisque);
		// Same steps as calculateScenariosWithStrategies(Project), applied to the special
		// scenarios.
		Iterator<ProjectScenario> itSp = project1.getSpecialScenarios().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext())
		{
			sp = itSp.next();
			double coutCeScenario = project1.getInitialCost();
			// Every special scenario gets its own working set of tasks, reset as in the main loop:
			// delays and early starts cleared, INITIAL tasks active and TREATMENT tasks inactive.
			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext())
			{
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug)
						System.out.println("Il existe un probleme");
					break;
				}
			}

			//////calculer le temps a rajouter a chaque tache
			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			// Pairs stop once an impossible action flags the scenario, as in
			// calculateScenariosWithStrategies(Project).
			while (itPaire.hasNext() && sp.getLogic() == true)
			{
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();
				if (stt3 == null)
				{
					//impact initial du risque
					coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();
					Iterator<DelayImpact> itImInit3 = r3.getInitialImpacts().iterator();
					while (itImInit3.hasNext())
					{
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null, tacheSelect = null;
						while (b == true && it3.hasNext())
						{
							t = it3.next();
							//comparaison chemin
							if (t.getPath().equals(cheminTache))
							{
								tacheSelect = t;
								b = false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();
						// Sign 0 adds delays on the same task; any other sign keeps the larger
						// one.
						if (project1.getSignImpact() == 0)
						{
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						}
						else if (f2 > f1)
						{
							tacheSelect.setNbDaysOfDelay(f2);
						}
					}
				}
				else
				{
					// The strategy cost is added before the strategy's ADD, REPLACE and REMOVE
					// actions reshape the working task list.
					coutCeScenario = coutCeScenario + stt3.getStrategyCost();
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug)
						System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
					while (itAT3.hasNext())
					{
						TreatmentAction act = itAT3.next();
						switch (act.getTreatmentActionType()) {
						case ADD:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheAjout))
								{
									tacheSelect = t;
									b = false;
								}
							}
							tacheSelect.setIsActive(true);
							if (debug)
								System.out.println("Tache est activee: "+tacheSelect.getName()+" ");
						}
							break;
						case REPLACE:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelectAjout = null, tacheSelectSupp = null;
							// Scans the whole list, so both the added and the removed paths are
							// found.
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheAjout))
									tacheSelectAjout = t;
								if (t.getPath().equals(cheminTacheSupp))
									tacheSelectSupp = t;
							}
							// Replacing an inactive task is impossible and marks the scenario as
							// not logical.
							if (tacheSelectSupp.getIsActive() == true)
							{
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);//supprimer definitive
							}
							else
							{
								sp.setLogic(false);
							}
						}
							break;
						case REMOVE:
						{
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheSupp))
								{
									tacheSelect = t;
									b = false;
								}
							}
							// A task already removed by a replacement cannot be removed again; an
							// active one is switched off and its predecessors are linked to its
							// successors.
							if (tacheSelect.getIsRemoved() == 2)
							{
								sp.setLogic(false);
							}
							else if (tacheSelect.getIsActive() == true)
							{
								tacheSelect.setIsActive(false);
								//Accrocher les successeurs aux predecesseurs
								Iterator<PlanningTask> tachesPrec = tacheSelect.getPreviousTasks().iterator();
								PlanningTask t1 = null;
								while (tachesPrec.hasNext())
								{
									t1 = tachesPrec.next();
									Iterator<PlanningTask> tachesSucc = tacheSelect.getSuccTasks().iterator();
									PlanningTask t2 = null;
									while (tachesSucc.hasNext())
									{
										t2 = tachesSucc.next();
										t1.addSuccTask(t2);
									}
								}
							}
						}
							break;
						default:
							if (debug == true)
								System.out.println("Il y a une erreur");
							break;
						}
					}
					//impact reduit du risque associé au traitement
					if (r3 != null)
					{
						// Only pairs with a risk add reduced impacts; prevention rows without a
						// risk do not.
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
						double impactCoutReduit = 0;
						while (itImRedu3.hasNext())
						{
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTache))
								{
									tacheSelect = t;
									b = false;
								}
							}
							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();
							if (project1.getSignImpact() == 0)
							{
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							}
							else if (f2 > f1)
							{
								tacheSelect.setNbDaysOfDelay(f2);
							}
							double ct = tacheSelect.getCost();
							double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
							double s = imRedu3.getDelay().getDurationInDays();
							// FIXEDRATE tasks add cost per day times delay days; other categories
							// add no cost.
							switch (tacheSelect.getTaskCategory()) {
							case FIXEDRATE:
							{
								double taux = ct/temp;
								double cout = taux*s;
								impactCoutReduit = impactCoutReduit+cout;
							}
								break;
							}
						}
						coutCeScenario = coutCeScenario + impactCoutReduit;
					}
				}
			}

			//////Refaire le planning
			if (sp.getLogic() == true)
			{
				// Same replanning as in calculateScenariosWithStrategies(Project): active tasks
				// only, durations extended by delay days, and readiness counted from active,
				// unmarked predecessors.
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext())
				{
					t4 = it4.next();
					if (t4.getIsActive())
					{
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if (debug)
							System.out.println("Tache:"+t4.getName()+" ");
						t4.update();
						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}
				}
				Duration scenarioDureeInit = new Duration(0, 0, 0, project1.getParameters());
				int nombreDeTaches = listeTachePlanningActivee.size();
				if (debug)
					System.out.println("Nombre de taches existe:"+nombreDeTaches);
				int index = 0;
				PlanningTask t = null;
				while (index < nombreDeTaches)
				{
					for (int i = 0; i < nombreDeTaches; i++)
					{
						t = listeTachePlanningActivee.get(i);
						//Nombre de taches precedentes actives non marquees
						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						// Recounted on every scan, so inactive predecessors do not hold back a
						// task.
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext())
						{
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if (t1bis.getIsMarked() == false && t1bis.getIsActive() == true)
								tam++;
						}
						if ((tam == 0) && (t.getIsMarked() == false))
						{
							t.setIsMarked(true);
							index++;
							//MaJ de l'ES et de la duree du scenario si necessaire
							float k = scenarioDureeInit.getDurationInDays();
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k)
								scenarioDureeInit.setDurationInDays(j);
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext())
							{
								t2 = tache2.next();
								if (t2.getIsMarked() == false)
								{
									float g = t2.getRelES();
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
									if (h > g)
										t2.setRelES(h);
									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test - 1);
								}
							}
						}
					}
				}
				// Stored only when the scenario stayed logical.
				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);
			}
		}
	}

	@Override
	public void calculateScenariosWithDependencies(Project project1, Collection<Risk> collectRisque)
	{
		///////initialiser la durée et le cout du projet
		calculateInitialDuration(project1);
		calculateInitialCost(project1);
		//////calculer les scenarios avec dependances
		builScenariosWithDependencies(project1, collectRisque);
		Iterator<ProjectScenario> itSp = project1.getScenariosWithDependencies().iterator();
		ProjectScenario sp = null;
		while (itSp.hasNext())
		{
			sp = itSp.next();
			double coutCeScenario = 0;
			coutCeScenario = project1.getInitialCost();
			// The scenario's applied dependencies decide, for each untreated risk, whether its
			// initial impacts or a dependency's modified impacts are used.
			Collection<Dependency> dependancesSp = new ArrayList<Dependency>();
			dependancesSp = sp.getDependencies();
			// Working task set for this scenario, reset below exactly as in the other scenario
			// loops.
			Collection<PlanningTask> listeTachePlanningCopie = copyAllPlanningTasks(project1);
			Iterator<PlanningTask> it2 = listeTachePlanningCopie.iterator();
			PlanningTask tam2 = null;
			while (it2.hasNext())
			{
				tam2 = it2.next();
				tam2.update();
				tam2.setNbDaysOfDelay(0);
				tam2.setRelES(0);
				switch (tam2.getTaskType()) {
				case INITIAL:
					tam2.setIsActive(true);
					break;
				case TREATMENT:
					tam2.setIsActive(false);
					break;
				default:
					if (debug)
						System.out.println("Il existe un probleme");
					break;
				}
			}

			//////calculer le temps a rajouter a chaque tache
			Collection<Pair<Risk, TreatmentStrategy>> listePaire = sp.getPairs();
			Iterator<Pair<Risk, TreatmentStrategy>> itPaire = listePaire.iterator();
			// Pairs stop once an action flags the scenario as not logical.
			while (itPaire.hasNext() && sp.getLogic() == true)
			{
				Pair<Risk, TreatmentStrategy> paire3 = itPaire.next();
				TreatmentStrategy stt3 = paire3.getSecond();
				Risk r3 = paire3.getFirst();
				if (stt3 == null)
				{
					//impacts modifies par une dependance ciblant le risque, sinon impacts initiaux
					Collection<DelayImpact> collectImpactDelai = new ArrayList<DelayImpact>();
					Dependency dependanceR3 = null;
					// Only the first applied dependency targeting r3 is used, because of the break
					// at its end.
					Iterator<Dependency> itDependanceSp = dependancesSp.iterator();
					while (itDependanceSp.hasNext())
					{
						Dependency dependance1 = itDependanceSp.next();
						if (dependance1.getTargetRisk() == r3)
						{
							dependanceR3 = dependance1;
							collectImpactDelai = dependanceR3.getModifiedImpacts();
							double impactCoutModifie = 0;
							Iterator<DelayImpact> itImpactDelai = collectImpactDelai.iterator();
							while (itImpactDelai.hasNext())
							{
								DelayImpact id3 = itImpactDelai.next();
								String cheminTache = id3.getImpactedTask().getPath();
								boolean b = true;
								Iterator<PlanningTask> itache3 = listeTachePlanningCopie.iterator();
								PlanningTask t = null, tacheSelect = null;
								while (b == true && itache3.hasNext())
								{
									t = itache3.next();
									if (t.getPath().equals(cheminTache))
									{
										tacheSelect = t;
										////le cout de Impact
										switch (tacheSelect.getTaskCategory()) {
										// The modified impacts' cost is charged per impact for
										// FIXEDRATE tasks, as cost per day times delay days, in
										// place of the risk's initial total impact cost.
										case FIXEDRATE:
										{
											double ct = tacheSelect.getCost();
											double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
											double taux = ct / temp;
											double cout = taux * id3.getDelay().getDurationInDays();
											impactCoutModifie = impactCoutModifie + cout;
										}
											break;
										default:
											break;
										}
										b = false;
									}
								}
								// The modified impacts' delays are applied here, so the list is
								// emptied afterwards and the second loop adds nothing for this
								// risk.
								float f1 = tacheSelect.getNbDaysOfDelay();
								float f2 = id3.getDelay().getDurationInDays();
								if (project1.getSignImpact() == 0)
								{
									tacheSelect.setNbDaysOfDelay(f1 + f2);
								}
								else if (f2 > f1)
								{
									tacheSelect.setNbDaysOfDelay(f2);
								}
							}
							coutCeScenario = coutCeScenario + impactCoutModifie;
							break;
						}
					}
					// Without a dependency on r3, the risk's initial impacts and initial total
					// impact cost apply, as in the other scenario loops.
					if (dependanceR3 == null)
					{
						collectImpactDelai = r3.getInitialImpacts();
						coutCeScenario = coutCeScenario + r3.getInitialTotalImpactCost();
					}
					else
						collectImpactDelai = new ArrayList<DelayImpact>();
					Iterator<DelayImpact> itImInit3 = collectImpactDelai.iterator();
					while (itImInit3.hasNext())
					{
						DelayImpact im3 = itImInit3.next();
						String cheminTache = im3.getImpactedTask().getPath();
						boolean b = true;
						Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
						PlanningTask t = null, tacheSelect = null;
						while (b == true && it3.hasNext())
						{
							t = it3.next();
							if (t.getPath().equals(cheminTache))
							{
								tacheSelect = t;
								b = false;
							}
						}
						float f1 = tacheSelect.getNbDaysOfDelay();
						float f2 = im3.getDelay().getDurationInDays();
						if (project1.getSignImpact() == 0)
						{
							tacheSelect.setNbDaysOfDelay(f1 + f2);
						}
						else if (f2 > f1)
						{
							tacheSelect.setNbDaysOfDelay(f2);
						}
					}
				}
				else
				{
					// Treated pairs work as in calculateScenariosWithStrategies(Project); the
					// reduced impacts' cost is computed inside the path search, only for the task
					// found.
					coutCeScenario = coutCeScenario + stt3.getStrategyCost();
					Iterator<TreatmentAction> itAT3 = stt3.getTreatmentActions().iterator();
					if (debug)
						System.out.println("Nombre de actions: "+stt3.getTreatmentActions().size());
					while (itAT3.hasNext())
					{
						TreatmentAction act = itAT3.next();
						switch (act.getTreatmentActionType()) {
						case ADD:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheAjout))
								{
									tacheSelect = t;
									b = false;
								}
							}
							tacheSelect.setIsActive(true);
							if (debug)
								System.out.println("Tache est active: "+tacheSelect.getName()+" ");
						}
							break;
						case REPLACE:
						{
							String cheminTacheAjout = act.getAddedTask().getPath();
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelectAjout = null, tacheSelectSupp = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheAjout))
									tacheSelectAjout = t;
								if (t.getPath().equals(cheminTacheSupp))
									tacheSelectSupp = t;
							}
							if (tacheSelectSupp.getIsActive() == true)
							{
								tacheSelectSupp.setIsActive(false);
								tacheSelectAjout.setIsActive(true);
								tacheSelectSupp.setIsRemoved(2);//supprimer definitive
							}
							else
							{
								sp.setLogic(false);
							}
						}
							break;
						case REMOVE:
						{
							String cheminTacheSupp = act.getRemovedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTacheSupp))
								{
									tacheSelect = t;
									b = false;
								}
							}
							if (tacheSelect.getIsRemoved() == 2)
							{
								sp.setLogic(false);
							}
							else if (tacheSelect.getIsActive() == true)
							{
								tacheSelect.setIsActive(false);
								//Accrocher les successeurs aux predecesseurs
								Iterator<PlanningTask> tachesPrec = tacheSelect.getPreviousTasks().iterator();
								PlanningTask t1 = null;
								while (tachesPrec.hasNext())
								{
									t1 = tachesPrec.next();
									Iterator<PlanningTask> tachesSucc = tacheSelect.getSuccTasks().iterator();
									PlanningTask t2 = null;
									while (tachesSucc.hasNext())
									{
										t2 = tachesSucc.next();
										t1.addSuccTask(t2);
									}
								}
							}
						}
							break;
						default:
							if (debug == true)
								System.out.println("Il existe une faute");
							break;
						}
					}
					//impact reduit du risque associé au traitement
					if (r3 != null)
					{
						Iterator<DelayImpact> itImRedu3 = stt3.getReducedImpacts().iterator();
						double impactCoutReduit = 0;
						while (itImRedu3.hasNext())
						{
							DelayImpact imRedu3 = itImRedu3.next();
							String cheminTache = imRedu3.getImpactedTask().getPath();
							boolean b = true;
							Iterator<PlanningTask> it3 = listeTachePlanningCopie.iterator();
							PlanningTask t = null, tacheSelect = null;
							while (b == true && it3.hasNext())
							{
								t = it3.next();
								if (t.getPath().equals(cheminTache))
								{
									tacheSelect = t;
									////le cout de Impact
									switch (tacheSelect.getTaskCategory()) {
									// Cost per day of the found task times the reduced delay: 600
									// over 6 days, delayed 1 day, adds 100.
									case FIXEDRATE:
									{
										double ct = tacheSelect.getCost();
										double temp = tacheSelect.getTheoriticalDuration().getDurationInDays();
										double taux = ct / temp;
										double cout = taux * imRedu3.getDelay().getDurationInDays();
										impactCoutReduit = impactCoutReduit + cout;
									}
										break;
									default:
										break;
									}
									b = false;
								}
							}
							// Delays combine by sign as elsewhere: summed when the sign is 0, the
							// larger value kept otherwise.
							float f1 = tacheSelect.getNbDaysOfDelay();
							float f2 = imRedu3.getDelay().getDurationInDays();
							if (project1.getSignImpact() == 0)
							{
								tacheSelect.setNbDaysOfDelay(f1 + f2);
							}
							else if (f2 > f1)
							{
								tacheSelect.setNbDaysOfDelay(f2);
							}
						}
						coutCeScenario = coutCeScenario + impactCoutReduit;
					}
				}
			}

			//////Refaire le planning
			if (sp.getLogic() == true)
			{
				// Replanning of active tasks with delay-extended durations, as in the other
				// scenario loops.
				PlanningTask t4 = null;
				ArrayList<PlanningTask> listeTachePlanningActivee = new ArrayList<PlanningTask>();
				Iterator<PlanningTask> it4 = listeTachePlanningCopie.iterator();
				while (it4.hasNext())
				{
					t4 = it4.next();
					if (t4.getIsActive())
					{
						listeTachePlanningActivee.add(t4);
						t4.setIsMarked(false);
						if (debug)
							System.out.println("Tache:"+t4.getName()+" ");
						t4.update();
						float f3 = t4.getNbDaysOfDelay();
						float f4 = t4.getTheoriticalDuration().getDurationInDays();
						t4.getTheoriticalDuration().setDurationInDays(f3 + f4);
					}
				}
				Duration scenarioDureeInit = new Duration(0, 0, 0, project1.getParameters());
				int nombreDeTaches = listeTachePlanningActivee.size();
				if (debug)
					System.out.println("Nombre de taches existe:"+nombreDeTaches);
				int index = 0;
				PlanningTask t = null;
				while (index < nombreDeTaches)
				{
					for (int i = 0; i < nombreDeTaches; i++)
					{
						t = listeTachePlanningActivee.get(i);
						//Nombre de taches precedentes actives non marquees
						Iterator<PlanningTask> MAJNombreTachesPrec = t.getPreviousTasks().iterator();
						int tam = 0;
						while (MAJNombreTachesPrec.hasNext())
						{
							PlanningTask t1bis = MAJNombreTachesPrec.next();
							if (t1bis.getIsMarked() == false && t1bis.getIsActive() == true)
								tam++;
						}
						// Readiness uses the live count of active, unmarked predecessors.
						if ((tam == 0) && (t.getIsMarked() == false))
						{
							t.setIsMarked(true);
							index++;
							//MaJ de l'ES et de la duree du scenario si necessaire
							float k = scenarioDureeInit.getDurationInDays();
							float j = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
							if (j > k)
								scenarioDureeInit.setDurationInDays(j);
							Collection<PlanningTask> tachesSucc = new ArrayList<PlanningTask>();
							tachesSucc = t.getSuccTasks();
							Iterator<PlanningTask> tache2 = tachesSucc.iterator();
							PlanningTask t2 = null;
							while (tache2.hasNext())
							{
								t2 = tache2.next();
								if (t2.getIsMarked() == false)
								{
									float g = t2.getRelES();
									float h = t.getRelES() + t.getTheoriticalDuration().getDurationInDays() + t.getDelay().getDurationInDays();
									if (h > g)
										t2.setRelES(h);
									int test = 0;
									test = t2.getNbPreviousTasks();
									t2.setNbPreviousTasks(test - 1);
								}
							}
						}
					}
				}
				// Stored only for scenarios that stayed logical.
				sp.setScenarioDuration(scenarioDureeInit);
				sp.setScenarioCost(coutCeScenario);
			}
		}
	}
	
/**
 * Calculate criticity (following scenario tasks).
 * @param project1 the project1
 * @return the arraylist
 */
@Override
public ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario,ProjectScenario>, Triplet<Double, Double, Double>,Pair<Integer, Integer>>> calculateAndReturnCriticityProject_FollowingScTPrev(Project project1)
{
	
		return null;
	
}

	
}
