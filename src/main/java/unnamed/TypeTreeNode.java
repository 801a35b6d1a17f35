package unnamed;

import com.sun.jdi.Type;

public abstract class TypeTreeNode extends MethodInvocationNode
{
    final ExpressionEvaluator evaluator;
    
    public TypeTreeNode(final ExpressionEvaluator expressionEvaluator, final Type type) {
        super(expressionEvaluator, type);
        this.evaluator = expressionEvaluator;
    }
    
    public abstract DoubleValue2 createCollection();
    
    public abstract FloatValue2 createArray();
    
    public abstract LongLiteral createPrimitive();
    
    public abstract IntConstant createClass();
    
    public abstract ShortValue2 createInterface();
    
    public abstract CharValue2 createField();
    
    public abstract ByteLiteral createMethod();
}
