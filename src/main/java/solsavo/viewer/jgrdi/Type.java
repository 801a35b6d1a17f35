/*
 * Describes a type in the debugged virtual machine and acts on it. It looks up methods,
 * constructors and fields, creates instances and arrays, invokes methods, reads and writes field
 * values, and answers type tests such as isArray, isInterface and isInstanceOf. Most operations
 * take the DebugContext that supplies the current environment and throw checked exceptions when
 * the type is of the wrong kind or a member is missing. getNativeType exposes the underlying
 * object for callers that need it.
 */
package solsavo.viewer.jgrdi;

import java.util.List;

import solsavo.viewer.ViewerException;

public interface Type {
   /**
    * Bit flags for getMethods(int flags); each is a distinct bit so they combine with |, e.g.
    * INSTANCE | NON_VISIBLE is 0x5 and all three together are 0x7.
    */
   public final static int INSTANCE = 0x1; 
   public final static int STATIC = 0x2; 
   public final static int NON_VISIBLE = 0x4; 

   public Object getNativeType();

   public Method getMethod(DebugContext context, String name,
                           String signature, String[] argTypes)
      throws NotReferenceTypeException, NoSuchMethodException;

   /**
    * Call getMethods(INSTANCE)
    */
   public List getMethods();
   
   /**
    * @param flags Can include INSTANCE, STATIC, and/or NON_VISIBLE
    */
   public List getMethods(int flags);
 
   // Name as the JDI implementation knows the type
   public String getName(DebugContext context);
 
   public Constructor getConstructor(DebugContext context, 
                                     String[] argTypes)
      throws NotReferenceTypeException, NoSuchConstructorException;
 
   public Value createInstance(DebugContext context, Constructor ctr, 
                               Value[] args) throws ViewerException;

   public Value createArray(int dims) throws NotArrayTypeException; 

   public Value invokeMethod(DebugContext context, Method method,
                             Value[] args) throws ViewerException;
   public boolean isObject();
   public boolean isClassObject();
   public boolean isInterface();
   public List getFields();
   public List getFields(int flags);
   public boolean isFieldVisible(Field field, DebugContext context);
   public Field getField(String name);
   public boolean isArray();
   public Type getArrayElementType(DebugContext context) throws NotArrayTypeException;

   public Value getFieldValue(DebugContext context, String fieldName)
      throws ValueIsNotAnObjectException, NoSuchFieldException; 

   public Value getFieldValue(DebugContext context, Field field)
      throws ValueIsNotAnObjectException, NoSuchFieldException; 

   public List getSuperclassType(DebugContext context)
      throws ValueIsNotAClassObjectException;

   public void setFieldValue(DebugContext context, String fieldName,
                             Value value) 
      throws ValueIsNotAnObjectException, NoSuchFieldException,
             BadArgumentException; 

   public void setFieldValue(DebugContext context, Field field,
                             Value value) 
      throws ValueIsNotAnObjectException, NoSuchFieldException,
             BadArgumentException; 

   public void validate(DebugContext context);

   public long getHash();

   /**
    * @param typeName A type name with array designation as in the same used in
    *                 field type or local variable type
    */
   public boolean isInstanceOf(DebugContext context, String typeName);
}
