/*
 * Carries expression text, wrapped in parentheses, and an optional object reference behind the JDI
 * Value interface; type and virtualMachine return null, so callers must not depend on them.
 */
package unnamed;

import com.sun.jdi.ObjectReference;
import com.sun.jdi.Type;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

public class ExpressionValue implements Value{
	private String text;
	private ObjectReference reference;
	public ExpressionValue(String text,ObjectReference reference) {
		// Parentheses are added once here, so toString and getText both return "(a+b)" for text
		// "a+b".
		this.text = "("+text+")";
		this.reference = reference;
	}
	
	public Type type(){
		return null;
	}
	
	public VirtualMachine virtualMachine(){
		return null;
	}
	
	public String toString(){
		return text;
	}
	
	public String getText(){
		return text;
	}
	
	public ObjectReference getReference(){
		return reference;
	}

}
