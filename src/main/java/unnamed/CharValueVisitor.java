/*
 * Abstract type-tree node that also keeps its evaluator and leaves handling of a single char value
 * to subclasses.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class CharValueVisitor extends TypeTreeNode {

    final ExpressionEvaluator evaluator;

    public CharValueVisitor(ExpressionEvaluator evaluator, Type type) {
        super(evaluator, type);
        this.evaluator = evaluator;
    }
    /** Handles a <code>char</code> value.
     */
    public abstract void visitChar(char value);

}
