/*
 * Adapts a JDI value from the debugged VM to the viewer's Value interface, answering type checks,
 * conversions, field and array access and method calls on it. Results that need a round trip to
 * the target, such as the hash, the string forms, the JDI type, the component type and the unique
 * id, are computed on first request and kept in fields for later calls. Reads go through JdiSafe
 * and method calls through Invocations; errors from collected objects or a lost VM mostly turn
 * into null wrappers or are dropped. User-visible text is taken by index from the static messages
 * table.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.LongValue;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StringReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoConversionException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAnArrayException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

/**
 * Wrapper around JDI Value object, also providing some caching and utility methods.
 */
public class ValueWrapper implements Value
{
    /**
     * The underlying JDI value.
     */
    private com.sun.jdi.Value jdiValue;
    
    /**
     * Type wrapper built by getType on first use; once set it is returned unchanged, also when it
     * wraps a null type.
     */
    private Type cachedType;
    
    /**
     * Cached hash code; -1 marks not yet computed, so hashCode never stores -1 as a real result.
     */
    private int cachedHash = -1;
    
    /**
     * String from toString(DebugContext), stored only when valueToString reports the result as
     * cacheable.
     */
    private String cachedString;
    
    /**
     * Result of AccessUtil.formatValue, kept after the first getValueString call.
     */
    private String cachedValueString;
    
    /**
     * JDI type from JdiSafe.getValueType, filled by getJdiType; a null result is not kept and is
     * fetched again next time.
     */
    private com.sun.jdi.Type jdiType;
    
    /**
     * Component type wrapper built by getArrayComponentType for array values.
     */
    private Type cachedComponentType;
    
    /**
     * Unique id of the referenced object; 0 means not fetched yet, so getUniqueID queries again.
     */
    private long uniqueId;
    
    /**
     * Encoded message fragments.
     */
    private static final String[] messages;
    /**
     * Fills messages once at class load by passing each key through prepareChars and then
     * decodeChars; callers pick entries by position 0 to 34, so inserting or reordering entries
     * changes the text behind every later index.
     */
    static
    {
        messages = new String[] {
            /*0*/decodeChars(prepareChars("")),
            /*1*/decodeChars(prepareChars("")),
            /*2*/decodeChars(prepareChars("")),
            /*3*/decodeChars(prepareChars("")),
            /*4*/decodeChars(prepareChars("")),
            /*5*/decodeChars(prepareChars("")),
            /*6*/decodeChars(prepareChars("")),
            /*7*/decodeChars(prepareChars("")),
            /*8*/decodeChars(prepareChars("")),
            /*9*/decodeChars(prepareChars("")),
            /*10*/decodeChars(prepareChars("")),
            /*11*/decodeChars(prepareChars("")),
            /*12*/decodeChars(prepareChars("")),
            /*13*/decodeChars(prepareChars("")),
            /*14*/decodeChars(prepareChars("")),
            /*15*/decodeChars(prepareChars("")),
            /*16*/decodeChars(prepareChars("")),
            /*17*/decodeChars(prepareChars("")),
            /*18*/decodeChars(prepareChars("")),
            /*19*/decodeChars(prepareChars("")),
            /*20*/decodeChars(prepareChars("")),
            /*21*/decodeChars(prepareChars("")),
            /*22*/decodeChars(prepareChars("")),
            /*23*/decodeChars(prepareChars("")),
            /*24*/decodeChars(prepareChars("")),
            /*25*/decodeChars(prepareChars("")),
            /*26*/decodeChars(prepareChars("")),
            /*27*/decodeChars(prepareChars("")),
            /*28*/decodeChars(prepareChars("")),
            /*29*/decodeChars(prepareChars("")),
            /*30*/decodeChars(prepareChars("")),
            /*31*/decodeChars(prepareChars("")),
            /*32*/decodeChars(prepareChars("")),
            /*33*/decodeChars(prepareChars("")),
            /*34*/decodeChars(prepareChars(""))
        };
    }
    
    /**
     * Creates a <CODE>ValueWrapper</CODE> object that will delegate to the specified underlying
     * value.
     *
     * @param jdiValue the underlying value.
     */
    public ValueWrapper(final com.sun.jdi.Value jdiValue)
    {
        // A null value is accepted and stands for a Java null reference; most methods test for it
        // before touching JDI.
        this.jdiValue = jdiValue;
    }
    
    /**
     * The registry that will be passed to {@link Invocations#invokeInTarget} in case a user
     * object's {@code toString} method has to be invoked.
     */
    private static List registry = new ArrayList();
    
