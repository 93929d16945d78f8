package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import util.Duration;
import util.Pair;

/**
 * Computes, for each special scenario of a project, the duration its risk and strategy pairs lead
 * to, using a private copy of the planning tasks.
 */
public class AlgorithmImpl_Clean implements Algorithm {

	boolean debug=false;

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
				// Validation tasks start active and processing tasks start inactive; a processing
				// task only joins the plan through a SIMPLE_ADDITION or a SUBSTITUTION.
				switch(tam2.getTaskType()){
				case VALIDATION_TASK:tam2.setIsActive(true);break;
				case PROCESSING_TASK:tam2.setIsActive(false);break;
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
					//Pour chaque action du stt
					Iterator<TreatmentAction> itAT3=stt3.getTreatmentActions().iterator();
					if (debug) System.out.println("Nombre de actions: "+ stt3.getTreatmentActions().size());
					TreatmentAction act=null;
					while(itAT3.hasNext()){
						act=itAT3.next();
						switch(act.getTreatmentActionType()){

						case SIMPLE_ADDITION:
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

						case SUBSTITUTION:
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
							// as substituted, which a later SIMPLE_REMOVAL treats as incoherent.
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

						case SIMPLE_REMOVAL:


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

						}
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

				// A duration is set only for coherent scenarios.
				sp.setScenarioDuration(dureeSc);

			} //Fin de non erreur


		}

	}

}
