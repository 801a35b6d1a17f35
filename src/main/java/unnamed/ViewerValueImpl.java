package unnamed;

import java.util.List;

/**
 * A name, literal or call: the text from start to end with its argument expressions, if any.
 */
public class ViewerValueImpl extends SyntaxNode {
    private List arguments;

    public ViewerValueImpl(int start, int end) {
        super(start, end);
    }

    public ViewerValueImpl(int start, List arguments, int end) {
        super(start, end);
        this.arguments = arguments;
    }

    public void accept(Canvas canvas) {
        if (arguments != null)
            for (Object argument : arguments)
                ((SyntaxNode) argument).accept(canvas);
    }

    public boolean isSimple() {
        return arguments == null;
    }
}
