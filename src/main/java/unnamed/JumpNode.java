package unnamed;

/**
 * A jump statement with an optional expression, from start to end: read as a ReturnNode is.
 */
public class JumpNode extends ReturnNode {
    public JumpNode(int start, SyntaxNode value, int end) {
        super(start, value, end);
    }
}
