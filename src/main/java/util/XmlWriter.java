/*
 * Serializes a user, a group manager or a project into indented XML through the StAX
 * XMLStreamWriter, taking element and attribute names from XMLMarker constants. Each public
 * xmlWrite opens an output, starts the document and hands the writer to a private write method for
 * its root object, then ends and flushes the document. The private methods walk the object graph:
 * each takes the current indent level and passes a deeper level to the children it writes.
 * Indentation is written as character data by newLine, so it becomes part of the document text.
 * Tasks, risks and delay impacts already written elsewhere are referred to by path or name in
 * ID_REF elements or attributes rather than written again.
 */
package util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import project.CriticalResource;
import project.DelayImpact;
import project.Dependency;
import project.Node;
import project.PlanningTask;
import project.Project;
import project.ProjectElt;
import project.Result;
import project.Risk;
import project.TasksSet;
import project.TreatmentAction;
import project.TreatmentStrategy;

import user.Group;
import user.GroupManager;
import user.User;

public class XmlWriter {
    /** Flag debug */
    private boolean debug = false;
    /**
     * One indentation unit; newLine repeats it once per indent level, so level 3 gives six spaces.
     */
    String tab = "  ";


    /** Writer Constructor */
    public XmlWriter() {
    	//empty
    }

    /*
     * for debugging mode
     */
    public boolean getDebug(){
    	return this.debug;
    }
/*
     * for debugging mode
     */
    public void setDebug(boolean b){
    	this.debug = b;
    }

    /**
     * Emits a newline followed by indent copies of tab as text, and so places the next tag on its
     * own line; with indent 0 only the newline is written.
     */
    private void newLine(XMLStreamWriter xsw, int indent) throws XMLStreamException{
    	String indentation = new String();
    	for (int i=0; i<indent; i++){
    		indentation = indentation + tab;
    	}
    	// Written with writeCharacters, so the whitespace sits between or inside elements and is
    	// seen by any reader that keeps text nodes.
    	xsw.writeCharacters("\n" + indentation);
    }
    
    /**
     * Writes the user file first and then one file per project. A stream error in the user file is
     * printed, and thrown as an IOException once the project files are written, as is the first
     * error of a project file.
     */
    public void xmlWrite (User user, String fileName) throws FileNotFoundException, IOException {
    	XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xsw = null;
        // The stream is opened before the try, so a FileNotFoundException leaves the method before
        // anything is written, including the project files.
        FileOutputStream fos = new FileOutputStream(fileName);
        IOException userError = null;
        try {
            xsw = xof.createXMLStreamWriter(fos, "UTF-8");
         // On démarre l'écriture du document
            xsw.writeStartDocument("UTF-8", "1.0");
            
            // We then write the content of the document
            writeUser(user, fileName, xsw);

         // On finit le document
            xsw.writeEndDocument();

            xsw.flush();
            // Closing the XMLStreamWriter does not close the underlying stream, which is why fos
            // is closed separately in the finally block.
            xsw.close();
        } catch (XMLStreamException e) {
            e.printStackTrace();
            userError = new IOException("XMLStreamException " + e.getMessage(), e);
        } finally {
            fos.close();
        }
        // Each project goes to its own file, named from the user file name. This happens even if
        // writing the user file failed, because that XMLStreamException is only thrown after the
        // loop.
        for (Project projet : user.getProjects()){
        	// For a user file "alice.xml" and project "Demo", the project file is
        	// "alice.Demo.xml".
        	String fileNameP = getProjectFileName(fileName, projet.getName());
        	// An IOException for one project is thrown after the loop, so the remaining projects
        	// are still written.
        	try{
            	xmlWrite(projet, new File(fileNameP));
            	
        	} catch (IOException e){
        		// Only the first failure is kept: a user-file error takes priority over any
        		// project error, and later project errors are dropped.
        		if (userError == null) userError = e;
        	}
        }
        if (userError != null){
            throw userError;
        }
    }
    
    /**
     * A stream error is printed but not rethrown, so the method returns normally after a failed
     * write; only opening or closing the file can throw.
     */
    public void xmlWrite (GroupManager gm, File fileName) throws FileNotFoundException, IOException {
    	XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xsw = null;
        FileOutputStream fos = new FileOutputStream(fileName);
        try {
            xsw = xof.createXMLStreamWriter(fos, "UTF-8");
         // On démarre l'écriture du document
            xsw.writeStartDocument("utf-8", "1.0");
            
            
            // On écrit le contenu du document
            writeGroups(gm, fileName, xsw);

         // On finit le document
            xsw.writeEndDocument();

            xsw.flush();
            xsw.close();
        } catch (XMLStreamException e) {
            e.printStackTrace();
        } finally {
            fos.close();
        }
    }
    
