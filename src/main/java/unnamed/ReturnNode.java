package unnamed;

/**
 * A jump statement with an optional expression, from start to end: read as a JumpNode is.
 */
public class ReturnNode extends JumpNode {
    public ReturnNode(int start, SyntaxNode value, int end) {
        super(start, value, end);
    }
}
