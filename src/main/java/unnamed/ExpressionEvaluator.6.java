package unnamed;
import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassType;
import com.sun.jdi.Field;
import com.sun.jdi.IntegerType;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.PrimitiveType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.Value;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves Java-like expressions against a JDI target: names to variables, fields or types, calls
 * to one chosen Method, and array creation to nodes. Errors go through reportErrorAt and the
 * method returns null; callers treat null as "already reported" and stop.
 */
public class ExpressionEvaluator {
    
    private static Map typeCache = null;
    private static Map methodCache = null;
    
    private static MessageSink fieldFilter;
    private static MessageSink methodFilter;
    
    static List allowedTypes = null;
    private static Map typeCache2 = null;
    private ObjectReference thisObject;
    private ReferenceType currentType;
    private boolean hasNoContext;
    private Map cacheByName;
    private Set declaredNames;
    private Set excludedPackages;
    LineMapper importScope;
    CancellationCheck cancelToken;
    
    /**
     * Builds a call where the member is looked up by name in the operand's static type through
     * methodFilter. The operand must have a reference type, and the member found must not be
     * static, because the operand supplies the enclosing instance.
     */
    public MethodCall invokeInstanceMethod(Operand operand, String receiverName, List actuals, CharBuffer2 methodPosition, CharBuffer2 receiverPosition, CharBuffer2 errorPosition) {
        CharBuffer2 position = operand.position;
        Type operandType = operand.getType();
        if (!(operandType instanceof ReferenceType)) {
            reportErrorAt(termstring[110] + typeName(operandType) + termstring[111], position, position);
            return null;
        } else {
            ReferenceType containerType = (ReferenceType)operandType;
            ReferenceType receiverType = (ReferenceType)findAccessibleMember(currentType, containerType, receiverName, methodFilter, null);
            if (receiverType == null) {
                reportErrorAt(termstring[52] + receiverName + termstring[18] + safeTypeName(containerType), receiverPosition, receiverPosition);
                return null;
            } else if (receiverType.isStatic()) {
                reportErrorAt(termstring[112], position, position);
                return null;
            } else {
                // A null method name makes invokeMethodOn treat this as a constructor call. The
                // operand goes in as the enclosing instance and is later put before the actual
                // arguments.
                return invokeMethodOn(((String)null), receiverType, operand, actuals, false, methodPosition, ((CharBuffer2)null), errorPosition, receiverPosition);
            }
        }
    }
    
