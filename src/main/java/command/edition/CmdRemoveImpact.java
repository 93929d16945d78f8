/*
 * Removes one delay impact named by a path from whichever elements hold it. execute checks the
 * context, reads the path with readData, then looks the path up as a reduced, a modified and an
 * initial impact, noting which lookups succeeded. removeImpact then takes the path minus its last
 * segment as the parent path and removes the impact from each parent kind matching those flags: a
 * risk for an initial impact, a treatment strategy for a reduced one, a dependency for a modified
 * one. Any failure throws a CommandException carrying errorMessage.
 */
package command.edition;

import command.CommandException;
import command.CommandImpl;
import command.ContextImpl;
import command.InputDataField;

import project.DelayImpact;
import project.Dependency;
import project.Risk;
import project.TreatmentStrategy;

import util.Parameter;

/**
 * @name     CmdRemoveImpact.java
 * @class    CmdRemoveImpact
 * @bref     classe de la commande "Supprimer un impact"
 */

public class CmdRemoveImpact extends CommandImpl {
	
	/**
	 * @brief path est le chemin vers l'impact a supprimer.
	 */
	private String path;
	
	/**
	 * @brief errorMessage contient un message en cas d'erreur.
	 */    
	private String errorMessage = "";
	
	/**
	 * @brief constructeur
	 */
	public CmdRemoveImpact(ContextImpl c) {
		super(c);
		this.setDescriptionCmd(
				"La commande CmdSupprimerImpact permet a un utilisateur de supprimer un impact existant" +
				" ainsi que tous les elements qu\'il contient.");
		endMsg = "Impact supprimé.";
	}

	/**
	 * @brief permet d'exécuter la commande
	 * @throws CommandException
	 */
	@Override
	public void execute () throws CommandException {
		//partie initialisation du contexte
		if (!checkContext()) {
			errorMessage = 
					"CmdSupprimerImpact - Impact non supprimé car PB d'initialisation du contexte.";
			throw new CommandException(errorMessage);
		}
		
		//partie lecture et vérification des données
		if (!readData()) {
			throw new CommandException (errorMessage);
		}
		
		//permet de déterminer le type d'impact
		
		boolean estInitial = false;
		// Each flag records whether the path resolved as that kind of impact; one path may resolve
		// as several, and removeImpact clears it from every matching holder.
		boolean estReduit = false;
		boolean estModifie = false;
		
		// The three lookups all run on the same path, so the order here only sets the fallback
		// below and never stops a later lookup from running.
		DelayImpact impactR = (DelayImpact) ContextImpl.selectElt.selectReducedImpact(path, 
				Parameter.separator, getContext().getUser());
		if (impactR != null) {
			estReduit = true;
		}
		
		DelayImpact impactM = (DelayImpact) ContextImpl.selectElt.selectModifiedImpact(path, 
				Parameter.separator, getContext().getUser());
		if (impactM != null) {
			estModifie = true;
		}
		
		// The object passed on is the initial impact when found, else the reduced one, else the
		// modified one; reduced and modified removals only use its name, so taking any one of them
		// is enough.
		DelayImpact impact = (DelayImpact) ContextImpl.selectElt.selectInitialImpact(path, 
				Parameter.separator, getContext().getUser());
		if (impact != null) {
			estInitial = true;
		}
		else {
			impact = impactR;
			if (impact == null) {
				impact = impactM;
			}
		}
		
		// Reached only when all three lookups returned null.
		if (impact == null) {
			errorMessage = 
					"CmdSupprimerImpact - Impact non supprimé car non trouvé. ";
			throw new CommandException (errorMessage);
		}
		
		//partie suppression
		if (!removeImpact (impact, estInitial, estReduit, estModifie)) {
			throw new CommandException (errorMessage);
		}
	}
	
	/**
	 * @brief permet de lire et vérifier les données d'entrée
	 * @return result (true si les données sont correctes, false sinon).
	 */
	private boolean readData () {
		boolean res = true;
		
		//Initialisation des attributs
		this.path = null;
		
		//Lecture des données
		if (getContext().getData().get(InputDataField.PATH) != null)
			this.path = ((String[]) getContext().getData().get(InputDataField.PATH))[0];
		
		//Vérification
		if ((this.path == null) || this.path.isEmpty()) {
			errorMessage = 
					"CmdSupprimerImpact - Impact non supprimé car chemin non specifie. ";
			res = false;
		}
		return (res);
	}
	