    /**
     * Converts a value to a string, trying to mimic the behaviour of Java objects calling
     * {@link String#valueOf(Object)} on them, by invoking the toString() method on the associated
     * variable as needed.
     *
     * @param value the value to be converted.
     * @param dbgCtx the debugging environment.
     * @param allowCompoundToString whether arrays are rendered element by element.
     * @param stringCacheable receives whether the result may be cached.
     * @return the string representation.
     * @throws ViewerException see interface documentation.
     */
    public static String valueToString(com.sun.jdi.Value value,
                                       DebugContext dbgCtx,
                                       boolean allowCompoundToString,
                                       boolean[] stringCacheable)
        throws ViewerException
    {
        // Starts as not cacheable, so the array and toString branches, which never set it, leave a
        // result that is rebuilt on each call.
        stringCacheable[0] = false;
        String ret;
        if (value == null)
        {
            stringCacheable[0] = true;
            // A null reference is rendered as the fixed text at messages[10], which does not
            // depend on the target and so is cacheable.
            ret = messages[10];
        }
        else if (value instanceof StringReference)
        {
            stringCacheable[0] = true;
            // String values are read straight from the target without running toString there.
            ret = JdiSafe.getStringValue((StringReference)value);
        }
        else if (value instanceof CharValue)
        {
            stringCacheable[0] = true;
            ret = JdiSafe.valueToString(value);
            // Only a one-character rendering is checked: the control characters below are swapped
            // for fixed texts from messages, other characters stay as they are.
            if (ret.length() == 1)
            {
                switch (ret.charAt(0))
                {
                case '\b':
                    // backspace
                    ret = messages[9];
                    break;
                case '\t':
                    // horizontal tab
                    ret = messages[6];
                    break;
                case '\n':
                    // newLine
                    ret = messages[3];
                    break;
                case '\f':
                    // formfeed
                    ret = messages[5];
                    break;
                case '\r':
                    // carriage return
                    ret = messages[4];
                    break;
                case 0:
                    // null character
                    ret = messages[7];
                    break;
                default:
                }
            }
        }
        else if (value instanceof PrimitiveValue)
        {
            // Other primitives use JdiSafe's rendering with no call into the target.
            stringCacheable[0] = true;
            ret = JdiSafe.valueToString(value);
        }
        else if ((value instanceof ArrayReference) && allowCompoundToString)
        {
            // Arrays are expanded here only when allowCompoundToString is true; otherwise they
            // fall through to the toString call below.
            ArrayReference array = (ArrayReference) value;
            
            StringBuilder sb = new StringBuilder("");
            
            int length = JdiSafe.getArrayLength(array);
            // Element cacheability is ignored because the array's own result is never marked
            // cacheable.
            boolean[] dontCare = new boolean[1];
            for (int i = 0; i < length; i++)
            {
                com.sun.jdi.Value element = JdiSafe.getArrayValue(array, i);
                if (i > 0)
                {
                    sb.append(',');
                }
                // Elements are rendered with allowCompoundToString false, so a nested array is not
                // expanded but shown through its toString in the target.
                sb.append(valueToString(element, dbgCtx, false, dontCare));
                // The limit is checked after each element: if appending makes the text 205
                // characters long, it is cut back to 197, messages[2] is appended and no further
                // elements are read.
                if (sb.length() > 200)
                {
                    sb.setLength(197);
                    sb.append(messages[2]);
                    break;
                }
            }
            sb.append("");
            
            ret = sb.toString();
        }
        else
        {
            StringReference toStringMethodRet;
            try
            {
                // Looks up the toString method for the debug context and runs it on the object in
                // the target, passing the shared registry.
                com.sun.jdi.Method toStringMethod =
                    Invocations.lookupMethod(dbgCtx);
                toStringMethodRet =
                    (StringReference) Invocations.invokeInTarget(
                        null,
                        (ObjectReference) value,
                        toStringMethod,
                        registry,
                        dbgCtx);
                // Assumes the call yields a StringReference; a null result makes value() throw,
                // which the Throwable handler below turns into text.
                ret = toStringMethodRet.value();
            }
            catch (WrongStateException e)
            {
                // State errors of the debug context reach the caller instead of being shown as
                // text.
                throw e;
            }
            catch (Throwable e)
            {
                // any other failure is reported as the result text
                ret = messages[8] + e;
                return ret;
            }
        }
        return ret;
    }
    
    /**
     * See interface description.
     */
    public Object getNativeValue()
    {
        // Hands out the raw JDI value as an Object; it may be null.
        return jdiValue;
    }
    
    /**
     * Returns the wrapped JDI value.
     */
    public com.sun.jdi.Value getJdiValue()
    {
        return jdiValue;
    }
    
