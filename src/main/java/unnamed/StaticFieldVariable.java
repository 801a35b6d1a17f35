package unnamed;

import com.sun.jdi.Field;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

final class StaticFieldVariable extends AbstractMemberFinder
{
	private LazyValueProvider base;
	private ReferenceType owner;
	private Field field;
	final ExpressionEvaluator evaluator;
	private static String typeName = decryptString(toCharBuffer(""));
	private StaticFieldVariable (ExpressionEvaluator evaluator,LazyValueProvider base,ReferenceType owner,Field field,String name,TokenSpan t)
	{
	super(evaluator,name,t); 
	this.evaluator=evaluator;
	this.base=base;
	this.owner=owner;
	this.field=field;
	setType(evaluator.fieldType(this.field));
	}
	public boolean isNullable()
	  {
	  return field.isFinal();
	  }
	  public ValueBase resolveType(boolean write) throws EvaluationException
	  {
	  if(base!=null)
	  {
	  base.getValue();
	  }
	  StaticFieldAssignment result=new StaticFieldAssignment(evaluator,owner,field);
	  if(write) 
	  {
		  Value value=evaluator.getStaticFieldValue(owner,field,null);
		  result.result=evaluator.toMirror(value,this.getType());
	 }
	 return result;
	  }
	  public boolean computeAvailable() 
	  {
	  if(!field.isFinal())
	  {return false;}
	  else 
	  {
	  Type type = evaluator.fieldType(field);
	  if(type instanceof PrimitiveType) 
	  {return true;}
	  else if(ExpressionEvaluator.typeName(type).equals(typeName))
	  {return true;}
	  return false;
	  } 
	  }
	  StaticFieldVariable (ExpressionEvaluator evaluator,LazyValueProvider base,ReferenceType owner,Field field,String name,TokenSpan t,BoxMapperA access)
	  {
	  this(evaluator,base,owner,field,name,t);
	  }
	  private static char[] toCharBuffer(String str) {
			char[] source=str.toCharArray();
			if (source.length== 1)
			{
				source[0] ^= (char) 0x71;
			}
			return source;
		}
	  private static String decryptString (char[] source) {
			int keys = source.length;
			for (int index = 0; index < keys; index++) {
				char value = source[index];
				int before = index % 5;
				switch (before) {
				case 0:
					source[index] = (char) (value ^ 0x7b);
					break;
				case 1:
					source[index] = (char) (value ^ 0x16);
					break;
				case 2:
					source[index] = (char) (value ^ 0x43);
					break;
				case 3:
					source[index] = (char) (value ^ 0x5a);
					break;
				default:
					source[index] = (char) (value ^ 0x71);
				}
			}
			return new String(source).intern();
		}
}
