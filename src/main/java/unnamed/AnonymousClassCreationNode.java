package unnamed;

import java.util.List;

/**
 * A class instance creation with a class body: its arguments and the members of the body.
 */
public class AnonymousClassCreationNode extends SyntaxNode {
    private final List arguments;
    private final List members;

    public AnonymousClassCreationNode(int start, List arguments, int argumentsEnd, TextRange open, int bodyStart, List members, TextRange close, int end) {
        super(start, end);
        this.arguments = arguments;
        this.members = members;
    }

    public void accept(Canvas canvas) {
        for (Object argument : arguments)
            ((SyntaxNode) argument).accept(canvas);
        for (Object member : members)
            ((ObjectConsumer) member).accept(canvas);
    }
}
