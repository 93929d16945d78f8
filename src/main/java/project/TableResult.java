/*
 * Builds a result whose value is a table of strings, stored as a list of rows of cells. The
 * constructor fills the fields inherited from ResultImpl, sets the format to TABLE and stamps the
 * date through setDate(). The value lives in this class's own value field, which setValue,
 * getValue, toString and getChain use.
 */
package project;

import java.util.ArrayList;

/**
 * TableResult is a result whose value is a table of strings
 */
public class TableResult extends ResultImpl<ArrayList<ArrayList<String>>> {

    protected ArrayList<ArrayList<String>> value = null;

    /**
     * constructor
     * @param name
     * @param description
     * @param value
     * @param userComment
     * @param projectImage
     * @param owner
     */
    public TableResult(
            String name,
            String description,
            ArrayList<ArrayList<String>> value,
            String userComment,
            ArrayList<ArrayList<String>> projectImage,
            Project owner) {
        parent = owner;
        format = ResultFormat.TABLE;
        this.name = name;
        this.description = description;
        this.value = value;
        this.userComment = userComment;
        this.projectImage = projectImage;
        this.setDate();
    }

    @Override
    public void setValue(ArrayList<ArrayList<String>> value) {
        this.value = value;
    }

    @Override
    public ArrayList<ArrayList<String>> getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        String s = new String();
        s = s + getDescription() + "\n";
        // Writes the description line, then one line per row, with each cell followed by "; ". For
        // example, rows [a, b] and [c] give "a; b; " and "c; ". value must be non-null here.
        for (int i = 0; i < value.size(); i++) {
            for (int j = 0; j < value.get(i).size(); j++) {
                s = s + value.get(i).get(j) + "; ";
            }
            s = s + "\n";
        }
        return s;
    }

    public String getChain() {
        return this.toString();
    }
}
