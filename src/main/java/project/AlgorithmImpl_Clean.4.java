package project;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import util.CalendarDate;
import util.Duration;
import util.Pair;

/**
 * Builds project scenarios from the project's risks and computes each scenario's probability, cost
 * and duration, either with the risks alone or with the treatment strategies applied.
 */
public class AlgorithmImpl_Clean implements Algorithm
{
	
	
	/**
	 * When true, progress and diagnostic messages are printed to standard output.
	 */
	boolean debug=false;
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
						case JUST_PREVENT:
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
						case JUST_CORRECTIVE:
						{
							//update new scenario with the probability of its scenario  
							probaSp3 = probaSp3*ri.getInitialProbability();
							sp3.setProbability(probaSp3);
							break;
						}
						case BOTH:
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
	 * stay inactive until an ADD or SWITCH action activates them. Any other type is left with its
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
						case SWITCH:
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
							case CORRECTIVE:
							{
								// The added cost of a corrective task is its cost per day times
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
}
