package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ReferenceType;

interface PrimitiveBoxer
{
	public abstract Accessible createAccessible(ReferenceType referencetype, String s, ExpressionEvaluator expressionevaluator);
}
