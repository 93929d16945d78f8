package command.calculate;

import com.googlecode.charts4j.AxisLabels;
import com.googlecode.charts4j.AxisLabelsFactory;
import com.googlecode.charts4j.AxisStyle;
import com.googlecode.charts4j.AxisTextAlignment;
import com.googlecode.charts4j.Color;
import com.googlecode.charts4j.Data;
import com.googlecode.charts4j.DataUtil;
import com.googlecode.charts4j.Fills;
import com.googlecode.charts4j.GCharts;
import com.googlecode.charts4j.LinearGradientFill;
import com.googlecode.charts4j.Plots;
import com.googlecode.charts4j.ScatterPlot;
import com.googlecode.charts4j.ScatterPlotData;
import com.googlecode.charts4j.Shape;
import com.googlecode.charts4j.UrlUtil;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import project.Algorithm;
import project.DelayImpact;
import project.PlanningTask;
import project.Project;
import project.ProjectFactory;
import project.ProjectScenario;
import project.Result;
import project.Risk;
import project.TableResult;
import project.TreatmentAction;
import project.TreatmentStrategy;

import util.Duration;
import util.Pair;
import util.Parameter;
import util.Triplet;

/**
 * Class dedicated to the scenarios calculation for a specified project
 */
public class CmdCalculateScenWithStrategiesAndCriticalResourcesLoad extends CommandImpl {
	// Data to read
	/** Path of the project where the scenarios should be calculated */
	private String path;
	/** Names of risks which probability level should be calculated */
	private String[] risks;
	//Error message
	private String errorMessage = "";

	/**
	 * Constructor
	 * @param c
	 */
	public CmdCalculateScenWithStrategiesAndCriticalResourcesLoad(ContextImpl c) {
		super(c);
		this.setDescriptionCmd("To calculate the scenarios (risk/treatment + probability) list");
		this.endMsg="Scenarios list calculated.";
	}

	/**
	 * Function executing the command
	 * It calls project.Algorithm functions
	 * @throws CommandException
	 */
	@Override
	public void execute() throws CommandException {
		/*** Test context ***/
		// Test if the context is correctly initialized
		if (!checkContext()) {
			errorMessage="CmdCalculateScenariosWithStrategies - Scenarios list not calculated: context initialisation problem.";
			throw new CommandException(errorMessage);
		}

		/**** Read the input data ****/
		if (!this.readData()) throw new CommandException(errorMessage);

		// Test if the project exists
		if (getContext().getUser().selectProject(path) == null) {
			errorMessage="CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project "+path+" not found. ";
			throw new CommandException(errorMessage);
		}
		// Select the project
		Project p = getContext().getUser().selectProject(path);

		// calculate sets errorMessage before returning false.
		if (!this.calculate(p)) {
			throw new CommandException(errorMessage);
		}
	}

	/**
	 * Function dedicated to the input data reading from the context InputData field
	 * The read data is stored as the class attributs
	 * @return true if the data are correctly read, false otherwise
	 */
	private boolean readData() {
		boolean res = true;
		// Cleared first so values from a previous execution never survive a missing input.
		path=null;
		risks=null;

		// Read the parameters
		if (getContext().getData().get(InputDataField.PATH)!=null) {
			// Only the first element of the path array is used.
			path=((String[])getContext().getData().get(InputDataField.PATH))[0];
		}
		// RISKS may be absent, which leaves risks null.
		risks=(String[])getContext().getData().get(InputDataField.RISKS);


		// Test if the data are correctly read and set
		if ((path==null) || (path.isEmpty())) {
			errorMessage="CmdCalculateScenariosWithStrategies - Scenarios list not calculated: project name can't be empty. ";
			res=false;
		}

		return res;
	}

