package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Value;

/**
 * The lvalue of a local variable of the frame being evaluated in.
 */
class LocalValue extends ValueBase {
    private LocalVariable variable;

    public LocalValue(ExpressionEvaluator evaluator, LocalVariable variable) {
        super(evaluator);
        this.variable = variable;
    }

    @Override
    public void visit(Value value) throws EvaluationException {
        try {
            try {
                evaluator.evalContext.getFrame().setValue(variable, value);
            } catch (ClassNotLoadedException e) {
                // load the variable's type, then retry
                evaluator.checkName(variable.typeName());
                evaluator.evalContext.getFrame().setValue(variable, value);
            }
        } catch (ClassNotLoadedException | InvalidTypeException e) {
            throw new EvaluationException(evaluator, e.getMessage());
        }
    }
}
