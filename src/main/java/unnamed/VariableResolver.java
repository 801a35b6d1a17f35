package unnamed;

import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.VirtualMachine;

import java.util.EnumSet;

/**
 * The entry of the expression evaluator: parses an expression or statement in a frame of the
 * target and evaluates it (ExpressionEvaluator). Its parse tables are lost, so this keeps only
 * the callers' shape: resolve throws, and DebugContextImpl.evaluate reports that as a
 * ViewerException.
 */
class VariableResolver
{
	static ResolveResult resolve(Object owner, String expression, StackFrameInfo frame, VirtualMachine vm,
			DebugSession session, Object input, ClassObjectReference context, NamedJdiValue[] names, boolean statement,
			boolean keep, EnumSet flags, Object evalContext, Object cancel, Object source, String prefix, String suffix)
	{
		throw new UnsupportedOperationException("the expression evaluator's parse tables are lost");
	}
}
