package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;
import util.Triplet;

/**
 * Computes the cost and duration of each project scenario, taking account of dependencies between
 * risks.
 */
public class AlgorithmImpl_Clean implements Algorithm {

	/** Quelques informations pour le d bogage. **/
	boolean debug = false;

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
					while (itImInit3.hasNext()) {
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
}
