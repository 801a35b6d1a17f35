package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

/**
 * Viewer Integration Layer for a debugger value.
 */
public interface Value {
   // ------------------ Methods used mainly by internal viewers

   public Object getNativeValue();

   /**
    * Like toString(), except that the (String) type is used for embedded
    * jdbViewer data that shouldn't be seen by the user.
    */
   public String toString(DebugContext context) throws ViewerException;

   // ------------------ Methods not dependent on the value type

   public Method getMethod(DebugContext context, String name, String signature,
                           String [] argumentTypeNames)
          throws ValueIsNotAnObjectException, NoSuchMethodException;
   public Value invokeMethod(DebugContext context, Method method,
                             Value[] arguments) throws ViewerException;

   public Value getFieldValue(DebugContext context, String name)
          throws ValueIsNotAnObjectException, NoSuchFieldException;

   public Value getFieldValue(DebugContext context, Field field)
          throws ValueIsNotAnObjectException, NoSuchFieldException;

   public void setFieldValue(DebugContext context, String name, Value value)
      throws ValueIsNotAnObjectException, NoSuchFieldException,
             BadArgumentException; 

   public void setFieldValue(DebugContext context, Field field, Value value)
      throws ValueIsNotAnObjectException, NoSuchFieldException,
             BadArgumentException; 

   // ------------------ Methods dependent on the value type

   // Do any conversion necessary
   public boolean toBoolean(DebugContext context) throws NoConversionException;
   public long toLong(DebugContext context) throws NoConversionException;
   public int toInt(DebugContext context) throws NoConversionException;
   public short toShort(DebugContext context) throws NoConversionException;
   public char toChar(DebugContext context) throws NoConversionException;
   public byte toByte(DebugContext context) throws NoConversionException;
   public double toDouble(DebugContext context) throws NoConversionException;
   public float toFloat(DebugContext context) throws NoConversionException;

   public boolean isObject();
   public boolean isNull();
   public boolean isPrimitive();

   public boolean isArray();
   public int getArrayLength(DebugContext context)
          throws ValueIsNotAnArrayException;
   public Value getArrayElement(DebugContext context, int index)
          throws ValueIsNotAnArrayException;
   public List getArrayElements(DebugContext context, int start, int end)
          throws ValueIsNotAnArrayException;
   public List getArrayElements(DebugContext context)
          throws ValueIsNotAnArrayException;
   // Return null if the component type can't be determined
   public Type getArrayComponentType(DebugContext context)
          throws ValueIsNotAnArrayException;

   // May be the null type
   public Type getType(DebugContext context);

   /**
    * @param typeName A type name with array designation as in the same used in
    *                 field type or local variable type.
    */
   public boolean isInstanceOf(DebugContext context, String typeName);

   public long getUniqueID();

   public boolean isSame(Value value); 
   public void disableCollection();
   public void enableCollection();

   /**
    * Return the string such as "jdb.debug00001"--for display purposes only
    */
   public String getValueString();

   // The named type may be null if casting is not allowed here
   public String getDescription(String name, Type declaringType, 
                                String namedType);

   /** Special NaN comparison */
   public boolean isSameNaN(Value value);
}
