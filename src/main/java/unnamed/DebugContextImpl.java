/*
 * Adapts one stopped stack frame of a thread in a JDI-debugged VM to the viewer's DebugContext. It
 * creates primitive and string mirrors in the target VM from text, resolves types by name with a
 * fallback to loading through the owning DebugSession, and evaluates expressions against the frame
 * through VariableResolver. Results are wrapped in the viewer's value, type and local-variable
 * wrappers. JDI failures become ViewerException or one of its subclasses, using texts from the
 * messages table. The frame info, thread and session are fixed at construction and read by all the
 * methods.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.VirtualMachine;

import java.util.EnumSet;
import java.util.List;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;

public class DebugContextImpl implements DebugContext
{
    /**
     * May be null. getLocalVariables and getValue check for that, while getContextClass,
     * getContextScope and evaluate dereference it directly.
     */
    private StackFrameInfo frameInfo;
    private ThreadReference thread;
    private DebugSession owner;
    private static String[] messages;
    
    public DebugContextImpl(final StackFrameInfo frameInfo, final ThreadReference thread, final DebugSession owner) {
        this.frameInfo = frameInfo;
        this.thread = thread;
        this.owner = owner;
    }
    
    public DebugSession getOwner() {
        return this.owner;
    }
    
    public ThreadReference getThread() {
        return this.thread;
    }
    
    /**
     * Compares the type name with table entries in a fixed order, parses valueString with the
     * matching Java parser and mirrors the result in the target VM. For example, a name equal to
     * entry 17 with text "42" yields the VM's int mirror of 42. Entries 11 and 10 mirror the raw
     * text as a VM string, and any other name raises UnknownTypeException.
     */
    public Value createPrimitiveValue(final String primitiveTypeName, final String valueString) throws ViewerException {
        final VirtualMachine virtualMachine = this.getThread().virtualMachine();
        try {
            com.sun.jdi.Value value = null;
            if (primitiveTypeName.equals(DebugContextImpl.messages[24])) {
                // Boolean.parseBoolean never throws: any text other than "true", in any letter
                // case, becomes false.
                value = virtualMachine.mirrorOf(Boolean.parseBoolean(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[21])) {
                value = virtualMachine.mirrorOf(Long.parseLong(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[17])) {
                value = virtualMachine.mirrorOf(Integer.parseInt(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[14])) {
                value = virtualMachine.mirrorOf(Short.parseShort(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[19])) {
                // A char must be given as exactly one character; empty or longer text is rejected
                // rather than cut down.
                if (valueString.length() != 1) {
                    throw new BadFormatException(DebugContextImpl.messages[22]);
                }
                value = virtualMachine.mirrorOf(valueString.charAt(0));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[15])) {
                value = virtualMachine.mirrorOf(Byte.parseByte(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[12])) {
                value = virtualMachine.mirrorOf(Double.parseDouble(valueString));
            }
            else if (primitiveTypeName.equals(DebugContextImpl.messages[18])) {
                value = virtualMachine.mirrorOf(Float.parseFloat(valueString));
            }
            else {
                // Reached only after every numeric, boolean and char entry failed to match.
                if (!primitiveTypeName.equals(DebugContextImpl.messages[11]) && !primitiveTypeName.equals(DebugContextImpl.messages[10])) {
                    throw new UnknownTypeException(DebugContextImpl.messages[20] + primitiveTypeName + DebugContextImpl.messages[1]);
                }
                value = virtualMachine.mirrorOf(valueString);
            }
            return new ValueWrapper(value);
        }
        catch (NumberFormatException ex) {
            // Every parse failure lands here with the parser's message attached. For example,
            // "300" for a byte fails because it exceeds the byte range.
            throw new BadFormatException(DebugContextImpl.messages[13] + ex.getMessage());
        }
        catch (VMDisconnectedException ex) {
            // A disconnected target VM and a target out of memory are each wrapped with their own
            // table text.
            throw new ViewerException(DebugContextImpl.messages[16], ex);
        }
        catch (VMOutOfMemoryException ex) {
            throw new ViewerException(DebugContextImpl.messages[23], ex);
        }
    }
    
    /**
     * Returns null when the frame has no reference type or its name equals table entry 0;
     * otherwise it wraps the frame's declaring type.
     */
    public Type getContextClass() {
        final ReferenceType referenceType = this.frameInfo.getReferenceType();
        if (referenceType == null) {
            return null;
        }
        if (referenceType.name().equals(DebugContextImpl.messages[0])) {
            return null;
        }
        return new TypeWrapper(referenceType);
    }
    
    public Scope getContextScope() {
        return this.frameInfo.getVariables();
    }
    
    public Value createNullValue() {
        return new ValueWrapper(null);
    }
    
    public Type getType(final String s) throws NoSuchTypeException {
        // If several loaded classes share the name, the first one in the list from classesByName
        // is used.
        final List classesByName = this.getThread().virtualMachine().classesByName(s);
        if (classesByName.size() > 0) {
            return new TypeWrapper((com.sun.jdi.Type)classesByName.get(0));
        }
        // Asks the session to load the class on this thread only when no class with that name is
        // loaded yet. A null result becomes NoSuchTypeException.
        final ReferenceType class1 = this.owner.loadClass(s, this.getThread());
        if (class1 != null) {
            return new TypeWrapper(class1);
        }
        throw new NoSuchTypeException(DebugContextImpl.messages[2] + s + DebugContextImpl.messages[1]);
    }
    
    /**
     * The optional value must wrap a JDI ClassObjectReference and becomes the class context. Each
     * name/value pair is unwrapped to its JDI value. The expression is then resolved against this
     * frame with forced class loading, and the resolved value, type and flag are returned wrapped.
     */
    public ValueAndType evaluate(final String s, final Value value, final NameToValue[] array) throws ViewerException {
        com.sun.jdi.Value resultValue;
        com.sun.jdi.Type resultType;
        boolean b;
        try {
            ClassObjectReference value2 = null;
            if (value != null) {
                final com.sun.jdi.Value value3 = (com.sun.jdi.Value)value.getNativeValue();
                if (!(value3 instanceof ClassObjectReference)) {
                    throw new ValueIsNotAClassObjectException(DebugContextImpl.messages[8] + JdiSafe.getValueTypeName(value3) + DebugContextImpl.messages[6]);
                }
                value2 = (ClassObjectReference)value3;
            }
            NamedJdiValue[] array2 = null;
            if (array != null) {
                array2 = new NamedJdiValue[array.length];
                for (int i = 0; i < array.length; ++i) {
                    // Each array element and its getValue() must be non-null, since both are
                    // dereferenced.
                    array2[i] = new NamedJdiValue(array[i].getName(), (com.sun.jdi.Value)array[i].getValue().getNativeValue());
                }
            }
            final VirtualMachine virtualMachine = this.getThread().virtualMachine();
            final ResolveResult resolve = VariableResolver.resolve(null, s, this.frameInfo, virtualMachine, this.owner, null, value2, array2, false, false, EnumSet.of(EvalFlag.FORCE_CLASS_LOADING), this.owner.getEvalContext(this.frameInfo.getThread()), null, this.owner.getSourceDocument(), DebugContextImpl.messages[3], DebugContextImpl.messages[7]);
            resultValue = resolve.value;
            resultType = resolve.type;
            // The flag is true when bit 0x2 of slot is clear: slot 1 gives true, slot 3 gives
            // false.
            b = (resolve.slot & 0x2) == 0x0;
        }
        catch (Throwable t) {
            // Every failure in the block, including the ValueIsNotAClassObjectException thrown
            // above and unchecked errors, is printed and rethrown as a plain ViewerException.
            // Callers therefore only see the subclass as the cause.
            t.printStackTrace();
            throw new ViewerException(DebugContextImpl.messages[9] + t, t);
        }
        // A resolved ExpressionValue is reported as an error: its text is combined with the
        // expression source into the exception message instead of being returned.
        if (resultValue instanceof ExpressionValue) {
            throw new ViewerException(((ExpressionValue)resultValue).getText() + DebugContextImpl.messages[5] + s + DebugContextImpl.messages[4], null);
        }
        return new ValueAndType(new ValueWrapper(resultValue), new TypeWrapper(resultType), b);
    }
    
    /**
     * Missing frame info, a missing frame and an invalid frame all give the same message with the
     * flag true, and a native frame gives its own message with true. Failures while reading the
     * visible variables give false. Variables are wrapped in the order visibleVariables returns
     * them.
     */
    public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException {
        if (this.frameInfo == null) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[29], true);
        }
        final StackFrame frame = this.frameInfo.getFrame();
        if (frame == null) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[29], true);
        }
        if (DebugSession.isInvalidFrame(frame)) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[29], true);
        }
        if (DebugSession.isNativeFrame(frame)) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[26], true);
        }
        List<com.sun.jdi.LocalVariable> list = (List<com.sun.jdi.LocalVariable>)null;
        try {
            list = frame.visibleVariables();
        }
        catch (AbsentInformationException ex) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[25], false);
        }
        catch (NativeMethodException ex2) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[28], false);
        }
        catch (InvalidStackFrameException ex3) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[30], false);
        }
        catch (VMDisconnectedException ex4) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[16], false);
        }
        catch (VMOutOfMemoryException ex5) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[23], false);
        }
        // Guards against a null list so the loop below can size the array.
        if (list == null) {
            throw new LocalsNotAvailableException(DebugContextImpl.messages[27], false);
        }
        final LocalVariable[] array = new LocalVariable[list.size()];
        for (int i = 0; i < list.size(); ++i) {
            final com.sun.jdi.LocalVariable localVariable = list.get(i);
            array[i] = new LocalVariableWrapper(localVariable);
        }
        return array;
    }
    
    /**
     * Returns null instead of throwing when there is no frame info, no frame or any failure while
     * reading. A JDI null value still comes back wrapped, so a null return means the read did not
     * succeed.
     */
    public Value getValue(final solsavo.viewer.jgrdi.LocalVariable localVariable) {
        if (this.frameInfo == null) {
            return null;
        }
        final StackFrame frame = this.frameInfo.getFrame();
        if (frame == null) {
            return null;
        }
        try {
            // The argument must wrap a JDI LocalVariable that belongs to this frame's method.
            final com.sun.jdi.Value value = frame.getValue((com.sun.jdi.LocalVariable)localVariable.getNativeLocalVariable());
            return new ValueWrapper(value);
        }
        catch (Throwable t) {
            return null;
        }
    }
    
    /**
     * Null means invoking or evaluating is allowed on this thread; any other value is the
     * session's reason why not. Both branches return the same value.
     */
    public String canInvokeOrEval() {
        final String invokeBlockReason = this.owner.invokeBlockReason(this.thread);
        if (invokeBlockReason != null) {
            return invokeBlockReason;
        }
        return null;
    }
    
    static {
        // Each entry is built once when the class loads. Methods read entries by fixed index, so
        // the order here must be kept.
        DebugContextImpl.messages = new String[] { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    }
    
    /**
     * Copies the characters; only a single-character string has its character XORed with the key
     * character used at positions 3 and 4.
     */
    private static char[] toChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= 'L';
        }
        return charArray;
    }
    
    // XOR-decodes the characters with a five-character key
    private static String decode(final char[] array) {
        // Rewrites the given array in place before building the interned result.
        final int length = array.length;
        char[] array2 = array;
        int n = 0;
        while (length > n) {
            final char[] array3 = array2;
            final int n2 = n++;
            final char c2 = array3[n2];
            char c3 = '\0';
            switch (n2 % 5) {
                case 0: {
                    c3 = 'U';
                    break;
                }
                case 1: {
                    c3 = 'h';
                    break;
                }
                case 2: {
                    c3 = 'S';
                    break;
                }
                case 3: {
                    c3 = '3';
                    break;
                }
                default: {
                    c3 = 'L';
                    break;
                }
            }
            array3[n2] = (char)(c2 ^ c3);
        }
        return new String(array2).intern();
    }
}
