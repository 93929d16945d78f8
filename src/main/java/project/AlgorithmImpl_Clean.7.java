package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import util.Pair;

public class AlgorithmImpl_Clean implements Algorithm {

	/**
	 * When true, prints trace output while each risk is added.
	 */
	boolean debug = false;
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

	
}
