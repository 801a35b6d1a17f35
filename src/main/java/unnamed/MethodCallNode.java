/*
 * Lazy value node that calls a JDI method. The target, if any, is evaluated first, then each
 * argument in list order. The arguments are converted by the evaluator and the method is invoked
 * with the nonVirtual flag. The returned JDI value is mirrored as this node's type.
 */
package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.List;

public class MethodCallNode extends LazyValueProvider {

	private Method method;
	private List argumentNodes;
	private LazyValueProvider targetNode;
	private boolean nonVirtual;
	final ExpressionEvaluator evaluator;

	public MethodCallNode(ExpressionEvaluator evaluator, Method method, ReferenceType type, List argumentNodes, LazyValueProvider targetNode, boolean nonVirtual, TokenSpan buffer) {
		super(evaluator, buffer);
		this.evaluator = evaluator;

		this.method = method;
		this.argumentNodes = argumentNodes;
		this.targetNode = targetNode;
		this.nonVirtual = nonVirtual;

		// constructors yield the declaring type
		if (this.method.isConstructor()) {
			setType(type);
			setHidden(true);
		} else {
			try {
				setType(this.method.returnType());
			} catch (ClassNotLoadedException e) {

			}
		}
	}
	
	@Override
	public boolean computeAvailable() {
		// Always false, so the value is never reported as available in advance.
		return false;
	}

	@Override
	public ValueSource computeValue() throws EvaluationException {
		ValueSource targetValue = null;
		
		if (targetNode != null) {
			targetValue = targetNode.getValue();
		}
		
		List arguments = new ArrayList(argumentNodes.size());
		
		for (LazyValueProvider arg : (List<LazyValueProvider>) argumentNodes) {
			arguments.add(arg.getValue());
		}
		
		List convertedArgs = evaluator.convertArguments(method, arguments);
		// With no target node, a null ObjectReference is passed to the invocation.
		Value value = evaluator.invokeTargetMethod(method, convertedArgs, (ObjectReference) (targetValue == null ? null : targetValue.getValue()), nonVirtual);
		
		return evaluator.toMirror(value, getType());
	}

	@Override
	public boolean isRequired() {
		// Always true for a method call.
		return true;
	}
}
