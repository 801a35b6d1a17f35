package unnamed;
import com.sun.jdi.CharType;
import com.sun.jdi.DoubleType;
import com.sun.jdi.FloatType;
import com.sun.jdi.IntegerType;
import com.sun.jdi.LongType;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.ShortType;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExpressionEvaluator {
    private static Map typeCache;
    private static Map methodCache;

    private static PrimitiveBoxer fieldFilter;

    private static PrimitiveBoxer methodFilter;

    static List allowedTypes;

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

    private Map localTypes;

    // type of each supplied local variable, keyed by variable name
    private Map bindingTypes;

    private List candidates;

    private Map cacheByName;

    private Set declaredNames;

    private Set excludedPackages;

    LineMapper importScope;

    SourceInfo cancelToken;

    List scopeStack;

    private int tempCounter;

    // value of each supplied local variable, keyed by variable name
    Map activeNames;

    private Map methodsByName;

    private Map defaultValues;

    private ThreadReference evalThread;

    private String errorMessage;

    private static String[] strings = {
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars("")),
        unscrambleString(toXorChars(""))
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

    private static String typeName(Type type) {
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
}
