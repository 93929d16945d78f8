package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Pair;
import util.Triplet;

public class AlgorithmImpl_Clean implements Algorithm{
	
	boolean debug = false; // pour permettre les affichages de debogages dans la console
	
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
					// The scan stops at the first segment that starts at or after the window's
					// end. The window is then appended whole, and the segments after it are not
					// compared with it.
					if(graph.get(i).getFirst().greaterOrEqualThan(window.getSecond())){
						/* si la borne au début de la période i est au dessus de la borne à la fin de la période actuelle
						 * (ie) je suis entièrement séparé
						 */
						graph.add(window);
						totalyAdded = true;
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
					// risk at 0.3 and one ONLY_REDUCED_PROBABILITY strategy at 0.1 give scenarios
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
							case ONLY_REDUCED_PROBABILITY: 
								probaSp2 = probaSp2 *stt2.getReducedProbability();
								sp2.setProbability(probaSp2);
								break;
							//2/ la stratégie ne concerne que le risque non réduit: le nouveau scénario = Scénario * p(ri) 
							//(pas de réduction de coût, durée, puisque périmètre changé)		
							case ONLY_FULL_PROBABILITY:
								probaSp2 = probaSp2 * ri.getInitialProbability();
								sp2.setProbability(probaSp2);
								break;
							case MULTIPLE_PROBABILITY:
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
}
