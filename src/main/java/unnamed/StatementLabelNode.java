/*
 * A syntax node that accepts a Canvas visitor but records nothing for it.
 */
package unnamed;

public class StatementLabelNode extends SyntaxNode {

    /**
     * Casts to Canvas, so any other object throws ClassCastException.
     */
    public void accept(Object node) {
        accept((Canvas) node);
    }

    public void accept(Canvas emitter) {
    }

    public StatementLabelNode(int identityToken, int attributeToken) {
        super(identityToken, attributeToken);
    }
}