	/**
	 * @brief permet de supprimer un impact
	 */
	private boolean removeImpact (DelayImpact impact, 
			boolean estInitial, boolean estReduit, boolean estModifie) {
		
		boolean res = true;
		
		// The parent path drops the last segment: with separator "/", the path "P/R/I" gives
		// "P/R". The path must contain the separator, since lastIndexOf would return -1 and
		// substring(0, -1) throws.
		String cheminParent = path.substring(0, path.lastIndexOf(Parameter.separator));
		
		// The flags stay fixed during this method, so of the seven blocks for the non-empty flag
		// sets, at most one runs.
		if (!estInitial && estReduit && !estModifie) {
			TreatmentStrategy parent = ContextImpl.selectElt.selectTreatment(cheminParent, 
					Parameter.separator, getContext().getUser());
			if (parent != null) {			
				parent.removeReducedImpact(impact.getName());
			}
			else {
				res = false;
			}
		}
		
		// Initial impacts are removed from the risk by object reference, whereas reduced and
		// modified impacts are removed from their holders by name.
		if (estInitial && !estReduit && !estModifie) {
			Risk parent = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, getContext().getUser());
			if (parent != null) {			
				parent.removeInitialImpact(impact);
			}
			else {
				res = false;
			}
		}
		
		if (!estInitial && !estReduit && estModifie) {
			Dependency parent = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, getContext().getUser());
			if (parent != null) {			
				parent.removeModifiedImpact(impact.getName());
			}
			else {
				res = false;
			}
		}
		
		// In the mixed cases every parent kind is resolved from the same parent path and each one
		// found is cleared; the case fails only when none resolves.
		if (estInitial && estReduit && !estModifie) {
			Risk parentR = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, getContext().getUser());
			TreatmentStrategy parentS = ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, getContext().getUser());
			if (parentR != null) {			
				parentR.removeInitialImpact(impact);
			}
			if (parentS != null) {			
				parentS.removeReducedImpact(impact.getName());
			}
			if ((parentR == null) && (parentS == null)) {
				res = false;
			}
		}
		
		if (estInitial && !estReduit && estModifie) {
			Risk parentR = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, getContext().getUser());
			Dependency parentD = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, getContext().getUser());
			if (parentR != null) {			
				parentR.removeInitialImpact(impact);
			}
			if (parentD != null) {			
				parentD.removeModifiedImpact(impact.getName());
			}
			if ((parentR == null) && (parentD == null)) {
				res = false;
			}
		}
		
		if (!estInitial && estReduit && estModifie) {
			Dependency parentD = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, getContext().getUser());
			TreatmentStrategy parentS = ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, getContext().getUser());
			if (parentD != null) {			
				parentD.removeModifiedImpact(impact.getName());
			}
			if (parentS != null) {			
				parentS.removeReducedImpact(impact.getName());
			}
			if ((parentD == null) && (parentS == null)) {
				res = false;
			}
		}
		
	// With all three flags set, removal fails only if neither risk, dependency nor strategy is
	// found at the parent path.
	if (estInitial && estReduit && estModifie) {
		Risk parentR = ContextImpl.selectElt.selectRisk(cheminParent, Parameter.separator, getContext().getUser());
		Dependency parentD = ContextImpl.selectElt.selectDependency(cheminParent, Parameter.separator, getContext().getUser());
		TreatmentStrategy parentS = ContextImpl.selectElt.selectTreatment(cheminParent, Parameter.separator, getContext().getUser());
		if (parentR != null) {			
			parentR.removeInitialImpact(impact);
		}
		if (parentD != null) {			
			parentD.removeModifiedImpact(impact.getName());
		}
		if (parentS != null) {	
			parentS.removeReducedImpact(impact.getName());
		}
		if ((parentD == null) && (parentS == null) && (parentR == null)) {
			res = false;
		}
	}
		
		// One message covers every case, since in each of them a false result means no expected
		// parent was found at the parent path.
		if (!res) {
			errorMessage = 
					"CmdSupprimerImpact - Impact non supprimé car chemin incorrect. ";
			res = false;
		}
	
		return res;
	}
}
