/*
 * Base for evaluated values holding an evaluator and a JDI Type; subclasses supply the Value and
 * its description. equals and hashCode compare only the Values, so sources with different types
 * but equal values are equal. The static helpers read and replace the type field.
 */
package unnamed;

import com.sun.jdi.Type;
import com.sun.jdi.Value;

public abstract class ValueSource 
{
	private Type type;
	final ExpressionEvaluator evaluator;
	public ValueSource(ExpressionEvaluator evaluator,Type type)
	{
		this.evaluator=evaluator;
		this.type=type;
	}
	public Type getType() 
	{
		return type;
	}
	public abstract Value getValue();
	public abstract String describe() throws EvaluationException;
	public boolean equals(Object o)
	{
		if(!(o instanceof ValueSource)) return false;
		Value v1=getValue();
		Value v2=((ValueSource)o).getValue();
		return v1==null?v2==null:v1.equals(v2);
	}
	public int hashCode()
	{
		Value value=getValue();
		return value==null?0:value.hashCode();
	}
	static Type typeOf(ValueSource source)
	{
		return source.type;
	}
	static Type assignType(ValueSource source,Type type)
	{
		source.type=type;
		return type;
	}
}