	/**
	 * Function dedicated to the scenarios calculation for the specified project
	 * It calls the algorithm of the class project.Algorithm using an algorithm instance selected according to the
	 * class project.ProjectFactory.
	 * One result of the type TableResult is set to the project.
	 * @param p : Project
	 * @return true if the algorithm is well performed, false otherwise
	 */
	private boolean calculate(Project p) {
		
		// With this flag set, the block below always runs and overwrites the project's weighting
		// coefficients and contract on every call.
		boolean debug=true;
		
		boolean res = true;
		Iterator<ProjectScenario> it = null;

		//Call the algorithm to project class
		Algorithm algo = ProjectFactory.algorithmInstance();
		
		// These values are set before any algorithm call in this method: weighting 0.5 and 0.5,
		// and a contract value of 45.0 with a duration of 38 days.
		if(debug){ // Juste pour du test
			/********************* Phase de Test du calcul Criticit?Projet ***********************/
			 //Ajout dans projet de notions concernant la ponderation 
		    
		    Double a = new Double(0.5);
		    Pair <Double,Double> coefPonderation = new Pair<Double,Double>(a,a);
		    
		    //Ajout dans projet de notions concernant le contrat
		    
		    Double b = new Double(45.0);
		    Duration d = new Duration(p.getParameters());
		    d.setDurationInDays((float)38.0);
		    Pair <Double, Duration> Contrat = new Pair<Double, Duration>(b, d);
		    
		    p.setCoefPonderation(coefPonderation);
		    p.setProjectContract(Contrat);
		}
		
		algo.calculateScenariosWithStrategies(p);
			
		ArrayList<Triplet<Triplet<ArrayList<TreatmentStrategy>,ProjectScenario,ProjectScenario>, Triplet<Double,Double,Double>, Pair<Integer,Integer>>> ScTPrevEtPresence = algo.calculateAndReturnCriticityProject_FollowingScTPrev(p);
		
		ArrayList<ArrayList<String>> tab = new ArrayList<ArrayList<String>>();
		ProjectScenario scenario=null;
				
		ArrayList<String> premiereLigne = new ArrayList<String>();
		
		// There are nine columns, matching the cells each body row adds: rank, strategy names, the
		// three values of the middle triplet, the criticities of the two scenarios, and the two
		// integers of the last pair.
		premiereLigne.add("Rank");
		premiereLigne.add("ScT");
		premiereLigne.add("(Nb de ScP presentant ce ScT)");
		premiereLigne.add("Nb de ScP respectant le contrat");
		premiereLigne.add("Proba Cumul\u00c3\u00a9e des ScP respectant le contrat");
		premiereLigne.add("Criticit\u00c3\u00a9 mini");
		premiereLigne.add("Criticit\u00c3\u00a9 maxi");
		premiereLigne.add("Surchage Maxi");
		premiereLigne.add("Surchage Totale");
		tab.add(premiereLigne);
		
		int index=0;
		int rank= 0;
		
		String s="";
		
		Iterator<Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>>> i =ScTPrevEtPresence.iterator();
		while (i.hasNext()) {
			Triplet<Triplet<ArrayList<TreatmentStrategy>, ProjectScenario, ProjectScenario>, Triplet<Double, Double, Double>, Pair<Integer, Integer>> ri=i.next();
			
			ArrayList<String> sousTab =new ArrayList<String>();

			sousTab.add(""+rank);
			
			Iterator<TreatmentStrategy> iTS = ri.getFirst().getFirst().iterator();
		
			int compte = 0;
			// An empty strategy list shows "vide". A null strategy adds only a space, and each
			// name is followed by ", ".
			if (ri.getFirst().getFirst().isEmpty()) s +="   vide   ";
			while(iTS.hasNext()){
				compte ++;
				TreatmentStrategy TS = iTS.next();
				if(TS ==null ) s += " " ;
				else s += TS.getName()+ ", ";
			}
			
			sousTab.add(""+s);
			
			if(ri.getSecond()!=null){
				sousTab.add(""+ri.getSecond().getFirst());
				sousTab.add(""+ri.getSecond().getSecond());
				sousTab.add(""+ri.getSecond().getThird());
			}else{
				sousTab.add(("null"));
				sousTab.add(("null"));
				sousTab.add(("null"));
			}

			if(ri.getFirst()!=null){
				sousTab.add(""+ri.getFirst().getSecond().getCriticity());
				sousTab.add(""+ri.getFirst().getThird().getCriticity());
			}else{					
				sousTab.add(("null"));
				sousTab.add(("null"));
			}
			
			if(ri.getThird()!=null ){
				sousTab.add(""+ri.getThird().getFirst());
				sousTab.add(""+ri.getThird().getSecond());
			}
			else{
				sousTab.add(("null"));
				sousTab.add(("null"));
			}
			
			tab.add(sousTab);
		
			index++;
			// Reset here so names do not carry over into the next row.
			s="";
			
		}
		
		// A one-cell "." row separates the scenario table from the critical resource table below.
		ArrayList<String> als = new ArrayList<String>();
		als.add(".");
		tab.add(als);
		
		ArrayList<String> line = new ArrayList<String>();
		line.add("Stt prev.");
		line.add("Task");
		line.add("Graphique");
		line.add("Date debut");
		line.add("Freq.");
		line.add("Date fin");
		line.add("Freq.");
		tab.add(line);
		
		// One block per strategy list. Each planning task in it yields one row for every index of
		// its longer start or end list.
		for(Pair<ArrayList<TreatmentStrategy>,ArrayList<Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>>>> crStat : p.getComputedProjectPart().getCriticalResourcesStatistics()){			
			
			ArrayList<String> sousTabST =new ArrayList<String>();
			
			ArrayList<TreatmentStrategy> scenarioTraitement = crStat.getFirst();
			
			int compte = 0;
			
			// All strategies are joined into a single first cell, as " St1 :  name type; St2 :
			// name type".
			for(TreatmentStrategy ts : scenarioTraitement){
				compte ++;
				
				if(compte==1){
					sousTabST.add(" St"+compte+" :  "+ ts.getName()+" " +ts.getTreatmentStrategyType());
				}else{
					String ns = sousTabST.get(0).concat("; St"+compte+" :  "+ ts.getName()+" " +ts.getTreatmentStrategyType());
					sousTabST.set(0,ns);
				}
			}
			
			// An empty strategy list still yields exactly one cell, so sousTabST always holds one
			// cell.
			if (compte==0) sousTabST.add(" St"+compte+" :  vide   ");			

			if(crStat.getSecond() != null){
				for (Triplet<PlanningTask,ArrayList<Pair<Float,Integer>>,ArrayList<Pair<Float,Integer>>> trip: crStat.getSecond()){
					Iterator<Pair<Float, Integer>> pairDeb = trip.getSecond().iterator();
					Iterator<Pair<Float, Integer>> pairEnd = trip.getThird().iterator();
					
					String url = urlChart(trip.getFirst().getName(),trip.getSecond(),trip.getThird());
					
					ArrayList<String> sousTabT =new ArrayList<String>();
					
					sousTabT.add("Tache "+trip.getFirst().getName());
					sousTabT.add("url");
					sousTabT.add(url);
					
					int cpt = 0;
					// Runs until both lists are exhausted; the shorter side is padded with empty
					// cells.
					while( pairDeb.hasNext() || pairEnd.hasNext()){
						
						ArrayList<String> sousTab =new ArrayList<String>();

						// Only the first row of a task carries the strategy and task cells,
						// including the chart URL. Later rows start with blanks.
						if(cpt==0){
							sousTab.addAll(sousTabST);
							sousTab.addAll(sousTabT);
						}else{
							sousTab.add("");
							sousTab.add("");
							sousTab.add("");
						}
						
						if(pairDeb.hasNext()){
							Pair<Float, Integer> pairD = pairDeb.next();
							if(pairD == null )sousTab.add(" Pas de Critical Resource ");
							else{
							sousTab.add(pairD.getFirst().toString());
							sousTab.add(pairD.getSecond().toString());
							}
						}
						else{
							sousTab.add("");
							sousTab.add("");
						}
							
						if(pairEnd.hasNext()){
							Pair<Float, Integer> pairE = pairEnd.next();
							if(pairE == null )sousTab.add(" Pas de Critical Resource ");
							else{
							sousTab.add(pairE.getFirst().toString());
							sousTab.add(pairE.getSecond().toString());
							}
						}
						else{
							sousTab.add("");
							sousTab.add("");
						}
						
						tab.add(sousTab);
						cpt++;
					}				
				}
			}
			
		}
			
		// The table is attached as a result only when the project has special scenarios. Otherwise
		// the method reports failure, but the criticity calculation below still runs.
		if(p.getSpecialScenarios()!=null){
			String nomRes=setResultName(p);

			//Create the new result
			Result<ArrayList<ArrayList<String>>> resultat = new TableResult(nomRes,"Scenarios list of project "+p.getName()+".",tab,"",this.getImageProjet(p),p);
			p.addResult(resultat);

		}
		else {
			errorMessage="CmdCalculateScenariosWithStrategies - Scenarios list not calculated. ";
			res=false;
		} 
		
		System.out.println(" XXXXXX Youpala  -> calculateListScT ");
		
		// Runs after the result is added, whatever the value of res.
		algo.calculateCriticityProject_FollowingScTPrev(p);
		
		System.out.println(" Cout max du projet "+p.getMaxCostPertinent());
		
		System.out.println(" Dur\u00c3\u00a9e max du projet "+p.getMaxDurationPertinent().getDurationInDays());
		
		System.out.println(" XXXXXX Youpala fin   -> calculateListScT ");
		
		return res;
	}
	
