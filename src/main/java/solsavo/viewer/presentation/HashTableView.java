/*
 * Presents a hash table as an array of buckets, each holding a chain of nodes, with every step
 * computed by evaluating expressions from a GenericLinkedView.HashTableStructureType.
 * getElementCount gives the bucket count, getElement fetches bucket i, getFirstNode turns a bucket
 * into its first node and getNextNode steps along the chain, returning a null value at its end.
 * Each evaluation binds the node array under messageTexts[2] plus the current item; failures go to
 * setError and are replaced by a null value, zero, an empty primitive or the superclass text.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

/**
 * Presentation for hash tables that are first indexed by an array.
 */
class HashTableView extends SimpleLinkedHashView {
	
	public GenericLinkedView.HashTableStructureType structure;

	private String settingsSuffix;
	
	private String nodeType;
	
	private List displayFields;

    private static String[] messageTexts;
	
	public HashTableView(GenericLinkedView.HashTableStructureType structure, String structureDescription, String nodeType, List displayFields) {
		// The second argument is true only when nextExpression is non-null and non-empty, telling
		// the superclass that buckets are chained.
		super(structure.valueExpression.length, structure.nextExpression != null && !structure.nextExpression.equals(""), structure.wrappers);
		this.structure = structure;
		this.settingsSuffix = structureDescription;
		this.nodeType = nodeType;
		this.displayFields = displayFields;
	}
	
	public String getGlobalSettingsKey() {
		return super.getGlobalSettingsKey() + "" + this.settingsSuffix;
	}
	
	public List getDisplayFields() {
		return this.displayFields;
	}
	
	/**
	 * A size that can't be evaluated is reported and treated as 0, leaving no buckets.
	 */
	public int getElementCount(Value nodeArray, DebugContext context) throws ViewerException {
		NameToValue[] environment = new NameToValue[1];
		environment[0] = new NameToValue(messageTexts[2], nodeArray);
		
		try {
	        Value sizeValue = context.evaluate(this.structure.sizeExpression, null, environment).getValue();
	        return sizeValue.toInt(context);
		}
		catch (ViewerException e) { 
			this.setError(messageTexts[3] + e.getMessage());
			return 0;
		} 
	}
	
	public Value getElement(Value nodeArray, int number, DebugContext context) throws ViewerException {
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[2], nodeArray);
		// The bucket index reaches the expression as a primitive, of the type named by
		// messageTexts[12], built from its decimal text.
		environment[1] = new NameToValue(messageTexts[11], context.createPrimitiveValue(messageTexts[12], String.valueOf(number)));
		
		try {
	        return context.evaluate(this.structure.elementExpression, null, environment).getValue();
		} 
		catch (ViewerException e) {
			this.setError(messageTexts[10] + e.getMessage());
			return context.createNullValue();
		}
	}
	
	public Value getFirstNode(Value nodeArray, Value element, DebugContext context) throws ViewerException {
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[2], nodeArray);
		environment[1] = new NameToValue(messageTexts[0], element);
		
		try {
	        return context.evaluate(this.structure.firstExpression, null, environment).getValue();
		}
		catch (ViewerException e) {
			this.setError(messageTexts[1] + e.getMessage());
			return context.createNullValue();
		} 
	}
	
	public Value getNextNode(Value nodeArray, Value node, DebugContext context) throws ViewerException {
		// With no next expression each bucket shows just its first node, as the chain ends at
		// once.
		if (this.structure.nextExpression.length() == 0)
			return context.createNullValue();
		
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[2], nodeArray);
		environment[1] = new NameToValue(messageTexts[4], node);
		
		try {
	        return context.evaluate(this.structure.nextExpression, null, environment).getValue();
		}
		catch (ViewerException e) {
			this.setError(messageTexts[7] + e.getMessage());
			return context.createNullValue();
		} 
	}
	
	public Value getNodeValue(Value nodeArray, Value node, int number, DebugContext context) throws ViewerException {
		// number must be a valid index into valueExpression; an empty entry or a failed evaluation
		// gives an empty primitive of the type named by messageTexts[8].
		String expression = this.structure.valueExpression[number];
		if (GenericLinkedView.isEmpty(expression)) {
			return context.createPrimitiveValue(messageTexts[8], "");
		}
	
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[2], nodeArray);
		environment[1] = new NameToValue(messageTexts[4], node);
		
		try {
			return context.evaluate(this.structure.valueExpression[number], null, environment).getValue();
		}
		catch (ViewerException e) { 
			this.setError(messageTexts[9] + e.getMessage());
			return context.createPrimitiveValue(messageTexts[8], "");
		} 
	}

	
	public String getNodeValueText(Value nodeArray, Value node, Value value, int number, DebugContext context) throws ViewerException {
		 // Uses the superclass text when textExpression has no entry for this column, the entry is
		 // empty, or evaluation fails; otherwise the value is also bound under messageTexts[5].
		 if (this.structure.textExpression.length <= number  || 
				 GenericLinkedView.isEmpty(this.structure.textExpression[number])) {
			 return super.getNodeValueText(nodeArray, node, value, number, context);
		 }
		 else {
			 NameToValue[] environment = new NameToValue[3];
			 environment[0] = new NameToValue(messageTexts[2], nodeArray);
			 environment[1] = new NameToValue(messageTexts[4], node);
			 environment[2] = new NameToValue(messageTexts[5], value);
			 
			try {
		        Value textValue = context.evaluate(this.structure.textExpression[number], null, environment).getValue();
		        return textValue.toString(context);
			}
			catch (ViewerException e) { 
				this.setError(messageTexts[6] + e.getMessage());
				return super.getNodeValueText(nodeArray, node, value, number, context);
			 }
		 }
	}
	
	public String getNodeType()  throws ViewerException {	
		return this.nodeType;
	}
	
	public String getNodeArrayField() {
		return this.structure.nodeArrayField;
	}
	
	
	public void getInfo(ViewerInfo info) {
	}
	
	private static char[] prepareKey(String message) {
		char[] keyMessage = message.toCharArray();
		if (keyMessage.length == 1) {
			keyMessage[0] ^= 0x002a;
		}
		return keyMessage;
	}
	
	/**
	 * Each character is XORed in place with a mask picked by its position modulo 5, and the
	 * interned string is returned.
	 */
	private static String decodeString(char[] encodedMessage) {
		int i;
		for (i = 0; i < encodedMessage.length; i++) {
			switch (i % 5) {
			case 0 : {
				encodedMessage[i] ^= 0x003d;
				break;
			}
			case 1 : {
				encodedMessage[i] ^= 0x005a;
				break;
			}
			case 2 : {
				encodedMessage[i] ^= 0x0075;
				break;
			}
			case 3 : {
				encodedMessage[i] ^= 0x001c;
				break;
			}
			default : {
				encodedMessage[i] ^= 0x002a;
			}
			}
		}
		return new String(encodedMessage).intern();
	}
	
	static {
	  // Built at class initialization; the methods read indices 0 to 12, so all thirteen entries
	  // must stay in this order.
	  messageTexts = new String[] {
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")),
		decodeString(prepareKey("")) };
	}
}
