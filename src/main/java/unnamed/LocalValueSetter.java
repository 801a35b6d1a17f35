/*
 * Each visited value is stored in the evaluator's activeNames under the name given at
 * construction.
 */
package unnamed;

import com.sun.jdi.Value;

class LocalValueSetter extends ValueBase {
    private String name;
    
    public LocalValueSetter(ExpressionEvaluator ev, String n) {
        super(ev);
        this.name = n;
    }
    
    @Override
	public void visit(Value v) throws EvaluationException {
        evaluator.activeNames.put(name, v);
    }

}
