package unnamed;

import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

class StaticFieldAssignment extends ValueBase
{
  private ReferenceType refType;
  private Field field;
  final ExpressionEvaluator evaluator;

  private static String[] encodedStrings = {xorDecode(xorChars("")),
xorDecode(xorChars("")),
xorDecode(xorChars(""))};

  public StaticFieldAssignment(ExpressionEvaluator evaluator, ReferenceType refType, Field field) {
    super(evaluator);
     
    this.evaluator = evaluator;
    this.refType = refType;
    this.field = field;
  }

  @Override
  public void visit(Value value) throws EvaluationException
  {
    try
    {
      try
		{
			((ClassType)refType).setValue(field, value);
		}
		catch (ClassNotLoadedException e)
		{
			// load the field's type, then retry
			evaluator.checkName(JdiSafe.getFieldTypeName(field));
			
			((ClassType)refType).setValue(field, value);
		}
	 }
    catch (ObjectCollectedException ObjectCollectedException)
    {
      throw new EvaluationException(evaluator, encodedStrings[2]);
    }
    catch (VMDisconnectedException VMDisconnectedException)
    {
      throw new EvaluationException(evaluator, encodedStrings[0]);
    }
    catch (VMOutOfMemoryException VMOutOfMemoryException)
    {
      throw new EvaluationException(evaluator, encodedStrings[1]);
    }
    catch (IllegalArgumentException IllegalArgumentException)
    {
      throw new EvalException("");
    }
    catch (InvalidTypeException InvalidTypeException)
    {
      throw new EvalException("");
    }
    catch (ClassNotLoadedException ClassNotLoadedException)
    {
      throw new EvalException("");
    }
	 catch (VMCannotBeModifiedException VMCannotBeModifiedException)
	 {
		throw new EvalException("");
	 }
  }
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x50;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x4f; break;
			case 1: decoded[i] ^= 0x4e; break;
			case 2: decoded[i] ^= 0x71; break;
			case 3: decoded[i] ^= 0x52; break;
			default: decoded[i] ^= 0x50; break;
		}	
	}
	return new String(decoded).intern();
}
}
