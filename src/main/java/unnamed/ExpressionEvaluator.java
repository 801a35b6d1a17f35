package unnamed;
import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.BooleanType;
import com.sun.jdi.BooleanValue;
import com.sun.jdi.ByteType;
import com.sun.jdi.ByteValue;
import com.sun.jdi.CharType;
import com.sun.jdi.CharValue;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatType;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.IntegerType;
import com.sun.jdi.IntegerValue;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.InvocationException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.LongType;
import com.sun.jdi.LongValue;
import com.sun.jdi.Method;
import com.sun.jdi.NativeMethodException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.PrimitiveValue;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortType;
import com.sun.jdi.ShortValue;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMCannotBeModifiedException;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.VoidType;
import com.sun.jdi.VoidValue;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Debugger expression evaluator.
 *
 * Builds and evaluates Java-like expressions in the context of a suspended
 * debug target, using JDI mirror objects.
 *
 * Resolves Java-like expressions against a JDI target: names to variables, fields or types, calls
 * to one chosen Method, and array creation to nodes. Errors go through reportErrorAt and the
 * method returns null; callers treat null as "already reported" and stop.
 */
public class ExpressionEvaluator {

    private static Map typeCache;
    private static Map methodCache;

    private static PrimitiveBoxer fieldFilter;

    private static PrimitiveBoxer methodFilter;

    static List<Value> allowedTypes;

    private static List cachedTypes;

    private static Map entryCache;

    private static Map sharedCache;

    private static Map sharedLookup;

    private Map localCache;

    private String contextName;

    VirtualMachine vm;

    DebugSession threadState;

    StackFrameInfo evalContext;

    // "this" object for instance members
    private ObjectReference thisObject;

    private ReferenceType currentType;

    private boolean hasNoContext;

    private boolean loadClasses;

    private boolean isStrict;

    private boolean lenient;

    private boolean fullMode;

    private SourceLexer errorReporter;

    private boolean ignoreAccess;

    private Map<String, Type> localTypes;

    // type of each supplied local variable, keyed by variable name
    private Map<String, Type> bindingTypes;

    private List<List<String>> candidates;

    private Map cacheByName;

    private Set declaredNames;

    private Set excludedPackages;

    LineMapper importScope;

    SourceInfo cancelToken;

    List scopeStack;

    private int tempCounter;

    // value of each supplied local variable, keyed by variable name
    Map activeNames;

    private Map<ReferenceType, Field> methodsByName;

    private Map defaultValues;

    private ThreadReference evalThread;

    private String errorMessage;

