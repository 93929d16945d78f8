/*
 * Declares the common contract of a stored project result. It covers a value of type T, a format
 * of TEXT or TABLE, a name and description from ProjectElt, a date, a table-of-strings project
 * image, a user comment, and saved and exported flags. setDate comes in a form with no argument
 * and a form taking a date string; TableResult calls the form with no argument when it is
 * constructed.
 */
package project;

import java.util.ArrayList;

public interface Result<T> extends ProjectElt {

    /**
     * enum ResultFormat
     */
    public static enum ResultFormat {

        TEXT, TABLE;

        public static ResultFormat fromString(String s) {
            ResultFormat resultat = ResultFormat.TEXT;
            if (ResultFormat.valueOf(s) != null) {
                resultat = ResultFormat.valueOf(s);
            }
            return resultat;
        }

        /**
         * Maps TEXT to "Text" and every other constant, which here is only TABLE, to "Table".
         */
        public String getName() {
            String nom = "";
            if (this.compareTo(TEXT) == 0) {
                nom = "Text";
            } else {
                nom = "Table";
            }
            return nom;
        }
    }

    public void setParent(Project parent);


    public ResultFormat getFormat();

    public T getValue();

    public void setValue(T value);

    public String getDate();

    public void setDate();

    public void setDate(String date);

    @Override
    public String getDescription();

    @Override
    public void setDescription(String description);

    @Override
    public String getName();

    @Override
    public void setName(String name);

    public ArrayList<ArrayList<String>> getProjectImage();

    public void setProjectImage(ArrayList<ArrayList<String>> projectImage);

    public String getUserComment();

    public void setUserComment(String userComment);

    public boolean getIsSaved();

    public void setIsSaved(boolean saved);

    public boolean getIsExported();

    public void setIsExported(boolean exported);
}