    /**
     * Writes GROUPS at level 0, each GROUP at 1, its USERS at 2, each USER at 3, that user's
     * PROJECTS at 4 and each PROJECT at 5; every increment of indent is matched by a decrement
     * before the matching end tag.
     */
    private void writeGroups(GroupManager gm, File fileName, XMLStreamWriter xsw)  throws XMLStreamException{
    	int indent = 0;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.GROUPS);
    	indent++;
    	// Groups are taken from the values of the map returned by getGroups, so their order in the
    	// file is that map's iteration order.
    	for (Group g : gm.getGroups().values()){
    		newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.GROUP);
    		xsw.writeAttribute(XMLMarker.GROUP_NAME, g.getGroupName());
    		// Each GROUP carries its name and its responsible user as attributes, while members
    		// are written as child elements.
    		xsw.writeAttribute(XMLMarker.RESPONSIBLE, g.getResponsibleUser());
    		indent++;
    		newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.USERS);
    		indent++;
    		for (String user : g.getUsers()){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.USER);
    			xsw.writeAttribute(XMLMarker.E_MAIL, user);
    			// A user without projects in this group gets an empty USER element with only the
    			// e-mail attribute, and no PROJECTS wrapper.
    			if (g.getProjects(user).size()>0){
    				indent++;
    				newLine(xsw, indent);
    				xsw.writeStartElement(XMLMarker.PROJECTS);
    				for (String p : g.getProjects(user)){
    					// Raising and lowering indent around each PROJECT puts it one level below
    					// PROJECTS while leaving the level at 4 for the closing PROJECTS tag.
    					indent++;
    					newLine(xsw, indent);
    					xsw.writeStartElement(XMLMarker.PROJECT);
    					xsw.writeCharacters(p);
                    	xsw.writeEndElement();	
                	    indent--;
    				}
    				newLine(xsw, indent);
                	xsw.writeEndElement();
                	indent--;
    			}
    			newLine(xsw, indent);
            	xsw.writeEndElement();
    		}
    		// Two decrements undo the increments made for USERS and GROUP, so the closing USERS
    		// and GROUP tags line up with their start tags.
    		indent--;
    		newLine(xsw, indent);
        	xsw.writeEndElement();
    		indent--;
    		newLine(xsw, indent);
        	xsw.writeEndElement();
    	}
    	indent--;
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }

    
    /**
     * The UTF-8 writer is closed in finally whether or not xmlWrite fails, and the same encoding
     * matches the one declared in the document.
     */
    public void xmlWrite (Project projet, File fileName) throws FileNotFoundException, IOException {
    	Writer out = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
    	try {
    		xmlWrite(projet, out);
    	} finally {
    		out.close();
    	}
    }
    
    /**
     * The Writer is owned by the caller and is not closed here; only the stream writer wrapped
     * around it is closed.
     */
    public void xmlWrite (Project projet, Writer out) throws FileNotFoundException, IOException {
        // Create a new factory
        XMLOutputFactory xof = XMLOutputFactory.newInstance();
        XMLStreamWriter xsw = null;
        try {
            // Built over a character Writer, so the "utf-8" passed to writeStartDocument only
            // labels the document, and the actual bytes depend on how out encodes.
            xsw = xof.createXMLStreamWriter(out);

            // On démarre l'écriture du document
            xsw.writeStartDocument("utf-8", "1.0");
            
            
            // On écrit le contenu du document
            writeProject(projet, xsw);

            // On finit le document
            xsw.writeEndDocument();

            xsw.flush();
            xsw.close();
        } catch (XMLStreamException e) {
        	// Only the message of the XMLStreamException is kept; the original exception is not
        	// attached as the cause.
        	throw new IOException("XMLStreamException " + e.getMessage());
        }
    	
    }
    
    
    /**
     * Writes USER with E_MAIL, NAME and FORENAME children, then the optional ROLES list, the
     * current ROLE_NAME and the optional PROJECTS list, all at level 1.
     */
    private void writeUser(User user, String fileName, XMLStreamWriter xsw)  throws XMLStreamException{
    	int indent = 0;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.USER);
    	indent++;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.E_MAIL);
    	xsw.writeCharacters(user.getEmail());
    	xsw.writeEndElement();
    	newLine(xsw, indent);
     	xsw.writeStartElement(XMLMarker.NAME);
    	xsw.writeCharacters(user.getName());
    	xsw.writeEndElement();
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.FORENAME);
    	xsw.writeCharacters(user.getForename());
    	xsw.writeEndElement();
    	if (user.getRoles().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.ROLES);
    		// Only the keys of the roles map are written, each as a ROLE_NAME; the values are not
    		// saved.
    		for (String s: user.getRoles().keySet()){
    	    	newLine(xsw, indent+1);
    			xsw.writeStartElement(XMLMarker.ROLE_NAME);
    			xsw.writeCharacters(s);
    			xsw.writeEndElement();
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	newLine(xsw, indent);
    	// This ROLE_NAME, written outside ROLES, carries the user's current role and is written
    	// even when the roles map is empty.
    	xsw.writeStartElement(XMLMarker.ROLE_NAME);
    	xsw.writeCharacters(user.getRoleName());
    	xsw.writeEndElement();
    	if (user.getProjects().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.PROJECTS);
    		for (Project p : user.getProjects()){
    	    	newLine(xsw, indent+1);
    			xsw.writeStartElement(XMLMarker.PROJECT);
    			// Projects are listed by name only; their content goes to the separate files whose
    			// names are built from these same names.
    			xsw.writeCharacters(p.getName());
    			xsw.writeEndElement();
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	
    	indent--;
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }
    
    /**
     * Drops the last three characters of the user file name, meant to be the "xml" of the
     * extension, and appends the project name and ".xml"; a name shorter than three characters
     * makes substring throw StringIndexOutOfBoundsException.
     */
    private String getProjectFileName(String NomFichierU, String nomProjet){
    	String nomFichierP =  NomFichierU.substring(0, NomFichierU.length()-3);
    	nomFichierP = nomFichierP + nomProjet + ".xml";
    	return nomFichierP;
    
    }
    
    private void writeProject(Project projet, XMLStreamWriter xsw)  throws XMLStreamException{
    	int indent = 0;
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.PROJECT);
    	// Settings are attributes of the root PROJECT element; numbers are turned into text by
    	// concatenating them with an empty string.
    	xsw.writeAttribute(XMLMarker.NAME, projet.getName());
    	xsw.writeAttribute(XMLMarker.START_DATE, projet.getTheoriticalStartDate().getStringDate());
    	xsw.writeAttribute(XMLMarker.DAYS_IN_WEEK, ""+projet.getDaysInWeek());
    	xsw.writeAttribute(XMLMarker.DAYS_IN_MONTH, ""+projet.getDaysInMonth());
    	xsw.writeAttribute(XMLMarker.COST, ""+projet.getInitialCost());
    	xsw.writeAttribute(XMLMarker.SIGN_IMPACT, ""+projet.getSignImpact());
    	xsw.writeAttribute(XMLMarker.TIME_UNIT, projet.getParameters().getTimeUnit().toString());
    	indent++;
    	// Children are written in this fixed order: description, tasks and task sets, risks,
    	// dependencies, critical resources, results. Tasks thus precede the risks that cite their
    	// paths, and risks precede the dependencies that cite their names.
    	writeDescription(projet, xsw, indent);
    	writeNode(projet, xsw, indent);
    	writeRisks(projet, xsw, indent);
    	writeDependencies(projet, xsw, indent);
    	writeCriticalResources(projet, xsw, indent);
    	writeResults(projet, xsw, indent);
    	indent--;
    	newLine(xsw, indent);
    	xsw.writeEndElement();

    }
    
    /**
     * Omits the DESCRIPTION element for an empty description; getDescription must not return null,
     * since isEmpty is called on it.
     */
    private void writeDescription(ProjectElt elt, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	if (!elt.getDescription().isEmpty()){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.DESCRIPTION);
    		xsw.writeCharacters(elt.getDescription());
    		xsw.writeEndElement();
    	}
    }
    
    /**
     * Writes the node's tasks under TASKS and its task sets under SETS, recursing into each set,
     * since a TasksSet is itself a Node; each empty collection leaves its wrapper out.
     */
    private void writeNode(Node noeud, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	if (noeud.getPlanningTasks().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.TASKS);
    		for (PlanningTask t : noeud.getPlanningTasks()){
    			writeTask(t, xsw, indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	if (noeud.getTasksSets().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.SETS);
    		for (TasksSet l : noeud.getTasksSets()){
    			// The level is raised for each SET and restored after it, so every SET sits one
    			// level below SETS and its contents one level deeper still.
    			indent++;
    	    	newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.SET);
    			xsw.writeAttribute(XMLMarker.NAME, l.getName());
    			writeDescription(l, xsw, indent+1);
    			writeNode(l, xsw, indent+1);
    			newLine(xsw, indent);
    			xsw.writeEndElement();
    			indent--;
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    
    /**
     * A task is written with name, path, duration, type, category and cost as attributes; the path
     * is the key used by every ID_REF that points to a task.
     */
    private void writeTask(PlanningTask tache, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
       	newLine(xsw, indent);
		xsw.writeStartElement(XMLMarker.PLANNING_TASK);
		xsw.writeAttribute(XMLMarker.NAME, tache.getName());
		xsw.writeAttribute(XMLMarker.PATH, tache.getPath());
		xsw.writeAttribute(XMLMarker.DURATION, tache.getTheoriticalDuration().getString());
		xsw.writeAttribute(XMLMarker.TYPE, tache.getTaskType().toString());
		xsw.writeAttribute(XMLMarker.CATEGORY, tache.getTaskCategory().toString());
		xsw.writeAttribute(XMLMarker.COST, tache.getCost() + "");
		indent++;
		writeDescription(tache, xsw, indent);
    	writeCriticalResourcesAssignments(tache, xsw, indent);
    	// Predecessors are written as ID_REF elements holding their paths, not as nested tasks,
    	// which avoids writing a task twice.
    	if (tache.getPreviousTasks().size() >0){
    		newLine(xsw, indent+1);
    		xsw.writeStartElement(XMLMarker.PREVIOUS_TASKS);
    		for (PlanningTask t: tache.getPreviousTasks()){
    			newLine(xsw, indent+2);
        		xsw.writeStartElement(XMLMarker.ID_REF);	
        		xsw.writeCharacters(t.getPath());
        		xsw.writeEndElement();
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	newLine(xsw, indent);
		xsw.writeEndElement();	
    }
    
    private void writeCriticalResourcesAssignments(PlanningTask tache, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	// A null list of resources is treated like an empty one, so no TASK_CRITICAL_RESOURCES
    	// element is written.
    	if (tache.getCriticalResources() !=null){
    		if (tache.getCriticalResources().size()>0){
    	    	newLine(xsw, indent);
    	    	xsw.writeStartElement(XMLMarker.TASK_CRITICAL_RESOURCES);
    	    	for (Pair<CriticalResource,Integer> t: tache.getCriticalResources()){
    	    		writeCriticalResourcesAssignment(t, xsw, indent);
    	    	}
    	    	newLine(xsw, indent);
    	    	xsw.writeEndElement();
    	    }
    	}
    }
    
    /**
     * Each pair gives a resource, saved by its name, and the rate of this task on it, saved as
     * text.
     */
    private void writeCriticalResourcesAssignment(Pair<CriticalResource,Integer> t, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
		newLine(xsw, indent+1);
		xsw.writeStartElement(XMLMarker.TASK_CRITICAL_RESOURCE);
		xsw.writeAttribute(XMLMarker.TASK_CRITICAL_RESOURCE_NAME, t.getFirst().getName()+"");
		xsw.writeAttribute(XMLMarker.TASK_RATE, t.getSecond() + "");
    	// The newline before the end tag makes this element contain whitespace text instead of
    	// being empty.
    	newLine(xsw, indent+1);
    	xsw.writeEndElement();
    }

    private void writeRisks(Project projet, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	// With no risks the RISKS wrapper is omitted entirely.
    	if (projet.getRisks().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.RISKS);
    		for (Risk risque : projet.getRisks()){
    			writeRisk(risque, xsw, indent+1);
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    
    /**
     * Besides its attributes, a risk may have a description, OCCURRENCE with the paths of its
     * linked tasks, INITIAL_IMPACTS and TREATMENT_STRATEGIES, each omitted when empty.
     */
    private void writeRisk(Risk risque, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.RISK);
    		xsw.writeAttribute(XMLMarker.NAME, risque.getName());
    		xsw.writeAttribute(XMLMarker.INITIAL_PROBABILITY, risque.getInitialProbability()+"");
    		xsw.writeAttribute(XMLMarker.FIXED_IMPACT_COST, risque.getFixedImpactCost()+"");
    		xsw.writeAttribute(XMLMarker.INITIAL_TOTAL_COST_IMPACT, risque.getInitialTotalImpactCost()+"");

    		// At most one of the two flags is saved: a no-go risk gets only NO_GO, even if it is
    		// also a failure, and a false flag is saved by leaving its attribute out.
    		if (risque.getNoGo()){
    			xsw.writeAttribute(XMLMarker.NO_GO, risque.getNoGo()+"");
    		} else if (risque.getFailure()){
        		xsw.writeAttribute(XMLMarker.FAILURE, risque.getFailure()+"");
    		}
    		indent++;
    		writeDescription(risque, xsw, indent);
    		if (risque.getLinkedTasks().size() >0){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.OCCURRENCE);
    			for (PlanningTask tache : risque.getLinkedTasks()){
    				newLine(xsw, indent+1);
        			xsw.writeStartElement(XMLMarker.ID_REF);
        			xsw.writeCharacters(tache.getPath());
        			xsw.writeEndElement();
    			}	
        		newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		if (risque.getInitialImpacts().size() > 0){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.INITIAL_IMPACTS);
    			for (DelayImpact id : risque.getInitialImpacts()){
    				writeDelay(id, xsw, indent+1);
    			}
        		newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		if (risque.getTreatmentStrategies().size() >0){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGIES);
    			for (TreatmentStrategy st : risque.getTreatmentStrategies()){
    				// The risk is passed along so that reduced impacts can be matched by name
    				// against its initial impacts.
    				writeTreatment(risque, st, xsw, indent+1);
    			}
        		newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		indent--;
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    
    /**
     * Writes a delay impact in full: name and value attributes, an optional description and an
     * ID_REF child holding the path of the impacted task.
     */
    private void writeDelay(DelayImpact id, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
    	xsw.writeAttribute(XMLMarker.NAME, id.getName());
    	xsw.writeAttribute(XMLMarker.IMPACT_VALUE, id.getValue());
    	indent++;
    	writeDescription(id, xsw, indent);
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.ID_REF);
    	xsw.writeCharacters(id.getImpactedTask().getPath());
    	xsw.writeEndElement();
    	indent--;
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }
    
    /**
     * Short form of a delay impact, an element holding only the impact's name in an ID_REF
     * attribute, used when the full impact is already written elsewhere.
     */
    private void writeDelayRef(DelayImpact id, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
    	xsw.writeAttribute(XMLMarker.ID_REF, id.getName());
    	xsw.writeEndElement();
    }
    
    /**
     * Writes a strategy of a risk; the reduced impacts it writes refer back to the risk's initial
     * impacts where names match.
     */
    private void writeTreatment(Risk risque, TreatmentStrategy st, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGY);
    	xsw.writeAttribute(XMLMarker.NAME, st.getName());
    	// A negative reduced probability means none was set, and then the attribute is left out.
    	if (st.getReducedProbability() >= 0){
    		xsw.writeAttribute(XMLMarker.REDUCED_PROBABILITY, st.getReducedProbability() + "");
    	}
    	xsw.writeAttribute(XMLMarker.TYPE_ST, st.getTreatmentStrategyType().toString());
    	indent++;
    	writeDescription(st, xsw, indent);
    	if (st.getReducedImpacts().size() > 0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.REDUCED_IMPACTS);
    		for (DelayImpact id : st.getReducedImpacts()){
    			// An impact whose name is also one of the risk's initial impacts is written as a
    			// reference; otherwise it is new to this strategy and written in full. For
    			// example, a reduced impact named "late" that matches an initial impact "late"
    			// yields only the name.
    			if (risque.selectInitialImpact(id.getName()) != null){
    				writeDelayRef(id, xsw, indent+1);
    			} else {
    				writeDelay(id, xsw, indent+1);
    			}
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	if (st.getTreatmentActions().size()>0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.TREATMENT_ACTIONS);
    		for (TreatmentAction ac : st.getTreatmentActions()){
    			writeAction(ac, xsw, indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
		indent--;
    	newLine(xsw, indent);
	    xsw.writeEndElement();
    }
    
    /**
     * Writes an action with its name, type and two costs, then the task references its type needs.
     */
    private void writeAction(TreatmentAction ac, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TREATMENT_ACTION);
	    xsw.writeAttribute(XMLMarker.NAME, ac.getName());
	    xsw.writeAttribute(XMLMarker.TYPE, ac.getTreatmentActionType().toString());
	    xsw.writeAttribute(XMLMarker.FIXED_ACTION_COST, ac.getFixedActionCost()+"");
	    xsw.writeAttribute(XMLMarker.TOTAL_ACTION_COST, ac.getTotalActionCost()+"");
		indent++;
	    writeDescription(ac, xsw, indent);
	    // ADD saves the added task's path with TYPE set to the ADD marker, REMOVE saves the
	    // removed task's path with the SUPPR marker, and REPLACE saves both, added first; any
	    // other type saves no task reference.
	    switch (ac.getTreatmentActionType()){
	    case ADD:
	    	newLine(xsw, indent);
		    xsw.writeStartElement(XMLMarker.ID_REF);
		    xsw.writeAttribute(XMLMarker.TYPE, XMLMarker.ADD);
	    	xsw.writeCharacters(ac.getAddedTask().getPath());
	    	xsw.writeEndElement();
	    	break;
	    case REPLACE:
	    	newLine(xsw, indent);
		    xsw.writeStartElement(XMLMarker.ID_REF);
		    xsw.writeAttribute(XMLMarker.TYPE, XMLMarker.ADD);
	    	xsw.writeCharacters(ac.getAddedTask().getPath());
	    	xsw.writeEndElement();
	    	newLine(xsw, indent);
		    xsw.writeStartElement(XMLMarker.ID_REF);
		    xsw.writeAttribute(XMLMarker.TYPE, XMLMarker.SUPPR);
	    	xsw.writeCharacters(ac.getRemovedTask().getPath());
	    	xsw.writeEndElement();
	    	break;
	    case REMOVE:
	    	newLine(xsw, indent);
		    xsw.writeStartElement(XMLMarker.ID_REF);
		    xsw.writeAttribute(XMLMarker.TYPE, XMLMarker.SUPPR);
	    	xsw.writeCharacters(ac.getRemovedTask().getPath());
	    	xsw.writeEndElement();
	    	break;
		default:
			break;
	    }
		indent--;
	    newLine(xsw, indent);
	    xsw.writeEndElement();
    }
    
    /**
     * With no dependencies the DEPENDENCIES wrapper is omitted.
     */
    private void writeDependencies(Project projet, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	if (projet.getDependencies().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.DEPENDENCIES);
    		for (Dependency dependance : projet.getDependencies()){
    			writeDependency(dependance, xsw, indent+1);
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    /**
     * A dependency links source risks, cited by name, to one target risk, and may redefine the
     * target's impacts and add its own strategies.
     */
    private void writeDependency(Dependency dependance, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.DEPENDENCY);
    	xsw.writeAttribute(XMLMarker.NAME, dependance.getName());
    	xsw.writeAttribute(XMLMarker.TARGET_PROBABILITY, dependance.getTargetProbability()+"");
    	xsw.writeAttribute(XMLMarker.TYPE, dependance.getDependencyType().toString());
    	indent++;
    	writeDescription(dependance, xsw, indent);
    	if (dependance.getSourceRisks().size() >0){
    		newLine(xsw, indent);
        	xsw.writeStartElement(XMLMarker.SOURCE_RISKS);
        	for (Risk id : dependance.getSourceRisks()){
        		newLine(xsw, indent+1);
        		xsw.writeStartElement(XMLMarker.ID_REF);
        		xsw.writeCharacters(id.getName());
        		xsw.writeEndElement();
        	}
    		newLine(xsw, indent);
        	xsw.writeEndElement();
    	}
    	// TARGET_RISK is written unconditionally, so getTargetRisk must not return null.
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TARGET_RISK);
    	newLine(xsw, indent+1);
   		xsw.writeStartElement(XMLMarker.ID_REF);
   		xsw.writeCharacters(dependance.getTargetRisk().getName());
    	xsw.writeEndElement();
    	newLine(xsw, indent);
       	xsw.writeEndElement();


    	if (dependance.getModifiedImpacts().size() > 0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.MODIFIED_IMPACTS);
    		for (DelayImpact id : dependance.getModifiedImpacts()){
    			// This overload compares each modified impact with the target risk's initial
    			// impacts instead of writing it in full.
    			writeDelay(dependance, id, xsw, indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	if (dependance.getSpecialStrategies().size()>0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.STRATEGIES_PART);
    		for (TreatmentStrategy st : dependance.getSpecialStrategies()){
    			writeTreatment(dependance, st, xsw, indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
		indent--;
    	newLine(xsw, indent);
	    xsw.writeEndElement();
    }
    
    /**
     * Writes a modified impact as a bare ID_REF name when the target risk already has an initial
     * impact of that name, and otherwise in full like the single-argument writeDelay.
     */
    private void writeDelay(Dependency dependance, DelayImpact id, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.DELAY_IMPACT);
    	if (dependance.getTargetRisk().selectInitialImpact(id.getName())!=null){
    		xsw.writeAttribute(XMLMarker.ID_REF, id.getName());
    	} else {
    		xsw.writeAttribute(XMLMarker.NAME, id.getName());
    		xsw.writeAttribute(XMLMarker.IMPACT_VALUE, id.getValue());
    		// The level is raised only in the full branch; the closing tag is written at the
    		// original level either way.
    		indent++;
    		writeDescription(id, xsw, indent);
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.ID_REF);
    		xsw.writeCharacters(id.getImpactedTask().getPath());
    		xsw.writeEndElement();
    		indent--;
    	}
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }
    
    /**
     * Same layout as the risk version, but reduced impacts are matched against the dependency's
     * modified impacts.
     */
    private void writeTreatment(Dependency dependance, TreatmentStrategy st, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TREATMENT_STRATEGY);
    	xsw.writeAttribute(XMLMarker.NAME, st.getName());
    	if (st.getReducedProbability() >= 0){
    		xsw.writeAttribute(XMLMarker.REDUCED_PROBABILITY, st.getReducedProbability() + "");
    	}
    	xsw.writeAttribute(XMLMarker.TYPE_ST, st.getTreatmentStrategyType().toString());
    	indent++;
    	writeDescription(st, xsw, indent);
    	if (st.getReducedImpacts().size() > 0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.REDUCED_IMPACTS);
    		for (DelayImpact id : st.getReducedImpacts()){
    			// A name found among the dependency's modified impacts is written as a reference,
    			// because that impact is already saved under MODIFIED_IMPACTS.
    			if (dependance.selectModifiedImpact(id.getName()) != null){
    				writeDelayRef(id, xsw, indent+1);
    			} else {
    				writeDelay(id, xsw, indent+1);
    			}
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    	if (st.getTreatmentActions().size()>0){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.TREATMENT_ACTIONS);
    		for (TreatmentAction ac : st.getTreatmentActions()){
    			writeAction(ac, xsw, indent+1);
    		}
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
		indent--;
    	newLine(xsw, indent);
	    xsw.writeEndElement();
    }
    
    /**
     * With no critical resources the CRITICAL_RESOURCES wrapper is omitted.
     */
    private void writeCriticalResources(Project projet, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	if (projet.getCriticalResources().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.CRITICAL_RESOURCES);
    		for (CriticalResource cr : projet.getCriticalResources()){
    			writeCriticalResource(cr, xsw, indent+1);
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    
    /**
     * Writes a rate as a TASK_RATE text element; r must not be null, since toString is called on
     * it.
     */
    private void writeTaskRate(Integer r, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.TASK_RATE);
    	xsw.writeCharacters(r.toString());
    	xsw.writeEndElement();
    }
    
    /**
     * Writes the rate as text of an ORGANISATION_RATE element; a null rate throws
     * NullPointerException.
     */
    private void writeOrganisationRate(Integer r, XMLStreamWriter xsw, int indent)  throws XMLStreamException{	
    	newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.ORGANISATION_RATE);
    	xsw.writeCharacters(r.toString());
    	xsw.writeEndElement();
    }
    
    /**
     * A resource is saved by name, with description, organisation availability, project
     * unavailability and organisation rate as children in that order.
     */
    private void writeCriticalResource(CriticalResource cr, XMLStreamWriter xsw, int indent)  throws XMLStreamException{
        newLine(xsw, indent);
    	xsw.writeStartElement(XMLMarker.CRITICAL_RESOURCE);
    	xsw.writeAttribute(XMLMarker.NAME, cr.getName());
    	indent++;
    	writeDescription(cr, xsw, indent);
    	writeOrganisationAvailability(cr, xsw, indent);
     	writeProjectUnavailability(cr, xsw, indent);
     	writeOrganisationRate(cr.getOrganisationRate(), xsw, indent);
    	// Prints the availability string to standard output on each resource written, whatever the
    	// debug flag says.
    	System.out.println("***"+cr.getOrganisationAvailabilityString());
    	indent--;
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }

    private void writeOrganisationAvailability(CriticalResource cr, XMLStreamWriter xsw, int indent)  throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.ORGANISATIONAVAILABILITY);
        // Availability is saved as one string produced by the resource itself, not broken into
        // elements.
        xsw.writeCharacters(cr.getOrganisationAvailabilityString());
        xsw.writeEndElement();	
    }
    
    private void writeProjectUnavailability(CriticalResource cr, XMLStreamWriter xsw, int indent)  throws XMLStreamException{
        newLine(xsw, indent);
        xsw.writeStartElement(XMLMarker.PROJECTUNAVAILABILITY);
        // Like availability, the unavailability is saved as a single string.
        xsw.writeCharacters(cr.getProjectUnavailabilityString());
        xsw.writeEndElement();	
    }
    
    private void writeResults(Project projet, XMLStreamWriter xsw, int indent) throws XMLStreamException{
    	// The wrapper is written whenever the project has results, even if writeResult then skips
    	// every one of them as unsaved, which leaves RESULTS with only whitespace.
    	if (projet.getResults().size()>0){
        	newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.RESULTS);
    		for (Result resultat : projet.getResults()){
    			writeResult(resultat, xsw, indent+1);
    		}
        	newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    /**
     * Only results whose saved flag is set are written; others leave nothing in the file.
     */
    private void writeResult(Result resultat, XMLStreamWriter xsw, int indent) throws XMLStreamException{
    	if (resultat.getIsSaved()){
    		newLine(xsw, indent);
    		xsw.writeStartElement(XMLMarker.RESULT);
    		xsw.writeAttribute(XMLMarker.DATE, resultat.getDate());
    		xsw.writeAttribute(XMLMarker.NAME,resultat.getName());
    		// The format is saved by its enum constant name, which also decides below which VALUE
    		// form is written.
    		xsw.writeAttribute(XMLMarker.TYPE,resultat.getFormat().name());
    		xsw.writeAttribute(XMLMarker.IS_EXPORTED, resultat.getIsExported()+"");
    		indent++;
    		if (!resultat.getDescription().isEmpty()){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.DESCRIPTION);
    			xsw.writeCharacters(resultat.getDescription());
    			// This newline falls inside DESCRIPTION, so the saved text ends with a newline and
    			// indentation; the same holds for COMMENT below.
    			newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		if (!resultat.getUserComment().isEmpty()){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.COMMENT);
    			xsw.writeCharacters(resultat.getUserComment());
    			newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		// A null or empty project image writes no PROJECT_STATE.
    		if (resultat.getProjectImage() != null && resultat.getProjectImage().size() >0 ){
    			newLine(xsw, indent);
    			xsw.writeStartElement(XMLMarker.PROJECT_STATE);
    			writeTable(resultat.getProjectImage(), xsw, indent+1);
    			newLine(xsw, indent);
    			xsw.writeEndElement();
    		}
    		switch (resultat.getFormat()){
	    		case TEXT :
	    			newLine(xsw, indent);
	    			xsw.writeStartElement(XMLMarker.VALUE);
	    			// For TEXT the value must be a String, otherwise the cast throws
	    			// ClassCastException; the text goes inside a TEXT element under VALUE.
	    			String text = (String) resultat.getValue();
	    			writeText(text, xsw, indent+1);
	    			newLine(xsw, indent);
	    			xsw.writeEndElement();
	    			break;
	    		case TABLE :
	    			newLine(xsw, indent);
	    			xsw.writeStartElement(XMLMarker.VALUE);
	    			// For TABLE the value must be a list of string lists; this local tab hides the
	    			// field only here, and newLine still reads the field. Other formats write no
	    			// VALUE.
	    			ArrayList<ArrayList<String>> tab = (ArrayList<ArrayList<String>>) resultat.getValue();
	    			writeTable(tab, xsw, indent+1);
	    			newLine(xsw, indent);
	    			xsw.writeEndElement();
	    			break;
	    		default:
	   	    		break;
    	    }
    		indent--;
    		newLine(xsw, indent);
    		xsw.writeEndElement();
    	}
    }
    
    /**
     * The newline before the end tag becomes part of the TEXT content, after the text itself.
     */
    private void writeText(String text, XMLStreamWriter xsw, int indent) throws XMLStreamException{
    	newLine(xsw, indent);
		xsw.writeStartElement(XMLMarker.TEXT);
		xsw.writeCharacters(text);
		newLine(xsw, indent);
		xsw.writeEndElement();
    }
    
    /**
     * Writes a TABLE element with a LINE child per row and a CELL child per string. The null and
     * size checks only decide whether a leading newline is written. COL is 0 when tab has no
     * rows, and tab must be non-null.
     */
    private void writeTable(ArrayList<ArrayList<String>> tab, XMLStreamWriter xsw, int indent) throws XMLStreamException{
    	if (tab !=null){
    		if (tab.size()>0){
    			if (tab.get(0).size()>0){
    				newLine(xsw, indent);
    			}
    		}
    	}
    	xsw.writeStartElement(XMLMarker.TABLE);
    	// For a table of 2 rows with 3 cells in the first row, LINE is "2" and COL is "3"; COL
    	// reflects only the first row, but every cell of every row is written.
    	xsw.writeAttribute(XMLMarker.LINE, tab.size()+"");
    	xsw.writeAttribute(XMLMarker.COL,(tab.size()>0 ? tab.get(0).size() : 0)+"");
    	for (ArrayList<String> ligne : tab){
    		newLine(xsw, indent+1);
    		xsw.writeStartElement(XMLMarker.LINE);
    		// Cells of a row are written one after another with no whitespace between them, so
    		// each row sits on a single line.
    		for (String cellule : ligne){
    			xsw.writeStartElement(XMLMarker.CELL);
    			xsw.writeCharacters(cellule);
    			xsw.writeEndElement();
    		}
    		xsw.writeEndElement();
    	}
    	newLine(xsw, indent);
    	xsw.writeEndElement();
    }
}
