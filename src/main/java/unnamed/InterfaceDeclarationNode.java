/*
 * Syntax node that covers a span from start to end, with a header end offset, opening and closing
 * expressions, and a list of members. prepare first lets every member accept the canvas, then
 * paints one curve across the node's span using the header end and both expressions.
 */
package unnamed;

import java.util.List;

public class InterfaceDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor {
    private Expression open;
    private int headerEnd;
    private Expression close;
    private List members;

    public InterfaceDeclarationNode(int start,int headerEnd,Expression open,List members,Expression close,int end) {
        super(start,end);
        this.open = open;
        this.headerEnd = headerEnd;
        this.members = members;
        this.close = close;
    }

    @Override
    public void prepare(Canvas canvas) {
        // The raw list is cast element by element, so any member that is not a ValueVisitor2
        // throws ClassCastException here.
        for(ValueVisitor2 item : (List<ValueVisitor2>) this.members) {
            item.accept(canvas);
        }
        canvas.paintCurve(this.getCurrent(),this.headerEnd,this.open,this.close,this.getLimit());
    }
}
