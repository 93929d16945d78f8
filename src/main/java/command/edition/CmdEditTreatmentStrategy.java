package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.util.ArrayList;

import project.DelayImpact;
import project.Dependency;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * Updates a treatment strategy located by path. Its parent is either a risk or a dependency, and
 * the two editStrategy overloads apply the same rules against that parent's own strategies and
 * impacts.
 */
public class CmdEditTreatmentStrategy extends CommandImpl
{
	/**
	 * Constructeur de la commande CmdMaJStrategieTraitement
	 */
	public CmdEditTreatmentStrategy(ContextImpl c)
	{
		super(c);
		setDescriptionCmd("La commande CmdMaJStrategieTraitement permet de modifier une stratÃ©gie de traitement d'un risque.");
		endMsg = "StratÃ©gie de traitement mise Ã  jour.";
	}

	/**
	 * Permet de mettre en oeuvre la manoeuvre
	 */
	@SuppressWarnings("deprecation")
	public void execute() throws CommandException {
		
		if (!checkContext()) //vérification du contexte
		{
			errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) // vérification de la validité et de la cohérence des données en entrée
			{throw new CommandException(errorMessage);}

		// The strategy is looked up before its parent, so a path that names no strategy fails
		// before anything is changed.
		TreatmentStrategy strategie = ContextImpl.selectElt.selectTreatment(path,Parameter.separator,getContext().getUser());
		if (strategie == null)
		{
			errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car chemin incorrect.";
			throw new CommandException(errorMessage);
		}

		//recherche du parent (risque ou dépendance)
		String cheminParent = path.substring(0,path.lastIndexOf(Parameter.separator));
		Risk parentR = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, getContext().getUser());
		Dependency parentD = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, getContext().getUser());
		boolean res = false;
		// A risk parent is tried first; a dependency is used only when no risk matches the parent
		// path.
		if(parentR!=null)
			 {res = editStrategy(parentR,strategie);}
		else if(parentD!=null)
			 {res = editStrategy(parentD,strategie);}
		else // problème de chemin
		{
			// res stays false here, so the throw below reports this message.
			errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car chemin incorrect. ";
		}
		
		if(!res) 
		{
			throw new CommandException(errorMessage);
		}
	}
		
	/** Permet de lire les données du contexte et de vérifier leur cohérence
	 * @return vrai si les données sont correctes et cohérentes, faux sinon
	 */
	private boolean readData()
	{

		boolean res = true;
		path=null;
		name=null;
		description=null;
		reducedImpacts=null;
		reducedProba=null;
		type=null;
		
		if(getContext().getData().get(InputDataField.PATH)!=null)
			{path = ((String[])getContext().getData().get(InputDataField.PATH))[0];}

		if(getContext().getData().get(InputDataField.NAME)!=null)
			{name = ((String[])getContext().getData().get(InputDataField.NAME))[0];}

		if(getContext().getData().get(InputDataField.DESCRIPTION)!=null)
			{description = ((String[])getContext().getData().get(InputDataField.DESCRIPTION))[0];}

		if(getContext().getData().get(InputDataField.REDUCED_PROBABILITY)!=null)
			{reducedProba = ((String[])getContext().getData().get(InputDataField.REDUCED_PROBABILITY))[0];}

		// The whole array is kept. Null leaves the reduced impacts untouched, while an empty array
		// removes every reduced impact the parent still knows.
		reducedImpacts=(String[])getContext().getData().get(InputDataField.REDUCED_IMPACTS);

		if(getContext().getData().get(InputDataField.TYPE)!=null)
			{type = ((String[])getContext().getData().get(InputDataField.TYPE))[0];}

		// An empty description or type means the current value is kept in editStrategy.
		if (description==null)
			{description="";}

		if (type==null)
			{type="";}
		
		if(path==null || path.isEmpty())
		{
			errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car chemin non specifie. ";
			res = false;
		}
		else
		{
			// A missing name becomes "", which editStrategy reads as keeping the current name.
			// checkString is applied only to a supplied name.
			if(name==null)
				{name="";}
			else if(!(checkString(name)))
				{
					errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car le nouveau nom contient des caractÃ¨res interdits. ";
					res = false;
				}
		}

		return res;
	}
	
	/**
	 * Permet de modifier la stratégie du risque parent associé à partir des données courantes du contexte
	 * @param parent le risque parent
	 * @param strategie la stratégie à modifier
	 * @return vrai si tout s'est bien passé, faux sinon
	 */
	private boolean editStrategy(Risk parent, TreatmentStrategy strategie)
	{
		boolean res=true;
		
		// A new name must differ from the current one and be non-empty. It must not be used by
		// another strategy of the parent or by one of its initial impacts.
		if(!(name.equals(strategie.getName()))) //si le nom a été modifié (et n'est pas vide), vérification du nom
		{
			if(!name.isEmpty())
			{
				if(parent.selectTreatmentStrategy(name)!=null) //si déjà utilisé => pas de modification
				{
					res=false;
					errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car nom dÃ©jÃ  utilisÃ©. ";
				}
				else if(checkNameConflict(parent)) //si pas de conflit avec un impact => modif du nom
					{strategie.setName(name);}
				else
					{res=false;}
			}
		}
		
		// -1 means no reduced probability. It is kept when the input is absent, empty or not a
		// number, or when an earlier step already failed.
		double d = -1;
		if(res && reducedProba!=null && !(reducedProba.isEmpty()))
		{
			try
			{
				d = Double.parseDouble(reducedProba);
			}
			catch (NumberFormatException e)
			{
				d=-1 ;
			}
		}
		
		// The type is set before being read back. A preventive strategy with no usable probability
		// takes the risk's initial probability; for example, input "abc" with an initial
		// probability of 0.3 gives 0.3.
		if(res && !(type.isEmpty()))
		{
			TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.fromString(type);
			strategie.setTreatmentStrategyType(typeST);
			if(strategie.getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE) && d<0)
				{d = parent.getInitialProbability();}
		}
		
		// The reduced probability is written only when no earlier step failed and a probability
		// field was sent (empty means none) or the preventive fallback applies; otherwise the
		// stored value is kept.
		if(res && (d>=0 || reducedProba!=null))
			{strategie.setReducedProbability(d);}
		
		
		if(res && !(description.isEmpty())) //si on a une nouvelle description
		{
			strategie.setDescription(description);
		}
		
		
		if(res && reducedImpacts!=null)
		{
			DelayImpact impact = null;
			// The loop stops at the first unknown impact name, and impacts added before it stay
			// added.
			for(int i=0; res && i<reducedImpacts.length; i++)
			{
				impact = parent.selectInitialImpact(reducedImpacts[i]);
				if(impact!=null){strategie.addReducedImpact(impact);}
				else
				{
					errorMessage="CmdCreerStrategieTraitement - StratÃ©gie de traitement non crÃ©Ã©Ã©e car PB d'impact : impact "+reducedImpacts[i]+" non trouvÃ©. ";
					res = false;
				}
			}
			
			// suppression des impacts si nécesaire
			if(res)
			{
				// Names are collected first and removed after the loop, so the reduced-impact
				// collection is never modified while it is being iterated. Only impacts the parent
				// still lists are removed.
				ArrayList<String> aSuppr = new ArrayList<String>();
				boolean appartient=false;
				for(DelayImpact id : strategie.getReducedImpacts())
				{
					appartient=false;
					for(int i=0;!appartient && i<reducedImpacts.length;i++)
					{
						System.out.println(id.getName()+" ?= "+reducedImpacts[i]);
						if(id.getName().equals(reducedImpacts[i]))
							{appartient=true;}
					}
					if(!appartient)
						{if(parent.selectInitialImpact(id.getName())!=null)
							{aSuppr.add(id.getName());}}
				}
				for(String id : aSuppr)
					{strategie.removeReducedImpact(id);}
			}
		}
		
		return res;
	}
	
	/**
	 * Permet de modifier la stratégie de la dépendance associée à partir des données courantes du contexte
	 * @param parent la dépendance parente
	 * @param strategie la stratégie à modifier
	 * @return vrai si tout s'est bien passé, faux sinon
	 */
	private boolean editStrategy(Dependency parent, TreatmentStrategy strategie)
	{
		// These are the same rules as for a risk, except that impacts come from the dependency's
		// modified impacts and the preventive fallback uses its target risk's initial probability.
		boolean res=true;

		if(!(name.equals(strategie.getName()))) //si le nom a été modifié (et n'est pas vide), vérification du nom
		{
			if(!name.isEmpty())
			{
				if(parent.selectSpecialStrategy(name)!=null) //si déjà utilisé => pas de modification
				{
					res=false;
					errorMessage="CmdMaJStrategieTraitement - StratÃ©gie de traitement non mise Ã  jour car nom dÃ©jÃ  utilisÃ©. ";
				}
				else if(checkNameConflict(parent))//si pas de conflit avec un impact => modif du nom
					{strategie.setName(name);}
				else
					{res=false;}
			}
		}

		double d = -1;
		if(res && reducedProba!=null && !(reducedProba.isEmpty()))
		{
			try
			{
				d = Double.parseDouble(reducedProba);
			}
			catch (NumberFormatException e)
			{
				d=-1 ;
			}
		}

		if(res && !(type.isEmpty()))
		{
			TreatmentStrategy.TreatmentStrategyType typeST = TreatmentStrategy.TreatmentStrategyType.fromString(type);
			strategie.setTreatmentStrategyType(typeST);
			if(strategie.getTreatmentStrategyType().equals(TreatmentStrategy.TreatmentStrategyType.PREVENTIVE) && d<0)
				{d = parent.getTargetRisk().getInitialProbability();}
		}

		if(res && (d>=0 || reducedProba!=null))
			{strategie.setReducedProbability(d);}


		if(res && !(description.isEmpty())) //si on a une nouvelle description
		{
			strategie.setDescription(description);
		}


		if(res && reducedImpacts!=null)
		{
			DelayImpact impact = null;
			for(int i=0; res && i<reducedImpacts.length; i++)
			{
				impact = parent.selectModifiedImpact(reducedImpacts[i]);
				if(impact!=null){strategie.addReducedImpact(impact);}
				else
				{
					errorMessage="CmdCreerStrategieTraitement - StratÃ©gie de traitement non crÃ©Ã©Ã©e car PB d'impact : impact "+reducedImpacts[i]+" non trouvÃ©. ";
					res = false;
				}
			}

			// suppression des anciens impacts si nécesaire
			if(res)
			{
				ArrayList<String> aSuppr = new ArrayList<String>();
				boolean appartient=false;
				for(DelayImpact id : strategie.getReducedImpacts())
				{
					appartient=false;
					for(int i=0;!appartient && i<reducedImpacts.length;i++)
					{
						System.out.println(id.getName()+" ?= "+reducedImpacts[i]);
						if(id.getName().equals(reducedImpacts[i]))
							{appartient=true;}
					}
					if(!appartient)
						{if(parent.selectModifiedImpact(id.getName())!=null)
							{aSuppr.add(id.getName());}}
				}
				for(String id : aSuppr)
					{strategie.removeReducedImpact(id);}
			}
		}
		
		return res;
	}	
		
	/**
	 * Permet de vérifier les conflits de noms entre la stratégie et un éventuel impact
	 * @param parent le risque parent
	 * @return faux si le nom est déjà utilisé, vrai sinon
	 */
	private boolean checkNameConflict(Risk parent)
	{
		// Strategy names and impact names share one namespace under a risk. A clash sets
		// errorMessage, which the caller reports.
		boolean res = true;
		if(parent.selectInitialImpact(name)!=null)
		{
			res=false;
			errorMessage="CmdMaJStrategieTraitement - Strategie de traitement non mise Ã  jour car nom dÃ©jÃ  utilisÃ©. ";
		}
		
		return res;
	}
	
	/**
	 * Permet de vérifier les conflits de noms entre la stratégie et un éventuel impact
	 * @param parent la dépendance parente
	 * @return faux si le nom est déjà utilisé, vrai sinon
	 */
	private boolean checkNameConflict(Dependency parent)
	{
		// The dependency counterpart checks names against modified impacts rather than initial
		// ones.
		boolean res = true;
		if(parent.selectModifiedImpact(name)!=null)
		{
			res=false;
			errorMessage="CmdMaJStrategieTraitement - Strategie de traitement non mise Ã  jour car nom dÃ©jÃ  utilisÃ©. ";
		}
		
		return res;
	}
	
	private String path;					//chemin de l'objet sélectionné
	private String name;					//nom de la stratégie de traitement
	private String reducedProba;			//probabilité réduite associée
	private String type;					//type de stratégie associé
	private String description;				//description de la stratégie de traitement
	private String[] reducedImpacts;		//impacts du risque réduits par cette stratégie de traitement
	private String errorMessage = "";
}
