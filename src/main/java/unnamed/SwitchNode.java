/*
 * Syntax node for a switch. prepare paints the selector first, then each case group in list order.
 * Last it paints a connector from the open range through getCurrent() to the close range.
 */
package unnamed;

import java.util.List;

/**
 * The switch statement: its selector and its case groups between the braces.
 */
public class SwitchNode extends AbstractIndexedSelector {
    private final SyntaxNode selector;
    private final TextRange open;
    private final List cases;
    private final TextRange close;

    public SwitchNode(int start, SyntaxNode selector, TextRange open, List cases, TextRange close, int end) {
        super(start, end);
        this.selector = selector;
        this.open = open;
        this.cases = cases;
        this.close = close;
    }

    public void prepare(Canvas canvas) {
        selector.accept(canvas);
        // Every element of cases must be a SyntaxNode, or the cast throws ClassCastException.
        for (Object group : cases)
            ((SyntaxNode) group).accept(canvas);
        canvas.paintConnector(open, getCurrent(), close);
    }
}
