package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.FileWriter;
import java.util.Collection;

import project.Project;
import project.ProjectScenario;
import project.Risk;
import project.TreatmentStrategy;

import util.Pair;
import util.Parameter;

/**
 * Writes a project's scenarios to a text file, one scenario per line, with fields separated by ";
 * ".
 */
public class CmdExportScen extends CommandImpl
{
	/**
	 * Constructeur de la commande CmdExporterScen
	 */
	public CmdExportScen (ContextImpl c)
	{
		super(c);
		setDescriptionCmd("La commande CmdExporterScen permet a un utilisateur d'exporter dans un fichier texte la liste des scÃ©narios de projet associÃ© Ã  Projet");
		endMsg = "Liste des scÃ©narios convertie au format texte.";
	}

	/**
	 * Permet de mettre en oeuvre la manoeuvre
	 */
	@SuppressWarnings("deprecation")
	public void execute() throws CommandException {

		if (!checkContext()) //vérification du contexte
		{
			errorMessage="CmdExporterScen - RÃ©sultat non exportÃ© car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) // vérification de la validité et de la cohérence des données en entrée
			{throw new CommandException(errorMessage);}

		if(!exportScen()) // Création et écriture du fichier
			{throw new CommandException(errorMessage);}

	}

	/** Permet de lire les données du contexte et de vérifier leur cohérence
	 * @return vrai si les données sont correctes et cohérentes, faux sinon
	 */
	private boolean readData()
	{

		boolean res = true;
		path=null;
		name=null;
		dependency=null;
		userComment=null;
		dataDir=null;

		if(getContext().getData().get(InputDataField.PATH)!=null)
			{path = ((String[])getContext().getData().get(InputDataField.PATH))[0];}

		if(getContext().getData().get(InputDataField.NAME)!=null)
			{name = ((String[])getContext().getData().get(InputDataField.NAME))[0];}

		if(getContext().getData().get(InputDataField.DEPENDENCY)!=null)
			{dependency = ((String[])getContext().getData().get(InputDataField.DEPENDENCY))[0];}

		if (userComment==null)
			{userComment="";}

		if(path==null || path.isEmpty())
		{
			errorMessage="CmdExporterScen - RÃ©sultat non exportÃ© car nom non specifie. ";
			res = false;
		}
		else if(name!=null && !name.isEmpty() && !checkString(name))
		{
			errorMessage="CmdExporterScen - RÃ©sultat non exportÃ© car le nom contient des caractÃ¨res interdits. ";
			res = false;
		}

		// A missing or empty value means "false". Any other value, not just "true", selects the
		// scenarios with dependencies.
		if(dependency==null || dependency.isEmpty())
			{dependency="false";}
		
		dataDir = getContext().getUser().getSaveDir();

		if(dataDir==null || dataDir.isEmpty())
		{
			errorMessage="CmdExporterScen - RÃ©sultat non exportÃ© car rÃ©pertoire de sauvegarde non specifie. ";
			res = false;
		}

		return res;
	}

	/** Permet d'exporter la liste des scénarios du projet dans un fichier texte
	 * @return vrai si tout s'est bien passé, faux sinon
	 */
	private boolean exportScen()
	{

		boolean res = true;
		// The name is checked again because exportScen builds the file name from it.
		if(name!=null && !name.isEmpty() && checkString(name))
		{
			Project parent = ContextImpl.selectElt.getProject(path, Parameter.separator, getContext().getUser());

			if(parent==null) //chemin incorrect
			{
				errorMessage="CmdExporterScen - Scenarios non exportÃ©s car chemin incorrect. ";
				res=false;
			}
		}
		else //nom incorrect
		{
			errorMessage="CmdExporterScen - Scenarios non exportÃ©s car nom incorrect. ";
			res=false;
		}
		
		Project projet = ContextImpl.selectElt.getProject(path,Parameter.separator,getContext().getUser());
		// A null project also stops the export; errorMessage keeps whatever was set before.
		if(projet==null)
			{res=false;}
		
		if(res) // si tout va bien
		{
			// The name is the save directory, the user's email, the project name and the given
			// name joined by "." plus ".txt". FileWriter truncates an existing file.
			String nomFichier = dataDir+getContext().getUser().getEmail()+"."+projet.getName()+"."+name+".txt";
			try (FileWriter out=new FileWriter(nomFichier)) //création du stream
			{
				
				Collection<ProjectScenario> listeScen = null;
				if(dependency.equals("false"))
					{listeScen = projet.getScenarios();}
				else
					{listeScen = projet.getScenariosWithDependencies();}
				                                                                
				out.write("Risques; Strategies de traitement; probabilite; duree (jours);\n");
				
				for(ProjectScenario scen : listeScen)
				{
					String risques = new String("(");					
					String str = new String("(");
					// Risks and strategies are listed in the same pair order, with "_" for a
					// missing member. For example, a line can read "(R1, _, ); (S1, S2, ); 0.2;
					// 15; ", where the trailing ", " stays before ")".
					for(Pair<Risk,TreatmentStrategy> paire : scen.getPairs())
					{
						if(paire.getFirst()!=null)
							{risques = risques+paire.getFirst().getName()+", ";}
						else
							{risques= risques+"_, ";}
						if(paire.getSecond()!=null)
							{str = str+paire.getSecond().getName()+", ";}
						else
							{str = str+"_, ";}
					}
					risques=risques+")";
					str=str+")";
					out.write(risques);
					out.write("; ");
					out.write(str);
					out.write("; ");
					out.write(scen.getProbabily()+"; ");
					out.write(scen.getScenarioDuration().getDurationInDays()+"; ");
					out.write("\n");
				}

			}
			catch(Exception e)
			{
				errorMessage="CmdExporterScen - RÃ©sultat non exportÃ© car PB d'Ã©criture dans le fichier d'export. ";
				e.printStackTrace();
				res=false;
			}
		}

		return res;
	}

	private String path;					//chemin vers le projet
	private String name;					//nom
	private String dependency;				//"false" pour exporter les scénarios sans dépendances
	private String userComment;				//commentaire utilisateur
	private String dataDir;					//répertoire où se trouve le fichier de sauvegarde
	private String errorMessage = "";
}
