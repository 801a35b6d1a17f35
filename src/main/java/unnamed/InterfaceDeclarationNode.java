package unnamed;

import java.util.List;

public class InterfaceDeclarationNode extends AbstractIndexedSelector implements CompositeVisitor {
    private Expression left;
    private int operator;
    private Expression right;
    private List items3;

    public InterfaceDeclarationNode(int previous,int operator,Expression left,List items,Expression right,int limit) {
        super(previous,limit);
        this.left = left;
        this.operator = operator;
        this.items3 = items;
        this.right = right;
    }

    @Override
    public void prepare(Canvas canvas) {
        for(ValueVisitor2 item : (List<ValueVisitor2>) this.items3) {
            item.accept(canvas);
        }
        canvas.paintCurve(this.getCurrent(),this.operator,this.left,this.right,this.getLimit());
    }
}
