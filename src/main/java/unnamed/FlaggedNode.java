package unnamed;

/**
 * A selector that paints a flag for its child node.
**/
public class FlaggedNode extends AbstractIndexedSelector {

    /**
     * Stores the node to be flagged.
    **/
    private SyntaxNode child;

    /**
     * Constructs a flagged node.
     * @param target the target index.
     * @param view the node to be flagged.
     * @param id the second index passed to the selector.
    **/
    public FlaggedNode(int target, SyntaxNode view,int  id) {
        super(target, id);
        child = view;
    }

    /**
     * Prepares this node for display on the specified canvas.
     * @param canvas the canvas to which this node should be prepared.
    **/
    @Override
    public void prepare(Canvas canvas) {
        if (child != null)
            child.accept(canvas);
        boolean simple = false;
        if (child instanceof AnonymousClassCreationNode || child instanceof SequenceBlock)
            simple = true;
        else if (child instanceof LazyListNode)
            simple = ((LazyListNode)child).isSimple();
        canvas.paintFlag(getCurrent(),getLimit(),simple);
    }
}