    /**
     * See interface description.
     */
    public int hashCode()
    {
        // Returns the stored hash once computed; -1 means no hash yet.
        if (cachedHash != -1)
        {
            return cachedHash;
        }
        else if (jdiValue == null)
        {
            // A null reference always hashes to 0.
            cachedHash = 0;
            return cachedHash;
        }

        // Use the HashCode of the wrapped type since it is
        // consistent with ValueWrapper.equals
        //
        try
        {
            cachedHash = jdiValue.hashCode();
            // Avoid equality conflict with the "not cached" marker
            if (cachedHash == -1)
            {
                // Example: a raw hash of -1 is stored as -2, so the next call sees a cached value
                // instead of computing again.
                cachedHash = -2;
            }
        }
        catch (ObjectCollectedException e)
        {
            // If the object is gone or the VM cannot answer, 0 is stored and kept for the life of
            // this wrapper, even if the VM answers later.
            cachedHash = 0;
        }
        catch (VMDisconnectedException e)
        {
            cachedHash = 0;
        }
        catch (VMOutOfMemoryException e)
        {
            cachedHash = 0;
        }

        return cachedHash;
    }
    
    /**
     * See interface description.
     */
    public boolean equals(Object object)
    {
        // Only other ValueWrappers can be equal; a raw JDI value of the same object compares
        // unequal.
        if (!(object instanceof ValueWrapper)) {
            return false;
        }

        ValueWrapper value = (ValueWrapper) object;

        // Fast(er) check for unequal hash codes
        if (value.hashCode() != hashCode())
        {
            return false;
        }

        // Fast(est) check for identical wrapper
        if (value == this)
        {
            return true;
        }

        // Check for the different empty possibilities
        if (value.jdiValue == null)
        {
            // If the other side wraps null, the two are equal only when this side wraps null too.
            return jdiValue == null;
        }
        else if (value.jdiValue == jdiValue)
        {
            // Wrapping the very same JDI object is enough for equality without asking the VM.
            return true;
        }

        // Do a thorough deep-comparison in cases when
        // 1) One of the wrapped values is null and the other is not OK
        // 2) Neither of the wrapped values is null
        return JdiSafe.safeEquals(value.jdiValue, jdiValue);
    }
    
    /**
     * See interface description.
     */
    public String toString(DebugContext context) throws ViewerException
    {
        // Every sane JVM should always return the same string
        // for the same object.
        
        if (cachedString != null)
        {
            // Returns a string stored by an earlier call; only cacheable results are ever stored.
            return cachedString;
        }
        
        boolean[] cacheString = new boolean[1];
        String ret = ValueWrapper.valueToString(jdiValue, context, true, cacheString);
        // Strings, primitives and null are kept; arrays and results of toString in the target are
        // rebuilt on each call, so later changes in the target show up.
        if (cacheString[0])
        {
            cachedString = ret;
        }
        
        return ret;
    }
    
    /**
     * See interface description.
     */
    public String getValueString()
    {
        if (cachedValueString != null)
        {
            return cachedValueString;
        }
        // A null from formatValue is not kept, so the next call formats again.
        cachedValueString = AccessUtil.formatValue(jdiValue);
        return cachedValueString;
    }
    
    /**
     * See interface description.
     */
    public Method getMethod(DebugContext dbgCtx, String name, String returnType,
                            String[] argumentTypes)
        throws ValueIsNotAnObjectException, solsavo.viewer.jgrdi.NoSuchMethodException
    {
        // Looks the method up on the value's runtime type; null and primitive values throw
        // ValueIsNotAnObjectException from findConcreteMethod.
        com.sun.jdi.Method method =
            findConcreteMethod(dbgCtx, name, returnType, argumentTypes);

        if (method == null)
        {
            // Builds the failure text from messages[32], the return type and name, the argument
            // types joined with messages[33], then messages[31], the value's type name and
            // messages[15].
            StringBuilder sb = new StringBuilder(messages[32] + returnType + " " + name + "");
            if (argumentTypes != null)
            {
                for (int i = 0; i < argumentTypes.length; i++)
                {
                    if (i > 0)
                    {
                        sb.append(messages[33]);
                    }
                    sb.append(argumentTypes[i]);
                }
            }
            sb.append(messages[31] + JdiSafe.getValueTypeName(jdiValue) + messages[15]);
            throw new solsavo.viewer.jgrdi.NoSuchMethodException(sb.toString());
        }

        // Wraps the JDI method so it can be handed back to invokeMethod.
        return new MethodWrapper(method);
    }
    
