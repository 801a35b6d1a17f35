package unnamed;

import java.util.Iterator;
import java.util.List;

/**
 * A node that emits its leading and trailing nodes followed by its own
 * operation.
 */
public class EnumConstantNode implements BlockItem {
    
    private int startIndex;
    
    /**
     * Nodes emitted first; may be null.
     */
    private List leadingNodes ; // <SyntaxNode>
    
    private int count;
    
    private Expression firstOperand;
    
    private int flags;
    
    /**
     * Nodes emitted after the leading nodes.
     */
    private List trailingNodes;
    
    private Expression secondOperand;
    
    /**
     * Optional operand; may be null.
     */
    private Expression optionalOperand;
    
    private int mode;

    public EnumConstantNode(
            int startIndex, 
            List leadingNodes, 
            int count, 
            Expression firstOperand,
            int flags, 
            List trailingNodes, 
            Expression secondOperand, 
            Expression optionalOperand,
            int mode) {
        this.startIndex = startIndex;
        this.leadingNodes = leadingNodes;
        this.count = count;
        this.firstOperand = firstOperand;
        this.flags = flags;
        this.trailingNodes = trailingNodes;
        this.secondOperand = secondOperand;
        this.optionalOperand = optionalOperand;
        this.mode = mode;
    }
    
    /**
     * See base class comment.
     */
    public void accept(Canvas os) {
        if (leadingNodes != null) {
            for (Iterator it = leadingNodes.iterator(); it.hasNext(); ) {
                SyntaxNode parent = (SyntaxNode)it.next();
                parent.accept(os);
            }
        }
        for (Iterator it = trailingNodes.iterator(); it.hasNext(); ) {
            NodeVisitable child = (NodeVisitable)it.next();
            child.accept(os);
        }
        os.paintCurveLabeled(
                startIndex, 
                count, 
                firstOperand, 
                flags, 
                secondOperand, 
                mode);
        if (optionalOperand != null) {
            os.paintMark(
                    optionalOperand.getStart(),
                    optionalOperand.getEnd());
        }
    }

	/**
	 * Emits this node to the given code emitter.
	 */
    public void accept(Object canvas) {
        accept((Canvas)canvas);
    }
}
