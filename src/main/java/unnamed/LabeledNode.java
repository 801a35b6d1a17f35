/*
 * Tree-source event carrying a modified flag, a visibility flag and a label, all fixed at
 * construction and exposed through getters.
 */
package unnamed;

public class LabeledNode extends TreeSourceEvent {
    private boolean modified;
    private boolean visible;
    private String label;

    public LabeledNode(TreeSource tree, boolean modified, boolean visible,
                       String label) {
        super(tree);
        this.modified = modified;
        this.visible = visible;
        this.label = label;
    }

    public boolean isModified() {
        return modified;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getLabel() {
        return label;
    }
}
