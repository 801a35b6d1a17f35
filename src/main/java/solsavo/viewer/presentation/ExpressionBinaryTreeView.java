/*
 * Supplies a binary-tree presentation whose root, child links, node values and texts, colours,
 * dummy node and array contents are all computed by evaluating expressions from a
 * GenericLinkedView.BinaryTreeStructureType in the debug context. Each hook binds the current
 * node, and usually its parent, in a small NameToValue environment under names taken from
 * messageTexts, evaluates one expression and returns the result. An evaluation failure is passed
 * to setError with a per-hook prefix and replaced by a fallback (a null value, an empty primitive
 * or the superclass result), so drawing goes on.
 */
package solsavo.viewer.presentation;

import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.Value;

/**
 * Presentation for binary trees that are described by expressions.
 */
class ExpressionBinaryTreeView extends SimpleBinaryTreeView {

	/**
	 * Source of every expression evaluated here; its valueExpression array also sets how many
	 * value columns the superclass gets.
	 */
	private GenericLinkedView.BinaryTreeStructureType structureType;
	
	/**
	 * Appended to the inherited settings key so each described structure keeps its own saved
	 * settings.
	 */
	private String settingsSuffix;
	
	private String nodeType;
	
	private List displayFields;
	
    /**
     * Filled once by the static initializer; the hooks read fixed indices, so reordering entries
     * changes which name or prefix each one uses.
     */
    private static String[] messageTexts;
	
	public ExpressionBinaryTreeView(GenericLinkedView.BinaryTreeStructureType structureType, String structureDescription, String nodeType, List displayFields) {
		super(structureType.valueExpression.length);
		this.structureType = structureType;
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
	 * An empty wrapper expression means the given value is itself the root; a failed evaluation
	 * gives a null value, so the tree shows as empty.
	 */
	public Value getRoot(Value wrapper, DebugContext context) throws ViewerException {
		if (GenericLinkedView.isEmpty(this.structureType.wrapperExpression))
			return wrapper;
		
		NameToValue[] environment = new NameToValue[1];
		environment[0] = new NameToValue(messageTexts[1], wrapper);
		try {
			return context.evaluate(this.structureType.wrapperExpression, null, environment).getValue();
		}
		catch (ViewerException e) { 
			this.setError(messageTexts[3] + e.getMessage());
			return context.createNullValue();
		} 
	}
	
	public Value getLeft(Value node, Value parentNode, DebugContext context) throws ViewerException {
		// Child links are computed from both the node and its parent, bound under messageTexts[1]
		// and messageTexts[2]; getRight, getNodeValue and getNodeColor use the same layout.
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[1], node);
		environment[1] = new NameToValue(messageTexts[2], parentNode);

		try {
			return context.evaluate(this.structureType.leftLinkExpression, null, environment).getValue();
		} 
		catch (ViewerException e) { 
			this.setError(messageTexts[8] + e.getMessage());
			return context.createNullValue();
		}
	}
	
	public Value getRight(Value node, Value parentNode, DebugContext context) throws ViewerException {
		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[1], node);
		environment[1] = new NameToValue(messageTexts[2], parentNode);