    private static String[] strings = {
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars("")),
        fromXorChars(toXorChars(""))
    };

    static {
        fieldFilter = new BoxMapperA();
        methodFilter = new NestedTypeResolver();
        allowedTypes = new ArrayList();
        cachedTypes = new ArrayList();
    }

    public ExpressionEvaluator(VirtualMachine vm, DebugSession lineInfo, StackFrameInfo evalContext, ObjectReference thisObject, ReferenceType currentType, SourceLexer column, Map localVariables, EnumSet flags, String mySourceCode, LineMapper importScope, SourceInfo cancelToken, String entryMethod) {
        contextName = entryMethod;
        this.vm = vm;
        threadState = lineInfo;
        this.evalContext = evalContext;
        this.thisObject = thisObject;
        this.currentType = currentType;
        hasNoContext = currentType.name().equals(strings[187]);
        errorReporter = column;
        errorMessage = mySourceCode;
        this.importScope = importScope;
        this.cancelToken = cancelToken;
        loadClasses = flags.contains(EvalFlag.FORCE_CLASS_LOADING);
        isStrict = flags.contains(EvalFlag.METHOD_ARGUMENT);
        lenient = flags.contains(EvalFlag.VARARGS);
        fullMode = flags.contains(EvalFlag.FULL);
        ignoreAccess = !flags.contains(EvalFlag.ACCESS_CHECKING);
        if (localVariables != null) {
            bindingTypes = new HashMap<String,Type>();
            activeNames = new HashMap<String,Value>();
            for (Map.Entry fqn : (Set<Map.Entry>) localVariables.entrySet()) {
                String kn = (String)fqn.getKey();
                Value value = (Value)fqn.getValue();
                Type type = (value == null) ? null : JdiSafe.getValueType(value);
                bindingTypes.put(kn, type);
                activeNames.put(kn, value);
            }
        }
    }

    public static TokenSpan makeName(String sourceText) {
        String str = sourceText;
        if (str.startsWith("") && str.endsWith("")) {
            str = str.substring(1, str.length() - 1);
        }
        String[] data = str.split(strings[133]);
        if (data.length == 2 && data[0].equals(strings[124])) {
            // skip the first word of the source and the whitespace after it
            int currCol;
            for (currCol = 0; currCol < sourceText.length() && !Character.isWhitespace(sourceText.charAt(currCol)); currCol++);
            while (currCol < sourceText.length() && Character.isWhitespace(sourceText.charAt(currCol)))
                currCol++;
            TokenSpan result = new TokenSpan();
            result.start = currCol;
            result.end = currCol + data[1].length() - 1;
            return result;
        }
        return null;
    }

    static String typeName(Type type) {
        String depth = safeTypeName(type);
        if (depth.indexOf('$') < 0) {
            return depth;
        }
        return depth.replace('$', '.');
    }

    // VM-safe gate for Type.name() -- returns fallback on null, collection, disconnect or OOM
    private static String safeTypeName(Type type) {
        if (type == null) {
            return strings[34];
        }
        try {
            return type.name();
        }
        catch (ObjectCollectedException e) {
            return strings[36];
        }
        catch (VMDisconnectedException e) {
            return strings[35];
        }
        catch (VMOutOfMemoryException e) {
            return strings[35];
        }
    }

    // last segment of a dotted/dollar type name
    private static String simpleName(String type) {
        String result = type;
        int dollar = result.lastIndexOf('$');
        if (dollar >= 0) {
            result = result.substring(dollar + 1);
        }
        int dot = result.lastIndexOf('.');
        if (dot >= 0) {
            result = result.substring(dot + 1);
        }
        return result;
    }

    private static int primitiveRank(PrimitiveType pt) {
        if (pt instanceof DoubleType) {
            return 0;
        }
        else if (pt instanceof FloatType) {
            return 1;
        }
        else if (pt instanceof LongType) {
            return 2;
        }
        else if (pt instanceof IntegerType) {
            return 3;
        }
        else if (pt instanceof ShortType || pt instanceof CharType) {
            return 4;
        }
        else {
            // byte and anything else (boolean)
            return 5;
        }
    }

    private static String getUnboxed(String key) {
        if (typeCache == null) {
            Map m = new HashMap(9);
            m.put(strings[247], strings[246]);
            m.put(strings[62], strings[60]);
            m.put(strings[108], strings[102]);
            m.put(strings[66], strings[109]);
            m.put(strings[67], strings[104]);
            m.put(strings[101], strings[105]);
            m.put(strings[107], strings[106]);
            m.put(strings[61], strings[59]);
            m.put(strings[68], strings[63]);
            typeCache = m;
        }
        return (String)typeCache.get(key);
    }

    private static String getBoxed(String key) {
        if (methodCache == null) {
            Map m = new HashMap(8);
            m.put(strings[60], strings[62]);
            m.put(strings[102], strings[108]);
            m.put(strings[109], strings[66]);
            m.put(strings[104], strings[67]);
            m.put(strings[105], strings[101]);
            m.put(strings[106], strings[107]);
            m.put(strings[59], strings[61]);
            m.put(strings[63], strings[68]);
            methodCache = m;
        }
        return (String)methodCache.get(key);
    }


    // Returns the names of all enclosing classes of a binary class name, innermost first.
    private static List outerClassNames(String s) {
        List list = new ArrayList();
        String name = s;
        // Each pass strips the last '$' segment, so "A$B$C" yields "A$B" and then "A". A name
        // without '$' gives an empty list.
        for (int i = name.lastIndexOf('$'); i >= 0; i = name.lastIndexOf('$')) {
            name = name.substring(0, i);
            list.add(name);
        }

        return list;
    }

    /**
     * Returns null instead of throwing when the variable cannot be looked up: native frame, no
     * debug info, stale frame, disconnected VM or target out of memory. Callers cannot tell these
     * cases from a variable that is simply not visible.
     */
    private static LocalVariable findVisibleVariable(StackFrame frame, String name) {
        try {
            return frame.visibleVariableByName(name);
        } catch (NativeMethodException _e) {
            return null;
        } catch (AbsentInformationException _e) {
            return null;
        } catch (InvalidStackFrameException _e) {
            return null;
        } catch (VMDisconnectedException _e) {
            return null;
        } catch (VMOutOfMemoryException _e) {
            return null;
        }
    }

    // Full-width literals are parsed in two halves so that the sign bit does not overflow.
    private static long parseHexLong(String s) {
        if (s.length() == 16)
            return Long.parseLong(s.substring(0, 8), 16) << 32 | Long.parseLong(s.substring(8), 16);
        else
            return Long.parseLong(s, 16);
    }

    /**
     * Same split as the hex case: a 64-digit binary literal is parsed as two 32-bit halves so a
     * leading 1 becomes the sign bit rather than an overflow.
     */
    private static long parseBinaryLong(String s) {
        if (s.length() == 64)
            return Long.parseLong(s.substring(0, 32), 2) << 32 | Long.parseLong(s.substring(32), 2);
        else
            return Long.parseLong(s, 2);
    }

    /**
     * An 8-digit hex int literal is parsed as two 16-bit halves, because Integer.parseInt rejects
     * values above Integer.MAX_VALUE. Example: "FFFFFFFF" gives 0xFFFF << 16 | 0xFFFF, which is
     * -1.
     */
    private static int parseHexInt(String s) {
        if (s.length() == 8)
            return Integer.parseInt(s.substring(0, 4), 16) << 16 | Integer.parseInt(s.substring(4), 16);
        else
            return Integer.parseInt(s, 16);
    }

    /**
     * A 32-digit binary int literal is split into two 16-bit halves so a leading 1 lands in the
     * sign bit.
     */
    private static int parseBinaryInt(String s) {
        if (s.length() == 32)
            return Integer.parseInt(s.substring(0, 16), 2) << 16 | Integer.parseInt(s.substring(16), 2);
        else
            return Integer.parseInt(s, 2);
    }

    /**
     * A 22-digit octal long starting with '1' carries the top bit on its own; it is set by OR with
     * 0x8000000000000000L, and the remaining 21 digits (63 bits) are parsed normally. Other first
     * digits at that length still overflow in parseLong and throw NumberFormatException.
     */
    private static long parseOctalLong(String s) {
        if (s.length() == 22 && s.charAt(0) == '1')
            return 0x8000000000000000L | Long.parseLong(s.substring(1), 8);
        else
            return Long.parseLong(s, 8);
    }

    /**
     * An 11-digit octal int can carry up to 33 bits; only a leading '2' or '3' is accepted past
     * the signed range, because their bits land on bit 31 alone or on bits 31 and 30.
     */
    private static int parseOctalInt(String s) {
        if (s.length() == 11 && (s.charAt(0) == '2' || s.charAt(0) == '3')) {
            int i = Integer.parseInt(s.substring(1), 8);
            if (s.charAt(0) == '2') {
                // Leading '2' sets bit 31 only; "20000000000" gives Integer.MIN_VALUE.
                return i |= 0x80000000;
            } else {
                // Leading '3' sets bits 31 and 30, which is 0xC0000000 (-1073741824).
                return i |= -1073741824;
            }
        } else {
            return Integer.parseInt(s, 8);
        }
    }

    /**
     * Maps a one-letter primitive signature (B, C, D, F, I, J, S, Z) to a name; returns null for
     * any other letter, including V and reference signatures. The map is built lazily on first
     * call and is not synchronized.
     */
    private static String primitiveSignatureName(String s) {
        if (entryCache == null) {
            Map map = new HashMap(8);
            map.put("B", strings[60]);
            map.put("C", strings[102]);
            map.put("D", strings[109]);
            map.put("F", strings[104]);
            map.put("I", strings[105]);
            map.put("J", strings[106]);
            map.put("S", strings[59]);
            map.put("Z", strings[63]);
            entryCache = map;
        }
        return (String)entryCache.get(s);
    }

    /**
     * Lazily built lookup keyed by name; returns null for keys it does not hold. It shares its key
     * set with alternateKeyedName, so both maps must be changed together.
     */
    static String keyedName(String s) {
        if (sharedCache == null) {
            Map map = new HashMap(8);
            map.put(strings[10], strings[8]);
            map.put(strings[13], strings[16]);
            map.put(strings[5], strings[15]);
            map.put(strings[7], strings[11]);
            map.put(strings[3], strings[2]);
            map.put(strings[12], strings[14]);
            map.put(strings[6], strings[9]);
            map.put(strings[1], strings[4]);
            sharedCache = map;
        }
        return (String)sharedCache.get(s);
    }

    /**
     * Same keys as keyedName, mapped to a second set of names; returns null for unknown keys.
     */
    private static String alternateKeyedName(String s) {
        if (sharedLookup == null) {
            Map map = new HashMap(8);
            map.put(strings[10], strings[240]);
            map.put(strings[13], strings[236]);
            map.put(strings[5], strings[241]);
            map.put(strings[7], strings[242]);
            map.put(strings[3], strings[238]);
            map.put(strings[12], strings[237]);
            map.put(strings[6], strings[235]);
            map.put(strings[1], strings[239]);
            sharedLookup = map;
        }
        return (String)sharedLookup.get(s);
    }


    /**
     * Returns a non-null method or throws; a missing method, an unprepared class and VM failures
     * all surface as EvaluationException.
     */
    public Method findConcreteMethod(ClassType classtype, String s, String signature) throws EvaluationException {
        try {
            Method method = classtype.concreteMethodByName(s, signature);
            if (method == null)
                throw new EvaluationException(this, strings[143] + typeName(classtype) + strings[144] + s + signature);
            else
                return method;
        } catch (ClassNotPreparedException _e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException _e) {
            throw new EvaluationException(this, strings[45]);
        } catch (VMOutOfMemoryException _e) {
            throw new EvaluationException(this, strings[79]);
        }
    }

    /**
     * Null is treated as a null object reference; anything that is neither an object nor void must
     * be a primitive value whose type is a PrimitiveType, or the casts throw.
     */
    ValueSource toMirror(Value value, Type type) {
        if (value == null || value instanceof ObjectReference)
            return new ArrayHolder(this, (ObjectReference)value, type);
        if (value instanceof VoidValue)
            return new VoidValueWrapper(this, (VoidValue)value);
        else
            return convertPrimitive(wrapPrimitive((PrimitiveValue)value), (PrimitiveType)type);
    }


    /**
     * When removing is true the name is being removed, and it must refer to the same type that is
     * bound now. When removing is false the name is being bound, and a different type already bound
     * under the same simple name is an error. Rebinding the same type succeeds without changing
     * anything.
     */
    public MethodResult resolveClassVariable(NamedReference methodref, TokenSpan span, boolean removing) {
        ReferenceType referencetype = (ReferenceType)resolveName(methodref, NameKind.TYPE);
        if (referencetype == null)
            return null;
        String s = NamedType.getName((NamedType)methodref.parts.get(methodref.parts.size() - 1));
        if (cacheByName == null)
            cacheByName = new HashMap();
        ReferenceType boundType = (ReferenceType)cacheByName.get(s);
        // A binding added in this evaluator is dropped here on removal; one that comes only from
        // importScope is left in place.
        if (boundType != null && removing && boundType.equals(referencetype)) {
            cacheByName.remove(s);
            return new MethodResult(this, null, null, false);
        }
        if (boundType == null)
            boundType = (ReferenceType)LineMapper.getEntries(importScope).get(s);
        if (removing && (boundType == null || !boundType.equals(referencetype))) {
            reportError(typeName(referencetype) + strings[149], span, false);
            return null;
        }
        if (boundType != null && !removing) {
            if (boundType.equals(referencetype))
                return new MethodResult(this, null, null, false);
            reportError(typeName(boundType) + strings[147] + strings[146] + typeName(boundType) + strings[148], span, false);
            return null;
        }
        if (!removing)
            cacheByName.put(s, referencetype);
        return new MethodResult(this, s, referencetype, removing);
    }


    /**
     * Names are tracked in two sets that stay disjoint: each call moves the name into
     * declaredNames when removing is false, or into excludedPackages when removing is true. Removal fails
     * if the name is neither declared here nor in importScope.objectVariables.
     */
    public FieldResult resolveObjectVariable(NamedReference methodref, TokenSpan span, boolean removing) {
        if (declaredNames == null)
            declaredNames = new HashSet();
        if (excludedPackages == null)
            excludedPackages = new HashSet();
        String s = methodref.toString();
        if (removing && !declaredNames.contains(s) && !LineMapper.getImportNames(importScope).contains(s)) {
            reportError(s + strings[171], span, false);
            return null;
        }
        if (!removing) {
            declaredNames.add(s);
            excludedPackages.remove(s);
        } else {
            excludedPackages.add(s);
            declaredNames.remove(s);
        }
        return new FieldResult(this, s, removing);
    }



    /**
     * Each scope collects the names declared in it; popScope removes exactly those from
     * activeNames.
     */
    public void pushScope() {
        if (scopeStack == null)
            scopeStack = new ArrayList();
        scopeStack.add(new ArrayList());
    }


    /**
     * Must be paired with pushScope; calling it on an empty or never-created stack throws.
     */
    public void popScope() {
        List names = (List)scopeStack.remove(scopeStack.size() - 1);
        String s;
        for (Iterator iter = names.iterator(); iter.hasNext(); activeNames.remove(s))
            s = (String)iter.next();
    }


    public JumpTarget createArrayAccess(LazyValueProvider operand, TokenSpan span, AccessBase thenBlock, AccessBase elseBlock) {
        Type type = operand.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), strings[68], operand.source, span);
            return null;
        } else {
            JumpTarget conditional = new JumpTarget(this, operand, thenBlock, elseBlock);
            return conditional;
        }
    }


    public RetryingResolver createLoopNode(LazyValueProvider operand, TokenSpan span, AccessBase body, boolean requireGuard, AccessBase init, AccessBase update, boolean scoped) {
        if (operand != null) {
            Type type = operand.getType();
            if (!isBooleanType(type)) {
                reportMismatch(typeName(type), strings[68], operand.source, span);
                return null;
            }
        }
        RetryingResolver loop = new RetryingResolver(this, operand, body, requireGuard, init, update, scoped);
        return loop;
    }


    // Rewrites an enhanced for loop into an indexed loop (arrays) or an iterator loop (other types).
    public RetryingResolver createForEachLoop(Argument argument, LazyValueProvider operand, TokenSpan span, AccessBase body) {
        Parameter parameter = (Parameter)argument.declarators.get(0);
        Type type = operand.getType();
        AccessBase loopBody = body;
        // Array case: fresh temporaries hold the array and an int index starting at 0; the loop
        // runs while index < length, assigns element[index] to the loop variable, then increments.
        // tempCounter makes each temporary name unique, so nested loops do not collide.
        if (type instanceof ArrayType) {
            Type elementType = componentType((ArrayType)type, span);
            if (elementType == null)
                return null;
            // The element type must be assignable to the declared loop variable, or nothing is
            // built.
            if (!isCompatible(elementType, parameter.nativeType, (LazyValueProvider) null)) {
                reportMismatch(typeName(elementType), typeName(parameter.nativeType), operand.source, span);
                return null;
            }
            List list = new ArrayList(1);
            String arrayName = strings[226] + tempCounter++;
            Parameter arrayVar = new Parameter(arrayName, span);
            arrayVar.setInitializer(operand);
            list.add(arrayVar);
            Argument arrayDeclaration = createArgumentList(type, list, argument.source);
            String indexName = strings[221] + tempCounter++;
            Parameter indexVar = new Parameter(indexName, span);
            indexVar.setInitializer(new LiteralValue(this, new IntConstant(this, 0), span, true));
            List indexVars = new ArrayList(1);
            indexVars.add(indexVar);
            Argument indexDeclaration = createArgumentList(getDefaultType(strings[101]), indexVars, argument.source);
            List declarations = new ArrayList(2);
            declarations.add(arrayDeclaration);
            declarations.add(indexDeclaration);
            ChainedResultIterator statement = new ChainedResultIterator(this, declarations, false);
            FallbackTypeResolver conditional = new FallbackTypeResolver(this, new ObjectVariableNode(this, getDefaultType(strings[101]), indexName, span, null), 
                new ArrayVariable(this, new ObjectVariableNode(this, type, arrayName, span, null), span, null), "<", span, null);
            ExpressionStatement increment = new ExpressionStatement(this, new IncrementExpression(this, new ObjectVariableNode(this, getDefaultType(strings[101]), indexName, span, null), strings[229], true, span, null));
            parameter.setInitializer(new ArrayElementVariable(this, new ObjectVariableNode(this, type, arrayName, span, null), new ObjectVariableNode(this, getDefaultType(strings[101]), indexName, span, null), span));
            List bodyStatements = new ArrayList(2);
            bodyStatements.add(argument);
            bodyStatements.add(loopBody);
            ChainedResultIterator loopStatements = new ChainedResultIterator(this, bodyStatements, false);
            RetryingResolver loop = new RetryingResolver(this, conditional, loopStatements, true, statement, increment, true);
            return loop;
        } else {
            // Non-array case: the operand must satisfy the type looked up here, and an iterator
            // obtained from it drives the loop. Its two methods are called with no arguments and
            // must return boolean and the expected element type respectively.
            ReferenceType referencetype = findType(strings[32], null);
            if (referencetype == null)
                return null;
            if (!isCompatible(referencetype, parameter.nativeType, (LazyValueProvider) null)) {
                reportErrorAt(strings[227], operand.source, span);
                return null;
            }
            ReferenceType iterableType = findType(strings[220], null);
            if (iterableType == null)
                return null;
            if (!isCompatibleType(iterableType, type)) {
                reportErrorAt(strings[227], operand.source, span);
                return null;
            }
            ReferenceType iteratorType = findType(strings[224], null);
            if (iteratorType == null)
                return null;
            String iteratorName = strings[221] + tempCounter++;
            Parameter iteratorVar = new Parameter(iteratorName, span);
            LazyValueProvider iteratorCall = invokeOnExpression(operand, strings[225], cachedTypes, false, span, span, span, span);
            if (iteratorCall == null) 
                return null;
            iteratorVar.setInitializer(iteratorCall);
            List iteratorVars = new ArrayList(1);
            iteratorVars.add(iteratorVar);
            Argument iteratorDeclaration = createArgumentList(iteratorType, iteratorVars, argument.source);
            LazyValueProvider guard = invokeOnExpression(new ObjectVariableNode(this, iteratorType, iteratorName, span, null), strings[222], cachedTypes, false, span, span, span, span);
            // guard is not null-checked before use, unlike element below.
            if (!(guard.getType() instanceof BooleanType)) {
                reportErrorAt(strings[219], operand.source, span);
                return null;
            }
            LazyValueProvider element = invokeOnExpression(new ObjectVariableNode(this, iteratorType, iteratorName, span, null), strings[223], cachedTypes, false, span, span, span, span);
            if (element == null) 
                return null;
            if (!element.getType().equals(referencetype)) {
                reportErrorAt(strings[228], operand.source, span);
                return null;
            }
            parameter.setInitializer(element);
            List bodyStatements = new ArrayList(2);
            bodyStatements.add(argument);
            bodyStatements.add(loopBody);
            ChainedResultIterator loopStatements = new ChainedResultIterator(this, bodyStatements, false);
            // The iterator declaration is the loop's init step; there is no update step because
            // advancing happens inside the loop-variable initializer.
            RetryingResolver loop = new RetryingResolver(this, guard, loopStatements, true, iteratorDeclaration, null, true);
            return loop;
        }
    }


    final ArrayHolder newDefaultObject() throws EvaluationException {
        return newClassInstance(strings[203], null);
    }


    /**
     * With argument null the no-argument constructor signature is used with the shared argument list;
     * otherwise one string argument is mirrored into the target VM. The class must be a ClassType,
     * not an interface or array.
     */
    ArrayHolder newClassInstance(String s, String argument) throws EvaluationException {
        ReferenceType referencetype = loadClassOrFail(s);
        if (!(referencetype instanceof ClassType))
            throw new EvaluationException(this, strings[208] + s + strings[207] + strings[206]);
        String signature = argument == null ? strings[204] : strings[205];
        Method method = findConcreteMethod((ClassType)referencetype, strings[202], signature);
        List list;
        if (argument == null) 
            list = allowedTypes;
        else {
            list = new ArrayList(1);
            list.add(vm.mirrorOf(argument));
        }
        ObjectReference objectreference = (ObjectReference)invokeTargetMethod(method, list, null, false);
        return new ArrayHolder(this, objectreference, referencetype);
    }

    /**
     * Like newClassInstance, but the single constructor argument is an int mirrored into the
     * target VM.
     */
    ArrayHolder newInstanceFromInt(int i) throws EvaluationException {
        String s = strings[243];
        ReferenceType referencetype = loadClassOrFail(s);
        if (!(referencetype instanceof ClassType))
            throw new EvaluationException(this, strings[208] + s + strings[207] + strings[206]);
        Method method = findConcreteMethod((ClassType)referencetype, strings[202], strings[244]);
        List list = new ArrayList(1);
        list.add(vm.mirrorOf(i));
        ObjectReference objectreference = (ObjectReference)invokeTargetMethod(method, list, null, false);
        return new ArrayHolder(this, objectreference, referencetype);
    }


    public ThrowStatement createInstanceOf(LazyValueProvider operand, TokenSpan span) {
        ReferenceType referencetype = findType(strings[103], null);
        if (referencetype == null)
            return null;
        Type type = operand.getType();
        if (!isAssignableFrom(referencetype, type, false, null)) {
            reportMismatch(typeName(type), strings[103], operand.source, span);
            return null;
        } else {
            return new ThrowStatement(this, operand);
        }
    }


    public AccessCheck createComparison(LazyValueProvider operand, TokenSpan span, LazyValueProvider operand1, TokenSpan span1) {
        Type type = operand.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), strings[68], operand.source, span);
            return null;
        }
        // A void expression cannot serve as the second operand; operand1 may be null, in which
        // case only the condition is checked.
        if (operand1 != null && (operand1.getType() instanceof VoidType)) {
            reportErrorAt(strings[94], operand1.source, span1);
            return null;
        } else {
            AccessCheck assignment = new AccessCheck(this, operand, operand1, null);
            return assignment;
        }
    }


    public LazyValueProvider resolveEnumConstant(NamedReference methodref, LazyValueProvider operand) {
        Type type = operand.getType();
        if (!(type instanceof ClassType) || !((ClassType)type).isEnum())
            return toExpression(methodref);
        // An enum case label must be a single simple name, and it must resolve to a public static
        // field of the enum type.
        if (methodref.parts.size() != 1) {
            reportErrorAt(strings[99], NamedType.getType((NamedType)methodref.parts.get(1)), methodref.span);
            return null;
        }
        String s = NamedType.getName((NamedType)methodref.parts.get(0));
        Field field = findField((ReferenceType)type, s, null, false);
        if (field == null || !field.isStatic() || !field.isPublic()) {
            reportErrorAt(strings[145], methodref.span, methodref.span);
            return null;
        } else {
            return new StaticFieldVariable(this, null, (ReferenceType)type, field, s, methodref.span, null);
        }
    }


    // Builds a switch: case labels map to the index of their first statement in the flattened list.
    public LookupChainValue createInvocation(LazyValueProvider operand, List list, TokenSpan span) throws EvaluationException {
        Type type = operand.getType();
        boolean enumSwitch = (type instanceof ClassType) && ((ClassType)type).isEnum();
        boolean stringSwitch = isStringType(type);
        if (!isIntLike(type) && !enumSwitch && !stringSwitch) {
            reportMismatch(typeName(type), strings[97], operand.source, span);
            return null;
        }
        List statements = new ArrayList();
        Map map = null;
        Map stringCases = null;
        if (stringSwitch)
            stringCases = new HashMap();
        else
            map = new HashMap();
        Integer integer = null;
        int i = 0;
        CaseGroup ls;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            ls = (CaseGroup)iter.next();
            LazyValueProvider label;
            for (Iterator iter1 = ls.labels.iterator(); iter1.hasNext();)
            {
                label = (LazyValueProvider)iter1.next();
                if (label instanceof DefaultLabel) {
                    if (integer != null) {
                        reportErrorAt(strings[100], label.source, label.source);
                        return null;
                    }
                    integer = Integer.valueOf(i);
                    AccessBase block;
                    for (Iterator iter2 = ls.statements.iterator(); iter2.hasNext(); statements.add(block)) {
                        block = (AccessBase)iter2.next();
                        i++;
                    }

                    continue;
                }
                // Enum labels are exempt from the constant check because they are field
                // references, not compile-time constants.
                if (!enumSwitch && !label.isAvailable()) {
                    reportErrorAt(strings[96], label.source, label.source);
                    return null;
                }
                Type labelType = label.getType();
                if (!isCompatible(labelType, type, label)) {
                    if (enumSwitch)
                        reportErrorAt(strings[99], label.source, label.source);
                    else
                        reportMismatch(typeName(type), typeName(labelType), label.source, label.source);
                    return null;
                }
                Object o = null;
                ValueSource value;
                try {
                    // Labels are evaluated now, at build time; an evaluation failure is rethrown
                    // as an unchecked EvalException with an empty message.
                    value = label.getValue();
                } catch (EvaluationException _ex) {
                    throw new EvalException("");
                }
                if (stringSwitch) {
                    String s = value.describe();
                    if (stringCases.containsKey(s)) {
                        reportErrorAt(strings[98], label.source, label.source);
                        return null;
                    }
                    stringCases.put(s, Integer.valueOf(i));
                } else {
                    // Non-string keys rely on the equals and hashCode of ViewBinding to detect
                    // duplicate labels.
                    if (map.containsKey(value)) {
                        reportErrorAt(strings[98], label.source, label.source);
                        return null;
                    }
                    map.put(value, Integer.valueOf(i));
                }
                AccessBase block;
                for (Iterator iter3 = ls.statements.iterator(); iter3.hasNext(); statements.add(block)) {
                    block = (AccessBase)iter3.next();
                    i++;
                }

            }

        }

        LookupChainValue methodInvocation = new LookupChainValue(this, operand, statements, map, stringCases, integer, null);
        return methodInvocation;
    }


    // Expands the first resource declaration into explicit declarations, a handler block and a
    // cleanup block, recursing for the remaining resources.
    public AccessBase compileForEach(AccessBase body, List catches, AccessBase finallyBlock, List resources) {
        AccessBase result = body;
        ReferenceType type = findType(strings[103], null);
        if (type == null) {
            return null;
        }
        // Each pass expands only resources.get(0). The remaining resources are expanded by the
        // recursive call on the sublist below, so the first resource ends up outermost and is
        // closed last.
        if (resources != null && resources.size() > 0) {
            List statements = new ArrayList<>();
            Argument resource = (Argument) resources.get(0);
            // Only the first parameter of the resource declaration is used, both for its name and
            // for the span that every generated node reuses.
            String resourceName = ((Parameter) resource.declarators.get(0)).name;
            TokenSpan resourceSpan = ((Parameter) resource.declarators.get(0)).span;
            statements.add(resource);
            // tempCounter is incremented for every temporary, so nested expansions and repeated
            // calls never reuse a temporary name within one evaluator.
            String primaryName = strings[160] + tempCounter++;
            TokenSpan span = resourceSpan;
            Parameter primaryParam = new Parameter(primaryName, span);
            // The primary temporary starts with a literal built from an empty ArrayHolder. It is
            // compared against that same literal later to tell whether the handler ran.
            primaryParam.setInitializer(new LiteralValue(this, new ArrayHolder(this, null, null), span, true));
            List primaryParams = new ArrayList<>();
            primaryParams.add(primaryParam);
            Argument primaryDecl = createArgumentList(type, primaryParams, span);
            if (primaryDecl == null) {
                return null;
            }
            statements.add(primaryDecl);
            String caughtName = strings[158] + tempCounter++;
            Parameter caughtParam = new Parameter(caughtName, span);
            List caughtParams = new ArrayList<>();
            caughtParams.add(caughtParam);
            Argument caughtDecl = createArgumentList(type, caughtParams, span);
            if (caughtDecl == null) {
                return null;
            }
            List handlerStatements = new ArrayList<>();
            // The handler stores the caught value into the primary temporary before rethrowing it,
            // so the cleanup can see that the body failed.
            LazyValueProvider assignment = compileAssign(new ObjectVariableNode(this, type, primaryName, span, null), span, "=", span,
                    new ObjectVariableNode(this, type, caughtName, span, null), span);
            if (assignment == null) {
                return null;
            }
            handlerStatements.add(new ExpressionStatement(this, assignment));
            ThrowStatement rethrow = createInstanceOf(new ObjectVariableNode(this, type, caughtName, span, null), span);
            if (rethrow == null) {
                return null;
            }
            handlerStatements.add(rethrow);
            // This condition selects the cleanup branch below. Each branch builds its own resource
            // reference and close call, since one generated node is not shared between two places
            // in the tree.
            BinaryExpression primaryNotNull = compileEquality(new ObjectVariableNode(this, type, primaryName, span, null), span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, strings[159], span);
            if (primaryNotNull == null) {
                return null;
            }
            LazyValueProvider resourceRef = toExpression(new NamedReference(resourceName, resourceSpan));
            if (resourceRef == null) {
                return null;
            }
            BinaryExpression resourceNotNull = compileEquality(resourceRef, span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, strings[159], span);
            if (resourceNotNull == null) {
                return null;
            }
            LazyValueProvider closeTarget = toExpression(new NamedReference(resourceName, resourceSpan));
            if (closeTarget == null) {
                return null;
            }
            // cachedTypes is passed as the argument list of the close call.
            MethodCallNode closeCall = invokeOnExpression(closeTarget, strings[156], cachedTypes, false, span, span, span, span);
            if (closeCall == null) {
                return null;
            }
            JumpTarget closeIfPresent = createArrayAccess(resourceNotNull, span, new ExpressionStatement(this, closeCall), null);
            if (closeIfPresent == null) {
                return null;
            }
            String suppressedName = strings[161] + tempCounter++;
            Parameter suppressedParam = new Parameter(suppressedName, span);
            List suppressedParams = new ArrayList<>();
            suppressedParams.add(suppressedParam);
            Argument suppressedDecl = createArgumentList(type, suppressedParams, span);
            if (suppressedDecl == null) {
                return null;
            }
            List suppressArgs = new ArrayList<>();
            suppressArgs.add(new ObjectVariableNode(this, type, suppressedName, span, null));
            MethodCallNode suppressCall = invokeOnExpression(new ObjectVariableNode(this, type, primaryName, span, null), strings[157],
                    suppressArgs, false, span, span, span, span);
            if (suppressCall == null) {
                return null;
            }
            ExpressionStatement suppressStatement = new ExpressionStatement(this, suppressCall);
            ArgumentBinding suppressHandler = new ArgumentBinding(suppressedDecl, suppressStatement);
            List suppressHandlers = new ArrayList<>();
            suppressHandlers.add(suppressHandler);
            // When the body failed, the close is wrapped in its own handler that passes any close
            // failure to strings[157] on the primary temporary. The original failure is kept
            // and the close failure is attached to it.
            AccessBase guardedClose = compileForEach(closeIfPresent, suppressHandlers, null, null);
            if (guardedClose == null) {
                return null;
            }
            LazyValueProvider plainResourceRef = toExpression(new NamedReference(resourceName, resourceSpan));
            if (plainResourceRef == null) {
                return null;
            }
            BinaryExpression plainNotNull = compileEquality(plainResourceRef, span,
                    new LiteralValue(this, new ArrayHolder(this, null, null), span, true), span, strings[159], span);
            if (plainNotNull == null) {
                return null;
            }
            LazyValueProvider plainCloseTarget = toExpression(new NamedReference(resourceName, resourceSpan));
            if (plainCloseTarget == null) {
                return null;
            }
            MethodCallNode plainCloseCall = invokeOnExpression(plainCloseTarget, strings[156], cachedTypes, false, span, span, span, span);
            if (plainCloseCall == null) {
                return null;
            }
            JumpTarget plainClose = createArrayAccess(plainNotNull, span, new ExpressionStatement(this, plainCloseCall), null);
            if (plainClose == null) {
                return null;
            }
            // If the primary temporary is set, the guarded close runs. Otherwise the plain close
            // runs, and a failure from it propagates.
            JumpTarget closeResource = createArrayAccess(primaryNotNull, span, guardedClose, plainClose);
            if (closeResource == null) {
                return null;
            }
            ChainedResultIterator handler = new ChainedResultIterator(this, handlerStatements, true);
            ArgumentBinding catchBinding = new ArgumentBinding(caughtDecl, handler);
            List catchBindings = new ArrayList<>();
            catchBindings.add(catchBinding);
            AccessBase inner = result;
            if (resources.size() > 1) {
                // Nested resources wrap the body first, so they sit inside this resource's try and
                // are closed before it.
                inner = compileForEach(result, null, null, resources.subList(1, resources.size()));
                if (inner == null) {
                    return null;
                }
            }
            AccessBase tryBlock = compileForEach(inner, catchBindings, closeResource, null);
            if (tryBlock == null) {
                return null;
            }
            statements.add(tryBlock);
            result = new ChainedResultIterator(this, statements, true);
        }
        // Every caller-supplied catch parameter must be the strings[103] type or a subclass of
        // it. A try is only built when there is at least one catch or a finally block. A non-empty
        // catches list is required here whenever a finally block is passed, because the loop
        // iterates catches without a null check.
        if (catches != null && catches.size() != 0 || finallyBlock != null) {
            for (ArgumentBinding binding : (List<ArgumentBinding>) catches) {
                Argument argument = binding.argument;
                Type caughtType = ((Parameter) argument.declarators.get(0)).nativeType;
                if (!caughtType.equals(type) && !isSubclassOf(type, caughtType, null)) {
                    reportMismatch(typeName(caughtType), strings[103], argument.source, null);
                    return null;
                }
            }
            return new ForEachLoop(this, result, catches, finallyBlock);
        }
        return result;
    }


    public Type commonType(Type current, Type candidate, TokenSpan span) {
        ReferenceType baseType = findType(strings[103], null);
        if (baseType == null) {
            return null;
        }
        // The candidate must be the strings[103] type or a subclass of it before it is merged.
        // A null current means this is the first candidate, so it is taken unchanged.
        if (!candidate.equals(baseType) && !isSubclassOf(baseType, candidate, null)) {
            reportMismatch(typeName(candidate), strings[103], span, null);
            return null;
        }
        if (current == null) {
            return candidate;
        }
        if (equalsSafely((Object) current, (Object) candidate, span)) {
            return candidate;
        }
        // When one type is a subclass of the other, the wider type wins. Only unrelated types fall
        // through to commonSupertype.
        if (isSubclassOf(current, candidate, span)) {
            return current;
        }
        if (isSubclassOf(candidate, current, span)) {
            return candidate;
        }
        return commonSupertype((ReferenceType) current, (ReferenceType) candidate, span, span);
    }


    void setArrayElement(ArrayReference array, int index, Value value) throws EvaluationException {
        try {
            Type arrayType = JdiSafe.getValueType((Value) array);
            if (arrayType == null) {
                throw new EvaluationException(this, strings[74]);
            }
            Type componentType = JdiSafe.getComponentType((ArrayType) arrayType);
            if (componentType == null) {
                throw new EvaluationException(this, strings[69]);
            }
            // A null value is allowed and skips the type lookup, so isCompatible receives a null
            // value type. Only a non-null value whose type cannot be found is rejected.
            Type valueType = value == null ? null : JdiSafe.getValueType(value);
            if (value != null && valueType == null) {
                throw new EvaluationException(this, strings[78]);
            }
            if (!isCompatible(valueType, componentType, (LazyValueProvider) null)) {
                throw new EvaluationException(this, newClassInstance(strings[73], valueType.toString()));
            }
            try {
                // The write is tried once as is. If the component class is not loaded yet,
                // checkName is called on the component type name and the write is tried once more.
                // A second ClassNotLoadedException escapes to the outer handler.
                array.setValue(index, value);
            } catch (ClassNotLoadedException e) {
                checkName(JdiSafe.getComponentTypeName((ArrayType) arrayType));
                array.setValue(index, value);
            }
            return;
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, strings[72]);
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, strings[70]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, strings[76]);
        } catch (IndexOutOfBoundsException e) {
            throw new EvalException("9");
        } catch (InvalidTypeException e) {
            throw new EvalException(strings[77]);
        } catch (ClassNotLoadedException e) {
            throw new EvalException(strings[71]);
        } catch (VMCannotBeModifiedException e) {
            throw new EvalException(strings[75]);
        }
    }


    public CharExpressionResolver compileIntUnary(LazyValueProvider operand, TokenSpan operandSpan, char operator, TokenSpan operatorSpan) {
        Type type = operand.getType();
        PrimitiveType primitive = unboxedPrimitiveType(type);
        // Any primitive operand, or one that unboxes to a primitive, is accepted for every
        // operator except '~'. The '~' operator is rejected for float and double.
        if (primitive != null && (operator != '~' || !(primitive instanceof FloatType) && !(primitive instanceof DoubleType))) {
            return new CharExpressionResolver(this, operand, operator, operatorSpan, null);
        }
        reportErrorAt(strings[65] + operator + strings[64] + typeName(type), operatorSpan, operatorSpan);
        return null;
    }


    public DelegatingNode compileNot(LazyValueProvider operand, TokenSpan operandSpan, TokenSpan operatorSpan) {
        Type type = operand.getType();
        if (type != null && (type instanceof BooleanType || safeTypeName(type).equals(strings[63]))) {
            return new DelegatingNode(this, operand, operatorSpan, null);
        }
        reportErrorAt(strings[162] + typeName(type), operatorSpan, operatorSpan);
        return null;
    }


    public IncrementExpression compileIncrement(LazyValueProvider target, TokenSpan targetSpan, String operator, TokenSpan operatorSpan, boolean prefix) {
        if (!(target instanceof AbstractMemberFinder)) {
            reportErrorAt(strings[195], target.source, targetSpan);
            return null;
        }
        AbstractMemberFinder assignable = (AbstractMemberFinder) target;
        // Nullable assignable operands are rejected before the type check.
        if (assignable.isNullable()) {
            reportErrorAt(strings[196] + assignable.label, target.source, targetSpan);
            return null;
        }
        Type type = target.getType();
        if (!isNumberLike(type)) {
            reportErrorAt(strings[65] + operator + strings[64] + typeName(type), operatorSpan, operatorSpan);
            return null;
        }
        return new IncrementExpression(this, assignable, operator, prefix, operatorSpan, null);
    }


    public LazyValueProvider compileAssign(LazyValueProvider target, TokenSpan targetSpan, String operator, TokenSpan operatorSpan, LazyValueProvider value, TokenSpan valueSpan) {
        if (!checkAssignable(target, targetSpan)) {
            return null;
        }
        Type valueType = value.getType();
        Type targetType = target.getType();
        if (operator.equals("=")) {
            // Plain assignment passes the value operand to isCompatible as well as its type.
            if (!isCompatible(valueType, targetType, value)) {
                reportMismatch(typeName(valueType), typeName(targetType), value.source, valueSpan);
                return null;
            }
            return new ValueAssignNode(this, (AbstractMemberFinder) target, value, operatorSpan, null);
        }

        // The five operators in this check go to compileArithmetic. The three operators in the
        // next check go to compileShift. Every other compound operator falls through to
        // compileBitwise, so an unknown operator string ends up in compileBitwise.
        if (operator.equals(strings[259]) || operator.equals(strings[257]) || operator.equals(strings[261]) || operator.equals(strings[254]) || operator.equals(strings[258])) {
            return compileArithmetic(target, targetSpan, value, valueSpan, operator, operatorSpan);
        }

        if (!operator.equals(strings[260]) && !operator.equals(strings[256]) && !operator.equals(strings[255])) {
            return compileBitwise(target, targetSpan, value, valueSpan, operator, operatorSpan);
        }

        return compileShift(target, targetSpan, value, valueSpan, operator, operatorSpan);
    }


    private boolean checkAssignable(LazyValueProvider target, TokenSpan targetSpan) {
        if (!(target instanceof AbstractMemberFinder)) {
            reportErrorAt(strings[195], target.source, targetSpan);
            return false;
        }
        AbstractMemberFinder assignable = (AbstractMemberFinder) target;
        if (assignable.isNullable()) {
            reportErrorAt(strings[196] + assignable.label, target.source, targetSpan);
            return false;
        }
        return true;
    }


    public ViewBinding newArrayCreation(Type type) {
        // In full mode an empty block is returned. Otherwise an array type is required, and either
        // lenient or isStrict must be set.
        if (fullMode) {
            return new ChainedResultIterator(this, null, false);
        }
        if (!lenient && !isStrict || !(type instanceof ArrayType)) {
            reportError(strings[198], null, false);
            return null;
        }
        return new ArrayValueNode(this, (ArrayType) type, null, new RangeBinding(new ArrayList(), new TokenSpan()), new TokenSpan(), true, null);
    }


    public LazyValueProvider compileArrayInit(List elements, Type type, TokenSpan span) {
        // An empty element list returns null without reporting anything. With no target type, the
        // first element is returned as is.
        if (elements.size() == 0) {
            return null;
        }
        if (type == null) {
            return (LazyValueProvider) elements.get(0);
        }
        // A single element that already fits the target type is returned without wrapping. In
        // strict mode the element itself is not passed to isCompatible.
        if (elements.size() == 1) {
            LazyValueProvider element = (LazyValueProvider) elements.get(0);
            Type elementType = element.getType();
            if (isCompatible(elementType, type, isStrict ? null : element)) {
                return element;
            }
            if (!lenient && !(type instanceof ArrayType)) {
                reportMismatch(typeName(elementType), typeName(type), element.source, span);
                return null;
            }
        }
        // Unless lenient is set, the target type must be an array type, and the cast in the
        // ArrayValueNode below relies on this.
        if (!lenient && !(type instanceof ArrayType)) {
            reportError(strings[174], null, false);
            return null;
        }
        RangeBinding initializer = new RangeBinding(elements, span);
        if (!isAssignableValue(type, initializer)) {
            return null;
        }
        return new ArrayValueNode(this, (ArrayType) type, null, initializer, new TokenSpan(), true, null);
    }


    public ValueSource convertTo(ValueSource value, Type type) throws EvaluationException {
        ValueSource converted = value;
        // Order matters here. A plain value headed for a primitive type is unwrapped first. A
        // wrapper headed for a reference type is first narrowed if the target is a narrow integral
        // type, then invokeMethod is called on it. A wrapper headed for a primitive type is
        // converted directly.
        if (!(converted instanceof MethodInvocationNode) && type instanceof PrimitiveType) {
            return unwrapValue(converted);
        }
        if (converted instanceof MethodInvocationNode && !(type instanceof PrimitiveType)) {
            if (isNarrowIntegral(type)) {
                converted = convertPrimitive(converted, (PrimitiveType) primitiveOf(type));
            }
            return ((MethodInvocationNode) converted).invokeMethod();
        }
        if (converted instanceof MethodInvocationNode && type instanceof PrimitiveType) {
            return convertPrimitive(converted, (PrimitiveType) type);
        }
        return converted;
    }


    public LazyValueProvider compileArithmetic(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        String baseOperator;
        boolean compound;
        // A trailing "=" marks a compound operator. It is stripped, so "+=" is checked as "+" with
        // compound set to true.
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        // If either side has a string type, "+" becomes a concatenation, even when the other side
        // is numeric.
        if (baseOperator.equals("+") && (isStringType(leftType) || isStringType(rightType))) {
            return new StringLiteralExpression(this, left, leftSpan, right, operatorSpan, compound, null);
        }
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new TypeResolver(this, left, leftSpan, right, baseOperator, operatorSpan, compound, null);
        }
        reportErrorAt(strings[65] + baseOperator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public FallbackTypeResolver compileNumericCompare(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new FallbackTypeResolver(this, left, right, operator, operatorSpan, null);
        }
        reportErrorAt(strings[65] + operator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public BinaryExpression compileEquality(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        // Boolean equality needs at least one primitive side. Two boxed booleans fall through to
        // the reference comparison instead.
        if (isBooleanType(leftType) && isBooleanType(rightType) && (leftType instanceof PrimitiveType || rightType instanceof PrimitiveType)) {
            return new EqualityComparison(this, left, right, operator, operatorSpan, null);
        }
        // Reference comparison is checked before numeric comparison, so two types that are both
        // reference-or-null and number-like are compared as references.
        if (isReferenceOrNull(leftType) && isReferenceOrNull(rightType)) {
            return new ReferenceCompareOp(this, left, right, operator, operatorSpan);
        }
        if (isNumberLike(leftType) && isNumberLike(rightType)) {
            return new FallbackTypeResolver(this, left, right, operator, operatorSpan, null);
        }
        reportErrorAt(strings[65] + operator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public LazyValueProvider compileShift(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        String baseOperator;
        boolean compound;
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isIntegralType(leftType) && isIntegralType(rightType)) {
            return new ShiftOp(this, left, leftSpan, right, baseOperator, operatorSpan, compound);
        }
        reportErrorAt(strings[65] + baseOperator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public BinaryExpression compileBitwise(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        String baseOperator;
        boolean compound;
        if (operator.endsWith("=")) {
            baseOperator = operator.substring(0, operator.length() - 1);
            compound = true;
        } else {
            baseOperator = operator;
            compound = false;
        }
        Type leftType = left.getType();
        Type rightType = right.getType();
        // Boolean operands produce BitwiseExpression. Integral operands reuse TypeResolver with the
        // bitwise operator.
        if (isBooleanType(leftType) && isBooleanType(rightType)) {
            return new BitwiseExpression(this, left, leftSpan, right, baseOperator, operatorSpan, compound);
        }
        if (isIntegralType(leftType) && isIntegralType(rightType)) {
            return new TypeResolver(this, left, leftSpan, right, baseOperator, operatorSpan, compound, null);
        }
        reportErrorAt(strings[65] + baseOperator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public EqualityOperand compileIntegralOp(LazyValueProvider left, TokenSpan leftSpan, LazyValueProvider right, TokenSpan rightSpan, String operator, TokenSpan operatorSpan) {
        Type leftType = left.getType();
        Type rightType = right.getType();
        if (isBooleanType(leftType) && isBooleanType(rightType)) {
            return new EqualityOperand(this, left, right, operator, operatorSpan);
        }
        reportErrorAt(strings[65] + operator + strings[64] + typeName(leftType) + "," + typeName(rightType), operatorSpan, operatorSpan);
        return null;
    }


    public ConditionalExpression compileConditional(LazyValueProvider condition, TokenSpan conditionSpan, LazyValueProvider whenTrue, TokenSpan whenTrueSpan, LazyValueProvider whenFalse, TokenSpan whenFalseSpan, TokenSpan span) {
        Type type = condition.getType();
        if (!isBooleanType(type)) {
            reportMismatch(typeName(type), strings[68], condition.source, conditionSpan);
            return null;
        }
        Type resultType = commonOperandType(whenTrue, whenTrueSpan, whenFalse, whenFalseSpan);
        return new ConditionalExpression(this, condition, whenTrue, whenFalse, resultType, span);
    }


    public Type commonOperandType(LazyValueProvider first, TokenSpan firstSpan, LazyValueProvider second, TokenSpan secondSpan) {
        Type type = first.getType();
        Type otherType = second.getType();
        if (type == null && otherType == null) {
            return null;
        }
        // equalsSafely is only reached with a non-null first type. A null on just one side is
        // resolved by the two reference checks that follow.
        if (type != null && equalsSafely((Object) type, (Object) otherType, firstSpan)) {
            return type;
        }
        if (type == null && otherType instanceof ReferenceType) {
            return otherType;
        }
        if (otherType == null && type instanceof ReferenceType) {
            return type;
        }
        if (isBooleanType(type) && isBooleanType(otherType)) {
            return getDefaultType(strings[68]);
        }
        if (isNumberLike(type) && isNumberLike(otherType)) {
            // Two int or long operands produce the strings[61] primitive type directly,
            // without going through promoteType.
            if (isIntOrLong(type) && isIntOrLong(otherType)) {
                return getDefaultType(strings[61]);
            }
            // When a constant int meets a narrower integral type, the narrower primitive type (the
            // one named by getBoxed for a boxed type) is kept if the constant's raw value fits in
            // it. Otherwise the constant's int type is used.
            if (first.isAvailable() && type instanceof IntegerType && isNarrowIntegral(otherType)) {
                Object placeholder = null;
                IntConstant constant;
                try {
                    constant = (IntConstant) first.getValue();
                } catch (EvaluationException e) {
                    reportErrorAt(strings[181], first.source, firstSpan);
                    return null;
                }
                if (fitsInType(constant.value, otherType)) {
                    return (otherType instanceof PrimitiveType) ? otherType : getDefaultType(getBoxed(safeTypeName(otherType)));
                }
                return type;
            }
            if (second.isAvailable() && otherType instanceof IntegerType && isNarrowIntegral(type)) {
                Object placeholder = null;
                IntConstant constant;
                try {
                    constant = (IntConstant) second.getValue();
                } catch (EvaluationException e) {
                    reportErrorAt(strings[181], second.source, secondSpan);
                    return null;
                }
                if (fitsInType(constant.value, type)) {
                    return (type instanceof PrimitiveType) ? type : getDefaultType(getBoxed(safeTypeName(type)));
                }
                return otherType;
            }
            return promoteType(type, otherType);
        }
        // Non-numeric, non-boolean operands are resolved through their reference types. A subclass
        // relation is checked first, then interface implementation, and only unrelated classes
        // reach commonSupertype.
        Type reference = findReferenceType(type);
        Type otherReference = findReferenceType(otherType);
        if (isSubclassOf(reference, otherReference, firstSpan)) {
            return reference;
        }
        if (isSubclassOf(otherReference, reference, firstSpan)) {
            return otherReference;
        }
        if (implementsInterface(reference, otherReference, firstSpan)) {
            return otherReference;
        }
        if (implementsInterface(otherReference, reference, firstSpan)) {
            return reference;
        }
        if (!(reference instanceof ReferenceType)) {
            reportErrorAt(strings[179], first.source, firstSpan);
            return null;
        }
        if (!(otherReference instanceof ReferenceType)) {
            reportErrorAt(strings[180], second.source, secondSpan);
            return null;
        }
        // When an operand has no span of its own, the caller's span is used, so any error is still
        // reported at a position.
        return commonSupertype((ReferenceType) reference, (ReferenceType) otherReference, first.source == null ? firstSpan : first.source,
                second.source == null ? secondSpan : second.source);
    }


    // Finds the closest shared superclass, plus any shared interfaces that it does not already cover.
    private Type commonSupertype(ReferenceType type, ReferenceType otherType, TokenSpan span, TokenSpan otherSpan) {
        List chain = superclassChain(type, span);
        List otherChain = superclassChain(otherType, otherSpan);
        int index = chain.size() - 1;
        int otherIndex = otherChain.size() - 1;
        // The chains are compared from their last entry, so both must end in the same root class.
        // If the roots differ, an error is reported instead of running the loop, which would
        // otherwise have no shared entry to stop after.
        if (!equalsSafely(chain.get(index), otherChain.get(otherIndex), null)) {
            reportErrorAt(strings[53], span, null);
            return null;
        }
        // Walks both chains from their shared root downward while the entries still match.
        // Afterwards index+1 is the deepest class the two chains have in common, so that entry is
        // the closest shared superclass.
        while (equalsSafely(chain.get(index), otherChain.get(otherIndex), null)) {
            index--;
            otherIndex--;
            // The loop stops once either chain is used up, so it never reads below entry zero.
            // When one type's chain lies wholly inside the other's, index+1 lands on that shorter
            // chain's first entry.
            if (index < 0 || otherIndex < 0) {
                break;
            }
        }
        ClassType commonClass = (ClassType) chain.get(index + 1);
        Set interfaces = getAllInterfaces(type, span);
        // Keeps only the interfaces that both types reach. Both sets come from getAllInterfaces,
        // so the first set is changed in place and is not used again.
        interfaces.retainAll(getAllInterfaces(otherType, otherSpan));
        Set remaining = new HashSet<>();
        outer: for (InterfaceType candidate : (Set<InterfaceType>) interfaces) {
            // An interface that the shared superclass already implements adds nothing to the
            // result, so it is skipped.
            if (classImplements(commonClass, candidate, otherSpan)) {
                continue;
            }
            for (InterfaceType other : (Set<InterfaceType>) interfaces) {
                // An interface is also dropped when another retained interface is its
                // subinterface, because the more specific one already covers it. The identity
                // check stops an interface from ruling itself out.
                if (candidate == other || !extendsInterface(candidate, other)) {
                    continue;
                }
                continue outer;
            }
            remaining.add(candidate);
        }
        if (remaining.size() == 0) {
            return commonClass;
        }
        // When exactly one interface is left and the shared class's name equals strings[32],
        // that interface alone is returned instead of an intersection.
        if (remaining.size() == 1 && typeName((Type) commonClass).equals(strings[32])) {
            return ((Type[]) remaining.toArray(new Type[0]))[0];
        }
        // Otherwise the result is the shared class combined with every remaining interface.
        return new IntersectionType(this, commonClass, remaining, otherSpan);
    }


    public CastExpression compileCast(String primitiveName, LazyValueProvider operand, TokenSpan operandSpan, TokenSpan span) {
        PrimitiveType type = getDefaultType(primitiveName);
        Type operandType = operand.getType();
        if (!isCompatibleType(operandType, type)) {
            reportErrorAt(strings[58] + typeName(operandType) + strings[25] + primitiveName + strings[26], operand.source, operandSpan);
            return null;
        }
        return new CastExpression(this, type, operand, span);
    }


    public CastExpression compileFieldAssign(NamedReference reference, int index, LazyValueProvider value, TokenSpan valueSpan, TokenSpan span) {
        ReferenceType type = resolveTypeName(reference, index);
        if (type == null) {
            reportErrorAt(strings[52] + reference + strings[18] + safeTypeName(currentType), reference.span, reference.span);
            return null;
        }
        Type valueType = value.getType();
        if (!isCompatibleType(valueType, type)) {
            reportErrorAt(strings[58] + typeName(valueType) + strings[25] + reference + strings[26], value.source, valueSpan);
            return null;
        }
        return new CastExpression(this, type, value, span);
    }


    /**
     * Resolves the named array type and checks that the initializer's type is
     * compatible with it.
     */
    public CastExpression createAssignment(String typeName, TokenSpan typeSpan, 
        int dimensions, LazyValueProvider initializer, TokenSpan errorSpan, TokenSpan useSpan) {
        ReferenceType arrayType = loadArrayType(typeName, dimensions, typeSpan);
        if (arrayType == null) return null;
        Type initType = initializer.getType();
        if (!isCompatibleType(initType, arrayType)) {
            reportErrorAt(strings[58]  + typeName(initType) + strings[25] + typeName(arrayType) + strings[26], initializer.source, errorSpan);
            return null;
        }
        return new CastExpression(this, arrayType, initializer, useSpan);
    }


    /**
     * Creates a cast to a reference type; primitive operands are rejected.
     */
    public CastExpression createCast(LazyValueProvider operand, TokenSpan beginSpan, ReferenceType targetType, TokenSpan endSpan) {
        Type srcType = operand.getType();
        if (!(srcType instanceof ReferenceType) || !isCompatibleType(srcType, targetType)) {
            if (srcType instanceof PrimitiveType) reportErrorAt(strings[110] + typeName(srcType) + strings[111], operand.source, beginSpan); else reportErrorAt(strings[58]  + typeName(srcType) + strings[25] + typeName(targetType) + strings[26], operand.source, beginSpan);
            return null;
        }
        return new CastExpression(this, targetType, operand, endSpan);
    }

    /**
     * Array initializers are built recursively: a leaf value is converted to the element type, and
     * a nested list becomes a new array of its size whose slots are filled in order.
     */
    ValueSource buildArrayValue(Type elemType, Object entry) throws EvaluationException {
        if (entry instanceof LazyValueProvider) return convertTo(((LazyValueProvider)entry).getValue(), elemType);
        Type entryType = componentType((ArrayType)elemType, null);
        List<Object> entries = ((RangeBinding)entry).list_;
        ArrayReference arrayRef = newArray((ArrayType)elemType, entries.size());
        for (int i = 0; i < entries.size(); i++) setArrayElement(arrayRef, i, buildArrayValue(entryType, entries.get(i)).getValue());
        return toMirror(arrayRef, elemType);
    }

    /**
     * Declares a single variable whose type must be a class implementing the
     * interface looked up by name.
     */
    public Argument createArgument(Type paramType, Parameter param, TokenSpan errorSpan) {
        if (!(paramType instanceof ClassType)) {
            reportErrorAt(strings[233]  + typeName(paramType) + strings[232], errorSpan, errorSpan);
            return null;
        }
        // The declared type must be a class implementing this interface; if the interface cannot
        // be found in the target, a version-specific message is given only when the VM version
        // string parses as major below 2 and minor below 7.
        ReferenceType annotationInterface = findType(strings[234], null);
        if (annotationInterface == null) {
            String vmVersion = vm.version();
            String[] versions = vmVersion.split(strings[230]); 
            if (versions.length > 1) {
                try {
                    int majorVersion = Integer.parseInt(versions[0]);
                    int minorVersion = Integer.parseInt(versions[1]);
                    if (majorVersion < 2 && minorVersion < 7) reportErrorAt(strings[231]  + majorVersion + "." + minorVersion + ")", errorSpan, errorSpan);
                }
                catch (NumberFormatException numberFormatException) {
                }
            }
            return null;
        }
        if (!classImplements((ClassType)paramType, (InterfaceType)annotationInterface, errorSpan)) {
            reportErrorAt(strings[233]  + typeName(paramType) + strings[232], errorSpan, errorSpan);
            return null;
        }
        List<Parameter> parameter = new ArrayList<Parameter>(); parameter.add(param);
        return createArgumentList(paramType, parameter, errorSpan);
    }

    /**
     * Declares the given variables, rejecting names already in use and
     * checking each initializer against the declared type.
     */
    public Argument createArgumentList(Type paramType, List<Parameter> list, TokenSpan errorSpan) {
        Type id = paramType;
        for (Iterator<Parameter> i = list.iterator(); i.hasNext();) {
            Parameter entry = i.next();
            // A name clashes if it is already a breakpoint name, a watch name, a top-level
            // declared variable, or a variable in any open scope; the first clash stops the whole
            // list.
            if (threadState.lookupVariable(entry.name) != null || threadState.lookupConstant(entry.name) != null || localTypes != null && localTypes.containsKey(entry.name) || bindingTypes != null && bindingTypes.containsKey(entry.name)) {
                reportErrorAt(entry.name + strings[245], entry.span, entry.span);
                return null;
            }
            // The base type is read before any array dimensions are applied. The variable id keeps
            // the array type afterwards, so dimensions of one entry carry over to the next.
            Type oldId = id;
            if (entry.dimensions > 0) {
                id = loadArrayType(safeTypeName(id), entry.dimensions, null);
                if (id == null) return null;
            }
            entry.nativeType = id;
            // Inside an open scope the name is recorded in the innermost frame so
            // popCandidateFrame can remove it; outside any scope it stays declared for the rest of
            // the session.
            if (candidates != null && candidates.size() > 0) {
                if (bindingTypes == null) bindingTypes = new HashMap<String, Type>();
                bindingTypes.put(entry.name, id); List<String> currentNames = candidates.get(candidates.size() - 1);
                currentNames.add(entry.name);
            }
            else {
                if (localTypes == null) localTypes = new HashMap<String, Type>();
                localTypes.put(entry.name, id);
            }
            // The type is recorded before the initializer is checked, so a failing initializer
            // still leaves the name declared.
            if (entry.initializer != null && !isAssignableValue(id, entry.initializer)) return null;
        }
        return new Argument(this, list, errorSpan);
    }

    private boolean isAssignableValue(Type type, Object entry) {
        if (entry instanceof LazyValueProvider) {
            LazyValueProvider target = (LazyValueProvider)entry;
            Type entryType = target.getType();
            if (!isCompatible(entryType, type, target)) {
                reportMismatch(typeName(entryType), typeName(type), target.source, null);
                return false;
            }
        }
        else {
            // A non-lazy entry is an array initializer; each nested element is checked against the
            // component type, so nested braces need matching array dimensions.
            RangeBinding rangeExpr = (RangeBinding)entry;
            if (!(type instanceof ArrayType)) {
                reportErrorAt(strings[0]  + typeName(type), rangeExpr.range_, rangeExpr.range_);
                return false;
            }
            Type entryType = componentType((ArrayType)type, null);
            for (Object value : rangeExpr.list_) {
                boolean satisfied = isAssignableValue(entryType, value);
                if (!satisfied) return satisfied;
            }
        }
        return true;
    }

    /**
     * Opens a new scope for declared variable names.
     */
    public void pushCandidateFrame() {
        if (candidates == null) candidates = new ArrayList<List<String>>();
        candidates.add(new ArrayList<String>());
    }

    /**
     * Closes the innermost scope, forgetting the names declared in it.
     */
    public void popCandidateFrame() {
        // Frames must be balanced with pushCandidateFrame; popping with no open frame throws.
        List<String> currentNames = candidates.remove(candidates.size() - 1);
        if (bindingTypes == null) return;
        for (String entry : currentNames) bindingTypes.remove(entry);
    }

    /**
     * Each pair of names chooses which kind of subtree the type maps to; any other type returns
     * the tree unchanged.
     */
    private TypeTreeNode selectTypeNode(TypeTreeNode tree, Type type) {
        String typeName = safeTypeName(type);
        if (typeName.equals(strings[62]) || typeName.equals(strings[60])) {
            return tree.createMethod();
        }
        if (typeName.equals(strings[108]) || typeName.equals(strings[102])) {
            return tree.createField();
        }
        if (typeName.equals(strings[61]) || typeName.equals(strings[59])) {
            return tree.createInterface();
        }
        if (typeName.equals(strings[101]) || typeName.equals(strings[105])) {
            return tree.createClass();
        }
        if (typeName.equals(strings[107]) || typeName.equals(strings[106])) {
            return tree.createPrimitive();
        }
        if (typeName.equals(strings[67]) || typeName.equals(strings[104])) {
            return tree.createArray();
        }
        return tree;
    }

    /**
     * Parses a numeric literal.
     */
    public TypeTreeNode parseNumericLiteral(String literal, TokenSpan errorSpan) {
        // A pending lexer error means the literal text cannot be relied on, so no node is built.
        String errorMessage = errorReporter.getErrorMessage();
        if (errorMessage != null) return null;
        // Underscores are digit separators, so "1_000" parses as 1000; they are removed before any
        // prefix or suffix inspection.
        literal = literal.replace("_", "");
        boolean isHexadecimal = literal.startsWith(strings[41]) || literal.startsWith(strings[37]);
        boolean isBinary = literal.startsWith(strings[39]) || literal.startsWith(strings[40]);
        // The last character holds any type suffix; an empty literal would throw here, so the
        // lexer must never pass one.
        char suffix = literal.charAt(literal.length() - 1);
        // Hex and binary literals are excluded because 'd' and 'f' are valid hex digits, so "0x1d"
        // must stay an integer rather than become a double.
        if (!isHexadecimal && !isBinary && (suffix == 'd' || suffix == 'D')) {
            String trimmed = literal.substring(0, literal.length() - 1);
            return new DoubleLiteral(this, Double.parseDouble(trimmed));
        }
        // A long literal that fails to parse is reported but not returned; control then falls
        // through to the float and int checks with the suffix already stripped, which can report
        // the same literal a second time.
        if (suffix == 'l' || suffix == 'L') {
            literal = literal.substring(0, literal.length() - 1);
            try {
                // A leading "0" with more digits is octal, so "010L" parses the digits after the
                // zero in base 8; a lone "0L" falls through to decimal parsing.
                long parsed = isHexadecimal ? parseHexLong(literal.substring(2)) : isBinary ? parseBinaryLong(literal.substring(2)) : literal.startsWith("0") && literal.length() > 1 ? parseOctalLong(literal.substring(1)) : Long.parseLong(literal);
                return new LongLiteral(this, parsed);
            }
            catch (NumberFormatException numberFormatException) {
                reportErrorAt(strings[38]  + literal, errorSpan, errorSpan);
            }
        }
        if (!isHexadecimal && !isBinary && (suffix == 'f' || suffix == 'F')) {
            String trimmed = literal.substring(0, literal.length() - 1);
            return new FloatLiteral(this, Float.parseFloat(trimmed));
        }
        // Any dot, a decimal exponent, or a hex 'p' exponent makes the literal a double; 'e' is
        // ignored for hex because it is a hex digit. An uppercase 'P' is tested without the hex
        // check, so it forces a double in any base.
        if (literal.indexOf('.') >= 0 || !isHexadecimal && (literal.indexOf('e') >= 0 || literal.indexOf('E') >= 0) || isHexadecimal && literal.indexOf('p') >= 0 || literal.indexOf('P') >= 0) return new DoubleLiteral(this, Double.parseDouble(literal));
        try {
            int parsed = isHexadecimal ? parseHexInt(literal.substring(2)) : isBinary ? parseBinaryInt(literal.substring(2)) : literal.startsWith("0") && literal.length() > 1 ? parseOctalInt(literal.substring(1)) : Integer.parseInt(literal);
            return new IntConstant(this, parsed);
        }
        catch (NumberFormatException numberFormatException) {
            reportErrorAt(strings[38]  + literal, errorSpan, errorSpan);
        }
        return null;
    }

    /**
     * Parses a character literal.
     */
    public CharLiteral lookupLocal(String literal) {
        // The literal arrives with its leading quote; after unescaping, only the first character
        // is used, so the trailing quote is ignored.
        String str = TextUtils.unescapeJava(literal.substring(1));
        return new CharLiteral(this, str.charAt(0));
    }

    /**
     * Creates a string literal.
     */
    public ArrayHolder createStringLiteral(String literal, TokenSpan errorSpan) {
        // The surrounding quotes are stripped before escapes are decoded.
        String str = TextUtils.unescapeJava(literal.substring(1, literal.length() - 1));
        StringReference stringValue = null;
        try {
            // Creating a string in the target fails on a VM that does not allow modification.
            stringValue = vm.mirrorOf(str);
        }
        catch (UnsupportedOperationException unsupportedOperationException) {
            // Thrown when the target VM is read-only
            reportErrorAt(strings[30], errorSpan, errorSpan);
            return null;
        }
        ClassType stringType = (ClassType)getReferenceType(stringValue, errorSpan);
        try {
            // The created string is passed through a method on the string class in the target, and
            // the result replaces the original mirror.
            Method method = findConcreteMethod(stringType, strings[28], strings[27]);
            stringValue = (StringReference)invokeTargetMethod(method, allowedTypes, stringValue, false);
        }
        catch (EvaluationException exception) {
            reportErrorAt(strings[29]  + exception.getMessage(), errorSpan, errorSpan);
            return null;
        }
        return new ArrayHolder(this, stringValue, stringType);
    }

    /**
     * Creates a class literal.
     */
    public LiteralValue createClassLiteral(String typeName, TokenSpan errorSpan) {
        // Primitive and boxed names are mapped first so the class lookup sees the type name the
        // target uses.
        typeName = getUnboxed(typeName);
        ReferenceType clazz = findType(typeName, null);
        if (clazz == null) {
            if (loadClasses) reportErrorAt(strings[87]  + typeName + strings[88], errorSpan, errorSpan); else reportErrorAt(strings[87]  + typeName + strings[92], errorSpan, errorSpan);
            return null;
        }
        // The class object is read from a static field of the found type; a missing field, a
        // failed read, or a value that is not a class object each stop with their own message.
        Field classField = findField(clazz, strings[93], errorSpan);
        if (classField == null) {
            reportErrorAt(strings[87]  + typeName + strings[91], errorSpan, errorSpan);
            return null;
        }
        Value referenceValue = getStaticFieldValue(clazz, classField, errorSpan);
        if (referenceValue == null) return null;
        if (!(referenceValue instanceof ClassObjectReference)) {
            reportErrorAt("\"" + typeName + strings[90], errorSpan, errorSpan);
            return null;
        }
        Type valueType = getValueType(referenceValue);
        if (valueType == null) {
            reportErrorAt(strings[86]  + typeName + strings[89], errorSpan, errorSpan);
            return null;
        }
        ArrayHolder boxed = new ArrayHolder(this, (ClassObjectReference)referenceValue, valueType);
        return new LiteralValue(this, boxed, errorSpan, false);
    }

    /**
     * Resolves the keyword "this", or resolves "super".
     */
    public LiteralValue resolveThis(TokenSpan errorSpan, boolean isSuper) {
        LiteralValue item = createThisValue(errorSpan, isSuper);
        if (item == null) return null;
        // "super" is the same object as "this" with its static type changed to the superclass, so
        // member lookup starts one level up.
        if (isSuper) {
            ClassType superType = superclassOf((ClassType)currentType, null);
            if (superType == null) return null;
            item.setType(superType);
        }
        return item;
    }

    public LiteralValue createThisValue(TokenSpan errorSpan, boolean isSuper) {
        if (thisObject == null) {
            reportErrorAt(strings[115]  + (isSuper ? strings[178] : strings[177]) + strings[176], errorSpan, errorSpan);
            return null;
        }
        // "super" cannot be used when the current type is the root class.
        if (isSuper && safeTypeName(currentType).equals(strings[32])) {
            reportErrorAt(strings[42], errorSpan, errorSpan);
            return null;
        }
        ArrayHolder boxed = new ArrayHolder(this, thisObject, currentType);
        return new LiteralValue(this, boxed, errorSpan, false);
    }

    /**
     * Resolves the enclosing instance of the named type, viewed as its
     * superclass when isSuper is set.
     */
    public LazyValueProvider resolveEnclosingInstance(NamedReference typeName, TokenSpan resolveSpan, TokenSpan errorSpan, boolean isSuper) {
        ReferenceType type = (ReferenceType)resolveName(typeName, NameKind.TYPE);
        if (type == null) {
            reportErrorAt(strings[52]  + typeName + strings[18]  + describeReferenceType(currentType), errorSpan, errorSpan);
            return null;
        }
        return resolveOuterInstance(type, resolveSpan, isSuper);
    }

    /**
     * Walks outward through the enclosing instances of "this" until one of the
     * given type is reached.
     */
    private LazyValueProvider resolveOuterInstance(ReferenceType typeInstance, TokenSpan errorSpan, boolean isSuper) {
        // When the requested type is the current type, no outer walk is needed and plain "this" or
        // "super" handling applies.
        if (typeInstance.equals(currentType)) return resolveThis(errorSpan, isSuper);
        // The start value is "this"; this also reports an error when the frame has no "this", for
        // example in a static method.
        LazyValueProvider field = createThisValue(errorSpan, isSuper);
        if (field == null) return null;
        ReferenceType sourceType = currentType;
        // Each step moves from a type to its lexically enclosing type and reads the outer-instance
        // field on the value found so far, so the chain of field reads mirrors the nesting depth.
        // The loop ends when no enclosing type or no outer field exists.
        while (true) {
            // The walk checks for cancellation on every step so a deep or long-running lookup can
            // be abandoned by the session.
            if (cancelToken.isCancelled()) {
                reportError(strings[44], null, false);
                return null;
            }
            ReferenceType targetType = sourceType;
            sourceType = getEnclosingType(sourceType);
            if (sourceType == null) break;
            field = resolveOuterField(targetType, sourceType, field, errorSpan);
            if (field == null) break;
            if (sourceType.equals(typeInstance)) {
                if (isSuper) {
                    // "super" is refused when the match is the root class, since that class has no
                    // superclass to view the instance as.
                    if (safeTypeName(sourceType).equals(strings[32])) {
                        reportErrorAt(strings[42], errorSpan, errorSpan);
                        return null;
                    }
                    ClassType superEnclosingType = superclassOf((ClassType)sourceType, null);
                    if (superEnclosingType == null) return null;
                    field.setType(superEnclosingType);
                }
                return field;
            }
        }
        reportErrorAt(strings[43]  + typeName(typeInstance), errorSpan, errorSpan);
        return null;
    }

    private FieldVariable resolveOuterField(ReferenceType t, ReferenceType outerType, LazyValueProvider lhs, TokenSpan errorSpan) {
        if (methodsByName == null) methodsByName = new HashMap<ReferenceType, Field>(); else {
            Field cachedField = methodsByName.get(t);
            // The cached outer-instance field is reused only when its type still matches the
            // requested enclosing type, because one class is looked up with different outer types
            // while walking outward.
            if (cachedField != null && outerType.equals(fieldType(cachedField))) {
                String cachedFieldName = componentNameOrNull(cachedField, null);
                if (cachedFieldName == null) return null;
                return new FieldVariable(this, lhs, cachedField, cachedFieldName, errorSpan);
            }
        }
        // visibleFieldList returns null on any JDI failure, which makes the loop below throw;
        // callers rely on the type being prepared and live.
        List<Field> fields = visibleFieldList(t);
        for (Iterator<Field> i = fields.iterator(); i.hasNext();) {
            Field field = i.next();
            if (field.isStatic()) continue;
            String fieldName = componentNameOrNull(field, null);
            // A field whose name cannot be read (collected object or disconnected VM) aborts the
            // search rather than skipping to the next field.
            if (fieldName == null) return null;
            // Only instance fields whose name carries the compiler's outer-instance prefix and
            // whose type is exactly the enclosing type qualify; the first match is cached per
            // inner type.
            if (fieldName.startsWith(strings[172]) && outerType.equals(fieldType(field))) {
                methodsByName.put(t, field);
                return new FieldVariable(this, lhs, field, fieldName, errorSpan);
            }
        }
        return null;
    }

    /**
     * Resolves a class literal node.
     */
    public LiteralValue resolveClassLiteral(NamedReference typeName, int dimensions, TokenSpan errorSpan) {
        ReferenceType clazz = resolveTypeName(typeName, dimensions);
        if (clazz == null) return null;
        ArrayHolder classObject = getClassObject(clazz, errorSpan);
        if (classObject == null) return null;
        return new LiteralValue(this, classObject, errorSpan, false);
    }

    public LiteralValue resolveClassLiteralByName(String literal, TokenSpan errorSpan, int dimensions) {
        ReferenceType clazz = loadArrayType(literal, dimensions, errorSpan);
        if (clazz == null) return null;
        ArrayHolder classObject = getClassObject(clazz, errorSpan);
        if (classObject == null) return null;
        return new LiteralValue(this, classObject, errorSpan, false);
    }

    Value getFieldValue(ObjectReference reference, Field field, TokenSpan errorSpan) {
        try {
            return reference.getValue(field);
        }
        catch (IllegalArgumentException iae) {
            reportError(strings[55], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    Value getLocalValue(LocalVariable local, TokenSpan errorSpan) {
        StackFrame stackFrame = evalContext.getFrame();
        if (stackFrame == null) {
            reportError(strings[56], errorSpan, true);
            return null;
        }
        try {
            return stackFrame.getValue(local);
        }
        catch (IllegalArgumentException iae) {
            reportError(strings[55], errorSpan, true);
        }
        catch (InvalidStackFrameException isfe) {
            reportError(strings[54], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    Value getStaticFieldValue(ReferenceType reference, Field field, TokenSpan errorSpan) {
        try {
            return reference.getValue(field);
        }
        catch (IllegalArgumentException iae) {
            reportError(strings[55], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    private Field findField(ReferenceType type, String fieldName, TokenSpan errorSpan) {
        return findField(type, fieldName, errorSpan, true);
    }


    private Field findField(ReferenceType type, String fieldName, TokenSpan errorSpan, boolean reportError) {
        try {
            return type.fieldByName(fieldName);
        }
        catch (ClassNotPreparedException cnpe) {
            if (reportError) reportError(strings[141], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            if (reportError) reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            if (reportError) reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            if (reportError) reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    List<Field> listFields(ReferenceType t, TokenSpan errorSpan) {
        try {
            return t.fields();
        }
        catch (ClassNotPreparedException cnpe) {
            reportError(strings[141], errorSpan, true);
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return new ArrayList<Field>();
    }

    /**
     * All JDI failures mean "no such method" here; no error is reported.
     */
    private boolean hasMethod(ReferenceType type, String methodName) {
        try {
            List<Method> methods = type.methodsByName(methodName);
            return methods.size() > 0;
        }
        catch (ClassNotPreparedException cnpe) {
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return false;
    }

    private List<Field> visibleFieldList(ReferenceType t) {
        try {
            return t.visibleFields();
        }
        catch (ClassNotPreparedException cnpe) {
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return null;
    }

    private ReferenceType getReferenceType(ObjectReference reference, TokenSpan errorSpan) {
        if (reference == null) return null;
        try {
            return reference.referenceType();
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    String typeNameOf(Type type, TokenSpan errorSpan) {
        if (type == null) return strings[173];
        try {
            return type.name();
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[47], errorSpan, true);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        // An empty name is returned after the failure has been reported, so callers keep going
        // with a blank name.
        return "";
    }

    private String accessibleName(Accessible type) {
        if (type instanceof TypeComponent) return declaringTypeName((TypeComponent)type);
        ReferenceType enclosingType = getEnclosingType((ReferenceType)type);
        return typeName(enclosingType);
    }

    private String declaringTypeName(TypeComponent component) {
        try {
            ReferenceType declaringType = component.declaringType();
            return typeName(declaringType);
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
            // A disconnected or out-of-memory VM gives a fixed placeholder, while a collected
            // object falls through to a different placeholder.
            return strings[35];
        }
        catch (VMOutOfMemoryException vmooe) {
            return strings[35];
        }
        return strings[57];
    }

    private ReferenceType declaringTypeOf(TypeComponent component, TokenSpan errorSpan) {
        try {
            return component.declaringType();
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[183]  + componentName(component) + strings[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    private String describeMethodSignature(Method method) {
        StringBuilder result = new StringBuilder(); result.append(methodName(method));
        result.append('(');
        List<String> arguments = method.argumentTypeNames();
        boolean firstArgument = true;
        boolean isInnerClassInit = false;
        if (method.isConstructor() && arguments.size() > 0) {
            ReferenceType declaringType = declaringTypeOf(method, null);
            if (declaringType != null && !declaringType.isStatic()) {
                String declaringTypeName = declaringTypeName(method);
                String argumentName = arguments.get(0);
                // An inner class constructor takes the enclosing instance as its first argument
                String qualifiedName = argumentName + '.' + methodName(method);
                qualifiedName = qualifiedName.replace('$', '.');
                if (qualifiedName.equals(declaringTypeName)) isInnerClassInit = true;
            }
        }
        boolean varArgs = method.isVarArgs();
        for (int i = 0; i < arguments.size(); i++) {
            String argumentType = arguments.get(i);
            // Only the first argument can be the hidden enclosing instance, so the flag is cleared
            // after one skip.
            if (isInnerClassInit) {
                isInnerClassInit = false;
                continue;
            }
            if (!firstArgument) result.append(',');
            firstArgument = false;
            String argumentTypeName = argumentType.replace('$', '.');
            // The last parameter of a varargs method is shown with the varargs spelling instead of
            // its array suffix; the two characters removed are the array brackets.
            if (varArgs && i == arguments.size() - 1 && argumentTypeName.endsWith(strings[140])) argumentTypeName = argumentTypeName.substring(0, argumentTypeName.length() - 2) + strings[197];
            result.append(argumentTypeName);
        }
        result.append(')');
        return result.toString();
    }

    private String methodName(Method method) {
        if (method.isConstructor()) return simpleName(declaringTypeName(method));
        return componentName(method);
    }

    String componentName(TypeComponent component) {
        try {
            return component.name();
        }
        catch (ObjectCollectedException oce) {
            return strings[95];
        }
        catch (VMDisconnectedException vmde) {
            return strings[35];
        }
        catch (VMOutOfMemoryException vmooe) {
            return strings[35];
        }
    }

    private String componentNameOrNull(TypeComponent component, TokenSpan errorSpan) {
        try {
            return component.name();
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[183]  + componentName(component) + strings[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return null;
    }

    private String describeReferenceType(ReferenceType referenceType) {
        // The prefix is chosen before the null check; a null type gets its own fixed text instead.
        String prefix = referenceType instanceof InterfaceType ? strings[188]  : strings[21] ;
        if (referenceType == null) return strings[34];
        try {
            String name = referenceType.name();
            name = name.replace('$', '.');
            if (referenceType instanceof ClassType && name.equals(strings[187])) return strings[186];
            return prefix + name;
        }
        catch (ObjectCollectedException oce) {
        }
        catch (VMDisconnectedException vmde) {
        }
        catch (VMOutOfMemoryException vmooe) {
        }
        return "";
    }

    private String typeSignature(Type type, TokenSpan errorSpan) {
        try {
            return type.signature();
        }
        catch (ObjectCollectedException oce) {
            reportError(strings[183]  + typeName(type) + strings[151], errorSpan, false);
        }
        catch (VMDisconnectedException vmde) {
            reportError(strings[45], errorSpan, false);
        }
        catch (VMOutOfMemoryException vmooe) {
            reportError(strings[46], errorSpan, false);
        }
        return "";
    }

    /**
     * Unlike typeSignature, failures here become exceptions so evaluation stops instead of
     * continuing with an empty signature.
     */
    private String typeSignatureOrFail(Type type) throws EvaluationException {
        try {
            return type.signature();
        }
        catch (ObjectCollectedException oce) {
            throw new EvaluationException(this, strings[150]  + typeName(type) + strings[151]);
        }
        catch (VMDisconnectedException vmde) {
            throw new EvaluationException(this, strings[45]);
        }
        catch (VMOutOfMemoryException vmooe) {
            throw new EvaluationException(this, strings[79]);
        }
    }


    Type componentType(ArrayType type, TokenSpan span) {
        try {
            return type.componentType();
        } catch (ClassNotLoadedException e) {
            if (loadClasses) {
                findType(type.componentTypeName(), span);
                try {
                    return type.componentType();
                } catch (ClassNotLoadedException e2) {
                    reportError(strings[190] + e2.className() + strings[92], span, false);
                }
            }
            reportError(strings[190] + e.className() + strings[92], span, false);
        } catch (ObjectCollectedException e) {
            reportError(strings[189], span, true);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        return null;
    }


    private ClassType superclassOf(ClassType clazz, TokenSpan span) {
        try {
            return clazz.superclass();
        } catch (ObjectCollectedException e) {
            reportError(strings[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        return null;
    }


    private ValueSource convertPrimitive(ValueSource source, PrimitiveType type) {
        if (source.getType().equals(type)) {
            return source;
        }
        TypeTreeNode cast = (TypeTreeNode) source;
        if (type instanceof ByteType) {
            return cast.createMethod();
        }
        if (type instanceof ShortType) {
            return cast.createInterface();
        }
        if (type instanceof IntegerType) {
            return cast.createClass();
        }
        if (type instanceof LongType) {
            return cast.createPrimitive();
        }
        if (type instanceof CharType) {
            return cast.createField();
        }
        if (type instanceof FloatType) {
            return cast.createArray();
        }
        if (type instanceof DoubleType) {
            return cast.createCollection();
        }
        return null;
    }


    boolean isAssignableFrom(Type left, Type right, boolean needsRank, TokenSpan span) {
        if (right == null) {
            return left instanceof ReferenceType;
        }
        String leftName = typeNameOf(left, span);
        if (leftName == null) {
            return false;
        }
        String rightName = typeNameOf(right, span);
        if (rightName == null) {
            return false;
        }
        if (leftName.equals(rightName)) {
            return true;
        }
        if (left instanceof PrimitiveType && right instanceof PrimitiveType) {
            if ((left instanceof BooleanType) || (right instanceof BooleanType)) {
                return false;
            }
            if (!needsRank) {
                return true;
            }
            return primitiveRank((PrimitiveType) right) >= primitiveRank((PrimitiveType) left);
        }
        if (left instanceof ReferenceType && right instanceof ReferenceType) {
            return isSubclassOf((ReferenceType) left, (ReferenceType) right, span);
        }
        return false;
    }


    private boolean isSubclassOf(Type parent, Type child, TokenSpan span) {
        Type left = parent;
        Type right = child;
        if (left instanceof VoidType || right instanceof VoidType) {
            return false;
        }
        if (left instanceof PrimitiveType && right instanceof PrimitiveType) {
            return primitiveRank((PrimitiveType) left) < primitiveRank((PrimitiveType) right);
        }
        if (left instanceof PrimitiveType || right instanceof PrimitiveType) {
            return false;
        }
        if (right == null) {
            return left != null;
        }
        if (left instanceof ArrayType && right instanceof ArrayType) {
            left = componentType((ArrayType) left, span);
            right = componentType((ArrayType) right, span);
            if (left instanceof ArrayType == right instanceof ArrayType) {
                return isSubclassOf(left, right, span);
            }
        }
        if (left instanceof ArrayType) {
            return false;
        }
        if (right instanceof ArrayType) {
            String leftName = typeNameOf(left, span);
            if ((left instanceof ClassType) && leftName.equals(strings[32])) {
                return true;
            }
            if ((left instanceof InterfaceType) && (leftName.equals(strings[31]) || leftName.equals(strings[33]))) {
                return true;
            }
            return false;
        }
        if (right instanceof InterfaceType) {
            if (left instanceof InterfaceType) {
                return extendsInterface((InterfaceType) left, (InterfaceType) right);
            }
            return typeNameOf(left, span).equals(strings[32]);
        }
        if (left instanceof ClassType) {
            ClassType current = (ClassType) right;
            while (current != null && !current.equals(left)) {
                current = superclassOf(current, span);
                if (cancelToken.isCancelled()) {
                    reportError(strings[44], null, false);
                    return false;
                }
            }
            return current != null;
        }
        return classImplements((ClassType) right, (InterfaceType) left, span);
    }


    public boolean extendsInterface(InterfaceType base, InterfaceType candidate) {
        Object error = null;
        List level = null;
        try {
            Set visited = new HashSet();
            level = candidate.superinterfaces();
            // Walk the superinterface hierarchy one level at a time
            while (level.size() > 0) {
                if (level.contains(base)) {
                    return true;
                }
                visited.addAll(level);
                List next = new ArrayList();
                Iterator iter = level.iterator();
                while (iter.hasNext()) {
                    InterfaceType type = (InterfaceType) iter.next();
                    List supers = type.superinterfaces();
                    Iterator it2 = supers.iterator();
                    while (it2.hasNext()) {
                        ReferenceType superinterface = (ReferenceType) it2.next();
                        if (visited.contains(superinterface)) {
                            continue;
                        }
                        next.add(superinterface);
                    }
                }
                level = next;
                if (cancelToken.isCancelled()) {
                    reportError(strings[44], null, false);
                    return false;
                }
            }
        } catch (ClassNotPreparedException e) {
            reportError(strings[141], null, true);
            return false;
        } catch (ObjectCollectedException e) {
            reportError(strings[47], null, true);
            return false;
        } catch (VMDisconnectedException e) {
            reportError(strings[45], null, false);
            return false;
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], null, false);
            return false;
        }
        return level.contains(base);
    }


    private boolean implementsInterface(Type left, Type right, TokenSpan span) {
        if (!(left instanceof ClassType)) {
            return false;
        }
        if (!(right instanceof InterfaceType)) {
            return false;
        }
        return classImplements((ClassType) left, (InterfaceType) right, span);
    }


    private boolean classImplements(ClassType clazz, InterfaceType iface, TokenSpan span) {
        Object error = null;
        try {
            return clazz.allInterfaces().contains(iface);
        } catch (ClassNotPreparedException e) {
            reportError(strings[141], span, true);
        } catch (ObjectCollectedException e) {
            reportError(strings[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        return false;
    }


    private Set getAllInterfaces(ReferenceType type, TokenSpan span) {
        if (type instanceof InterfaceType) {
            return allSuperinterfaces((InterfaceType) type, span);
        }
        Set fields = new HashSet();
        if (type instanceof ArrayType) {
            ReferenceType cloneable = findType(strings[31], span);
            ReferenceType serializable = findType(strings[33], span);
            if (cloneable instanceof InterfaceType) {
                fields.add(cloneable);
            }
            if (serializable instanceof InterfaceType) {
                fields.add(serializable);
            }
            return fields;
        }
        try {
            fields.addAll(((ClassType) type).allInterfaces());
        } catch (ClassNotPreparedException e) {
            reportError(strings[141], span, true);
            return Collections.emptySet();
        } catch (ObjectCollectedException e) {
            reportError(strings[47], span, true);
            return Collections.emptySet();
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
            return Collections.emptySet();
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
            return Collections.emptySet();
        }
        return fields;
    }


    boolean isCompatible(Type left, Type right, LazyValueProvider inter) {
        boolean autoboxed = false;
        boolean unboxed = false;
        Type target = left;
        if (target instanceof VoidType) {
            return false;
        }
        if (target instanceof ReferenceType && right instanceof PrimitiveType) {
            target = primitiveOf(target);
            unboxed = true;
        } else if (target instanceof PrimitiveType && right instanceof ReferenceType) {
            target = findReferenceType(target);
            autoboxed = true;
        }
        if (right.equals(target)) {
            return true;
        }
        if (right instanceof PrimitiveType != target instanceof PrimitiveType) {
            return false;
        }
        if (right instanceof PrimitiveType) {
            if ((right instanceof BooleanType) != (target instanceof BooleanType)) {
                return false;
            }
            boolean isOk = primitiveRank((PrimitiveType) target) > primitiveRank((PrimitiveType) right);
            if (!isOk && !unboxed && inter != null && inter.isAvailable() && isNarrowIntegral(right) && isSmallIntegral(target)) {
                try {
                    TypeTreeNode converted = (TypeTreeNode) inter.getValue();
                    return isCompatibleType(converted.createClass().getType(), right);
                } catch (EvaluationException e) {
                    throw new EvalException("");
                }
            }
            return isOk;
        }
        boolean isSub = isSubclassOf(right, target, null);
        if (!isSub && autoboxed && inter != null && inter.isAvailable() && isNarrowIntegral(right) && isSmallIntegral(left)) {
            try {
                TypeTreeNode converted = (TypeTreeNode) inter.getValue();
                return isCompatibleType(converted.createClass().getType(), right);
            } catch (EvaluationException e) {
                throw new EvalException("");
            }
        }
        return isSub;
    }


    private boolean isCompatibleType(Type left, Type right) {
        Type target = left;
        if (right instanceof PrimitiveType && !(target instanceof PrimitiveType)) {
            target = primitiveOf(target);
        } else if (!(right instanceof PrimitiveType) && target instanceof PrimitiveType) {
            target = findReferenceType(target);
        }
        if (right instanceof PrimitiveType) {
            if (!(target instanceof PrimitiveType)) {
                return false;
            }
            return (target instanceof BooleanType) == (right instanceof BooleanType);
        }
        if (target == null || target.equals(right)) {
            return true;
        }
        if (right == null) {
            return false;
        }
        ReferenceType targetRef = (ReferenceType) target;
        ReferenceType rightRef = (ReferenceType) right;
        if (target instanceof ClassType) {
            if (right instanceof ClassType) {
                return isSubclassOf(target, right, null) || isSubclassOf(right, target, null);
            }
            if (right instanceof InterfaceType) {
                return !targetRef.isFinal() || classImplements((ClassType) target, (InterfaceType) right, (TokenSpan) null);
            }
            return safeTypeName(target).equals(strings[32]);
        }
        if (target instanceof InterfaceType) {
            if (right instanceof ArrayType) {
                String name = safeTypeName(target);
                return name.equals(strings[31]) || name.equals(strings[33]);
            }
            if (!rightRef.isFinal()) {
                return true;
            }
            if (right instanceof ClassType) {
                return classImplements((ClassType) right, (InterfaceType) target, (TokenSpan) null);
            }
            return extendsInterface((InterfaceType) target, (InterfaceType) right);
        }
        if (right instanceof ClassType) {
            return safeTypeName(right).equals(strings[32]);
        }
        if (right instanceof InterfaceType) {
            String name = safeTypeName(target);
            return name.equals(strings[31]) || name.equals(strings[33]);
        }
        Type lcomp = componentType((ArrayType) target, (TokenSpan) null);
        Type rcomp = componentType((ArrayType) right, (TokenSpan) null);
        if (lcomp instanceof PrimitiveType != rcomp instanceof PrimitiveType) {
            return false;
        }
        if (lcomp instanceof PrimitiveType) {
            return lcomp.equals(rcomp);
        }
        return isCompatibleType(lcomp, rcomp);
    }


    private Value getDefaultValue(String sig) {
        if (defaultValues == null) {
            defaultValues = new HashMap();
            defaultValues.put(strings[62], vm.mirrorOf((byte) 0));
            defaultValues.put(strings[108], vm.mirrorOf('\u0000'));
            defaultValues.put(strings[66], vm.mirrorOf(0.0d));
            defaultValues.put(strings[67], vm.mirrorOf(0.0f));
            defaultValues.put(strings[101], vm.mirrorOf(0));
            defaultValues.put(strings[107], vm.mirrorOf(0L));
            defaultValues.put(strings[61], vm.mirrorOf((short) 0));
            defaultValues.put(strings[68], vm.mirrorOf(false));
        }
        return (Value) defaultValues.get(sig);
    }


    public PrimitiveType getDefaultType(String sig) {
        return (PrimitiveType) getDefaultValue(sig).type();
    }


    String getStringValue(StringReference mirror) throws EvaluationException {
        try {
            return mirror.value();
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, strings[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, strings[79]);
        }
    }


    public int getSuspendCount(ThreadReference thread, TokenSpan span) {
        try {
            return thread.suspendCount();
        } catch (ObjectCollectedException e) {
            reportError(strings[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        return 0;
    }


    public ThreadReference currentThread() throws EvaluationException {
        if (errorMessage != null) {
            throw new EvaluationException(this, errorMessage);
        }
        if (evalThread != null) {
            return evalThread;
        }
        evalThread = evalContext.getThread();
        int debugeeCount = getSuspendCount(evalThread, null);
        if (debugeeCount != 1) {
            if (debugeeCount == 0) {
                errorMessage = strings[194];
            } else {
                errorMessage = strings[192] + debugeeCount + strings[193];
            }
        } else {
            try {
                // Every other thread must be running
                for (ThreadReference thread : vm.allThreads()) {
                    if (!thread.equals(evalThread) && getSuspendCount(thread, null) != 0) {
                        errorMessage = strings[191];
                        break;
                    }
                }
            } catch (VMDisconnectedException e) {
                errorMessage = strings[45];
            } catch (VMOutOfMemoryException e) {
                errorMessage = strings[79];
            }
        }
        if (errorMessage != null) {
            evalThread = null;
            throw new EvaluationException(this, errorMessage);
        }
        return evalThread;
    }


    private ReferenceType getEnclosingType(ReferenceType child) {
        String childName = safeTypeName((Type) child);
        // 36 is '$', the nested class separator
        int lastDollar = childName.lastIndexOf(36);
        if (lastDollar >= 0) {
            return findType(childName.substring(0, lastDollar), null);
        }
        return null;
    }


    private ReferenceType loadArrayType(String baseName, int dim, TokenSpan span) {
        StringBuilder sb = new StringBuilder();
        sb.append(baseName);
        for (int i = 0; i < dim; i++) {
            sb.append(strings[140]);
        }
        return findType(sb.toString(), span);
    }


    ReferenceType findType(String tname, TokenSpan span) {
        List types = findClassesByName(tname, span);
        ReferenceType type = null;
        if (types.size() > 0) {
            type = (ReferenceType) types.get(0);
            if (type.isPrepared()) {
                type.fields();
                return type;
            }
        }
        if (type == null && !loadClasses) {
            if (span != null) {
                reportError(strings[87] + tname + strings[210], span, false);
            }
            return null;
        }
        ThreadReference tr;
        try {
            tr = currentThread();
        } catch (EvaluationException e) {
            reportError(e.getMessage(), span, false);
            return null;
        }
        ReferenceType rt = threadState.loadClass(tname, tr);
        if (rt != null) {
            return rt;
        }
        if (span != null) {
            reportError(strings[209] + tname + "\"", span, false);
        }
        return null;
    }


    private List findClassesByName(String name, TokenSpan span) {
        try {
            return vm.classesByName(name);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        return Collections.emptyList();
    }


    final ReferenceType loadClassOrFail(String tname) throws EvaluationException {
        List types = findClassesOrFail(tname);
        ReferenceType type = null;
        if (types.size() > 0) {
            type = (ReferenceType) types.get(0);
            if (type.isPrepared()) {
                return type;
            }
        }
        if (type == null && !loadClasses) {
            throw new EvaluationException(this, strings[87] + tname + strings[210]);
        }
        ThreadReference tr = currentThread();
        ReferenceType rt = threadState.loadClass(tname, tr);
        if (rt != null) {
            return rt;
        }
        throw new EvaluationException(this, strings[209] + tname + "\"");
    }


    private List findClassesOrFail(String name) throws EvaluationException {
        try {
            return vm.classesByName(name);
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, strings[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, strings[79]);
        }
    }


    private ArrayHolder getClassObject(ReferenceType type, TokenSpan span) {
        ClassObjectReference cref = null;
        try {
            cref = type.classObject();
        } catch (ObjectCollectedException e) {
            reportError(strings[47], span, true);
        } catch (VMDisconnectedException e) {
            reportError(strings[45], span, false);
        } catch (VMOutOfMemoryException e) {
            reportError(strings[46], span, false);
        }
        if (cref == null) {
            return null;
        }
        ReferenceType cl = JdiSafe.getReflectedType(cref);
        if (cl == null) {
            return null;
        }
        return new ArrayHolder(this, cref, cl);
    }


    private Type getValueType(Value value) {
        try {
            return value.type();
        } catch (ObjectCollectedException | VMDisconnectedException | VMOutOfMemoryException e) {
            return null;
        }
    }


    private ArrayReference newArray(ArrayType type, int length) throws EvaluationException {
        try {
            return type.newInstance(length);
        } catch (ObjectCollectedException e) {
            throw new EvaluationException(this, "");
        } catch (VMDisconnectedException e) {
            throw new EvaluationException(this, strings[45]);
        } catch (VMOutOfMemoryException e) {
            throw new EvaluationException(this, strings[79]);
        }
    }


    public LazyValueProvider toExpression(NamedReference method) {
        return (LazyValueProvider) resolveName(method, NameKind.EXPRESSION);
    }


    Value invokeTargetMethod(Method method, List args, ObjectReference thisObj, boolean includeInstance) throws EvaluationException {
        if (!method.isConstructor() && !method.isStatic()) {
            if (thisObj == null) {
                throw new EvaluationException(this, newDefaultObject());
            }
        }
        Value ret = null;
        ThreadReference thread = currentThread();
        try {
            try {
                threadState.showStatus(contextName + strings[218]);
                if (method.isConstructor()) {
                    ret = ((ClassType) method.declaringType()).newInstance(thread, method, args, 0);
                } else if (!method.isStatic()) {
                    try {
                        // 2 selects a non-virtual invocation
                        ret = thisObj.invokeMethod(thread, method, args, includeInstance ? 2 : 0);
                    } catch (ClassCastException e) {
                        if (!method.isAbstract() && method.isPublic() && (method.declaringType() instanceof InterfaceType)) {
                            throw new EvaluationException(this, strings[214]);
                        }
                        throw e;
                    } catch (IllegalArgumentException e) {
                        try {
                            Method impl = JdiSafe.findConcreteMethod(method, thisObj);
                            if (impl == null) {
                                throw new EvaluationException(this, strings[211]);
                            }
                            ret = thisObj.invokeMethod(thread, impl, args, includeInstance ? 2 : 0);
                        } catch (ClassCastException e2) {
                            throw new EvaluationException(this, strings[215]);
                        }
                    }
                } else {
                    ReferenceType type = method.declaringType();
                    if (type instanceof ClassType) {
                        ret = ((ClassType) type).invokeMethod(thread, method, args, 0);
                    } else {
                        throw new EvaluationException(this, strings[213]);
                    }
                }
            } catch (InvalidTypeException e3) {
                throw new EvaluationException(this, e3.getMessage());
            } catch (ClassNotLoadedException e4) {
                throw new EvaluationException(this, strings[87] + e4.className() + strings[92]);
            } catch (IncompatibleThreadStateException e5) {
                throw new EvaluationException(this, strings[212]);
            } catch (InvocationException e6) {
                ObjectReference orbj = e6.exception();
                ArrayHolder arh = (ArrayHolder) toMirror(orbj, JdiSafe.getValueType((Value) orbj));
                throw new EvaluationException(this, arh);
            } catch (ObjectCollectedException e7) {
                throw new EvaluationException(this, strings[217] + describeMember((TypeComponent) method) + strings[151]);
            } catch (VMDisconnectedException e8) {
                throw new EvaluationException(this, strings[45]);
            } catch (VMOutOfMemoryException e9) {
                throw new EvaluationException(this, strings[46]);
            } catch (UnsupportedOperationException e10) {
                throw new EvaluationException(this, strings[216]);
            }
        } catch (Throwable th2) {
            try {
                thread.suspend();
                threadState.markSuspended();
            } catch (Throwable th3) {
            }
            threadState.clearStatus();
            throw th2;
        }
        Value value = null;
        try {
            value = ret;
            thread.suspend();
            threadState.markSuspended();
        } catch (Throwable th) {
        }
        threadState.clearStatus();
        return value;
    }


    public MethodCallNode invokeOnExpression(LazyValueProvider exp, String method, List args, boolean isSuper, TokenSpan trigger, TokenSpan value, TokenSpan closer, TokenSpan op) {
        return invokeMethodOn(method, exp.getType(), exp, args, isSuper, trigger, closer, op, value);
    }


    public MethodCallNode invokeOnNamed(NamedReference methodName, String method, List args, TokenSpan trigger, TokenSpan value, TokenSpan closer) {
        LazyValueProvider exp = toExpression(methodName);
        if (exp == null) {
            return null;
        }
        return invokeInstanceMethod(exp, method, args, trigger, value, closer);
    }

    
    /**
     * Builds a call where the member is looked up by name in the operand's static type through
     * methodFilter. The operand must have a reference type, and the member found must not be
     * static, because the operand supplies the enclosing instance.
     */
    public MethodCallNode invokeInstanceMethod(LazyValueProvider operand, String receiverName, List actuals, TokenSpan methodPosition, TokenSpan receiverPosition, TokenSpan errorPosition) {
        TokenSpan position = operand.source;
        Type operandType = operand.getType();
        if (!(operandType instanceof ReferenceType)) {
            reportErrorAt(strings[110] + typeName(operandType) + strings[111], position, position);
            return null;
        } else {
            ReferenceType containerType = (ReferenceType)operandType;
            ReferenceType receiverType = (ReferenceType)findAccessibleMember(currentType, containerType, receiverName, methodFilter, null);
            if (receiverType == null) {
                reportErrorAt(strings[52] + receiverName + strings[18] + safeTypeName(containerType), receiverPosition, receiverPosition);
                return null;
            } else if (receiverType.isStatic()) {
                reportErrorAt(strings[112], position, position);
                return null;
            } else {
                // A null method name makes invokeMethodOn treat this as a constructor call. The
                // operand goes in as the enclosing instance and is later put before the actual
                // arguments.
                return invokeMethodOn(((String)null), receiverType, operand, actuals, false, methodPosition, (null), errorPosition, receiverPosition);
            }
        }
    }

    
    /**
     * Entry point for both unqualified and qualified calls, and for constructor calls when
     * receiverName is null. With no names, the receiver is the nearest enclosing type declaring
     * the method. With names, it is whatever the qualifier resolves to: a type or an operand.
     */
    public MethodCallNode invokeByName(NamedReference names, String receiverName, List actuals, TokenSpan methodPosition, TokenSpan receiverPosition, TokenSpan methodNamePosition, TokenSpan errorPosition) {
        Type receiverType2;
        LazyValueProvider operand;
        if (names == null) {
            LazyValueProvider[] ops = new LazyValueProvider[1];
            receiverType2 = findEnclosingType(receiverName, methodPosition, ops);
            if (receiverType2 == null) {
                // The message lists argument types comma separated with no spaces, e.g.
                // "int,java.lang.String".
                StringBuilder signatureBuilder = new StringBuilder();
                boolean isFirst = true;
                Iterator iterator = actuals.iterator();
                while(iterator.hasNext()) {
                    LazyValueProvider op = (LazyValueProvider)iterator.next();
                    if (!isFirst) {
                        signatureBuilder.append(',');
                    }
                    
                    isFirst = false;
                    String type = typeName(op.getType());
                    signatureBuilder.append(type);
                }
                
                String signature = signatureBuilder.toString();
                reportErrorAt(strings[50] + receiverName + "(" + signature + strings[175] + safeTypeName(currentType), receiverPosition, receiverPosition);
                return null;
            }
            
            operand = ops[0];
        } else {
            // A null receiverName means the names denote a class to construct, so only a type
            // reading is allowed. Otherwise the qualifier may be a variable, a type or a package.
            Object receiver = resolveName(names, receiverName == null ? NameKind.TYPE : NameKind.AMBIGUOUS);
            if (receiver == null) {
                return null;
            }
            
            // A String result means the qualifier only resolved to a package name, which cannot
            // receive a call.
            if (receiver instanceof String) {
                int parts = names.parts.size();
                // With one part the whole name is unknown in the current type. With several parts,
                // the last part is reported as missing from the prefix before it.
                if (parts == 1) {
                    NamedType qualified = (NamedType)names.parts.get(0);
                    reportErrorAt(strings[123] + names.toString() + strings[18] + safeTypeName(currentType), NamedType.getType(qualified), NamedType.getType(qualified));
                } else {
                    NamedType qualified = (NamedType)names.parts.get(parts - 1);
                    reportErrorAt(strings[52] + NamedType.getName(qualified) + strings[129] + names.describeUpTo(parts - 1), NamedType.getBaseType(qualified), NamedType.getType(qualified));
                }
                
                return null;
            }
            
            operand = null;
            if (receiver instanceof ReferenceType) {
                receiverType2 = (ReferenceType)receiver;
                // a non-static inner class needs an instance of its enclosing class
                if (receiverName == null && !((ReferenceType)receiverType2).isStatic()) {
                    ReferenceType enclosing = getEnclosingType((ReferenceType)receiverType2);
                    if (enclosing != null) {
                        operand = this.resolveOuterInstance(enclosing, null, false);
                        if (operand == null) {
                            return null;
                        }
                    }
                }
            } else {
                operand = (LazyValueProvider)receiver;
                receiverType2 = operand.getType();
            }
        }
        
        return invokeMethodOn(receiverName, receiverType2, operand, actuals, false, methodPosition, methodNamePosition, errorPosition, receiverPosition);
    }

    
    /**
     * Resolves and checks the call target; a null methodName means a constructor call. Validation
     * runs in this order: the receiver is a reference type, the constructor target is a non-enum
     * non-abstract class, overload selection succeeds, a super call does not hit an abstract
     * method, access is allowed, and an instance method has a receiver. Each failure reports once
     * and returns null.
     */
    private MethodCallNode invokeMethodOn(String methodName, Type receiverType, LazyValueProvider operand, List actuals, boolean superCall, TokenSpan methodPosition, TokenSpan receiverPosition, TokenSpan errorPosition, TokenSpan receiverNamePosition) {
        TokenSpan errContext;
        if (!(receiverType instanceof ReferenceType)) {
            reportErrorAt(this.typeName(receiverType) + strings[130], receiverPosition, receiverPosition);
            return null;
        } else {
            List callActuals = actuals;
            if (methodName == null) {
                if (!(receiverType instanceof ClassType)) {
                    reportErrorAt(this.typeName(receiverType) + strings[167], errorPosition, errorPosition);
                    return null;
                }
                
                // Enums are rejected before the abstract check so that they get their own message.
                if (((ClassType)receiverType).isEnum()) {
                    reportErrorAt(strings[170], errorPosition, errorPosition);
                    return null;
                }
                
                if (((ReferenceType)receiverType).isAbstract()) {
                    reportErrorAt(this.typeName(receiverType) + strings[167], errorPosition, errorPosition);
                    return null;
                }
                
                // the enclosing instance goes first in a constructor call
                if (operand != null) {
                    // The list is built as a copy, so the caller's actuals list is not changed.
                    // With two actuals and an operand the call gets three: operand, a1, a2.
                    List newActuals = new ArrayList(actuals.size() + 1);
                    newActuals.add(operand);
                    newActuals.addAll(actuals);
                    callActuals = newActuals;
                }
            }
            
            List types = new ArrayList(callActuals.size());
            
            Iterator member;
            // The types are collected from callActuals, not actuals, so for an inner-class
            // constructor the enclosing instance's type takes part in overload matching.
            for(member = callActuals.iterator(); member.hasNext(); types.add(((LazyValueProvider)member.next()).getType())) {
                ;
            }
            
            List candidates = this.findCandidateMethods((ReferenceType)receiverType, methodName, types);
            // Error position precedence: errorPosition first, then receiverPosition, then
            // receiverNamePosition.
            if (errorPosition != null) {
                errContext = errorPosition;
            } else if (receiverPosition != null) {
                errContext = receiverPosition;
            } else {
                errContext = receiverNamePosition;
            }
            
            // The original actuals are passed, so the "no match" message shows only the
            // user-written arguments and not the prepended enclosing instance.
            Method callee = this.selectOverload(candidates, methodName, (ReferenceType)receiverType, errContext, actuals);
            if (callee == null) {
                return null;
            }
            
            if (superCall && callee.isAbstract()) {
                reportErrorAt(strings[164] + callee + strings[169], errContext, errContext);
                return null;
            } else {
                boolean isArrayMethodMirror = false;
                // On an array receiver, a call to the named method with no arguments skips the
                // access check. This is the only case where isAccessible is not consulted.
                if (receiverType instanceof ArrayType && methodName.equals(strings[166]) && callActuals.size() == 0) {
                    isArrayMethodMirror = true;
                }
                
                if (!isArrayMethodMirror) {
                    if (!this.isAccessible(callee, (ReferenceType) receiverType, this.currentType, (TokenSpan)null, true)) {
                        return null;
                    }
                }
                
                // Only method calls need this check. Constructors have a null methodName and are
                // allowed with no operand.
                if (methodName != null && operand == null && !callee.isStatic()) {
                    reportErrorAt(strings[165] + callee + strings[168] + strings[163], errContext, errContext);
                    return null;
                } else {
                    // The declaring type, not the receiver type, is stored in the MethodCallNode. A
                    // null here means the lookup already reported an error.
                    ReferenceType superType = this.declaringTypeOf((TypeComponent) callee, null);
                    if (superType == null) {
                        return null;
                    } else {
                        return new MethodCallNode(this, callee, superType, callActuals, operand, superCall, methodPosition);
                    }
                }
            }
        }
    }

    
    /**
     * Picks the most specific candidate. It drops any candidate for which another one is
     * applicable to it but not the other way round. Among the survivors it prefers non-synthetic
     * methods, and a concrete method over an abstract one with the same parameters. Any other tie
     * is reported as ambiguous. An empty list leads to a "no such method" error. A single
     * candidate is returned without any checks.
     */
    private Method selectOverload(List methods, String methodName, ReferenceType receiverType, TokenSpan errorPosition, List actuals) {
        if (methods.size() == 1) {
            return (Method)methods.get(0);
        }
        
        Method most = null;
        candidates:
        for (Method candidate : (List<Method>) methods) {
            for (Method other : (List<Method>) methods) {
                // skip a candidate when another overload is strictly more specific
                if (candidate != other && this.isApplicableTo(other, candidate) && !this.isApplicableTo(candidate, other)) {
                    continue candidates;
                }
            }
            
            if (most != null) {
                // A synthetic candidate loses to a non-synthetic one already chosen. If instead
                // the earlier pick was synthetic, the check falls through to the ambiguity test
                // below.
                if (candidate.isSynthetic() && !most.isSynthetic()) {
                    continue;
                }
                
                // This is ambiguous when the parameter lists differ, or when both methods are
                // concrete, even with identical parameters.
                if (!this.hasSameSignature(most, candidate) || !most.isAbstract() && !candidate.isAbstract()) {
                    this.reportErrorAt(strings[19] + this.describeMember(candidate) + strings[49] + this.describeMethodSignature(candidate) + strings[18] + this.declaringTypeName((TypeComponent)candidate) + strings[51] + this.describeMethodSignature(most) + strings[18] + this.declaringTypeName((TypeComponent)most) + strings[17], errorPosition, errorPosition);
                    return null;
                }
                
                // a concrete method wins over an abstract one with the same parameters
                if (!most.isAbstract()) {
                    continue;
                }
            }
            
            most = candidate;
        }
        
        // This branch is also reached when methods is empty. The message shows the types in
        // parentheses, e.g. "(int,long)".
        if (most == null) {
            StringBuilder signatureBuilder = new StringBuilder("(");
            boolean isFirst = true;
            
            for(int i = 0; i < actuals.size(); ++i) {
                if (!isFirst) {
                    signatureBuilder.append(',');
                }
                
                isFirst = false;
                signatureBuilder.append(this.typeName(((LazyValueProvider)actuals.get(i)).getType()));
            }
            
            signatureBuilder.append(')');
            String signature = signatureBuilder.toString();
            if (methodName == null) {
                reportErrorAt(strings[48] + simpleName(typeName((Type) receiverType)) + signature + strings[18] + safeTypeName(receiverType), errorPosition, errorPosition);
            } else {
                reportErrorAt(strings[50] + methodName + signature + strings[18] + safeTypeName(receiverType), errorPosition, errorPosition);
            }
        }
        
        return most;
    }

    
    /**
     * Compares JVM signatures up to the last ')', so return types are ignored. For example, "(I)V"
     * and "(I)J" both become "(I" and count as equal.
     */
    private boolean hasSameSignature(Method firstMethod, Method secondMethod) {
        String firstSignature = firstMethod.signature();
        String secondSignature = secondMethod.signature();
        int closeParen = firstSignature.lastIndexOf(41);
        if (closeParen >= 0) {
            firstSignature = firstSignature.substring(0, closeParen);
        }
        
        closeParen = secondSignature.lastIndexOf(41);
        if (closeParen >= 0) {
            secondSignature = secondSignature.substring(0, closeParen);
        }
        
        return firstSignature.equals(secondSignature);
    }

    
    /**
     * True when every parameter of candidate can be passed to overload, which means candidate is
     * at least as specific. When the lengths differ, the shorter list repeats its last type. If
     * candidate is varargs, its last position is compared by the array's component type. That last
     * position must be an array type; the cast fails otherwise.
     */
    private boolean isApplicableTo(Method candidate, Method overload) {
        List candidateArgs = this.getArgumentTypes(candidate, null);
        List overloadArgs = this.getArgumentTypes(overload, null);
        int candidateCount = candidateArgs.size();
        int overloadCount = overloadArgs.size();
        int count = Math.max(candidateCount, overloadCount);
        boolean candidateVarArgs = candidate.isVarArgs();
        
        for(int i = 0; i < count; ++i) {
            // A method with no parameters compared against a longer one would make candidateCount - 1 equal
            // -1 here. The count loop only runs when at least one list is non-empty.
            Type candidateType = (Type)candidateArgs.get(i < candidateCount ? i : candidateCount - 1);
            if (candidateVarArgs && i == candidateCount - 1) {
                candidateType = this.componentType((ArrayType)candidateType, null);
            }
            
            Type overloadType = (Type)overloadArgs.get(i < overloadCount ? i : overloadCount - 1);
            // Both unwraps depend on candidateVarArgs, candidate's flag. The overload's last type is
            // unwrapped only when candidate is varargs.
            if (candidateVarArgs && i == overloadCount - 1) {
                overloadType = this.componentType((ArrayType)overloadType, null);
            }
            
            if (!candidateType.equals(overloadType) && !this.isSubclassOf(overloadType, candidateType, null)) {
                return false;
            }
        }
        
        return true;
    }

    
    /**
     * Class types search only their own methods. Interfaces search their own methods plus those of
     * the type named by strings[32]. Arrays use only that type's methods. A null result means
     * that type could not be found.
     */
    private List findCandidateMethods(ReferenceType type, String methodName, List actuals) {
        if (type instanceof ClassType) {
            return this.findMethodsMatching(type, methodName, actuals);
        } else {
            ReferenceType objectType = this.findType(strings[32], null);
            if (objectType == null) {
                return null;
            } else {
                List objectMethods = this.findMethodsMatching(objectType, methodName, actuals);
                if (type instanceof ArrayType) {
                    return objectMethods;
                } else {
                    List baseMethods = this.findMethodsMatching(type, methodName, actuals);
                    // This relies on findMethodsMatching returning a fresh list that can be
                    // modified.
                    baseMethods.addAll(objectMethods);
                    return baseMethods;
                }
            }
        }
    }

    
    /**
     * Filters by arity and argument types in three tiers: exact or assignable matches, then
     * matches by conversion, then varargs matches. Only the first non-empty tier is returned. Once
     * a higher tier has a hit, lower-tier tests are skipped for the remaining candidates. A null
     * result means a declaring type lookup failed.
     */
    private List findMethodsMatching(ReferenceType receiverType, String methodName, List actuals) {
        List candidates = receiverType.methodsByName(methodName == null ? strings[202] : methodName);
        int argCount = actuals.size();
        List matches = new ArrayList();
        List conversions = new ArrayList();
        List varArgMatches = new ArrayList();
        boolean exactFound = false;
        boolean conversionFound = false;
        
        for (Method candidate : (List<Method>) candidates) {
            ReferenceType container = this.declaringTypeOf((TypeComponent) candidate, null);
            if (container == null) {
                return null;
            }
            
            // constructors are only taken from the type itself
            if (methodName == null && !receiverType.equals(container)) {
                continue;
            }
            
            List formals = this.getArgumentTypes(candidate, null);
            if (formals == null) {
                continue;
            }
            
            int formalCount = formals.size();
            // A varargs method accepts argCount of at least formalCount - 1, e.g. f(int,
            // String...) takes 1 or more arguments. A fixed-arity method needs exactly
            // formalCount.
            if (candidate.isVarArgs() && argCount < formalCount - 1 || !candidate.isVarArgs() && argCount != formalCount) {
                continue;
            }
            
            boolean exact = true;
            int i = 0;
            while (i < formalCount && i < argCount) {
                Type argType = (Type)actuals.get(i);
                Type formal = (Type)formals.get(i);
                // While exact stays true, only identity or assignability is tried. After the first
                // failure, exact becomes false and later arguments go through isCompatible
                // instead.
                if (exact && (formal.equals(argType) || this.isSubclassOf(formal, argType, null))) {
                    ++i;
                    continue;
                }
                
                // Once an exact match exists, conversion matching is not attempted, so this
                // candidate stops at its first non-assignable argument.
                if (!exactFound) {
                    exact = false;
                    if (this.isCompatible(argType, formal, (LazyValueProvider)null)) {
                        ++i;
                        continue;
                    }
                }
                
                break;
            }
            
            // A varargs method can land here when its array argument is passed directly, with the
            // same count and all positions matching.
            if (argCount == formalCount && i == formalCount) {
                if (exact) {
                    matches.add(candidate);
                    exactFound = true;
                } else {
                    conversionFound = true;
                    conversions.add(candidate);
                }
                continue;
            }
            
            if (!exactFound && !conversionFound && candidate.isVarArgs()) {
                // This is the empty varargs case: all fixed parameters matched and no variadic
                // arguments were given.
                if (argCount == formalCount - 1 && i == argCount) {
                    varArgMatches.add(candidate);
                    continue;
                }
                
                // Every fixed parameter before the varargs slot must have matched before the loose
                // per-element check runs.
                if (i < formalCount - 1) {
                    continue;
                }
                
                Type elementType = this.componentType((ArrayType)formals.get(formalCount - 1), null);
                int j;
                // Each trailing argument must be compatible with the varargs component type. For
                // example, f(String, int...) called with ("a", 1, 2) checks positions 1 and 2
                // against int.
                for(j = formalCount - 1; j < argCount && this.isCompatible((Type)actuals.get(j), elementType, (LazyValueProvider)null); ++j) {
                    ;
                }
                
                if (j == argCount) {
                    varArgMatches.add(candidate);
                }
            }
        }
        
        if (matches.size() > 0) {
            return matches;
        }
        
        if (conversions.size() > 0) {
            return conversions;
        }
        
        return varArgMatches;
    }

    
    /**
     * Walks outward from the current type to the first type that declares methodName. It stores
     * the matching enclosing instance in contextInstance[0], or null for a static context. It
     * returns null, without an error, when there is no context or no enclosing type declares the
     * name. It also returns null after reporting when cancelled.
     */
    private ReferenceType findEnclosingType(String methodName, TokenSpan position, LazyValueProvider[] contextInstance) {
        if (hasNoContext) {
            return null;
        }
        
        ReferenceType container = this.currentType;
        LazyValueProvider context = this.thisObject == null ? null : resolveThis(position, false);
        while (true) {
            if (this.hasMethod(container, methodName)) {
                contextInstance[0] = context;
                return container;
            }
            
            ReferenceType current = container;
            container = this.getEnclosingType(container);
            if (container == null) {
                return null;
            }
            
            if (context == null) {
                continue;
            }
            
            // Moves the instance one level outward, in step with the type walk, so that the
            // context always belongs to container.
            context = resolveOuterField(current, container, context, position);
            if (this.cancelToken.isCancelled()) {
                this.reportError(strings[44], null, false);
                return null;
            }
        }
    }

    
    /**
     * Recursively builds a multi-dimensional array with one size per dimension. When dimension
     * reaches sizes.length, elementType is the leaf type and gets its default: a primitive default
     * value, or null for references. Sizes {2,3} give a 2-element array of 3-element arrays.
     */
    ValueSource newArrayValue(Type elementType, int[] sizes, int dimension) throws EvaluationException {
        if (dimension == sizes.length) {
            Value defaultValue = null;
            if (elementType instanceof PrimitiveType) {
                defaultValue = this.getDefaultValue(this.safeTypeName(elementType));
            }
            
            return this.toMirror(defaultValue, elementType);
        } else {
            Type baseType = this.componentType((ArrayType)elementType, null);
            ArrayReference arrayValue = this.newArray((ArrayType) elementType, sizes[dimension]);
            
            for(int i = 0; i < sizes[dimension]; ++i) {
                this.setArrayElement(arrayValue, i, this.newArrayValue(baseType, sizes, dimension + 1).getValue());
            }
            
            return this.toMirror(arrayValue, elementType);
        }
    }

    
    /**
     * Array creation from a qualified type name. The number of dimensions is the sized dimensions
     * plus the blank ones, e.g. new T[n][] gives 2. Every size expression must unbox to an
     * integral type.
     */
    public ArrayValueNode newArrayIndexing(TokenSpan sourceSpan, NamedReference qualifiedName, List dynamicSizes, int blankSize, RangeBinding initializer) {
        int dims = dynamicSizes == null ? 0 : dynamicSizes.size();
        dims += blankSize;
        ReferenceType componentType = this.resolveTypeName(qualifiedName, dims);
        if (componentType == null) {
            this.reportErrorAt(strings[52] + qualifiedName + strings[18] + safeTypeName(currentType), qualifiedName.span, qualifiedName.span);
            return null;
        } else {
            if (dynamicSizes != null) {
                Iterator dss = dynamicSizes.iterator();
                
                while(dss.hasNext()) {
                    LazyValueProvider ds = (LazyValueProvider)dss.next();
                    Type dsType = ds.getType();
                    if (!(unboxedPrimitiveType(dsType) instanceof IntegerType)) {
                        this.reportMismatch(this.typeName(dsType), strings[101], ds.source, null);
                        return null;
                    }
                }
            }
            
            if (initializer != null && !this.isAssignableValue(componentType, initializer)) {
                return null;
            } else {
                return new ArrayValueNode(this, componentType, dynamicSizes, initializer, sourceSpan, false, null);
            }
        }
    }

    
    /**
     * Same checks as newArrayIndexing, but the element type comes from a base type name string via
     * loadArrayType, and the node is created with the flag set to true.
     */
    public ArrayValueNode newInstanceCreation(TokenSpan sourceSpan, String base, TokenSpan baseSpan, List dynamicSizes, int dimensions, RangeBinding initializer) {
        int dims = dynamicSizes == null ? 0 : dynamicSizes.size();
        dims += dimensions;
        ReferenceType arrayType = this.loadArrayType(base, dims, baseSpan);
        if (arrayType == null) {
            return null;
        } else {
            if (dynamicSizes != null) {
                Iterator dss = dynamicSizes.iterator();
                
                while(dss.hasNext()) {
                    LazyValueProvider ds = (LazyValueProvider)dss.next();
                    Type dsType = ds.getType();
                    if (!(unboxedPrimitiveType(dsType) instanceof IntegerType)) {
                        this.reportMismatch(this.typeName(dsType), strings[101], ds.source, null);
                        return null;
                    }
                }
            }
            
            if (initializer != null && !this.isAssignableValue(arrayType, initializer)) {
                return null;
            } else {
                return new ArrayValueNode(this, arrayType, dynamicSizes, initializer, sourceSpan, true, null);
            }
        }
    }

    
    /**
     * Resolves the whole qualified name by starting at its last part, which recurses over the
     * prefixes. No array dimensions are applied.
     */
    private Object resolveName(NamedReference names, NameKind kind) {
        int lastPart = names.parts.size() - 1;
        return this.resolveNameSegment(names, kind, 0, lastPart);
    }

    
    public ReferenceType resolveTypeName(NamedReference qualifiedName, int blankDimensions) {
        int lastPart = qualifiedName.parts.size() - 1;
        return (ReferenceType)this.resolveNameSegment(qualifiedName, NameKind.TYPE, blankDimensions, lastPart);
    }

    
    public ReferenceType lookupArrayType(String componentType, TokenSpan errorPosition, int dimensions) {
        return this.loadArrayType(componentType, dimensions, errorPosition);
    }

    
    /**
     * Resolves parts 0..segment of names for the requested kind. It returns an LazyValueProvider for a
     * variable, a ReferenceType for a type, a String for a package name, or null after reporting
     * an error. A non-first segment first resolves the prefix with a widened kind and then looks
     * up simpleName inside that result.
     */
    private Object resolveNameSegment(NamedReference names, NameKind kind, int blankDimensions, int segment) {
        NamedType qualified = (NamedType)names.parts.get(segment);
        String simpleName = NamedType.getName(qualified);
        if (segment == 0) {
            if (kind == NameKind.EXPRESSION || kind == NameKind.AMBIGUOUS) {
                // Text that is set, optionally wrapped in backquotes, selects a local variable by
                // an explicit form. strings[124] alone gives a null qualifier; strings[124]
                // followed by one more piece gives that piece as the qualifier. Anything else is
                // an error.
                if (names.text != null) {
                    String text = names.text;
                    if (text.startsWith("`") && text.endsWith("`")) {
                        text = text.substring(1, text.length() - 1);
                    }
                    
                    String name;
                    String[] containerPieces = text.split(strings[133]);
                    if (containerPieces.length == 1 && containerPieces[0].equals(strings[124])) {
                        name = null;
                    } else {
                        if (containerPieces.length != 2 || !containerPieces[0].equals(strings[124])) {
                            TokenSpan errContext = names.span == null ? NamedType.getBaseType(qualified) : names.span;
                            reportErrorAt(strings[120] + names.text + strings[122], errContext, errContext);
                            return null;
                        }
                        
                        name = containerPieces[1];
                    }
                    
                    return this.resolveLocalVariable(simpleName, name, NamedType.getType(qualified), NamedType.getBaseType(qualified), names.span);
                }
                
                LazyValueProvider v = this.resolveVariable(simpleName, NamedType.getType(qualified), NamedType.getBaseType(qualified));
                // An unresolved variable is an error only for EXPRESSION. For AMBIGUOUS the lookup
                // falls through to the type rules below.
                if (v == null && kind == NameKind.EXPRESSION) {
                    TokenSpan position = NamedType.getBaseType(qualified) == null ? NamedType.getType(qualified) : NamedType.getBaseType(qualified);
                    this.reportErrorAt(strings[123] + simpleName + strings[18] + this.safeTypeName(this.currentType), position, position);
                }
                
                if (v != null || kind == NameKind.EXPRESSION) {
                    return v;
                }
            }
            
            // Type lookup order: supertypes of the current type, then its nested classes, then the
            // name cache and single-type imports, then the current package, then the unqualified
            // name, and finally the on-demand import packages.
            if (kind == NameKind.TYPE || kind == NameKind.PACKAGE_OR_TYPE || kind == NameKind.AMBIGUOUS) {
                ReferenceType type = null;
                if (!this.hasNoContext) {
                    type = this.findSuperClass(this.currentType, simpleName);
                }
                
                if (type == null && !this.hasNoContext) {
                    type = this.findNestedClass(this.currentType, simpleName);
                }
                
                if (type == null && this.importScope != null) {
                    if (this.cacheByName != null) {
                        type = (ReferenceType)this.cacheByName.get(simpleName);
                    }
                    
                    if (type == null) {
                        type = (ReferenceType)LineMapper.getEntries(this.importScope).get(simpleName);
                    }
                }
                
                if (type == null) {
                    String currentPackage = packageName((Type) this.currentType, null);
                    // The current-package lookup is skipped when the package name is empty,
                    // because the dotted name would start with '.'.
                    if (!currentPackage.equals("")) {
                        type = this.findType(currentPackage + '.' + simpleName, null);
                    }
                    
                    if (type == null) {
                        type = this.findType(simpleName, null);
                    }
                }
                
                if (type == null) {
                    // search the on-demand imported packages; more than one hit is ambiguous
                    String otherPckage = null;
                    Set otherPackages;
                    if (this.importScope == null) {
                        otherPackages = new HashSet();
                    } else {
                        otherPackages = new HashSet(LineMapper.getImportNames(this.importScope));
                    }
                    
                    // strings[138] is always searched. declaredNames are added and
                    // excludedPackages are removed after that, so an exclusion also applies to the
                    // default entry.
                    otherPackages.add(strings[138]);
                    if (this.declaredNames != null) {
                        otherPackages.addAll(this.declaredNames);
                    }
                    
                    if (this.excludedPackages != null) {
                        otherPackages.removeAll(this.excludedPackages);
                    }
                    
                    for (String importedPackage : (Set<String>) otherPackages) {
                        ReferenceType altType = this.findType(importedPackage + "." + simpleName, null);
                        if (altType == null) {
                            continue;
                        }
                        
                        if (type != null) {
                            // On the first hit otherPckage is still null, so it always names the
                            // package of the earlier match when this reports the conflict.
                            reportErrorAt(strings[19] + simpleName + strings[126] + this.typeName((Type) type) + strings[18] + otherPckage + strings[137] + this.typeName((Type) altType) + strings[18] + importedPackage + strings[119] + strings[131] + strings[125], NamedType.getType(qualified), NamedType.getType(qualified));
                            return null;
                        }
                        
                        type = altType;
                        otherPckage = importedPackage;
                    }
                }
                
                if (type == null && kind == NameKind.TYPE) {
                    reportErrorAt(strings[52] + simpleName + strings[18] + safeTypeName(currentType), NamedType.getType(qualified), NamedType.getType(qualified));
                    return null;
                }
                
                if (type != null || kind == NameKind.TYPE) {
                    if (type != null && !isAccessible(type, this.currentType, this.currentType, NamedType.getType(qualified), true)) {
                        return null;
                    }
                    
                    // Blank dimensions turn the type into its array type by adding one
                    // strings[140] per dimension to the qualified name. This path assumes type
                    // is non-null.
                    if (blankDimensions > 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(this.typeNameOf((Type) type, null));
                        
                        for(int i = 0; i < blankDimensions; ++i) {
                            builder.append(strings[140]);
                        }
                        
                        type = this.findType(builder.toString(), null);
                    }
                    
                    return type;
                }
            }
            
            // Any other kind, or an AMBIGUOUS/PACKAGE_OR_TYPE name that matches nothing, is taken
            // as a package name string.
            return simpleName;
        } else {
            NameKind reference;
            // Widens the kind for the prefix. TYPE and PACKAGE_OR_TYPE prefixes may be packages or
            // types, PACKAGE stays PACKAGE, and everything else becomes AMBIGUOUS.
            if (kind != NameKind.TYPE && kind != NameKind.PACKAGE_OR_TYPE) {
                if (kind == NameKind.PACKAGE) {
                    reference = NameKind.PACKAGE;
                } else {
                    reference = NameKind.AMBIGUOUS;
                }
            } else {
                reference = NameKind.PACKAGE_OR_TYPE;
            }
            
            Object container = this.resolveNameSegment(names, reference, 0, segment - 1);
            if (container == null) {
                return null;
            }
            
            if (container instanceof String) {
                if (kind == NameKind.EXPRESSION) {
                    NamedType first = (NamedType)names.parts.get(0);
                    if (segment < 1) {
                        this.reportErrorAt(strings[123] + NamedType.getName(first) + strings[18] + safeTypeName(this.currentType), NamedType.getType(first), NamedType.getType(first));
                    } else {
                        NamedType previous = (NamedType)names.parts.get(segment - 1);
                        this.reportErrorAt(strings[52] + NamedType.getName(previous) + strings[18] + (segment > 1 ? strings[139] + names.describeUpTo(segment - 1) : strings[127]), NamedType.getBaseType(previous), NamedType.getType(previous));
                    }
                    
                    return null;
                }
                
                String name = (String)container + '.' + simpleName;
                if (kind != NameKind.PACKAGE) {
                    // A package prefix plus simpleName is tried as a fully qualified type with
                    // blankDimensions applied. If that fails and the kind is not TYPE, the dotted
                    // name remains a package string.
                    ReferenceType type = this.loadArrayType(name, blankDimensions, null);
                    if (type == null && kind == NameKind.TYPE) {
                        NamedType current = (NamedType)names.parts.get(segment);
                        this.reportErrorAt(strings[52] + simpleName + strings[129] + names.describeUpTo(segment), NamedType.getBaseType(current), NamedType.getType(current));
                    }
                    
                    if (type != null || kind == NameKind.TYPE) {
                        if (type != null && !this.isAccessible(type, this.currentType, this.currentType, NamedType.getType(qualified), true)) {
                            return null;
                        }
                        
                        return type;
                    }
                }
                
                return name;
            } else {
                TokenSpan errPosition = NamedType.getBaseType(qualified) == null ? NamedType.getType(qualified) : NamedType.getBaseType(qualified);
                if (container instanceof ReferenceType) {
                    ReferenceType type = (ReferenceType)container;
                    // In a static context, the type's static field is tried first. An instance
                    // field reached through a type name is rejected. When no field matches, the
                    // member is looked up as a nested type.
                    if (kind == NameKind.EXPRESSION || kind == NameKind.AMBIGUOUS) {
                        Field member = (Field)this.findAccessibleMember(this.currentType, type, simpleName, fieldFilter, NamedType.getType(qualified));
                        if (member == null && kind == NameKind.EXPRESSION) {
                            reportErrorAt(strings[123] + simpleName + strings[18] + safeTypeName(type), errPosition, errPosition);
                            return null;
                        }
                        
                        if (member != null && !member.isStatic()) {
                            reportErrorAt(strings[115] + simpleName + strings[113] + strings[114], errPosition, errPosition);
                            return null;
                        }
                        
                        if (member != null) {
                            return new StaticFieldVariable(this, (LazyValueProvider)null, type, member, simpleName, NamedType.getBaseType(qualified), null);
                        }
                    }
                    
                    ReferenceType memberType = (ReferenceType)this.findAccessibleMember(this.currentType, type, simpleName, methodFilter, NamedType.getType(qualified));
                    if (memberType == null) {
                        reportErrorAt(strings[128] + simpleName + strings[18] + safeTypeName(type), NamedType.getType(qualified), NamedType.getType(qualified));
                    }
                    
                    return memberType;
                } else {
                    LazyValueProvider containingType = (LazyValueProvider)container;
                    if (kind != NameKind.TYPE && kind != NameKind.PACKAGE_OR_TYPE) {
                        Type t = containingType.getType();
                        if (!(t instanceof ReferenceType)) {
                            reportErrorAt(this.typeName(t) + strings[130], errPosition, errPosition);
                            return null;
                        }
                        
                        ReferenceType containerType = (ReferenceType)t;
                        // On an array operand, the member named by strings[135] is the array's
                        // own variable and not a field lookup.
                        if (containerType instanceof ArrayType && simpleName.equals(strings[135])) {
                            return new ArrayVariable(this, containingType, NamedType.getBaseType(qualified), null);
                        }
                        
                        Field field = (Field)this.findAccessibleMember(this.currentType, containerType, simpleName, fieldFilter, NamedType.getType(qualified));
                        if (field != null) {
                            if (field.isStatic()) {
                                return new StaticFieldVariable(this, containingType, containerType, field, simpleName, NamedType.getBaseType(qualified), null);
                            }
                            
                            return new FieldVariable(this, containingType, field, simpleName, NamedType.getBaseType(qualified));
                        }
                        
                        if (kind == NameKind.EXPRESSION) {
                            reportErrorAt(strings[128] + simpleName + strings[18] + safeTypeName(containerType), NamedType.getType(qualified), NamedType.getType(qualified));
                            return null;
                        }
                        
                        // If the member is only a type, reached through an expression, the call
                        // still ends in an error. The lookup here only decides whether an extra
                        // "not found" message comes first.
                        ReferenceType memberType = (ReferenceType)this.findAccessibleMember(this.currentType, containerType, simpleName, methodFilter, NamedType.getType(qualified));
                        if (memberType == null) {
                            reportErrorAt(strings[128] + simpleName + strings[18] + safeTypeName(containerType), NamedType.getType(qualified), NamedType.getType(qualified));
                        }
                        
                        String operandKind = containingType instanceof AbstractMemberFinder ? strings[134] : strings[117];
                        reportErrorAt(strings[132] + operandKind, containingType.source, containingType.source);
                        return null;
                    } else {
                        String expectedKind = kind == NameKind.TYPE ? strings[118] : strings[121];
                        String actualKind = containingType instanceof AbstractMemberFinder ? strings[134] : strings[117];
                        reportErrorAt(strings[116] + expectedKind + strings[136] + actualKind, containingType.source, containingType.source);
                        return null;
                    }
                }
            }
        }
    }


    private ReferenceType findNestedClass(ReferenceType type, String simpleName) {
        if (type == null) {
            return null;
        }
        String fullName = typeNameOf((Type) type, (TokenSpan) null);
        if (fullName.endsWith(simpleName)) {
            int n = fullName.length() - simpleName.length() - 1;
            // The character before the match must be a separator, or n < 0 for an exact match.
            // This stops a short name matching only the tail of a longer simple name.
            if (n < 0 || fullName.charAt(n) == '$' || fullName.charAt(n) == '.') {
                return type;
            }
        }
        // If the type itself does not match, its enclosing class names are tried in the order
        // outerClassNames returns them.
        for (String outerName : (List<String>) outerClassNames(fullName)) {
            if (outerName.endsWith(simpleName)) {
                int n = outerName.length() - simpleName.length() - 1;
                if (n < 0 || outerName.charAt(n) == '$' || outerName.charAt(n) == '.') {
                    return this.findType(outerName, null);
                }
            }
        }
        return null;
    }


    private ReferenceType findSuperClass(ReferenceType type, String name) {
        // The search walks outward through enclosing types, and the first type where the member is
        // found wins.
        for (ReferenceType type2 = type; type2 != null; type2 = getEnclosingType(type2)) {
            ReferenceType referenceType = (ReferenceType) findUniqueMember(type2, name, methodFilter, null);
            if (referenceType != null) {
                return referenceType;
            }
        }
        return null;
    }


    private LazyValueProvider resolveField(String name, TokenSpan nameSpan, TokenSpan qualifiedSpan) {
        if (this.hasNoContext) {
            return null;
        }
        // The search starts at the current type and moves outward. receiver tracks the instance
        // matching the type being searched, so an outer field is read from the right outer object.
        ReferenceType type = this.currentType;
        LazyValueProvider receiver = null;
        if (this.thisObject != null) {
            receiver = this.resolveThis(nameSpan, false);
        }
        while (true) {
            Field field = (Field) this.findUniqueMember(type, name, this.fieldFilter, nameSpan);
            if (field != null) {
                // An instance field found while there is no instance, such as from a static
                // context, is an error and is not reported as "not found".
                if (receiver == null && !field.isStatic()) {
                    TokenSpan errorSpan = qualifiedSpan != null ? qualifiedSpan : nameSpan;
                    this.reportErrorAt(strings[115] + name + strings[113] + strings[114], errorSpan, errorSpan);
                    return null;
                }
                if (field.isStatic()) {
                    return new StaticFieldVariable(this, null, type, field, name, nameSpan, null);
                }
                return new FieldVariable(this, receiver, field, name, nameSpan);
            }
            ReferenceType type2 = type;
            type = this.getEnclosingType(type);
            if (type == null) {
                return null;
            }
            // Once receiver is null it stays null, so only static fields can still resolve further
            // out.
            if (receiver == null) continue;
            receiver = this.resolveOuterField(type2, type, receiver, nameSpan);
            // Building enclosing access can be slow, so cancellation is checked on each step
            // outward.
            if (!this.cancelToken.isCancelled()) continue;
            this.reportError(strings[44], null, false);
            return null;
        }
    }


    private Accessible findUniqueMember(ReferenceType type, String name, PrimitiveBoxer messageSink, TokenSpan errorSpan) {
        List list = this.collectMembers(type, null, name, messageSink);
        // No match gives null without an error. Exactly one match is returned. Two or more are
        // reported as ambiguous using the first two found, and null is returned.
        if (list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return (Accessible) list.get(0);
        }
        Accessible accessible = (Accessible) list.get(0);
        Accessible accessible2 = (Accessible) list.get(1);
        String firstDescription = accessible instanceof TypeComponent ? strings[23] + this.describeMember((TypeComponent) accessible) : strings[21] + this.typeName((Type) (ReferenceType) accessible);
        String secondDescription = accessible2 instanceof TypeComponent ? strings[23] + this.describeMember((TypeComponent) accessible2) : strings[21] + this.typeName((Type) (ReferenceType) accessible2);
        this.reportErrorAt(strings[19] + name + strings[20] + firstDescription + strings[18] + this.describeMember(accessible) + strings[22] + secondDescription + strings[18] + this.describeMember(accessible2) + strings[17], errorSpan, errorSpan);
        return null;
    }


    private Accessible findAccessibleMember(ReferenceType type, ReferenceType type2, String name, PrimitiveBoxer messageSink, TokenSpan errorSpan) {
        List list = this.collectMembers(type2, null, name, messageSink);
        ArrayList<Accessible> arrayList = new ArrayList<Accessible>();
        for (Accessible accessible : (List<Accessible>) list) {
            // The access filter runs before the ambiguity check. An inaccessible duplicate
            // therefore does not make an accessible member ambiguous, unless ignoreAccess is set.
            if (!this.ignoreAccess && !this.isAccessible(accessible, type2, type, errorSpan, false)) continue;
            arrayList.add(accessible);
        }
        if (arrayList.size() == 0) {
            return null;
        }
        if (arrayList.size() == 1) {
            return arrayList.get(0);
        }
        Accessible accessible = arrayList.get(0);
        Accessible accessible2 = arrayList.get(1);
        String firstDescription = accessible instanceof TypeComponent ? strings[23] + this.describeMember((TypeComponent) accessible) : strings[21] + this.typeName((Type) (ReferenceType) accessible);
        String secondDescription = accessible2 instanceof TypeComponent ? strings[23] + this.describeMember((TypeComponent) accessible2) : strings[21] + this.typeName((Type) (ReferenceType) accessible2);
        this.reportErrorAt(strings[19] + name + strings[20] + firstDescription + strings[18] + this.describeMember(accessible) + strings[22] + secondDescription + strings[18] + this.describeMember(accessible2) + strings[17], errorSpan, errorSpan);
        return null;
    }


    private List collectMembers(ReferenceType type, ReferenceType type2, String name, PrimitiveBoxer messageSink) {
        List arrayList = new ArrayList<Accessible>();
        // A member found directly on this type hides any of the same name further up, so the
        // search stops here.
        Accessible accessible = messageSink.createAccessible(type, name, this);
        if (accessible != null) {
            // type2 is the subtype the search came from. Inherited private members, and members
            // not accessible from it, are dropped while walking up the hierarchy.
            if (type2 == null || !accessible.isPrivate() && this.isAccessible(accessible, type2, type2, null, false)) {
                arrayList.add(accessible);
            }
            return arrayList;
        }
        List list = null;
        if (type instanceof ClassType) {
            ClassType classType = this.superclassOf((ClassType) type, (TokenSpan) null);
            if (classType != null) {
                // The superclass results come first in the list, so they are reported first when
                // the name is ambiguous.
                arrayList = this.collectMembers(classType, type, name, messageSink);
            }
            list = this.getInterfaces((ClassType) type, (TokenSpan) null);
        } else {
            // Types that are neither classes nor interfaces, such as arrays, inherit nothing here
            // and give an empty list.
            if (!(type instanceof InterfaceType)) {
                return arrayList;
            }
            list = this.getSuperinterfaces((InterfaceType) type, (TokenSpan) null);
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            for (Accessible accessible2 : (List<Accessible>) this.collectMembers((InterfaceType) iterator.next(), null, name, messageSink)) {
                // The same interface member can be reached along several paths. It is added only
                // once, so a diamond does not count as ambiguity.
                if (arrayList.contains(accessible2)) continue;
                arrayList.add(accessible2);
            }
        }
        return arrayList;
    }


    private LazyValueProvider resolveVariable(String name, TokenSpan nameSpan, TokenSpan qualifiedSpan) {
        LocalVariable localVariable;
        TypedValue typedValue;
        // Lookup order sets the precedence: bindings, then locally declared types, then session
        // variables, then session constants, then visible frame locals, and finally fields. An
        // earlier source shadows a later one with the same name.
        Type type = this.bindingTypes == null ? null : this.bindingTypes.get(name);
        if (type != null) {
            return new ObjectVariableNode(this, type, name, nameSpan, null);
        }
        type = this.localTypes == null ? null : this.localTypes.get(name);
        if (type != null) {
            return new TypedVariableNode(this, type, name, nameSpan, null);
        }
        typedValue = this.threadState.lookupVariable(name);
        if (typedValue != null) {
            return new TypedVariableNode(this, typedValue.getType(), name, nameSpan, null);
        }
        typedValue = this.threadState.lookupConstant(name);
        if (typedValue != null) {
            return new ObjectFieldVariable(this, typedValue.getType(), name, nameSpan, null);
        }
        StackFrame stackFrame = this.evalContext.getFrame();
        if (stackFrame != null && (localVariable = this.findVisibleVariable(stackFrame, name)) != null) {
            return new LocalVariableItem(this, localVariable, name, nameSpan, null);
        }
        return this.resolveField(name, nameSpan, qualifiedSpan);
    }


    private LazyValueProvider resolveLocalVariable(String name, String requestedType, TokenSpan nameSpan, TokenSpan qualifiedSpan, TokenSpan referenceSpan) {
        boolean otherFound;
        StackFrame stackFrame = this.evalContext.getFrame();
        // Without a frame there is nothing to report against, so the method returns null silently.
        if (stackFrame == null) {
            return null;
        }
        LocalVariable localVariable = this.findVisibleVariable(stackFrame, name);
        // A visible variable is accepted when no type name is requested or its type name matches
        // exactly.
        if (localVariable != null && (requestedType == null || requestedType.equals(JdiSafe.getVariableTypeName(localVariable)))) {
            return new LocalVariableItem(this, localVariable, name, nameSpan, null);
        }
        // requestedFound: a variable of the requested type exists; otherFound: one of another type exists
        boolean requestedFound = false;
        otherFound = false;
        try {
            // Variables with this name that are not visible here are scanned only to choose a
            // clearer error message.
            List<LocalVariable> list = stackFrame.location().method().variablesByName(name);
            if (requestedType != null) {
                for (LocalVariable localVariable2 : list) {
                    if (requestedType.equals(JdiSafe.getVariableTypeName(localVariable2))) {
                        requestedFound = true;
                        // The scan stops as soon as both flags are set, since the message cannot
                        // change after that.
                        if (!otherFound) continue;
                        break;
                    }
                    otherFound = true;
                    if (!requestedFound) continue;
                    break;
                }
            } else {
                // With no type requested, more than one variable of the name counts as the "other"
                // case.
                requestedFound = list.size() > 0;
                otherFound = list.size() > 1;
            }
        }
        catch (AbsentInformationException absentInformationException) {
        }
        catch (ObjectCollectedException objectCollectedException) {
        }
        catch (VMDisconnectedException vMDisconnectedException) {
        }
        catch (VMOutOfMemoryException vMOutOfMemoryException) {
        }
        TokenSpan errorSpan = nameSpan != null ? nameSpan : qualifiedSpan;
        if (requestedFound) {
            if (requestedType != null && otherFound) {
                this.reportErrorAt(strings[155] + name + strings[154] + requestedType + strings[153], errorSpan, errorSpan);
            } else {
                this.reportErrorAt(strings[155] + name + strings[153], errorSpan, errorSpan);
            }
        } else if (requestedType != null) {
            this.reportErrorAt(strings[152] + name + strings[154] + requestedType + strings[18] + this.safeTypeName(this.currentType), errorSpan, errorSpan);
        } else {
            this.reportErrorAt(strings[152] + name + strings[18] + this.safeTypeName(this.currentType), errorSpan, errorSpan);
        }
        return null;
    }


    public LazyValueProvider resolveFieldAccess(LazyValueProvider receiver, TokenSpan receiverSpan, TokenSpan accessSpan, String name, TokenSpan nameSpan) {
        Type type = receiver.getType();
        if (!(type instanceof ReferenceType)) {
            TokenSpan errorSpan = accessSpan != null ? accessSpan : nameSpan;
            this.reportErrorAt(this.typeName(type) + strings[130], errorSpan, errorSpan);
            return null;
        }
        ReferenceType referenceType = (ReferenceType)type;
        // On arrays, the name matched here resolves to the array-length variable before any field
        // lookup.
        if (referenceType instanceof ArrayType && name.equals(strings[135])) {
            return new ArrayVariable(this, receiver, accessSpan, null);
        }
        Field field = (Field)this.findAccessibleMember(this.currentType, referenceType, name, this.fieldFilter, nameSpan);
        if (field != null) {
            if (field.isStatic()) {
                return new StaticFieldVariable(this, receiver, referenceType, field, name, accessSpan, null);
            }
            return new FieldVariable(this, receiver, field, name, accessSpan);
        }
        TokenSpan errorSpan = accessSpan != null ? accessSpan : nameSpan;
        this.reportErrorAt(strings[123] + name + strings[18] + this.safeTypeName(referenceType), errorSpan, errorSpan);
        return null;
    }


    public ArrayElementVariable compileArrayAccess(NamedReference arrayName, TokenSpan accessSpan, LazyValueProvider index, TokenSpan indexSpan) {
        LazyValueProvider array = (LazyValueProvider) this.resolveName(arrayName, NameKind.EXPRESSION);
        if (array == null) {
            return null;
        }
        return this.createArrayAccess(array, accessSpan, arrayName.span, index, indexSpan);
    }


    public ArrayElementVariable createArrayAccess(LazyValueProvider array, TokenSpan accessSpan, TokenSpan arraySpan, LazyValueProvider index, TokenSpan indexSpan) {
        Type type = array.getType();
        if (!(type instanceof ArrayType)) {
            this.reportErrorAt(strings[184] + this.typeName(type) + strings[185], accessSpan, accessSpan);
            return null;
        }
        // Boxed index types are unboxed before the check, so only types that map to an IntegerType
        // pass.
        if (!(this.unboxedPrimitiveType(index.getType()) instanceof IntegerType)) {
            this.reportMismatch(this.typeName(index.getType()), strings[101], index.source, indexSpan);
            return null;
        }
        return new ArrayElementVariable(this, array, index, accessSpan);
    }


    private List getArgumentTypes(Method method, TokenSpan errorSpan) {
        try {
            return method.argumentTypes();
        }
        catch (ClassNotLoadedException classNotLoadedException) {
            // Without class loading allowed, an unresolved argument type makes the method's
            // signature unusable, so callers get null.
            if (!this.loadClasses) {
                return null;
            }
            // Looking each name up first may resolve already-loaded types before any class is
            // loaded in the target VM.
            for (String argumentTypeName : method.argumentTypeNames()) {
                this.findType(argumentTypeName, errorSpan);
            }
            // load each missing class in the target VM until all argument types resolve
            ThreadReference threadReference = null;
            HashSet<String> set = null;
            while (true) {
                try {
                    return method.argumentTypes();
                }
                catch (ClassNotLoadedException e) {
                    if (threadReference == null) {
                        try {
                            threadReference = this.currentThread();
                        }
                        catch (EvaluationException evaluationException) {
                            this.reportError(evaluationException.getMessage(), errorSpan, false);
                            return null;
                        }
                    }
                    if (set == null) {
                        set = new HashSet<String>();
                    }
                    String className = e.className();
                    if (set.contains(className)) {
                        return null;
                    }
                    set.add(className);
                    // Loading one class can expose the next missing one, so the loop retries
                    // argumentTypes() after each load until it succeeds, repeats a class or is
                    // cancelled.
                    this.threadState.loadClass(className, threadReference);
                    if (!this.cancelToken.isCancelled()) continue;
                    this.reportError(strings[44], null, false);
                    return null;
                }
            }
        }
    }


    String stringValueOf(ObjectReference objectReference) throws EvaluationException {
        ReferenceType type = this.loadClassOrFail(strings[32]);
        if (!(type instanceof ClassType)) {
            throw new EvaluationException(this, strings[81]);
        }
        // A null result from the call falls back to a description built from the type name and
        // unique id of the object.
        StringReference stringReference = (StringReference) this.invokeTargetMethod(this.findConcreteMethod((ClassType) type, strings[84], strings[27]), allowedTypes, objectReference, false);
        if (stringReference == null) {
            ReferenceType type2 = JdiSafe.getReferenceType(objectReference);
            return strings[80] + this.typeName((Type) type2) + strings[85] + strings[83] + JdiSafe.getUniqueId(objectReference) + strings[82];
        }
        return getStringValue(stringReference);
    }


    List convertArguments(Method method, List list) throws EvaluationException {
        if (list.size() == 0) {
            return new ArrayList();
        }
        List parameterTypes = this.getArgumentTypes(method, null);
        if (parameterTypes == null) {
            return null;
        }
        ArrayList<Value> arrayList = new ArrayList<Value>(parameterTypes.size());
        boolean varArgs = method.isVarArgs();
        // pack: the trailing arguments are packed into a new varargs array
        boolean pack = varArgs && list.size() != parameterTypes.size();
        // With equal counts, the last argument is passed as the array itself unless its runtime
        // type does not fit the varargs array type, in which case it is wrapped. A null last value
        // is always passed through unwrapped.
        if (varArgs && list.size() == parameterTypes.size()) {
            int n = parameterTypes.size() - 1;
            Value value = ((ValueSource)list.get(n)).getValue();
            if (value != null) {
                Type type = this.getValueType(value);
                if (type == null) {
                    return null;
                }
                if (!this.isCompatible(type, (Type)parameterTypes.get(n), (LazyValueProvider)null)) {
                    pack = true;
                }
            }
        }
        // n is the number of leading arguments converted one to one. When packing, the varargs
        // slot itself is excluded.
        int n = parameterTypes.size() - (pack ? 1 : 0);
        for (int i = 0; i < n; ++i) {
            arrayList.add(this.convertTo((ValueSource)list.get(i), (Type)parameterTypes.get(i)).getValue());
        }
        if (pack) {
            // varargCount can be zero, as in m(int, String...) called with one argument, which yields an
            // empty array.
            int varargCount = list.size() - n;
            ArrayType arrayType = (ArrayType)parameterTypes.get(parameterTypes.size() - 1);
            ArrayReference arrayReference = this.newArray(arrayType, varargCount);
            // If array creation fails, the list is returned one element short. The caller sees
            // fewer values than parameters.
            if (arrayReference == null) {
                return arrayList;
            }
            arrayList.add(arrayReference);
            if (varargCount > 0) {
                Type type = this.componentType(arrayType, null);
                if (type == null) {
                    return arrayList;
                }
                for (int i = n; i < list.size(); ++i) {
                    ValueSource converted = this.convertTo((ValueSource)list.get(i), type);
                    // Element indexes restart at 0 inside the new array. The argument at position
                    // i goes to slot i - n.
                    new ElementResult(this, arrayReference, i - n).visit(converted.getValue());
                }
            }
        }
        return arrayList;
    }


    private MethodInvocationNode wrapPrimitive(PrimitiveValue primitiveValue) {
        if (primitiveValue instanceof BooleanValue) {
            return new BooleanLiteral(this, ((BooleanValue)primitiveValue).value());
        }
        if (primitiveValue instanceof ByteValue) {
            return new ByteLiteral(this, ((ByteValue)primitiveValue).value());
        }
        if (primitiveValue instanceof CharValue) {
            return new CharLiteral(this, ((CharValue)primitiveValue).value());
        }
        if (primitiveValue instanceof DoubleValue) {
            return new DoubleLiteral(this, ((DoubleValue)primitiveValue).value());
        }
        if (primitiveValue instanceof FloatValue) {
            return new FloatLiteral(this, ((FloatValue)primitiveValue).value());
        }
        if (primitiveValue instanceof IntegerValue) {
            return new IntConstant(this, ((IntegerValue)primitiveValue).value());
        }
        if (primitiveValue instanceof LongValue) {
            return new LongLiteral(this, ((LongValue)primitiveValue).value());
        }
        if (primitiveValue instanceof ShortValue) {
            return new ShortLiteral(this, ((ShortValue)primitiveValue).value());
        }
        // Returns null for any primitive value type not listed above.
        return null;
    }


    PrimitiveType unboxedPrimitiveType(Type type) {
        if (type == null) {
            return null;
        }
        // The map is built once per evaluator on first use and is keyed by type name. Names not in
        // it give null, meaning not a primitive or boxed primitive.
        if (this.localCache == null) {
            this.localCache = new HashMap(12);
            this.localCache.put(strings[109], this.getDefaultType(strings[66]));
            this.localCache.put(strings[104], this.getDefaultType(strings[67]));
            this.localCache.put(strings[105], this.getDefaultType(strings[101]));
            this.localCache.put(strings[59], this.getDefaultType(strings[101]));
            this.localCache.put(strings[102], this.getDefaultType(strings[101]));
            this.localCache.put(strings[60], this.getDefaultType(strings[101]));
            this.localCache.put(strings[106], this.getDefaultType(strings[107]));
            this.localCache.put(strings[66], this.getDefaultType(strings[66]));
            this.localCache.put(strings[67], this.getDefaultType(strings[67]));
            this.localCache.put(strings[101], this.getDefaultType(strings[101]));
            this.localCache.put(strings[61], this.getDefaultType(strings[101]));
            this.localCache.put(strings[108], this.getDefaultType(strings[101]));
            this.localCache.put(strings[62], this.getDefaultType(strings[101]));
            this.localCache.put(strings[107], this.getDefaultType(strings[107]));
        }
        return (PrimitiveType)this.localCache.get(this.safeTypeName(type));
    }


    private boolean isNumberLike(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return !(type instanceof BooleanType);
        }
        // For non-primitive types, the result depends on the boxed-name mapping. An unmapped name
        // counts as not numeric.
        String boxed = this.getBoxed(this.safeTypeName(type));
        return boxed != null && !boxed.equals(strings[68]);
    }


    private boolean isIntegralType(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return !(type instanceof BooleanType) && !(type instanceof FloatType) && !(type instanceof DoubleType);
        }
        String boxed = this.getBoxed(this.safeTypeName(type));
        return boxed != null && !boxed.equals(strings[68]) && !boxed.equals(strings[67]) && !boxed.equals(strings[66]);
    }


    boolean isStringType(Type type) {
        if (type == null) {
            return false;
        }
        return this.safeTypeName(type).equals(strings[142]);
    }


    private boolean isBooleanType(Type type) {
        if (type == null) {
            return false;
        }
        if (type instanceof PrimitiveType) {
            return type instanceof BooleanType;
        }
        return this.safeTypeName(type).equals(strings[63]);
    }


    private boolean isIntOrLong(Type type) {
        if (type == null) {
            return false;
        }
        String name = this.safeTypeName(type);
        return name.equals(strings[62]) || name.equals(strings[61]) || name.equals(strings[60]) || name.equals(strings[59]);
    }


    private boolean isNarrowIntegral(Type type) {
        if (type instanceof PrimitiveType) {
            return type instanceof ByteType || type instanceof ShortType || type instanceof CharType;
        }
        String name = this.safeTypeName(type);
        return name.equals(strings[60]) || name.equals(strings[59]) || name.equals(strings[102]);
    }


    private boolean isIntLike(Type type) {
        if (type instanceof PrimitiveType) {
            // Primitive types count as int-like when they are byte, short, char or int. long and
            // the floating types do not.
            return this.isSmallIntegral(type);
        }
        String name = this.safeTypeName(type);
        return name.equals(strings[60]) || name.equals(strings[59]) || name.equals(strings[102]) || name.equals(strings[105]);
    }


    private boolean isSmallIntegral(Type type) {
        return type instanceof ByteType || type instanceof ShortType || type instanceof CharType || type instanceof IntegerType;
    }


    // whether the int value fits the signed 8-bit, signed 16-bit or unsigned 16-bit range of the type
    private boolean fitsInType(int n, Type type) {
        String name = this.safeTypeName(type);
        if (name.equals(strings[62]) || name.equals(strings[60])) {
            // Example: -128 & 0xFFFFFF80 is 0xFFFFFF80, which is -128, so it is accepted; 127
            // masks to 0 and is accepted; 128 masks to 0x80, which is neither, so it is rejected.
            // Every bit above bit 6 must equal the sign bit.
            return (n & 0xFFFFFF80) == -128 || (n & 0xFFFFFF80) == 0;
        }
        if (name.equals(strings[61]) || name.equals(strings[59])) {
            // Same test with a 16-bit signed range: -32768 and 32767 pass, while 32768 masks to
            // 0x8000 and fails.
            return (n & 0xFFFF8000) == -32768 || (n & 0xFFFF8000) == 0;
        }
        // Any other type name is checked against the unsigned 16-bit range: 65535 passes, but
        // 65536 and every negative value fail.
        return (n & 0xFFFF0000) == 0;
    }


    private boolean isReferenceOrNull(Type type) {
        return type == null || type instanceof ReferenceType;
    }


    CharValueVisitor coerceToObject(ValueSource value) throws EvaluationException {
        // Other values are returned unchanged after unwrapping and must already be a
        // CharValueVisitor, or the cast fails.
        ValueSource unwrapped = this.unwrapValue(value);
        // byte, short and char values are promoted
        if (unwrapped instanceof ByteLiteral || unwrapped instanceof ShortLiteral || unwrapped instanceof CharLiteral) {
            return ((TypeTreeNode)unwrapped).createClass();
        }
        return (CharValueVisitor)unwrapped;
    }


    ValueSource applyBinaryOp(ValueSource left,
                                      ValueSource right, String op) throws EvaluationException {
        // After conversion both operands share one kind, so each branch below only tests
        // newOperands[0] and casts newOperands[1] the same way.
        ValueSource[] newOperands = operandValues(left, right);
        // Only the first character is read, so "==" and "!=" are told apart by '=' and '!' alone.
        // The relational cases compare the whole string to choose between the strict and inclusive
        // forms.
        char firstOperator = op.charAt(0);  // The first character selects the operation.
        if (newOperands[0] instanceof LongLiteral) {
            long l1 = ((LongLiteral)newOperands[0]).value;
            long l2 = ((LongLiteral)newOperands[1]).value;
            switch (firstOperator) {
                case '+':
                    // Long arithmetic wraps on overflow as in Java: Long.MAX_VALUE + 1 gives
                    // Long.MIN_VALUE.
                    return new LongLiteral(this,l1 + l2);
                case '-':
                    return new LongLiteral(this,l1 - l2);
                case '*':
                    return new LongLiteral(this,l1 * l2);
                case '/':
                    // Integer division and remainder by zero are reported as an evaluation error
                    // here instead of letting the local ArithmeticException escape. Floating-point
                    // branches have no such check and yield Infinity or NaN, matching Java
                    // semantics.
                    if (l2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(strings[201],
                                        strings[199]));
                    }
                    return new LongLiteral(this,l1 / l2);
                case '%':
                    if (l2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(strings[201],
                                        strings[199]));
                    }
                    return new LongLiteral(this,l1 % l2);
                case '=':
                    return new BooleanLiteral(this,l1 == l2);
                case '!':
                    return new BooleanLiteral(this,l1 != l2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanLiteral(this,l1 > l2);
                    } else {
                        return new BooleanLiteral(this,l1 >= l2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanLiteral(this,l1 < l2);
                    } else {
                        return new BooleanLiteral(this,l1 <= l2);
                    }
                case '|':
                    return new LongLiteral(this,l1 | l2);
                case '&':
                    return new LongLiteral(this,l1 & l2);
                case '^':
                    return new LongLiteral(this,l1 ^ l2);
                // Operators not matched here, such as shifts, leave the switch and end at the
                // exception after all branches.
                default:
                    break;
            }
        } else if (newOperands[0] instanceof IntConstant) {
            int i1 = ((IntConstant)newOperands[0]).value;
            int i2 = ((IntConstant)newOperands[1]).value;
            switch (firstOperator) {
                case '+':
                    // Int arithmetic wraps like Java: Integer.MAX_VALUE + 1 gives
                    // Integer.MIN_VALUE.
                    return new IntConstant(this,i1 + i2);
                case '-':
                    return new IntConstant(this,i1 - i2);
                case '*':
                    return new IntConstant(this,i1 * i2);
                case '/':
                    if (i2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(strings[201],
                                        strings[199]));
                    }
                    return new IntConstant(this,i1 / i2);
                case '%':
                    if (i2 == 0) {
                        throw new EvaluationException(this,
                                newClassInstance(strings[201],
                                        strings[199]));
                    }
                    return new IntConstant(this,i1 % i2);
                case '=':
                    return new BooleanLiteral(this,i1 == i2);
                case '!':
                    return new BooleanLiteral(this,i1 != i2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanLiteral(this,i1 > i2);
                    } else {
                        return new BooleanLiteral(this,i1 >= i2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanLiteral(this,i1 < i2);
                    } else {
                        return new BooleanLiteral(this,i1 <= i2);
                    }
                case '|':
                    return new IntConstant(this,i1 | i2);
                case '&':
                    return new IntConstant(this,i1 & i2);
                case '^':
                    return new IntConstant(this,i1 ^ i2);
                default:
                    break;
            }
        } else if (newOperands[0] instanceof DoubleLiteral) {
            double d1 = ((DoubleLiteral)newOperands[0]).value;
            double d2 = ((DoubleLiteral)newOperands[1]).value;
            // The floating-point branches have no '|', '&' or '^' case, so those operators on
            // double or float operands reach the final exception.
            switch (firstOperator) {
                case '+':
                    return new DoubleLiteral(this,d1 + d2);
                case '-':
                    return new DoubleLiteral(this,d1 - d2);
                case '*':
                    return new DoubleLiteral(this,d1 * d2);
                case '/':
                    return new DoubleLiteral(this,d1 / d2);
                case '%':
                    return new DoubleLiteral(this,d1 % d2);
                case '=':
                    return new BooleanLiteral(this,d1 == d2);
                case '!':
                    return new BooleanLiteral(this,d1 != d2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanLiteral(this,d1 > d2);
                    } else {
                        return new BooleanLiteral(this,d1 >= d2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanLiteral(this,d1 < d2);
                    } else {
                        return new BooleanLiteral(this,d1 <= d2);
                    }
                default:
                    break;
            }
        } else { // New operand is Float.
            float f1 = ((FloatLiteral)newOperands[0]).value;
            float f2 = ((FloatLiteral)newOperands[1]).value;
            switch (firstOperator) {
                case '+':
                    return new FloatLiteral(this,f1 + f2);
                case '-':
                    return new FloatLiteral(this,f1 - f2);
                case '*':
                    return new FloatLiteral(this,f1 * f2);
                case '/':
                    return new FloatLiteral(this,f1 / f2);
                case '%':
                    return new FloatLiteral(this,f1 % f2);
                case '=':
                    return new BooleanLiteral(this,f1 == f2);
                case '!':
                    return new BooleanLiteral(this,f1 != f2);
                case '>':
                    if (op.equals(">")) {
                        return new BooleanLiteral(this,f1 > f2);
                    } else {
                        return new BooleanLiteral(this,f1 >= f2);
                    }
                case '<':
                    if (op.equals("<")) {
                        return new BooleanLiteral(this,f1 < f2);
                    } else {
                        return new BooleanLiteral(this,f1 <= f2);
                    }
                default:
                    break;

            }
        }
        // Reached only when the operator is unsupported for the operand kind.
        throw new EvalException(strings[200]);
    }


    /*
    Promotes the operand types of a binary numeric operation. Returns null
    when either type is null, otherwise the first unboxed type that is
    double, float or long (the first operand checked before the second),
    and the first operand's unboxed type when neither is one of these.
    */
    PrimitiveType promoteType(Type t, Type t2) {
        if (t == null) return null;
        if (t2== null) return null;
        PrimitiveType pt1 = unboxedPrimitiveType(t);
        PrimitiveType pt2 = unboxedPrimitiveType(t2);

        // Checks run from widest to narrowest (double, float, long), so the wider operand always
        // wins: int with long gives long, long with float gives float, and anything with double
        // gives double. Byte, short, char and int pairs fall through and return the first
        // operand's type.
        if (pt1 instanceof DoubleType) {
            return pt1;
        } else if (pt2 instanceof DoubleType) {
            return pt2;
        } else if (pt1 instanceof FloatType) {
            return pt1;
        } else if (pt2 instanceof FloatType) {
            return pt2;
        } else if (pt1 instanceof LongType) {
            return pt1;
        } else if (pt2 instanceof LongType) {
            return pt2;
        } else {
            return pt1;
        }
    }


    private ValueSource[] operandValues(ValueSource lv,
                                     ValueSource rv) {
        // Both operands are converted to the widest kind that either one holds, in the same
        // double, float, long order as promoteType. This is what lets applyBinaryOp inspect only
        // the first operand's class. Both arguments must be TypeTreeNode instances or the casts
        // throw.
        if (lv instanceof DoubleLiteral
                || rv instanceof DoubleLiteral) {
            return new ValueSource[]{((TypeTreeNode) lv).createCollection(),
                    ((TypeTreeNode) rv).createCollection()};
        } else if (lv instanceof FloatLiteral
                || rv instanceof FloatLiteral) {
            return new ValueSource[]{((TypeTreeNode) lv).createArray(),
                    ((TypeTreeNode) rv).createArray()};

        } else if (lv instanceof LongLiteral
                || rv instanceof LongLiteral) {
            return new ValueSource[]{((TypeTreeNode) lv).createPrimitive(),
                    ((TypeTreeNode) rv).createPrimitive()};
        } else {
            return new ValueSource[]{((TypeTreeNode) lv).createClass(),
                    ((TypeTreeNode) rv).createClass()};
        }
    }


    Type primitiveOf(Type type) {  // Wrapper Class -> Primitive
        // A name with no boxed mapping is returned unchanged, so non-wrapper types pass through.
        String primitiveClassName = getBoxed(safeTypeName(type));
        if (primitiveClassName == null) {
            return type;
        } else {
            return getDefaultType(primitiveClassName);
        }
    }


    /**
     * Unwraps a boxed primitive held by the given value. Throws when the
     * value holds nothing; returns the value itself when it holds no boxed
     * primitive.
     */
    ValueSource unwrapValue(ValueSource v) throws EvaluationException {
        // A value holding nothing cannot be unboxed or used in arithmetic, so this is raised as an
        // evaluation error rather than returned.
        if (v.getValue() == null) {
            throw new EvaluationException(this, newDefaultObject());
        }
        if (!(v instanceof ArrayHolder)) {
            return v;
        }
        // Only ArrayHolder values can carry a boxed primitive. If the held object is not a known
        // wrapper class, the original value is returned untouched.
        PrimitiveValue pv = unboxPrimitive(ArrayHolder.getReference((ArrayHolder) v));

        if (pv == null) {
            return v;
        }
        return wrapPrimitive(pv);
    }


    private PrimitiveValue unboxPrimitive(Value value) throws EvaluationException{
        if (value == null)
            return null;

        Type type = getValueType(value);
        // Only class types can be wrapper classes. Arrays, interfaces and primitives give null,
        // which means "not boxed".
        if (!(type instanceof ClassType))
            return null;

        String objectTypeName = typeSignature(type, null);

        String primitiveTypeName = getBoxed(objectTypeName);
        // A null name means the class is not a wrapper, so there is nothing to unbox.
        if (primitiveTypeName == null)
            return null;
        String boxedTypeName = getUnboxed(objectTypeName);
        // The unboxing method is looked up on the wrapper class and invoked in the target VM, so
        // this can run remote code on the current thread.
        Method m = findConcreteMethod((ClassType) type, primitiveTypeName, boxedTypeName);

        return (PrimitiveValue) invokeTargetMethod(m, allowedTypes, (ObjectReference) value, false);
    }


    /*
    Return a corresponding object type for the given primitive type.
    */
    private Type findReferenceType(Type t) {
        if (t == null)
            return null;

        String typeName = typeNameOf(t, null);

        // Every failure to map falls back to the original type: no name, no boxed counterpart, or
        // a wrapper class not loaded in the target VM.
        if (typeName == null) {
            return t;
        }

        String objectTypeName = primitiveSignatureName(typeName);

        if (objectTypeName == null) {
            return t;
        }

        ReferenceType refType = findType(objectTypeName, null);
        if (refType == null) {
            return t;
        } else {
            return refType;
        }
    }


    private void reportError(String message, TokenSpan loc, boolean
                             stacksOnly ) {
        errorReporter.reportTokenError(message, loc, stacksOnly, false);
    }


    private void reportErrorAt(String message, TokenSpan node, TokenSpan fallback) {
        TokenSpan displayNode = node;
        if (displayNode == null) {
            displayNode= fallback;
        }
        errorReporter.reportTokenError(message, displayNode, false, false);
    }


    /*
    Compares objects that may be remote JDI mirrors while the target VM may
    no longer be in a valid or stable state. Reports an error and returns
    false when the result cannot be determined.
    */
    public boolean equalsSafely(Object o1, Object o2, TokenSpan node) {
        try {
            return o1.equals(o2);
        } catch (ObjectCollectedException o) {
            reportError(strings[182], node, false);
        } catch (VMDisconnectedException v) {
            reportError(strings[45], node, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(strings[46], node, false);
        }
        return false;
    }


    /*
    Compares objects that may be remote JDI mirrors while the target VM may
    no longer be in a valid or stable state. Whenever the result cannot be
    determined, an EvaluationException is thrown.
    */
    public boolean equalsOrThrow(Object o1, Object o2)
    throws EvaluationException {
        try {
            return o1.equals(o2);
        } catch (ObjectCollectedException o) {
            throw new EvaluationException(this,
                    strings[182]);
        } catch (VMDisconnectedException v) {
            throw new EvaluationException(this,
                    strings[45]);
        } catch (VMOutOfMemoryException vm) {
            throw new EvaluationException(this,
                    strings[79]);
        }
    }



    private boolean isAccessible(Accessible a, ReferenceType refType,
                                  ReferenceType frameType, TokenSpan ErrSpan,
                                  boolean report_error) {
        // Access checks are skipped only when errors would be reported and access checking is
        // turned off. Silent checks always evaluate the rules.
        if (report_error && ignoreAccess)
            return true;
        if (a.isPublic())
            return true;

        ReferenceType declaringType;
        // Members report their declaring type; a type itself is judged by its enclosing type,
        // which is null for a top-level type.
        if (a instanceof TypeComponent) {
            declaringType = declaringTypeOf ((TypeComponent) a, ErrSpan);
        } else {
            declaringType = getEnclosingType((ReferenceType) a);
        }
        return checkAccess(a, declaringType, refType, frameType, ErrSpan, report_error);
    }



    private boolean checkAccess(Accessible a, ReferenceType declaringType, ReferenceType refType,
                                  ReferenceType frameType, TokenSpan ErrSpan, boolean report_error){
        // Private access is allowed only from code in the same top-level class, which covers
        // nested and enclosing classes.
        if (a.isPrivate()) {
            if (declaringType == null) {
                reportError (strings[208] +
                        describeMember (a) + strings[250],
                         ErrSpan, false);
                return false;
            }
          
            if (!isSameTopLevelClass(declaringType, frameType, ErrSpan)) {
                if (report_error)
                    reportErrorAt(describeMember(a) + strings[249] +typeName(declaringType),ErrSpan,ErrSpan);
                return false;
            }
             
        } else {
            String declaringPackage, framePackage;
            // For a top-level type the package is taken from the type's own name.
            if (declaringType == null) {
                declaringPackage = packageName((Type) a, ErrSpan);
            } else {
                declaringPackage = packageName(declaringType, ErrSpan);
            }
            framePackage = packageName(frameType, ErrSpan);

            // Same package grants access to package-private and protected members alike.
            if (declaringPackage.equals(framePackage)) {
                return true;
            }
        
            if (a.isPackagePrivate()) {
                if (report_error)
                    reportErrorAt(describeMember (a) + strings[253] +
                                  (declaringType == null? declaringPackage:(typeName(declaringType))) + strings[248],ErrSpan,ErrSpan);
                return false;
            }
           
            if (declaringType == null) {
                reportErrorAt(strings[208] +
                       describeMember (a) + strings[251],ErrSpan,ErrSpan);
                return false;
            }
           
            // Protected access from another package: walk outward through the frame's enclosing
            // types. Access is allowed when one of them is a supertype of the accessed reference
            // type and a subtype of the declaring type.
            for (ReferenceType enclosing = frameType; enclosing != null; enclosing = getEnclosingType(enclosing)) {
           
                if (isSubclassOf(enclosing, refType, ErrSpan) &&
                    isSubclassOf(declaringType, enclosing, ErrSpan)) {
                    return true;
                }
            }

            if (report_error)
                reportErrorAt(describeMember (a) + strings[252] +
                              typeName(declaringType),ErrSpan,ErrSpan);
            return false;
        }
        return true;
    }


    private String describeMember (Accessible a) {
        if (a instanceof Field) {
            return componentName((TypeComponent) a);
        } else if (a instanceof Method) {
            Method m = (Method) a;
            StringBuilder sb = new
                StringBuilder (componentName((TypeComponent) m) + "(");
            List args = m.argumentTypeNames();
            boolean first = true;
            for (Iterator i = args.iterator(); i.hasNext();) {
                String tn = (String) i.next();
                if (!first) sb.append(',');
                first = false;
                sb.append(tn);
            }
            sb.append(')');
            return sb.toString();
        }
        return
            typeName((ReferenceType)a);
    }


    private String packageName (Type t,  TokenSpan treeNode){
        // The default package gives "": for "Foo" the result is "", for "a.b.Foo" it is "a.b".
        String pkgname = "";
        if (t != null) {
            String className = typeNameOf(t, treeNode);
            int idx = className.lastIndexOf('.');
            if (idx >= 0) {
                pkgname = className.substring(0, idx);
            }
        }

        return pkgname;
    }


    public boolean isSameTopLevelClass(Type c1, Type c2, TokenSpan errorSpan) {
        // When equality cannot be determined, that path has already reported an error and returns
        // false, so the name comparison below still runs.
        if (equalsSafely(c1, c2, errorSpan))
            return true;

        String name1, name2;
        name1 = typeNameOf(c1, errorSpan);
        name2 = typeNameOf(c2, errorSpan);

        // Strip nested-class suffixes.
        int idx1 = name1.indexOf('$');
        if (idx1 > 0)
            name1 = name1.substring(0, idx1);

        int idx2 = name2.indexOf('$');
        if (idx2 > 0)
            name2 = name2.substring(0, idx2);

        return name1.equals(name2);
    }


    private List getInterfaces(ClassType clazz, TokenSpan treeNode) {
        try {
                return clazz.interfaces();
        } catch (ClassNotPreparedException c) {
            reportError(strings[141], treeNode, true);
        } catch (ObjectCollectedException o) {
            reportError(strings[47], treeNode, true);
        } catch (VMDisconnectedException v) {
            reportError(strings[45], treeNode, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(strings[46], treeNode, false);
        }
        // On any listed failure an error is reported and an empty list is returned, so callers see
        // "no interfaces" instead of an exception.
        return new ArrayList(0);
    }


    private List getSuperinterfaces(InterfaceType iface, TokenSpan treeNode) {
        try {
            return iface.superinterfaces();
        } catch (ClassNotPreparedException c) {
            reportError(strings[141], treeNode, true);
        } catch (ObjectCollectedException o) {
            reportError(strings[47], treeNode, true);
        } catch (VMDisconnectedException v) {
            reportError(strings[45], treeNode, false);
        } catch (VMOutOfMemoryException vm) {
            reportError(strings[46], treeNode, false);
        }
        return new ArrayList(0);
    }


    private Set allSuperinterfaces (InterfaceType iface, TokenSpan treeNode) {
        Set superInterfaces = new HashSet();
        List workList = new ArrayList();
        workList.add(iface);
        // The work list grows while it is iterated, giving a breadth-first walk. The set's add
        // result keeps each interface from being queued twice, so diamond-shaped hierarchies
        // terminate.
        for (int i = 0; i < workList.size(); i++) {
            InterfaceType curIface = (InterfaceType) workList.get(i);
            for (Object superIface : getSuperinterfaces(curIface, treeNode)) {
                if (superInterfaces.add(superIface)) {
                    workList.add(superIface);
                }
            }
        }
        return superInterfaces;
    }


    private List superclassChain (ReferenceType cl, TokenSpan treeNode) {
        List anc = new ArrayList();
        // Non-class types, meaning interfaces and arrays, get a one-entry chain holding the type
        // looked up by strings[32] rather than their own type.
        if (!(cl instanceof ClassType)) {
            anc.add((ClassType) findType(strings[32],null));
            return anc;
        }

        ClassType t = (ClassType) cl;
        // The chain starts with the class itself and ends when superclassOf returns null.
        while (t != null) {
            anc.add(t);
            t = superclassOf(t, treeNode);
        }
        return anc;
    }


    private void reportMismatch(String op,
                                String promoteResult, TokenSpan lTree, TokenSpan rTree) {
        TokenSpan errTree;

        // The error points at the left operand when one exists, otherwise at the right.
        if (lTree == null)
            errTree = rTree;
        else
            errTree = lTree;

        reportError (strings[24] + op + strings[25] + promoteResult + strings[26],errTree, false);
    }


    public Type localVariableType(LocalVariable lv) {
        // When the variable's type cannot be resolved directly, it is looked up by its declared
        // type name. The result may still be null if that type is not loaded.
        Type t = JdiSafe.getVariableType(lv);
        if (t != null) {
            return t;
        }

        String typeName = JdiSafe.getVariableTypeName(lv);
        if (typeName == null)
            return null;
        else
            return findType(typeName, null);
    }


    public Type fieldType(Field f) {
        Type t = JdiSafe.getFieldType(f);
        if (t != null) {
            return t;
        }

        String typeName = JdiSafe.getFieldTypeName(f);
        if (typeName == null)
            return null;
        else
            return findType(typeName, null);
    }


    final void checkName(String name) throws EvaluationException {
        // A null name is accepted and ignored.
        if (name == null) {
            return;
        }
        ThreadReference thread = currentThread();
        threadState.loadClass(name, thread);
    }



    /*
    Converts an encoded string constant to chars; a constant shorter than
    two characters is also XORed with 0x54.
    */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        // Only single-character constants get this extra XOR; longer ones are returned as plain
        // chars.
        if (chars.length == 1) {
            chars[0] ^= 0x54;
        }
        return chars;
    }


    /*
    Decodes an encoded char array in place with a five-value XOR key and
    returns the interned String.
    */
    private static String fromXorChars(char[] chars) {
        // The key cycles every five characters by position. The same call both encodes and
        // decodes, because XOR undoes itself.
        for (int i = 0, n = chars.length; i < n; i++) {
            switch (i%5) {
                case 0: chars[i] ^= 0x11; break;
                case 1: chars[i] ^= 0x56; break;
                case 2: chars[i] ^= 0x41; break;
                case 3: chars[i] ^= 0x49; break;
                default: chars[i] ^= 0x54;
            }
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