    /**
     * Entry point for both unqualified and qualified calls, and for constructor calls when
     * receiverName is null. With no names, the receiver is the nearest enclosing type declaring
     * the method. With names, it is whatever the qualifier resolves to: a type or an operand.
     */
    public MethodCall invokeMethod2(NamedReference names, String receiverName, List actuals, CharBuffer2 methodPosition, CharBuffer2 receiverPosition, CharBuffer2 methodNamePosition, CharBuffer2 errorPosition) {
        Type receiverType2;
        Operand operand;
        if (names == null) {
            Operand[] ops = new Operand[1];
            receiverType2 = findEnclosingType(receiverName, methodPosition, ops);
            if (receiverType2 == null) {
                // The message lists argument types comma separated with no spaces, e.g.
                // "int,java.lang.String".
                StringBuilder signatureBuilder = new StringBuilder();
                boolean isFirst = true;
                Iterator ai = actuals.iterator();
                while(ai.hasNext()) {
                    Operand op = (Operand)ai.next();
                    if (!isFirst) {
                        signatureBuilder.append(',');
                    }
                    
                    isFirst = false;
                    String type = typeName(op.getType());
                    signatureBuilder.append(type);
                }
                
                String signature = signatureBuilder.toString();
                reportErrorAt(termstring[50] + receiverName + "(" + signature + termstring[175] + safeTypeName(currentType), receiverPosition, receiverPosition);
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
                int parts = names.partCount();
                // With one part the whole name is unknown in the current type. With several parts,
                // the last part is reported as missing from the prefix before it.
                if (parts == 1) {
                    NamedType qualified = (NamedType)NamedReference.getParts(names).get(0);
                    reportErrorAt(termstring[123] + names.toString() + termstring[18] + safeTypeName(currentType), NamedType.getStart(qualified), NamedType.getStart(qualified));
                } else {
                    NamedType qualified = (NamedType)NamedReference.getParts(names).get(parts - 1);
                    reportErrorAt(termstring[52] + NamedType.getName(qualified) + termstring[129] + names.describeUpTo(parts - 1), NamedType.getEnd(qualified), NamedType.getStart(qualified));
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
                        operand = this.classInstance(enclosing, (CharBuffer2)null, false);
                        if (operand == null) {
                            return null;
                        }
                    }
                }
            } else {
                operand = (Operand)receiver;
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
    private MethodCall invokeMethodOn(String methodName, Type receiverType, Operand operand, List actuals, boolean superCall, CharBuffer2 methodPosition, CharBuffer2 receiverPosition, CharBuffer2 errorPosition, CharBuffer2 receiverNamePosition) {
        CharBuffer2 errContext;
        if (!(receiverType instanceof ReferenceType)) {
            reportErrorAt(this.typeName(receiverType) + termstring[130], receiverPosition, receiverPosition);
            return null;
        } else {
            List callActuals = actuals;
            if (methodName == null) {
                if (!(receiverType instanceof ClassType)) {
                    reportErrorAt(this.typeName(receiverType) + termstring[167], errorPosition, errorPosition);
                    return null;
                }
                
                // Enums are rejected before the abstract check so that they get their own message.
                if (((ClassType)receiverType).isEnum()) {
                    reportErrorAt(termstring[170], errorPosition, errorPosition);
                    return null;
                }
                
                if (((ReferenceType)receiverType).isAbstract()) {
                    reportErrorAt(this.typeName(receiverType) + termstring[167], errorPosition, errorPosition);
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
            for(member = callActuals.iterator(); member.hasNext(); types.add(((Operand)member.next()).getType())) {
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
                reportErrorAt(termstring[164] + callee + termstring[169], errContext, errContext);
                return null;
            } else {
                boolean isArrayMethodMirror = false;
                // On an array receiver, a call to the named method with no arguments skips the
                // access check. This is the only case where isAccessible is not consulted.
                if (receiverType instanceof ArrayType && methodName.equals(termstring[166]) && callActuals.size() == 0) {
                    isArrayMethodMirror = true;
                }
                
                if (!isArrayMethodMirror) {
                    if (!this.isAccessible(callee, (ReferenceType) receiverType, this.currentType, (CharBuffer2)null, true)) {
                        return null;
                    }
                }
                
                // Only method calls need this check. Constructors have a null methodName and are
                // allowed with no operand.
                if (methodName != null && operand == null && !callee.isStatic()) {
                    reportErrorAt(termstring[165] + callee + termstring[168] + termstring[163], errContext, errContext);
                    return null;
                } else {
                    // The declaring type, not the receiver type, is stored in the MethodCall. A
                    // null here means the lookup already reported an error.
                    ReferenceType superType = this.declaringType((TypeComponent) callee, (CharBuffer2)null);
                    if (superType == null) {
                        return null;
                    } else {
                        return new MethodCall(this, callee, superType, callActuals, operand, superCall, methodPosition);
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
    private Method selectOverload(List methods, String methodName, ReferenceType receiverType, CharBuffer2 errorPosition, List actuals) {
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
                    this.reportErrorAt(termstring[19] + this.describeMember(candidate) + termstring[49] + this.methodSignature(candidate) + termstring[18] + this.declaringTypeName((TypeComponent)candidate) + termstring[51] + this.methodSignature(most) + termstring[18] + this.declaringTypeName((TypeComponent)most) + termstring[17], errorPosition, errorPosition);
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
                signatureBuilder.append(this.typeName(((Operand)actuals.get(i)).getType()));
            }
            
            signatureBuilder.append(')');
            String signature = signatureBuilder.toString();
            if (methodName == null) {
                reportErrorAt(termstring[48] + shortName(typeName((Type) receiverType)) + signature + termstring[18] + safeTypeName(receiverType), errorPosition, errorPosition);
            } else {
                reportErrorAt(termstring[50] + methodName + signature + termstring[18] + safeTypeName(receiverType), errorPosition, errorPosition);
            }
        }
        
        return most;
    }
    
    /**
     * Compares JVM signatures up to the last ')', so return types are ignored. For example, "(I)V"
     * and "(I)J" both become "(I" and count as equal.
     */
    private boolean hasSameSignature(Method firstMethod, Method secondMethod) {
        String type1 = firstMethod.signature();
        String type2 = secondMethod.signature();
        int space1 = type1.lastIndexOf(41);
        if (space1 >= 0) {
            type1 = type1.substring(0, space1);
        }
        
        space1 = type2.lastIndexOf(41);
        if (space1 >= 0) {
            type2 = type2.substring(0, space1);
        }
        
        return type1.equals(type2);
    }
    
    /**
     * True when every parameter of candidate can be passed to overload, which means candidate is
     * at least as specific. When the lengths differ, the shorter list repeats its last type. If
     * candidate is varargs, its last position is compared by the array's component type. That last
     * position must be an array type; the cast fails otherwise.
     */
    private boolean isApplicableTo(Method candidate, Method overload) {
        List args1 = this.getArgumentTypes(candidate, (CharBuffer2)null);
        List args2 = this.getArgumentTypes(overload, (CharBuffer2)null);
        int size1 = args1.size();
        int size2 = args2.size();
        int count = Math.max(size1, size2);
        boolean variadic1 = candidate.isVarArgs();
        
        for(int i = 0; i < count; ++i) {
            // A method with no parameters compared against a longer one would make size1 - 1 equal
            // -1 here. The count loop only runs when at least one list is non-empty.
            Type type1 = (Type)args1.get(i < size1 ? i : size1 - 1);
            if (variadic1 && i == size1 - 1) {
                type1 = this.componentType((ArrayType)type1, (CharBuffer2)null);
            }
            
            Type type2 = (Type)args2.get(i < size2 ? i : size2 - 1);
            // Both unwraps depend on variadic1, candidate's flag. The overload's last type is
            // unwrapped only when candidate is varargs.
            if (variadic1 && i == size2 - 1) {
                type2 = this.componentType((ArrayType)type2, (CharBuffer2)null);
            }
            
            if (!type1.equals(type2) && !this.isAssignableFrom(type2, type1, (CharBuffer2)null)) {
                return false;
            }
        }
        
        return true;
    }
    
    /**
     * Class types search only their own methods. Interfaces search their own methods plus those of
     * the type named by termstring[32]. Arrays use only that type's methods. A null result means
     * that type could not be found.
     */
    private List findCandidateMethods(ReferenceType type, String methodName, List actuals) {
        if (type instanceof ClassType) {
            return this.findMethodsMatching((ReferenceType)type, methodName, actuals);
        } else {
            ReferenceType objectType = this.findType(termstring[32], (CharBuffer2)null);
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
        List candidates = receiverType.methodsByName(methodName == null ? termstring[202] : methodName);
        int argCount = actuals.size();
        List matches = new ArrayList();
        List conversions = new ArrayList();
        List varArgMatches = new ArrayList();
        boolean exactFound = false;
        boolean conversionFound = false;
        
        for (Method candidate : (List<Method>) candidates) {
            ReferenceType container = this.declaringType((TypeComponent) candidate, (CharBuffer2)null);
            if (container == null) {
                return null;
            }
            
            // constructors are only taken from the type itself
            if (methodName == null && !receiverType.equals(container)) {
                continue;
            }
            
            List formals = this.getArgumentTypes(candidate, (CharBuffer2)null);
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
                if (exact && (formal.equals(argType) || this.isAssignableFrom(formal, argType, (CharBuffer2)null))) {
                    ++i;
                    continue;
                }
                
                // Once an exact match exists, conversion matching is not attempted, so this
                // candidate stops at its first non-assignable argument.
                if (!exactFound) {
                    exact = false;
                    if (this.isCompatible(argType, formal, (Operand)null)) {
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
                
                Type elementType = this.componentType((ArrayType)formals.get(formalCount - 1), (CharBuffer2)null);
                int j;
                // Each trailing argument must be compatible with the varargs component type. For
                // example, f(String, int...) called with ("a", 1, 2) checks positions 1 and 2
                // against int.
                for(j = formalCount - 1; j < argCount && this.isCompatible((Type)actuals.get(j), elementType, (Operand)null); ++j) {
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
    private ReferenceType findEnclosingType(String methodName, CharBuffer2 position, Operand[] contextInstance) {
        if (hasNoContext) {
            return null;
        }
        
        ReferenceType container = this.currentType;
        Operand context = this.thisObject == null ? null : enclosingInstance(position, false);
        while (true) {
            if (this.declaresName(container, methodName)) {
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
            context = chainInstance(current, container, context, position);
            if (this.cancelToken.isCancelled()) {
                this.reportError(termstring[44], null, false);
                return null;
            }
        }
    }
    
    /**
     * Recursively builds a multi-dimensional array with one size per dimension. When dimension
     * reaches sizes.length, elementType is the leaf type and gets its default: a primitive default
     * value, or null for references. Sizes {2,3} give a 2-element array of 3-element arrays.
     */
    private ValueSource newArrayValue(Type elementType, int[] sizes, int dimension) throws EvaluationException {
        if (dimension == sizes.length) {
            Value defaultValue = null;
            if (elementType instanceof PrimitiveType) {
                defaultValue = this.getDefaultValue(this.safeTypeName(elementType));
            }
            
            return this.toMirror(defaultValue, elementType);
        } else {
            Type baseType = this.componentType((ArrayType)elementType, (CharBuffer2)null);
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
    public ArrayValueNode newArrayIndexing(CharBuffer2 sourceSpan, NamedReference qualifiedName, List dynamicSizes, int blankSize, ArrayInitializer initializer) {
        int dims = dynamicSizes == null ? 0 : dynamicSizes.size();
        dims += blankSize;
        ReferenceType componentType = this.resolveTypeName(qualifiedName, dims);
        if (componentType == null) {
            this.reportErrorAt(termstring[52] + qualifiedName + termstring[18] + safeTypeName(currentType), NamedReference.getStart(qualifiedName), NamedReference.getStart(qualifiedName));
            return null;
        } else {
            if (dynamicSizes != null) {
                Iterator dss = dynamicSizes.iterator();
                
                while(dss.hasNext()) {
                    Operand ds = (Operand)dss.next();
                    Type dsType = ds.getType();
                    if (!(unboxedPrimitiveType(dsType) instanceof IntegerType)) {
                        this.reportMismatch(this.typeName(dsType), termstring[101], ds.position, (CharBuffer2)null);
                        return null;
                    }
                }
            }
            
            if (initializer != null && !this.checkInitializer(componentType, initializer)) {
                return null;
            } else {
                ArrayValueNode arrayValue = new ArrayValueNode(this, componentType, dynamicSizes, initializer, sourceSpan, false, (CharBuffer2)null);
                return arrayValue;
            }
        }
    }
    
    /**
     * Same checks as newArrayIndexing, but the element type comes from a base type name string via
     * loadArrayType, and the node is created with the flag set to true.
     */
    public ArrayValueNode newInstanceCreation(CharBuffer2 sourceSpan, String base, CharBuffer2 baseSpan, List dynamicSizes, int dimensions, ArrayInitializer initializer) {
        int dims = dynamicSizes == null ? 0 : dynamicSizes.size();
        dims += dimensions;
        ReferenceType arrayType = this.loadArrayType(base, dims, baseSpan);
        if (arrayType == null) {
            return null;
        } else {
            if (dynamicSizes != null) {
                Iterator dss = dynamicSizes.iterator();
                
                while(dss.hasNext()) {
                    Operand ds = (Operand)dss.next();
                    Type dsType = ds.getType();
                    if (!(unboxedPrimitiveType(dsType) instanceof IntegerType)) {
                        this.reportMismatch(this.typeName(dsType), termstring[101], ds.position, (CharBuffer2)null);
                        return null;
                    }
                }
            }
            
            if (initializer != null && !this.checkInitializer(arrayType, initializer)) {
                return null;
            } else {
                ArrayValueNode arrayValue = new ArrayValueNode(this, arrayType, dynamicSizes, initializer, sourceSpan, true, (CharBuffer2)null);
                return arrayValue;
            }
        }
    }
    
    /**
     * Resolves the whole qualified name by starting at its last part, which recurses over the
     * prefixes. No array dimensions are applied.
     */
    private Object resolveName(NamedReference names, NameKind kind) {
        int lastPart = NamedReference.getParts(names).size() - 1;
        return this.resolveNameSegment(names, kind, 0, lastPart);
    }
    
    public ReferenceType resolveTypeName(NamedReference qualifiedName, int blankDimensions) {
        int lastPart = NamedReference.getParts(qualifiedName).size() - 1;
        return (ReferenceType)this.resolveNameSegment(qualifiedName, NameKind.TYPE, blankDimensions, lastPart);
    }
    
    public ReferenceType lookupArrayType(String componentType, CharBuffer2 errorPosition, int dimensions) {
        return this.loadArrayType(componentType, dimensions, errorPosition);
    }
    
    /**
     * Resolves parts 0..segment of names for the requested kind. It returns an Operand for a
     * variable, a ReferenceType for a type, a String for a package name, or null after reporting
     * an error. A non-first segment first resolves the prefix with a widened kind and then looks
     * up simpleName inside that result.
     */
    private Object resolveNameSegment(NamedReference names, NameKind kind, int blankDimensions, int segment) {
        NamedType qualified = (NamedType)NamedReference.getParts(names).get(segment);
        String simpleName = NamedType.getName(qualified);
        if (segment == 0) {
            if (kind == NameKind.EXPRESSION || kind == NameKind.AMBIGUOUS) {
                // Text that is set, optionally wrapped in backquotes, selects a local variable by
                // an explicit form. termstring[124] alone gives a null qualifier; termstring[124]
                // followed by one more piece gives that piece as the qualifier. Anything else is
                // an error.
                if (NamedReference.getText(names) != null) {
                    String text = NamedReference.getText(names);
                    if (text.startsWith("`") && text.endsWith("`")) {
                        text = text.substring(1, text.length() - 1);
                    }
                    
                    String name;
                    String[] containerPieces = text.split(termstring[133]);
                    if (containerPieces.length == 1 && containerPieces[0].equals(termstring[124])) {
                        name = null;
                    } else {
                        if (containerPieces.length != 2 || !containerPieces[0].equals(termstring[124])) {
                            CharBuffer2 errContext = NamedReference.getSourceSpan(names) == null ? NamedType.getEnd(qualified) : NamedReference.getSourceSpan(names);
                            reportErrorAt(termstring[120] + NamedReference.getText(names) + termstring[122], errContext, errContext);
                            return null;
                        }
                        
                        name = containerPieces[1];
                    }
                    
                    return this.resolveLocalVariable(simpleName, name, NamedType.getStart(qualified), NamedType.getEnd(qualified), NamedReference.getSourceSpan(names));
                }
                
                Operand v = this.resolveVariable(simpleName, NamedType.getStart(qualified), NamedType.getEnd(qualified));
                // An unresolved variable is an error only for EXPRESSION. For AMBIGUOUS the lookup
                // falls through to the type rules below.
                if (v == null && kind == NameKind.EXPRESSION) {
                    CharBuffer2 position = NamedType.getEnd(qualified) == null ? NamedType.getStart(qualified) : NamedType.getEnd(qualified);
                    this.reportErrorAt(termstring[123] + simpleName + termstring[18] + this.safeTypeName(this.currentType), position, position);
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
                        type = (ReferenceType)LineMapper.getImportedTypes(this.importScope).get(simpleName);
                    }
                }
                
                if (type == null) {
                    String currentPackage = packageName((Type) this.currentType, (CharBuffer2)null);
                    // The current-package lookup is skipped when the package name is empty,
                    // because the dotted name would start with '.'.
                    if (!currentPackage.equals("")) {
                        type = this.findType(currentPackage + '.' + simpleName, (CharBuffer2)null);
                    }
                    
                    if (type == null) {
                        type = this.findType(simpleName, (CharBuffer2)null);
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
                    
                    // termstring[138] is always searched. declaredNames are added and
                    // excludedPackages are removed after that, so an exclusion also applies to the
                    // default entry.
                    otherPackages.add(termstring[138]);
                    if (this.declaredNames != null) {
                        otherPackages.addAll(this.declaredNames);
                    }
                    
                    if (this.excludedPackages != null) {
                        otherPackages.removeAll(this.excludedPackages);
                    }
                    
                    for (String name1 : (Set<String>) otherPackages) {
                        ReferenceType altType = this.findType(name1 + "." + simpleName, (CharBuffer2)null);
                        if (altType == null) {
                            continue;
                        }
                        
                        if (type != null) {
                            // On the first hit otherPckage is still null, so it always names the
                            // package of the earlier match when this reports the conflict.
                            reportErrorAt(termstring[19] + simpleName + termstring[126] + this.typeName((Type) type) + termstring[18] + otherPckage + termstring[137] + this.typeName((Type) altType) + termstring[18] + name1 + termstring[119] + termstring[131] + termstring[125], NamedType.getStart(qualified), NamedType.getStart(qualified));
                            return null;
                        }
                        
                        type = altType;
                        otherPckage = name1;
                    }
                }
                
                if (type == null && kind == NameKind.TYPE) {
                    reportErrorAt(termstring[52] + simpleName + termstring[18] + safeTypeName(currentType), NamedType.getStart(qualified), NamedType.getStart(qualified));
                    return null;
                }
                
                if (type != null || kind == NameKind.TYPE) {
                    if (type != null && !isAccessible(type, this.currentType, this.currentType, NamedType.getStart(qualified), true)) {
                        return null;
                    }
                    
                    // Blank dimensions turn the type into its array type by adding one
                    // termstring[140] per dimension to the qualified name. This path assumes type
                    // is non-null.
                    if (blankDimensions > 0) {
                        StringBuilder builder = new StringBuilder();
                        builder.append(this.qualifiedName((Type) type, (CharBuffer2)null));
                        
                        for(int i = 0; i < blankDimensions; ++i) {
                            builder.append(termstring[140]);
                        }
                        
                        type = this.findType(builder.toString(), (CharBuffer2)null);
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
                    NamedType first = (NamedType)NamedReference.getParts(names).get(0);
                    if (segment < 1) {
                        this.reportErrorAt(termstring[123] + NamedType.getName(first) + termstring[18] + safeTypeName(this.currentType), NamedType.getStart(first), NamedType.getStart(first));
                    } else {
                        NamedType previous = (NamedType)NamedReference.getParts(names).get(segment - 1);
                        this.reportErrorAt(termstring[52] + NamedType.getName(previous) + termstring[18] + (segment > 1 ? termstring[139] + names.describeUpTo(segment - 1) : termstring[127]), NamedType.getEnd(previous), NamedType.getStart(previous));
                    }
                    
                    return null;
                }
                
                String name = (String)container + '.' + simpleName;
                if (kind != NameKind.PACKAGE) {
                    // A package prefix plus simpleName is tried as a fully qualified type with
                    // blankDimensions applied. If that fails and the kind is not TYPE, the dotted
                    // name remains a package string.
                    ReferenceType type = this.loadArrayType(name, blankDimensions, (CharBuffer2)null);
                    if (type == null && kind == NameKind.TYPE) {
                        NamedType current = (NamedType)NamedReference.getParts(names).get(segment);
                        this.reportErrorAt(termstring[52] + simpleName + termstring[129] + names.describeUpTo(segment), NamedType.getEnd(current), NamedType.getStart(current));
                    }
                    
                    if (type != null || kind == NameKind.TYPE) {
                        if (type != null && !this.isAccessible(type, this.currentType, this.currentType, NamedType.getStart(qualified), true)) {
                            return null;
                        }
                        
                        return type;
                    }
                }
                
                return name;
            } else {
                CharBuffer2 errPosition = NamedType.getEnd(qualified) == null ? NamedType.getStart(qualified) : NamedType.getEnd(qualified);
                if (container instanceof ReferenceType) {
                    ReferenceType type = (ReferenceType)container;
                    // In a static context, the type's static field is tried first. An instance
                    // field reached through a type name is rejected. When no field matches, the
                    // member is looked up as a nested type.
                    if (kind == NameKind.EXPRESSION || kind == NameKind.AMBIGUOUS) {
                        Field member = (Field)this.findAccessibleMember(this.currentType, type, simpleName, fieldFilter, NamedType.getStart(qualified));
                        if (member == null && kind == NameKind.EXPRESSION) {
                            reportErrorAt(termstring[123] + simpleName + termstring[18] + safeTypeName(type), errPosition, errPosition);
                            return null;
                        }
                        
                        if (member != null && !member.isStatic()) {
                            reportErrorAt(termstring[115] + simpleName + termstring[113] + termstring[114], errPosition, errPosition);
                            return null;
                        }
                        
                        if (member != null) {
                            return new FieldVariable2(this, (Operand)null, type, member, simpleName, NamedType.getEnd(qualified), (CharBuffer2)null);
                        }
                    }
                    
                    ReferenceType memberType = (ReferenceType)this.findAccessibleMember(this.currentType, type, simpleName, methodFilter, NamedType.getStart(qualified));
                    if (memberType == null) {
                        reportErrorAt(termstring[128] + simpleName + termstring[18] + safeTypeName(type), NamedType.getStart(qualified), NamedType.getStart(qualified));
                    }
                    
                    return memberType;
                } else {
                    Operand containingType = (Operand)container;
                    if (kind != NameKind.TYPE && kind != NameKind.PACKAGE_OR_TYPE) {
                        Type t = containingType.getType();
                        if (!(t instanceof ReferenceType)) {
                            reportErrorAt(this.typeName(t) + termstring[130], errPosition, errPosition);
                            return null;
                        }
                        
                        ReferenceType containingType1 = (ReferenceType)t;
                        // On an array operand, the member named by termstring[135] is the array's
                        // own variable and not a field lookup.
                        if (containingType1 instanceof ArrayType && simpleName.equals(termstring[135])) {
                            return new ArrayVariable(this, containingType, NamedType.getEnd(qualified), (CharBuffer2)null);
                        }
                        
                        Field field = (Field)this.findAccessibleMember(this.currentType, containingType1, simpleName, fieldFilter, NamedType.getStart(qualified));
                        if (field != null) {
                            if (field.isStatic()) {
                                return new FieldVariable2(this, containingType, containingType1, field, simpleName, NamedType.getEnd(qualified), (CharBuffer2)null);
                            }
                            
                            return new FieldVariable(this, containingType, field, simpleName, NamedType.getEnd(qualified), (CharBuffer2)null);
                        }
                        
                        if (kind == NameKind.EXPRESSION) {
                            reportErrorAt(termstring[128] + simpleName + termstring[18] + safeTypeName(containingType1), NamedType.getStart(qualified), NamedType.getStart(qualified));
                            return null;
                        }
                        
                        // If the member is only a type, reached through an expression, the call
                        // still ends in an error. The lookup here only decides whether an extra
                        // "not found" message comes first.
                        ReferenceType memberType = (ReferenceType)this.findAccessibleMember(this.currentType, containingType1, simpleName, methodFilter, NamedType.getStart(qualified));
                        if (memberType == null) {
                            reportErrorAt(termstring[128] + simpleName + termstring[18] + safeTypeName(containingType1), NamedType.getStart(qualified), NamedType.getStart(qualified));
                        }
                        
                        String operandKind = containingType instanceof AssignableOperand ? termstring[134] : termstring[117];
                        reportErrorAt(termstring[132] + operandKind, containingType.position, containingType.position);
                        return null;
                    } else {
                        String expectedKind = kind == NameKind.TYPE ? termstring[118] : termstring[121];
                        String actualKind = containingType instanceof AssignableOperand ? termstring[134] : termstring[117];
                        reportErrorAt(termstring[116] + expectedKind + termstring[136] + actualKind, containingType.position, containingType.position);
                        return null;
                    }
                }
            }
        }
    }
}
