/*
 * An expression node that performs an assignment: computeValue resolves the target, evaluates the
 * operand, converts it to the target's type, passes the result to the target's visit, and returns
 * it as a mirror of that type. The node is hidden, never reports a value as available before
 * evaluation, and is always required.
 */
package unnamed;

import com.sun.jdi.Value;

public final class ValueAssignNode extends LazyValueProvider {
	private AbstractMemberFinder target;
	private LazyValueProvider source3;
	final ExpressionEvaluator evaluator;
	 private ValueAssignNode(ExpressionEvaluator evaluator,AbstractMemberFinder target,LazyValueProvider operand,TokenSpan t) 
	 {
	 super(evaluator,t);
	 this.evaluator=evaluator;
	 this.target=target;
	 this.source3=operand;
	 // The node takes the target's type, so computeValue converts the operand to that type.
	 setType(this.target.getType());
	 setHidden(true);
	 }
	 public ValueSource computeValue() throws EvaluationException 
	 {
		 ValueBase t=target.resolveType(false);
		 ValueSource v=source3.getValue();
		 Value val=evaluator.convertTo(v,getType()).getValue();
		 t.visit(val);
		 return evaluator.toMirror(val,getType());
	 }
	 public boolean computeAvailable(){
	 return false;
	 }
	 public boolean isRequired(){
	 return true;
	 }
	 ValueAssignNode(ExpressionEvaluator evaluator,AbstractMemberFinder target,LazyValueProvider operand,TokenSpan t,BoxMapperA access)
	 {
	 this(evaluator,target,operand,t);
	 }
}
