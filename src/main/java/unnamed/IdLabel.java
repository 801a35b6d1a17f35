package unnamed;

/** Associate an id with a label. */
public class IdLabel {
    private int id;
    private String label;

    /** Associate the given <code>id</code> with the given <code>label</code>. */
    public IdLabel(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /** Return the id. */
    public int getId() {
        return id;
    }

    /** Return the label. */
    public String getLabel() {
        return label;
    }
}