	/**
	 * Builds a scatter chart URL for one task, with start pairs (time, frequency) in red and end
	 * pairs in green-yellow. Both lists and every element in them must be non-null.
	 */
	private static String urlChart(String taskName, ArrayList<Pair<Float,Integer>> pairB, ArrayList<Pair<Float,Integer>> pairE){
		/************************************************/
		/******* Construction de l'url           ********/
		/************************************************/
		
		double xMin =0,xMax=0;
		double yMin=0, yMax=0;
		
		// If both lists are empty, the arrays are empty, both ranges are zero and both axes span 0
		// to 10.
		double[] d1= new double[pairB.size() + pairE.size()];		
		double[] d2 = new double[pairB.size() + pairE.size()];
		double[] sizes = new double[pairB.size() + pairE.size()];
		
		// Start points fill the front of the three arrays and end points fill the back. The marker
		// loops below colour points by that same split, so the two orders must match.
		for(int i =0; i<pairB.size();i++){
			d1[i] = pairB.get(i).getFirst().floatValue();
			d2[i] = pairB.get(i).getSecond().intValue();
			sizes[i]=50;
			// The bounds are seeded from the first start point, or from the first end point when
			// there are no start points.
			if(i==0){
				xMin=d1[i];
				xMax=d1[i];
				yMin=d2[i];
				yMax=d2[i];				
			}	
			
			if(d1[i]<xMin)xMin=d1[i];
			if(d1[i]>xMax)xMax=d1[i];
			if(d2[i]<yMin)yMin=d2[i];
			if(d2[i]>yMax)yMax=d2[i];

		}

		for(int i =0; i<pairE.size();i++){
			d1[(pairB.size()+i)] = pairE.get(i).getFirst().floatValue();
			d2[(pairB.size()+i)] = pairE.get(i).getSecond().intValue();
			sizes[(pairB.size()+i)]=50;
			if(pairB.isEmpty() && i==0){
				xMin=d1[0];
				xMax=d1[0];
				yMin=d2[0];
				yMax=d2[0];
			}
			
			if(d1[(pairB.size()+i)]<xMin)xMin=d1[(pairB.size()+i)];
			if(d1[(pairB.size()+i)]>xMax)xMax=d1[(pairB.size()+i)];
			if(d2[(pairB.size()+i)]<yMin)yMin=d2[(pairB.size()+i)];
			if(d2[(pairB.size()+i)]>yMax)yMax=d2[(pairB.size()+i)];
		}
		
		// Smallest power of ten covering the range, then the axis is centered on the values
		int intervalle=10;
		while(xMax-xMin > intervalle) intervalle *=10;

		// Worked example with the sample data in main: x runs from 226 to 283, a range of 57, so
		// the interval becomes 100. The centre 254.5 minus 50 gives 204.5.
		xMin = (xMin+ (xMax-xMin)/2)-(intervalle/2);

		// Snaps the lower bound to a multiple of the interval, so 204.5 becomes 200. Java's %
		// keeps the sign of the dividend, so a negative bound moves up toward zero, not down.
		xMin -= xMin%intervalle;

		// The window is one interval wide when that already reaches the largest value, and two
		// intervals wide otherwise. Here 283 is below 300, so the axis spans 200 to 300.
		if(xMax<(xMin+intervalle))xMax=xMin+intervalle;
		else xMax = xMin+2*intervalle;

		intervalle=10;
		while(yMax-yMin > intervalle) intervalle *=10;
	
		// The same centring is applied to the frequencies. With y from 4 to 8 the interval stays
		// 10, the lower bound 1 snaps to 0 and the axis spans 0 to 10.
		yMin = (yMin+ (yMax-yMin)/2)-(intervalle/2);
		yMin -= yMin%intervalle;
		if(yMax<yMin+intervalle)yMax=yMin+intervalle;
		else yMax = yMin+2*intervalle;
		
	    // scaleWithinRange maps each value onto the chart's 0-100 scale within the given bounds,
	    // so the bounds must enclose every point.
	    Data dx = DataUtil.scaleWithinRange(xMin, xMax, d1);
	    Data dy = DataUtil.scaleWithinRange(yMin, yMax, d2);
	    Data pointSizesB = Data.newData(sizes);
	    	    
	    ScatterPlotData data =Plots.newScatterPlotData(dx, dy,  pointSizesB);
		    
	    Color cb =Color.RED;
	    Color ce =Color.GREENYELLOW;
	    for(int i = 0; i<pairB.size();i++)data.addShapeMarker(Shape.CIRCLE,  cb, 10, i);
	    for(int i = pairB.size(); i<pairB.size()+pairE.size();i++)data.addShapeMarker(Shape.CIRCLE,  ce, 10, i);
	    ScatterPlot chart = GCharts.newScatterPlot(data);
	    chart.setSize(500, 400);
	    chart.setGrid(10, 10, 3, 2);
	 
	    // Each axis gets ten label steps; in the example that is one label every 10 time units.
	    AxisLabels xaxisLabels = AxisLabelsFactory.newNumericRangeAxisLabels(xMin, xMax,(xMax - xMin)/10);
	    xaxisLabels.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.RIGHT));     
	    AxisLabels xaxisLabelsTitle = AxisLabelsFactory.newAxisLabels("time", 100);  
	    xaxisLabelsTitle.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.CENTER));
	    
	    
	    AxisLabels yaxisLabels = AxisLabelsFactory.newNumericRangeAxisLabels(yMin, yMax,(yMax - yMin)/10);
	    yaxisLabels.setAxisStyle(AxisStyle.newAxisStyle( Color.WHITE, 13, AxisTextAlignment.CENTER));
	    AxisLabels yaxisLabelsTitle = AxisLabelsFactory.newAxisLabels("frequency", 100); 
	    yaxisLabelsTitle.setAxisStyle(AxisStyle.newAxisStyle(Color.WHITE, 13, AxisTextAlignment.CENTER));
	    
	     
	    AxisLabels legendS = AxisLabelsFactory.newAxisLabels("start", 50);
	    legendS.setAxisStyle(AxisStyle.newAxisStyle(cb, 13, AxisTextAlignment.LEFT));
	    AxisLabels legendE = AxisLabelsFactory.newAxisLabels("end", 50);
	    legendE.setAxisStyle(AxisStyle.newAxisStyle( ce, 13, AxisTextAlignment.LEFT));
	    
	    chart.addXAxisLabels(xaxisLabels);
	    chart.addXAxisLabels(xaxisLabelsTitle);    
	    chart.addYAxisLabels(yaxisLabels);
	    chart.addYAxisLabels(yaxisLabelsTitle);
	    
	    chart.addRightAxisLabels(legendS);
	    chart.addRightAxisLabels(legendE);
	    
	    chart.setTitle(taskName, Color.WHITE, 16);
	    
	    chart.setBackgroundFill(Fills.newSolidFill(Color.newColor("2F3E3E")));
	    LinearGradientFill fill = Fills.newLinearGradientFill(0, Color.newColor("3783DB"), 100);
	    fill.addColorAndOffset(Color.newColor("9BD8F5"), 0);
	    chart.setAreaFill(fill);
		String url = chart.toURLString();
		System.out.println(url);
		return UrlUtil.normalize(url);
	}

	/**
	 * Function returning the list of risks which probability level correspond to the ones given in the class risk Array
	 * The list is created from an empty list
	 * @return Collection<Risk> : the list of risks to select
	 */
	private Collection<Risk> selectRisks() {
		// Each name is looked up under the project path as path + separator + name, and names that
		// match no risk are skipped. risks must be non-null.
		Collection<Risk> colRisques = new ArrayList<Risk>();

		//Select the risks
		for (int i=0; i<risks.length; i++) {
			String c = path+Parameter.separator+risks[i];
			Risk r = ContextImpl.selectElt.selectRisk(c,Parameter.separator,getContext().getUser());
			if (r!=null) {
				colRisques.add(r);
			}
		}

		return colRisques;
	}


	/**
	 * Class setting the name of the result to add for the input project p.
	 * If a result with the same name exist for the project, the set name is change adding an integer to set it
	 * @param projet : Project
	 * @return : String representing the result name
	 */
	private String setResultName(Project projet) {
		// Starts from the current result count and counts up until the name is not used by a tasks
		// set, risk, planning task or result. For example, with 3 results and a risk named
		// result3, the name becomes result4.
		int i = projet.getResults().size();

		//Find the name for the result
		String nomRes = "result"+(new Integer(i)).toString();
		while ((projet.selectTasksSet(nomRes)!=null) || (projet.selectRisk(nomRes)!=null) || (projet.selectPlanningTask(nomRes)!=null) || (projet.selectResult(nomRes)!=null)) {
			i=i+1;
			nomRes = "result"+(new Integer(i)).toString();
		}
		return nomRes;
	}

	/**
	 * Function returning a list of Integer which first elements are the indexes of the scenarios sorted according to the
	 * probability (sorted in descending order) : first the scenario with the greatest probability and so on.
	 * @param scenarios : Collection of project scenarios
	 * @return List<Integer> : the list of the sorted integers
	 */
	@SuppressWarnings("unused")
	private List<Integer> sortProba(Collection<ProjectScenario> scenarios) {
		// Insertion sort of the iteration positions by descending probability. The strict > keeps
		// equal probabilities in arrival order, so probabilities 0.2, 0.5, 0.5 give 1, 2, 0.
		List<Integer> liste = new ArrayList<Integer>();
		List<Double> listeProba = new ArrayList<Double>();
		int indice = 0;
		int rang = 0;
		boolean ajoutOK = false;

		//Sort the scenarios according to their probability
		for (ProjectScenario sp : scenarios) {
			rang =0;
			ajoutOK=false;
			//Test the list from the first element to the last one or until the insert element has a smaller probability than the temporary elements
			while ( (ajoutOK==false) && (rang<liste.size()) && (rang<listeProba.size())) {
				if (sp.getProbabily()>listeProba.get(rang)) {
					ajoutOK=true;
				}
				else {
					rang=rang+1;
				}
			}
			//Add the inserted element to the list and its corresponding probability
			if (ajoutOK) {
				liste.add(rang,new Integer(indice));
				listeProba.add(rang, new Double(sp.getProbabily()));
			}
			// The probability is not greater than any listed one, so the element goes last.
			if (ajoutOK==false) {
				liste.add(new Integer(indice));
				listeProba.add(new Double(sp.getProbabily()));
			}

			indice++;
		}

		return liste;
	}

	/**
	 * Function giving a picture of the input project p
	 * @param projet : Project
	 * @return ArrayList<ArrayList<String>> : the project picture with table format
	 */
	private ArrayList<ArrayList<String>> getImageProjet(Project projet) {
		// Builds a four-column table: planning tasks, a blank row, then risks. Lists inside cells
		// keep their trailing ", " separator.
		ArrayList<ArrayList<String>> image = new ArrayList<ArrayList<String>>();

		// ******************** Build the table ********************
		// ***** The planning part (part 1 of the table) *****
		// Initialize the table of the planning part
		ArrayList<String> ligne1 = new ArrayList<String>();
		ligne1.add("Task");
		ligne1.add("Duration");
		ligne1.add("Previous tasks");
		ligne1.add("");
		image.add(ligne1);
		// Write the planning tasks
		for (PlanningTask tache : projet.getAllPlanningTasks()) {
			ArrayList<String> ligne = new ArrayList<String>();
			ligne.add(tache.getPath());
			ligne.add(tache.getTheoriticalDuration().getString());
			String prec = new String();
			for (PlanningTask tPrec : tache.getPreviousTasks()) {
				prec=prec+tPrec.getPath()+", ";
			}
			ligne.add(prec);
			ligne.add("");
			image.add(ligne);
		}


		// ***** The risks part (part 2 of the table) *****
		// A blank line
		ArrayList<String> ligneVide = new ArrayList<String>();
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		ligneVide.add(new String());
		image.add(ligneVide);
		// Initialize the table of the risk part
		ArrayList<String> ligneR = new ArrayList<String>();
		ligneR.add("Risks");
		ligneR.add("Probability");
		ligneR.add("Impacts");
		ligneR.add("Treatment Strategies");
		image.add(ligneR);
		// Write the risks
		for (Risk risque : projet.getRisks()) {
			ArrayList<String> ligne = new ArrayList<String>();
			ligne.add(risque.getName());
			ligne.add(""+risque.getInitialProbability());
			String imp = new String();
			for (DelayImpact impact : risque.getInitialImpacts()) {
				imp=imp+impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
			}
			ligne.add(imp);
			String strat = new String();
			for (TreatmentStrategy st : risque.getTreatmentStrategies()) {
				// Each strategy is written as "name [reduced impacts | actions] ".
				strat=strat+st.getName()+" [";
				for (DelayImpact impact : st.getReducedImpacts()) {
					strat=strat+impact.getName()+" ("+impact.getValue()+" "+impact.getImpactedTask().getPath()+"), ";
				}
				strat=strat+" | ";
				for (TreatmentAction action : st.getTreatmentActions()) {
					strat=strat+action.getName()+" (";
					// ADD shows "+ added", REPLACE shows "- removed et + added" and REMOVE shows
					// "- removed". Any other type shows only the name and empty parentheses.
					switch (action.getTreatmentActionType()) {
					case ADD :
						strat=strat+"+ "+action.getAddedTask().getPath();
						break;
					case REPLACE :
						strat=strat+"- "+action.getRemovedTask().getPath()+" et + "+action.getAddedTask().getPath();
						break;
					case REMOVE :
						strat=strat+"- "+action.getRemovedTask().getPath();
						break;
					default :
						break;
					}
					strat=strat+") ";
				}
				strat=strat+"] ";
			}
			ligne.add(strat);
			image.add(ligne);
		}

		return image;
	}

	/**
	 * Draws the chart for a fixed sample and prints its URL. The worked numbers in urlChart come
	 * from this data.
	 */
	public static void main(String[] args) {
		ArrayList<Pair<Float,Integer>> p1 = new ArrayList<Pair<Float,Integer>>();
		ArrayList<Pair<Float,Integer>> p2 = new ArrayList<Pair<Float,Integer>>();
		
		p1.add(new Pair<Float, Integer>(226f, 4));
		p1.add(new Pair<Float, Integer>(231f, 8));
		p1.add(new Pair<Float, Integer>(246f, 4));
		p1.add(new Pair<Float, Integer>(251f, 8));
		p1.add(new Pair<Float, Integer>(236f, 4));
		p1.add(new Pair<Float, Integer>(256f, 4));
		
		p2.add(new Pair<Float, Integer>(253f, 4));
		p2.add(new Pair<Float, Integer>(258f, 8));
		p2.add(new Pair<Float, Integer>(273f, 4));
		p2.add(new Pair<Float, Integer>(278f, 8));
		p2.add(new Pair<Float, Integer>(263f, 4));
		p2.add(new Pair<Float, Integer>(283f, 4));
		
		CmdCalculateScenWithStrategiesAndCriticalResourcesLoad.urlChart("task", p1, p2);
	}

}