    /**
     * Returns a (native method) with given name that can be invoked on <CODE>jdiValue</CODE>.
     *
     * @param dbgCtx to debug context.
     * @param name the name of the method.
     * @param returnType the return type of the method.
     * @param argumentTypes the argument types needed to select an overloaded method variant, or
     *        <CODE>null</CODE> if not needed.
     * @return the corresponding method, or <CODE>null</CODE> if none exists representing such a
     *         method.
     * @throws ValueIsNotAnObjectException if this is a primitive value or <CODE>null</CODE>.
     */
    public com.sun.jdi.Method findConcreteMethod(DebugContext dbgCtx, String name,
                                                 String returnType, String[] argumentTypes)
        throws ValueIsNotAnObjectException
    {
        // Null and primitive values have no methods, so both are refused before any lookup.
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }
        else if (!(jdiValue instanceof ObjectReference))
        {
            throw new ValueIsNotAnObjectException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[13]);
        }

        com.sun.jdi.Method method;

        ReferenceType refType = null;
        if (jdiValue instanceof ArrayReference)
        {
            // Arrays are looked up on the class named by messages[27] in the target VM, taking the
            // first match; dbgCtx must be a DebugContextImpl with a thread, and an empty match
            // list throws IndexOutOfBoundsException.
            VirtualMachine vm = ((DebugContextImpl) dbgCtx).getThread().virtualMachine();
            List types = vm.classesByName(messages[27]);
            refType = (ReferenceType) types.get(0);
        }
        else 
        {
            ObjectReference objRef = (ObjectReference) jdiValue;
            // Other objects use the runtime type reported by the VM, not any declared type.
            refType = objRef.referenceType();
        }
        // The signature from return and argument types selects one overload; the type must be a
        // class type for the ClassType cast, and a missing method gives null.
        String signature = Invocations.buildSignature(returnType, argumentTypes);
        method =
            ((ClassType) refType).concreteMethodByName(name,
                                                       signature);

        return method;
    }
    
    /**
     * See interface description.
     */
    public Value invokeMethod(DebugContext dbgCtx, Method method, Value[] argValues)
        throws ViewerException 
    {
        // Same receiver rules as findConcreteMethod: null and primitive values are refused.
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }

        if (!(jdiValue instanceof ObjectReference))
        {
            throw new ValueIsNotAnObjectException(
                  messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[13]);
        }

        // The method's native form must be a JDI Method; arguments are unwrapped to JDI values and
        // the call runs in the target through Invocations.
        com.sun.jdi.Value returnValue =
            Invocations.invokeInTarget(null,
                                       (ObjectReference) jdiValue,
                                       (com.sun.jdi.Method)method.getNativeMethod(),
                                       Invocations.toNativeValues(argValues),
                                       dbgCtx);

        // The result is wrapped as returned; a null result yields a wrapper whose isNull is true.
        return new ValueWrapper(returnValue);
    }
    
    /**
     * See interface description.
     */
    public Value getFieldValue(DebugContext dbgCtx, String name)
        throws ValueIsNotAnObjectException, solsavo.viewer.jgrdi.NoSuchFieldException
    {
        // Null, primitives and arrays are all refused before the field lookup.
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }
        else if (!(jdiValue instanceof ObjectReference) ||
                 (jdiValue instanceof ArrayReference))
        {
            throw new ValueIsNotAnObjectException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[13]);
        }

        ObjectReference objRef = ((ObjectReference) jdiValue);

        try
        {
            ReferenceType refType = objRef.referenceType();
            // Looks the name up on the runtime type; a null field means the type has no field of
            // that name.
            Field field = refType.fieldByName(name);
            if (field == null)
            {
                throw new solsavo.viewer.jgrdi.NoSuchFieldException(
                            messages[18] +
                            JdiSafe.getValueTypeName(jdiValue) +
                            messages[17] + messages[14] +
                            name + messages[15]);
                
            }
            com.sun.jdi.Value retValue = objRef.getValue(field);
            return new ValueWrapper(retValue);
        }
        catch (ObjectCollectedException e)
        {
            // A collected object, a lost VM or a VM out of memory all give a null wrapper instead
            // of an error, so the field reads as null.
            return new ValueWrapper(null);
        }
        catch (VMDisconnectedException e)
        {
            return new ValueWrapper(null);
        }
        catch (VMOutOfMemoryException e)
        {
            return new ValueWrapper(null);
        }
    }
    
    /**
     * See interface description.
     */
    public Value getFieldValue(DebugContext dbgCtx, solsavo.viewer.jgrdi.Field field)
        throws ValueIsNotAnObjectException
    {
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }
        else if (!(jdiValue instanceof ObjectReference) ||
                 (jdiValue instanceof ArrayReference))
        {
            throw new ValueIsNotAnObjectException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[13]);
        }

        ObjectReference objRef = (ObjectReference) jdiValue;

        try
        {
            // The viewer field must wrap a JDI Field; its native form goes straight to the VM.
            com.sun.jdi.Value value =
                objRef.getValue((com.sun.jdi.Field)field.getNativeField());
            return new ValueWrapper(value);
        }
        catch (ObjectCollectedException e)
        {
            return new ValueWrapper(null);
        }
        catch (VMDisconnectedException e)
        {
            return new ValueWrapper(null);
        }
        catch (VMOutOfMemoryException e)
        {
            return new ValueWrapper(null);
        }
    }
    
    /**
     * See interface description.
     */
    public void setFieldValue(DebugContext context, String name, Value value)
        throws ValueIsNotAnObjectException, solsavo.viewer.jgrdi.NoSuchFieldException,
               BadArgumentException
    {
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }
        if (!(jdiValue instanceof ObjectReference))
        {
            throw new ValueIsNotAnObjectException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[13]);
        }

        ObjectReference objRef = ((ObjectReference) jdiValue);

        ReferenceType refType = objRef.referenceType();
        // The field is looked up by name on the runtime type before any write.
        Field field = refType.fieldByName(name);

        if (field == null)
        {
            throw new solsavo.viewer.jgrdi.NoSuchFieldException(
                        messages[18] +
                        JdiSafe.getValueTypeName(jdiValue) +
                        messages[17] + messages[14] +
                        name + messages[15]);

        }

        try
        {
            // The new value is unwrapped to its JDI form; a type mismatch becomes
            // BadArgumentException, while the failures below are dropped and the method returns
            // normally with no field written.
            objRef.setValue(field, (com.sun.jdi.Value)value.getNativeValue());
        }
        catch (InvalidTypeException ite)
        {
            throw new BadArgumentException(messages[16] +
                                           ite.getMessage());
        }
        catch (ClassNotLoadedException e)
        {
            // ignore
        }
        catch (ObjectCollectedException e)
        {
            // ignore
        } 
        catch (VMDisconnectedException e)
        {
            // ignore
        } 
        catch (VMOutOfMemoryException e)
        {
            // ignore
        }
    }
    
    /**
     * See interface description.
     */
    public void setFieldValue(DebugContext context,
                              solsavo.viewer.jgrdi.Field field, Value value)
        throws ValueIsNotAnObjectException, solsavo.viewer.jgrdi.NoSuchFieldException,
               BadArgumentException
    {
        if (jdiValue == null)
        {
            throw new ValueIsNotAnObjectException(messages[11]);
        }
        if (!(jdiValue instanceof ObjectReference))
        {
            throw new ValueIsNotAnObjectException(
                messages[1] +
                JdiSafe.getValueTypeName(jdiValue) +
                messages[13]);
        }

        ObjectReference objRef = ((ObjectReference) jdiValue);

        try
        {
            // Both the field and the value are unwrapped to their JDI forms.
            objRef.setValue((com.sun.jdi.Field)field.getNativeField(),
                         (com.sun.jdi.Value)value.getNativeValue());
        }
        catch (IllegalArgumentException iae)
        {
            // JDI throws IllegalArgumentException for a field that does not belong to the object's
            // type; it is reported as NoSuchFieldException naming the field and the value's type.
            throw new solsavo.viewer.jgrdi.NoSuchFieldException(
                        messages[26] +
                        field.getName() +
                        messages[24] +
                        messages[25] +
                        JdiSafe.getValueTypeName(jdiValue) +
                        messages[15]);
        }
        catch (InvalidTypeException ite)
        {
            throw new BadArgumentException(messages[16] +
                                           ite.getMessage());
        }
        catch (ClassNotLoadedException e)
        {
            // ignore
        }
        catch (ObjectCollectedException e)
        {
            // ignore
        }
        catch (VMDisconnectedException e)
        {
            // ignore
        }
        catch (VMOutOfMemoryException e)
        {
            // ignore
        }
    }
    
    /**
     * See interface description.
     */
    public boolean toBoolean(DebugContext dbgCtx) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        // Only a BooleanValue converts; no numeric or other type is accepted.
        if (!(jdiValue instanceof BooleanValue))
        {
            throw new NoConversionException(
                          messages[18] +
                          JdiSafe.getValueTypeName(jdiValue) +
                          messages[17] +
                          messages[21]);
        }
        
        return ((BooleanValue)jdiValue).value();
    }
    
    /**
     * See interface description.
     */
    public long toLong(DebugContext dbgCtx) 
        throws NoConversionException
    {
        // Implicit widening conversion
        if (jdiValue != null && jdiValue instanceof LongValue)
        {
            return ((LongValue)jdiValue).value();
        }
        else
        {
            // Any other type goes down the int chain with messages[29] as the target text for
            // errors; example: a ByteValue of 5 passes coerceToInt, coerceToShort and
            // coerceToByte, returns 5 and widens to 5L, while a DoubleValue reaches coerceToByte
            // and throws.
            return coerceToInt(dbgCtx, messages[29]);
        }
    }
    
    /**
     * See interface description.
     */
    public int toInt(DebugContext dbgCtx) 
        throws NoConversionException
    {
        // Accepts int, char, short and byte values through the coercion chain.
        return coerceToInt(dbgCtx, messages[20]);
    }
    
    /**
     * Converts the value to an int, widening smaller integral types.
     */
    private int coerceToInt(DebugContext dbgCtx, String asType) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        
        // Each coerce method handles its own types and defers the rest to the next narrower one,
        // passing asType down so the final error carries the text chosen by the public method.
        if (jdiValue instanceof IntegerValue)
        {
            return ((IntegerValue)jdiValue).value();
        }
        else if (jdiValue instanceof CharValue)
        {
            // A char widens without sign: char 0xFFFF gives 65535.
            return ((CharValue)jdiValue).value();
        }
        else
        {
            return (int) coerceToShort(dbgCtx, asType);
        }
    }
    
    /**
     * See interface description.
     */
    public short toShort(DebugContext dbgCtx) 
        throws NoConversionException
    {
        return coerceToShort(dbgCtx, messages[28]);
    }
    
    /**
     * Converts the value to a short, accepting short, char and byte values.
     */
    private short coerceToShort(DebugContext dbgCtx, String asType) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        
        if (jdiValue instanceof ShortValue)
        {
            return ((ShortValue)jdiValue).value();
        }
        else if (jdiValue instanceof CharValue)
        {
            // The char's 16 bits are read as signed, so char 0xFFFF becomes short -1.
            char ch = ((CharValue)jdiValue).value();
            return (short)ch;
        }
        else
        {
            // A byte widens with sign, so byte -1 stays -1.
            return (short) coerceToByte(dbgCtx, asType);
        }
    }
    
    /**
     * See interface description.
     */
    public char toChar(DebugContext dbgCtx) 
        throws NoConversionException
    {
        return coerceToChar(dbgCtx, messages[12]);
    }
    
    /**
     * Converts the value to a char, accepting short, char and byte values.
     */
    private char coerceToChar(DebugContext dbgCtx, String asType) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        
        if (jdiValue instanceof ShortValue)
        {
            // A short is read as unsigned, so short -1 becomes char 0xFFFF.
            return (char)((ShortValue)jdiValue).value();
        }
        else if (jdiValue instanceof CharValue)
        {
            return ((CharValue)jdiValue).value();
        }
        else
        {
            // A byte is sign-extended first, so byte -1 also becomes char 0xFFFF.
            return (char) coerceToByte(dbgCtx, asType);
        }
    }
    
    /**
     * See interface description.
     */
    public byte toByte(DebugContext dbgCtx) 
        throws NoConversionException
    {
        return coerceToByte(dbgCtx, messages[23]);
    }
    
    /**
     * Converts the value to a byte, failing for any other type.
     */
    private byte coerceToByte(DebugContext dbgCtx, String asType) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        
        // End of every integral chain: only a ByteValue is accepted here.
        if (jdiValue instanceof ByteValue)
        {
            return ((ByteValue)jdiValue).value();
        }
        else
        {
            // The error text ends with asType, the target type text chosen by the public method
            // that started the chain.
            throw new NoConversionException(
                          messages[18] +
                          JdiSafe.getValueTypeName(jdiValue) +
                          messages[17] +
                          messages[22] +
                          asType + "");
        }
    }
    
    /**
     * See interface description.
     */
    public double toDouble(DebugContext dbgCtx) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        if (jdiValue instanceof DoubleValue)
        {
            return ((DoubleValue)jdiValue).value();
        }
        else
        {
            return coerceToFloat(dbgCtx, messages[34]);
        }
    }

    /**
     * See interface description.
     */
    public float toFloat(DebugContext dbgCtx) 
        throws NoConversionException
    {
        return coerceToFloat(dbgCtx, messages[30]);
    }

    /**
     * Converts the value to a float, failing for any other type.
     */
    private float coerceToFloat(DebugContext dbgCtx, String asType) 
        throws NoConversionException
    {
        if (jdiValue == null)
        {
            throw new NoConversionException(messages[11]);
        }
        if (jdiValue instanceof FloatValue)
        {
            return ((FloatValue)jdiValue).value();
        }
        else
        {
            throw new NoConversionException(
                          messages[18] +
                          JdiSafe.getValueTypeName(jdiValue) +
                          messages[17] +
                          messages[22] +
                          asType + "");
        }
    }
    
    /**
     * See interface description.
     */
    public boolean isObject()
    {
        // A null reference counts as an object, so null wrappers answer true here and false for
        // isPrimitive.
        return (jdiValue == null || jdiValue instanceof ObjectReference);
    }
    
    /**
     * See interface description.
     */
    public boolean isNull()
    {
        return (jdiValue == null);
    }
    
    /**
     * See interface description.
     */
    public boolean isPrimitive()
    {
        return (jdiValue != null && jdiValue instanceof PrimitiveValue);
    }
    
    /**
     * See interface description.
     */
    public boolean isArray()
    {
        return (jdiValue != null && jdiValue instanceof ArrayReference);
    }
    
    /**
     * See interface description.
     */
    public int getArrayLength(DebugContext dbgCtx) throws ValueIsNotAnArrayException
    {
        // Null and non-array values are refused with separate messages before JdiSafe is asked for
        // the length.
        if (jdiValue == null)
        {
            throw new ValueIsNotAnArrayException(messages[11]);
        }
        if (!(jdiValue instanceof ArrayReference))
        {
            throw new ValueIsNotAnArrayException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[0]);
        }
        
        return JdiSafe.getArrayLength((ArrayReference)jdiValue);
    }
    
    /**
     * See interface description.
     */
    public Value getArrayElement(DebugContext dbgCtx, int index)
        throws ValueIsNotAnArrayException
    {
        // No separate null test: a null value fails the instanceof check and takes the same
        // exception path.
        if (!(jdiValue instanceof ArrayReference))
        {
            throw new ValueIsNotAnArrayException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[0]);
        }
        
        com.sun.jdi.Value v =
            JdiSafe.getArrayValue((ArrayReference)jdiValue, index);
        // The element is wrapped as returned; a null element gives a null wrapper.
        return new ValueWrapper(v);
    }
    
    /**
     * See interface description.
     */
    public java.util.List getArrayElements(DebugContext dbgCtx)
        throws ValueIsNotAnArrayException
    {
        // Reads the length first, then fetches the whole range in one call; an
        // IndexOutOfBoundsException from that call is reported as ValueIsNotAnArrayException.
        int len = getArrayLength(dbgCtx);
        try
        {
            return getArrayElements(dbgCtx, 0, len);
        }
        catch (IndexOutOfBoundsException e)
        {
            throw new ValueIsNotAnArrayException(messages[19]);
        }
    }
    
    /**
     * See interface description.
     */
    public java.util.List getArrayElements(DebugContext dbgCtx,
                                           int fromIndex, int length)
        throws ValueIsNotAnArrayException
    {
        if (!(jdiValue instanceof ArrayReference))
        {
            throw new ValueIsNotAnArrayException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[0]);
        }
        
        java.util.List returnValue =
            new ArrayList();
        
        // Fetches the requested slice with a single JdiSafe call.
        java.util.List values =
            JdiSafe.getArrayValues((ArrayReference)jdiValue, fromIndex, length);
        
        // a missing value list yields null elements
        for (int i = 0; i < length; i++)
        {
            // The loop runs to the requested length, not the size of values; when values is null
            // every slot gets a null wrapper, e.g. length 3 gives three null wrappers.
            com.sun.jdi.Value v = (values==null) ? null :
                (com.sun.jdi.Value) values.get(i);
            returnValue.add(new ValueWrapper(v));
        }
        
        return returnValue;
    }
    
    /**
     * See interface description.
     */
    public Type getArrayComponentType(DebugContext dbgCtx)
        throws ValueIsNotAnArrayException
    {
        // Reuses the component type built by an earlier call.
        if (cachedComponentType != null)
        {
            return cachedComponentType;
        }
        
        com.sun.jdi.Type valueType = getJdiType();
        // The test uses the value's cached JDI type, so non-array values are refused here.
        if (!(valueType instanceof ArrayType))
        {
            throw new ValueIsNotAnArrayException(
                messages[1] + JdiSafe.getValueTypeName(jdiValue) + messages[0]);
        }
        
        com.sun.jdi.Type componentType =
            JdiSafe.getComponentType((ArrayType)valueType);
        // Stored before returning, so later calls skip the JDI query.
        cachedComponentType = new TypeWrapper(componentType);
        
        return cachedComponentType;
    }

    /**
     * See interface description.
     */
    public Type getType(DebugContext dbgCtx)
    {
        if (cachedType != null)
        {
            return cachedType;
        }
        
        if (jdiValue == null)
        {
            // A null reference gets a wrapper around a null type, cached like any other result.
            cachedType = new TypeWrapper(null);
        }
        else
        {
            cachedType = new TypeWrapper(getJdiType());
        }
        
        return cachedType;
    }
    
    /**
     * See interface description.
     */
    public boolean isInstanceOf(DebugContext dbgCtx, String type)
    {
        // Null is never an instance of any type.
        if (jdiValue == null)
        {
            return false;
        }
        else
        {
            // The subtype test runs on the value's cached runtime type.
            return TypeWrapper.isSubtypeOf(dbgCtx, getJdiType(), type);
        }
    }

    /**
     * See interface description.
     */
    public long getUniqueID()
    {
        // 0 means not fetched, so an id fetched earlier is reused.
        if (uniqueId != 0)
        {
            return uniqueId;
        }

        if (!(jdiValue instanceof ObjectReference))
        {
            // Primitives and null have no object id and answer 0 without caching.
            return 0;
        }

        uniqueId = JdiSafe.getUniqueId((ObjectReference) jdiValue);

        // -1 signals that the id could not be fetched: it is returned to the caller but not kept,
        // so the next call tries again.
        if (uniqueId == -1)
        {
            uniqueId = 0;
            return -1;
        }

        return uniqueId;
    }

    /**
     * See interface description.
     */
    public boolean isSame(Value value)
    {
        // A null argument is never the same; any other argument must be a ValueWrapper or the cast
        // fails.
        if (value == null)
        {
            return false;
        }

        if (jdiValue == null)
        {
            // Two null references count as the same.
            return ((ValueWrapper) value).jdiValue == null;
        }

        // Unlike equals, no hash codes are compared first; the JDI values are compared directly.
        return JdiSafe.safeEquals(jdiValue,
                                  ((ValueWrapper) value).jdiValue);
    }
    
    /**
     * See interface description.
     */
    public void disableCollection()
    {
        // Garbage collection is controlled only for object references; null and primitives return
        // without effect.
        if ((jdiValue == null) || !(jdiValue instanceof ObjectReference))
        {
            return;
        }

        JdiSafe.disableObjectCollection((ObjectReference) jdiValue);
    }
    
    /**
     * See interface description.
     */
    public void enableCollection()
    {
        // Counterpart of disableCollection, letting the target collect the object again; null and
        // primitives are ignored here too.
        if ((jdiValue == null) || !(jdiValue instanceof ObjectReference))
        {
            return;
        }

        JdiSafe.enableObjectCollection((ObjectReference) jdiValue);
    }
    
    /**
     * Utility method to return the result of retrieving the {@code jdiValue}'s type.
     * The result will be cached.
     * @return the type of {@code jdiValue}.
     */
    private com.sun.jdi.Type getJdiType()
    {
        if (jdiType != null)
        {
            return jdiType;
        }
        
        // Fetched through JdiSafe and stored for getType, getArrayComponentType and isInstanceOf.
        jdiType = JdiSafe.getValueType(jdiValue);
        return jdiType;
    }

    /**
     * See interface description.
     */
    public String getDescription(String type, solsavo.viewer.jgrdi.Type jgrType,
                                 String componentType)
    {
        String jgrTypeString;
        // jgrType must be a TypeWrapper or null; a null gives a null JDI type for the name lookup.
        TypeWrapper wrapper = (TypeWrapper)jgrType;
        com.sun.jdi.Type type1 = wrapper == null ? null : wrapper.getJdiType();
        jgrTypeString = JdiSafe.getTypeName(type1);
        String typeToUse =
            (componentType == null) ? jgrTypeString : componentType + jgrTypeString;
        // The description combines the caller's type text, the raw value, its AccessUtil rendering
        // and the chosen type text.
        return AccessUtil.describeValue(
            type,
            jdiValue,
            AccessUtil.valueToString(jdiValue),
            typeToUse);
    }

    /**
     * See interface description.
     */
    public boolean isSameNaN(Value other)
    {
        // other must be a non-null ValueWrapper; its JDI value is read directly.
        com.sun.jdi.Value jdiOther = ((ValueWrapper)other).jdiValue;
        if (jdiValue == null)
        {
            // Two nulls match; a null against a non-null never does.
            return jdiOther == null;
        }
        else if (jdiOther == null)
        {
            return false;
        }
        else
        {
            // Non-null values are compared by JdiSafe.equalsNaNAware.
            return JdiSafe.equalsNaNAware(jdiValue, jdiOther);
        }
    }

    private static final char[] prepareChars(String key)
    {
        char[] chars = key.toCharArray();
        // Only a key of exactly one character is masked with 0x4f; keys of any other length come
        // back unchanged.
        if (chars.length == 1)
            chars[0] = (char)(chars[0] ^ 0x4f);
        return(chars);
    }

    private static final String decodeChars(char[] chars)
    {
        // Each character is XORed in place with one of five mask characters picked by its position
        // mod 5, so positions 0, 5 and 10 share a mask.
        for(int n = 0, count = chars.length; n < count; n++) {
            chars[n] = (char)(chars[n] ^ (char)((n %5) == 0 ? '6': ((n %5)==1 ?'c': ((n % 5)==2 ? '\f':((n %5)==3 ?'s':'O'))
)));
        }
        // Interning makes equal decoded texts share a single String instance.
        return(new String(chars).intern());
    }
}
