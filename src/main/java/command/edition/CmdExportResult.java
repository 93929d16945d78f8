package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import project.Project;
import project.Result;
import project.TableResult;

import util.Parameter;

/**
 * Writes one result to a text file in the user's save directory.
 */
public class CmdExportResult extends CommandImpl
{
	/**
	 * Constructeur de la commande CmdExporterResultat
	 */
	public CmdExportResult(ContextImpl c)
	{
		super(c);
		setDescriptionCmd("La commande CmdExporterResultat permet a un utilisateur d'exporter un rÃ©sultat dans un fichier texte");
		endMsg = "Resultat converti au format texte.";
	}

	/**
	 * Permet de mettre en oeuvre la manoeuvre
	 */
	@SuppressWarnings("deprecation")
	public void execute() throws CommandException {

		if (!checkContext()) //vérification du contexte
		{
			errorMessage="CmdExporterResultat - RÃ©sultat non exportÃ© car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}

		if (!readData()) // vérification de la validité et de la cohérence des données en entrée
			{throw new CommandException(errorMessage);}

		if(!exportResult()) // Création et écriture du fichier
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
		userComment=null;
		dataDir=null;

		if(getContext().getData().get(InputDataField.PATH)!=null)
			{path = ((String[])getContext().getData().get(InputDataField.PATH))[0];}

		if(getContext().getData().get(InputDataField.NAME)!=null)
			{name = ((String[])getContext().getData().get(InputDataField.NAME))[0];}

		if (userComment==null)
			{userComment="";}

		// Both checks run, so when path and directory are both missing the message reports the
		// directory.
		if(path==null || path.isEmpty())
		{
			errorMessage="CmdExporterResultat - RÃ©sultat non exportÃ© car nom non specifie. ";
			res = false;
		}

		dataDir = getContext().getUser().getSaveDir();

		if(dataDir==null || dataDir.isEmpty())
		{
			errorMessage="CmdExporterResultat - RÃ©sultat non exportÃ© car rÃ©pertoire de sauvegarde non specifie. ";
			res = false;
		}

		return res;
	}

	/** Permet d'exporter le résultat dans un fichier texte
	 * @return vrai si tout s'est bien passé, faux sinon
	 */
	private boolean exportResult()
	{

		boolean res = true;
		Result resultat = ContextImpl.selectElt.selectResult(path, Parameter.separator,getContext().getUser());
		Project projet = ContextImpl.selectElt.getProject(path,Parameter.separator,getContext().getUser());

		if(resultat==null || projet==null) //chemin incorrect
		{
			errorMessage="CmdExporterResultat - Resultat non exportÃ© car chemin incorrect. ";
			res=false;
		}
		
		if(res) // si tout va bien
		{
			// The name is the save directory, the user's email, the project name and the result
			// name joined by "." plus ".txt", for example "dir/" + email + ".P1.R1.txt". The save
			// directory must end with its own separator, because nothing is inserted after it.
			String nomFichier = dataDir+getContext().getUser().getEmail()+"."+projet.getName()+"."+resultat.getName()+".txt";
			System.out.println("file : "+nomFichier);
			FileWriter out=null;
			try
			{
				File outF=new File(nomFichier); //création du fichier via un objet File
				// createNewFile leaves an existing file in place; the FileWriter then truncates
				// it, so an earlier export is replaced.
				outF.createNewFile();
				out=new FileWriter(outF); //création du stream
				
				out.write("<!-- -*- coding: utf-8 -*-  -->\n");
				out.write("RÃ©sultat "+resultat.getName()+" ("+resultat.getDate()+")\n");
				out.write("Commentaire : "+resultat.getUserComment()+"\n");
					
				
				// This is an exact class match, so subclasses of TableResult take the toString
				// branch.
				if(resultat.getClass().equals(TableResult.class))
				{
					TableResult result = (TableResult)resultat;
					out.write(result.getDescription()+"\n");
					// The header writer is closed here, and rows are appended by reopening the
					// file in append mode.
					out.close();
					String s = new String();
					// écriture des lignes par paquets, en mode ajout
					for(int i=0; i<result.getValue().size(); i++)
					{
						for(int j=0; j<result.getValue().get(i).size();j++)
							{s=s+result.getValue().get(i).get(j)+"; ";}
						s=s+"\n";
						// The buffer is flushed when the row index is a multiple of 500 and at the
						// last row. For 1200 rows, flushes happen after indices 0, 500, 1000 and
						// 1199. An empty table appends nothing.
						if(i%500 == 0 || i==result.getValue().size()-1)
						{
							out=new FileWriter(nomFichier,true);
							out.write(s);
							out.close();
							s="";
						}
					}
				}
				else
				{
					if(!write(out,resultat))		//écriture
						{throw new IOException(errorMessage);}
					out.close();
				}
				// This flag is set only after every write has returned, and any exception leaves
				// it unchanged.
				resultat.setIsExported(true);
			}
			catch(Exception e)
			{
				errorMessage="CmdExporterResultat - RÃ©sultat non exportÃ© car PB d'Ã©criture dans le fichier d'export. ";
				e.printStackTrace();
				res=false;
				if(out!=null)
				{
					try {out.close();} catch(Exception ce) {}
				}
			}
		}

		return res;
	}
	
	/**
	 * Ecriture d'un resultat
	 * @param out le flux d'écriture
	 * @param resultat le résultat à écrire
	 * @return vrai si l'écriture s'est bien passée, faux sinon
	 */
	private boolean write(FileWriter out, Result resultat)
	{
		boolean res=true;
		try
		{
			out.write(resultat.toString());
		}
		catch(Exception e)
		{
			errorMessage="CmdExporterResultat - RÃ©sultat non exportÃ© car PB d'Ã©criture dans le fichier d'export. ";
			res=false;
		}
		return res;
	} 

	private String path;					//chemin vers le resultat
	private String name;					//nom
	private String userComment;				//commentaire
	private String dataDir;					//répertoire où se trouve le fichier de sauvegarde
	private String errorMessage = "";
}
