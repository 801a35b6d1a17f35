/*
 * An abstract MethodInvocationNode built from an evaluator and a JDI type. It keeps the evaluator
 * in a package-visible field, and subclasses must supply seven factory methods, each returning a
 * different literal or constant node type.
 */
package unnamed;

import com.sun.jdi.Type;

public abstract class TypeTreeNode extends MethodInvocationNode
{
    final ExpressionEvaluator evaluator;
    
    public TypeTreeNode(final ExpressionEvaluator expressionEvaluator, final Type type) {
        super(expressionEvaluator, type);
        this.evaluator = expressionEvaluator;
    }
    
    public abstract DoubleLiteral createCollection();
    
    public abstract FloatLiteral createArray();
    
    public abstract LongLiteral createPrimitive();
    
    public abstract IntConstant createClass();
    
    public abstract ShortLiteral createInterface();
    
    public abstract CharLiteral createField();
    
    public abstract ByteLiteral createMethod();
}
