/*
 * Visits each child syntax node on a canvas in list order, then paints a cross from its stored
 * offset over its stored span length.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public class FieldDeclarationNode implements ExtendedContext, ValueVisitor2, NodeVisitable {
    public FieldDeclarationNode(int startIndex, List children, int endIndex) {
        columnOffset = startIndex;
        this.children = children;
        spanLength = endIndex;
    }

    public void accept(Canvas canvas) {
        // Every child must be a SyntaxNode or the cast throws; the cross is painted only after all
        // children.
        for (Iterator iterator = children.iterator(); iterator.hasNext(); ((SyntaxNode) iterator.next()).accept(canvas))
            ;
        canvas.paintCross(columnOffset, spanLength);
    }

    public void accept(Object object) {
        accept((Canvas) object);
    }

    private int columnOffset;
    private List children;
    private int spanLength;
}
