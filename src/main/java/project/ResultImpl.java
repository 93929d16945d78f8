/*
 * Holds the fields shared by every project result: the parent project, format, name, description,
 * user comment, a project image kept as rows of strings, a date stamp and the saved and exported
 * flags. Each subclass supplies the value of type T. This abstract part only stores what callers
 * set and returns it unchanged, so the flags and date change only when a caller sets them.
 */
package project;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Common part of the results; T is the type of the value, which each subclass holds.
 */
public abstract class ResultImpl<T> implements Result<T> {

	protected Project parent;
	protected Result.ResultFormat format;
	protected String name;
	protected String description;
	protected String userComment;
	/**
	 * Stays null until setProjectImage is called; the getter returns the same list, so a caller's
	 * edits reach this result.
	 */
	protected ArrayList<ArrayList<String>> projectImage;
	/**
	 * Empty until either setDate overload is called.
	 */
	protected String date = "";
	protected boolean saved = false;
	protected boolean exported = false;

	ResultImpl() {
		super();
	}

	/**
	 * Returns the Project as a plain Object, so callers must cast it to use it as a project.
	 */
	public Object getParent() {
		return parent;
	}

	public void setParent(Project p) {
		parent = p;
	}

	/**
	 * No setter exists in this class, so format stays null unless a subclass assigns it.
	 */
	public ResultFormat getFormat() {
		return format;
	}

	public String getDate() {
		return date;
	}

	/**
	 * Stamps the result with the current date and time.
	 */
	public void setDate() {
		// Uses short date and short time in French formatting whatever the default locale is, so
		// the stamp reads the same on any server.
		date = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.FRANCE).format(new Date());
	}

	public void setDate(String d) {
		date = d;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String d) {
		description = d;
	}

	public String getName() {
		return name;
	}

	public void setName(String n) {
		name = n;
	}

	public ArrayList<ArrayList<String>> getProjectImage() {
		return projectImage;
	}

	public void setProjectImage(ArrayList<ArrayList<String>> image) {
		projectImage = image;
	}

	public String getUserComment() {
		return userComment;
	}

	public void setUserComment(String c) {
		userComment = c;
	}

	public boolean getIsSaved() {
		return saved;
	}

	public void setIsSaved(boolean b) {
		saved = b;
	}

	public boolean getIsExported() {
		return exported;
	}

	public void setIsExported(boolean b) {
		exported = b;
	}
}