		try {
			return context.evaluate(this.structureType.rightLinkExpression, null, environment).getValue();
		} 
		catch (ViewerException e) { 
			this.setError(messageTexts[0] + e.getMessage());
			return context.createNullValue();
		}
	}
	
	public Value getNodeValue(Value node, Value parentNode, int number, DebugContext context) throws ViewerException {
		// number indexes valueExpression directly; an empty entry gives an empty primitive of the
		// type named by messageTexts[10] without evaluating anything, and a failed evaluation
		// gives the same.
		String expression = this.structureType.valueExpression[number];
		if (GenericLinkedView.isEmpty(expression)) {
			return context.createPrimitiveValue(messageTexts[10], "");
		}

		NameToValue[] environment = new NameToValue[2];
		environment[0] = new NameToValue(messageTexts[1], node);
		environment[1] = new NameToValue(messageTexts[2], parentNode);

		try {
			return context.evaluate(this.structureType.valueExpression[number], null, environment).getValue();
		} 
		catch (ViewerException e) { 
			this.setError(messageTexts[9] + e.getMessage());
			return context.createPrimitiveValue(messageTexts[10], "");
		}
	}

	
	public String getNodeValueText(Value node, Value parentNode, Value value, int number, DebugContext context) throws ViewerException {
		 // The superclass text is used when textExpression has no entry for this column or the
		 // entry is empty, and again after a failed evaluation; otherwise the node value is also
		 // bound under messageTexts[5].
		 if (this.structureType.textExpression.length <= number  || 
				 GenericLinkedView.isEmpty(this.structureType.textExpression[number])) {
			 return super.getNodeValueText(node, parentNode, value, number, context);
		 }
		 else {
			 NameToValue[] environment = new NameToValue[3];
			 environment[0] = new NameToValue(messageTexts[1], node);
			 environment[1] = new NameToValue(messageTexts[2], parentNode);
			 environment[2] = new NameToValue(messageTexts[5], value);
			 
			try {
		        Value textValue = context.evaluate(this.structureType.textExpression[number], null, environment).getValue();
		        return textValue.toString(context);
			}
			catch (ViewerException e) { 
				this.setError(messageTexts[4] + e.getMessage());
				return super.getNodeValueText(node, parentNode, value, number, context);
			 }
		 }
	}
	
	public Value getDummyNode(Value nodeArray, DebugContext context) throws ViewerException {
		// Null means no dummy node is configured; on an evaluation error the superclass's dummy
		// node is returned instead.
		if (GenericLinkedView.isEmpty(this.structureType.dummyNodeExpression))
			return null;
		
		NameToValue[] environment = new NameToValue[1];
		environment[0] = new NameToValue(messageTexts[1], nodeArray);

		try {
			return context.evaluate(this.structureType.dummyNodeExpression, null, environment).getValue();
		} 
		catch (ViewerException e) { 
			this.setError(messageTexts[7] + e.getMessage());
			return super.getDummyNode(nodeArray, context);
		}
	}
	
	public Integer getNodeColor(Value node, Value parentNode, Value[] values, DebugContext context) throws ViewerException {
		// A null result means no custom colour. Only values[0] is exposed to the expression, so
		// values needs at least one element.
		if (GenericLinkedView.isEmpty(this.structureType.colorExpression))
			return null;

		NameToValue[] environment = new NameToValue[3];
		environment[0] = new NameToValue(messageTexts[1], node);
		environment[1] = new NameToValue(messageTexts[2], parentNode);
		environment[2] = new NameToValue(messageTexts[5], values[0]);
		
		try {
			Value colorValue = context.evaluate(this.structureType.colorExpression, null, environment).getValue();
			return colorValue.toInt(context);
		}
		catch (ViewerException e) { 
			this.setError(messageTexts[6] + e.getMessage());
			return null;
		}
	}

	public String getRootNodeField() {
		return this.structureType.getWrapperField();
	}
	
	/**
	 * Returns null when no element expression is set. type starts at 2; if arrayFieldName names a
	 * wrapper field, it becomes 1 for arrays whose element type isn't an object, 0 for other
	 * arrays, and stays 2 for non-array fields.
	 */
	public ArrayData getArrayData(Value wrapperNode, ViewerUpdateData updateData, DebugContext context) throws ViewerException {
		if (structureType.arrayElementExpression.length() == 0)
			return null;
		
		ArrayData arrayData = new ArrayData();
		arrayData.type = 2;
		
		// Try to get the field's value
		if (structureType.arrayFieldName.length() > 0) {
			Field field = wrapperNode.getType(context).getField(this.structureType.arrayFieldName);
			if (field != null) {
				arrayData.fieldName = this.structureType.arrayFieldName;
				arrayData.fieldValue = wrapperNode.getFieldValue(context, field);
				solsavo.viewer.jgrdi.Type arrayType = field.getType(context);
				if (arrayType == null)
					return null;
				
				if (!arrayType.isArray())
					arrayData.type = 2;

				else {
					solsavo.viewer.jgrdi.Type elementType = arrayType.getArrayElementType(context);
					if (elementType != null && !elementType.isObject()) 
						arrayData.type = 1;
					else
						arrayData.type = 0;
				}
			}
		}
		
		NameToValue[] environment = new NameToValue[1];
		environment[0] = new NameToValue(messageTexts[1], wrapperNode);

		int arraySize;
		try {
			// A size that can't be evaluated yields an ArrayData with no elements rather than an
			// error.
			Value value = context.evaluate(this.structureType.arraySizeExpression, null, environment).getValue();
			arraySize = value.toInt(context);
		}
		catch (ViewerException e) {
			arrayData.elementData = new ArrayElementData[0];
			return arrayData;
		}
		NameToValue[] elementEnvironment = new NameToValue[2];
		elementEnvironment[0] = new NameToValue(messageTexts[1], wrapperNode);
		
		int sizeLimit = getSizeLimit();
		// With a size limit of 20, overLimitIndex is 30: a size of 100 sets continued, allocates
		// 31 slots, evaluates indices 0 to 29 and puts a null-filled marker in slot 30; a size of
		// 25 evaluates all 25.
		int overLimitIndex = 10 + sizeLimit;
		if (overLimitIndex <= arraySize) {
			arrayData.continued = true;
		}
		int elementCount = Math.min(arraySize, overLimitIndex + 1);
		ArrayElementData[] elementData = new ArrayElementData[elementCount]; 
		boolean containerArray = structureType.arrayElementExpression.startsWith("");
		// In the container case the first character of the element expression is dropped before
		// evaluation.
		String arrayExpression = containerArray ? 
				structureType.arrayElementExpression.substring(1) : structureType.arrayElementExpression;
		for (int i = 0; i < elementCount; i++) {
			if (i == overLimitIndex) {
				elementData[i] = new ArrayElementData(null, null, null);
				continue;
			}
			try {
				// Slot 1 carries the loop index as a primitive under messageTexts[13]; it is
				// rebuilt each pass.
				elementEnvironment[1] = new NameToValue(messageTexts[13], context.createPrimitiveValue(messageTexts[11], String.valueOf(i)));
				Value elementValue = context.evaluate(arrayExpression, null, elementEnvironment).getValue();
				Value rawValue = null;
				// The evaluated element is kept as the raw value, rebound under messageTexts[2],
				// and valueExpression[0] derives the shown value from it.
				if (containerArray) {
					rawValue = elementValue;
					elementEnvironment[1] = new NameToValue(messageTexts[2], rawValue);
					elementValue = context.evaluate(this.structureType.valueExpression[0], null, elementEnvironment).getValue();
				}
				// A null element gets a null string, unlike an element whose text is merely empty.
				String elementString = (elementValue.isNull()) ? null : elementValue.toString(context);
				if (containerArray) 
					elementData[i] = new ArrayElementData(elementString, elementValue, rawValue);
				else
					elementData[i] = new ArrayElementData(elementString, null, elementValue);
				
				// Only the first element decides: if no array field set the type, a primitive
				// first value switches it to 1.
				if (i == 0 && arrayData.type == 2 && elementValue.isPrimitive())
					arrayData.type = 1;
			}
			catch (ViewerException e) {
				// A failing element becomes an entry with the messageTexts[12] text, so the
				// remaining indices are still tried.
				elementData[i] = new ArrayElementData(messageTexts[12], null, null);
			}
		}
		
		arrayData.elementData = elementData;
		return arrayData;
	}
	
	public String getNodeType() throws ViewerException {
		return this.nodeType;
	}
	
	public void getInfo(ViewerInfo info) {
	}
	
	private static char[] prepareKey(String message) {
		char[] keyMessage = message.toCharArray();
		if (keyMessage.length == 1) {
			keyMessage[0] ^= 0x000f;
		}
		return keyMessage;
	}
	
	/**
	 * XORs each character in place with one of five masks chosen by its position modulo 5, so the
	 * passed array is changed, and returns the interned string.
	 */
	private static String decodeString(char[] encodedMessage) {
		int i;
		for (i = 0; i < encodedMessage.length; i++) {
			switch (i % 5) {
			case 0 : {
				encodedMessage[i] ^= 0x0008;
				break;
			}
			case 1 : {
				encodedMessage[i] ^= 0x0010;
				break;
			}
			case 2 : {
				encodedMessage[i] ^= 0x004a;
				break;
			}
			case 3 : {
				encodedMessage[i] ^= 0x001c;
				break;
			}
			default : {
				encodedMessage[i] ^= 0x000f;
			}
			}
		}
		return new String(encodedMessage).intern();
	}
	static {
	  // Runs at class initialization; the hooks read indices 0 to 13, so all fourteen entries must
	  // stay in this order.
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
		decodeString(prepareKey("")),
		decodeString(prepareKey("")) };
	}
}
