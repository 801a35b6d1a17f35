package unnamed;

import com.sun.jdi.Accessible;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassType;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.Constructor;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Method;
import solsavo.viewer.jgrdi.NoSuchConstructorException;
import solsavo.viewer.jgrdi.NoSuchFieldException;
import solsavo.viewer.jgrdi.NoSuchMethodException;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.NotArrayTypeException;
import solsavo.viewer.jgrdi.NotReferenceTypeException;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.ValueIsNotAnObjectException;

public class TypeWrapper
implements Type
{
   /**
   * List of <code>FieldWrapper</code>s, or an empty list if fields
   * are undefined (e.g. for non-reference types).
   */
   private List fields;

   /**
   * Shared empty lists for types without fields or methods.
   */
   private static List emptyFields;
   private static List emptyMethods;

   /**
   * Encoded string constants, decoded when the class is loaded.
   */
   private static String[] strings = {decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars("")),
         decode(toChars("")), decode(toChars("")), decode(toChars(""))};

   static
   {
      emptyFields = Collections.unmodifiableList(new ArrayList());
      emptyMethods = Collections.unmodifiableList(new ArrayList());
   }


   /**
   * Cache for hashcode in case it is expected to be called more than once
   */
   private int hashCache = -1;


   /**
   * The native type for the Type we are representing.
   */
   private com.sun.jdi.Type nativeType;

   /**
   *  Name of the Type we are representing, or null if not yet looked up
   */
   private String name;

   /**
   * Attempts to locate a method with the given return, name, and
   * argument types.
   *
   * @param ctxt the current debug context, if any.
   * @param retType the fully-qualified name of the method's
   * return type.
   * @param name the method's name.
   * @param args an array of fully-qualified names for the method's
   * arguments in the order they appear, or null.
   *
   * @return the <code>com.sun.jdi.Method</code>, if the method can be
   * found, or null if it couldn't be found.
   */
   private com.sun.jdi.Method findMethod(
         DebugContext ctxt,
         String retType, String name, String[] args
         ) throws NotReferenceTypeException {
      if (!(nativeType instanceof ReferenceType )) {
         throw new NotReferenceTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[18]);
      }

      ReferenceType t = null;
      if (nativeType instanceof ArrayType) {
         t = ((DebugContextImpl)ctxt).getThread()
            .virtualMachine().classesByName(strings[27]).get(0);
      }
      else t = (ReferenceType)nativeType;

      if (t instanceof InterfaceType) {
         List methods = t.methodsByName(name, Invocations.buildSignature(retType, args));
         return methods.isEmpty() ? null : (com.sun.jdi.Method)methods.get(0);
      }
      return ((ClassType)t).concreteMethodByName(name, Invocations.buildSignature(retType, args));
   } // findMethod()

   /**
   * @param ctxt The debug context with which the Type is associated, or null
   * @return  The Type name, cached after the first call.
   */
   public String getName(DebugContext ctxt) {
      if (name != null) return name;
      name = JdiSafe.getTypeName(nativeType);
      return name;
   }


   /**
   * Gets a handle to the specified method.
   *
   * @param  argTypes  fully-qualified type names of the arguments, or null
   * @param  methodName  Method name
   * @param  returnType  fully-qualified name of the return type
   * @return Method descriptor
   * @throws NotReferenceTypeException if the type does not derive from ReferenceType
   * @throws NoSuchMethodException if the method cannot be found
   *
   */
   public Method getMethod(
         DebugContext ctxt,
         String methodName,
         String returnType,
         String[] argTypes
         )
   throws NotReferenceTypeException, NoSuchMethodException {
      com.sun.jdi.Method m = findMethod(ctxt, returnType, methodName, argTypes);
      if (m == null) {
         StringBuilder sb = new StringBuilder(strings[10] + returnType + " " + methodName + "");
         if (argTypes != null) {
            for (int i = 0; i < argTypes.length; ++i) {
               if (i > 0) sb.append(strings[1]);
               sb.append(argTypes[i]);
            }
         }
         sb.append(strings[11] + JdiSafe.getTypeName(nativeType) + strings[3]);
         throw new NoSuchMethodException(sb.toString());
      }
      return new MethodWrapper(m);
   }

   /**
   * Gets a handle to the constructor with the given argument types.
   *
   * @param  argTypes  fully-qualified type names of the arguments, or null
   * @return Constructor descriptor
   * @throws NotReferenceTypeException if the type is not a class type
   * @throws NoSuchConstructorException if the constructor cannot be found
   */
   public Constructor getConstructor(
         DebugContext ctxt,
         String[] argTypes
         )
   throws NotReferenceTypeException, NoSuchConstructorException {
      String typeName = getName(ctxt);
      com.sun.jdi.Method m = findConstructor(ctxt, argTypes);
      if (m == null) {
         StringBuilder sb = new StringBuilder(strings[2] + typeName + "");
         if (argTypes != null) {
            for (int i = 0; i < argTypes.length; ++i) {
               if (i > 0) sb.append(strings[1]);
               sb.append(argTypes[i]);
            }
         }
         sb.append(strings[0]);
         throw new NoSuchConstructorException(sb.toString());
      }
      return new ConstructorWrapper(m);
   }

   private com.sun.jdi.Method findConstructor(
         DebugContext ctxt,
         String[] args
         ) throws NotReferenceTypeException {
      if (!(nativeType instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[24]);
      }
      return ((ClassType)nativeType).concreteMethodByName(strings[26], Invocations.buildSignature(strings[25], args));
   } // findConstructor()

   /**
   * @return the wrapped native type
   */
   public Object getNativeType() {
      return nativeType;
   }


   /**
   * @param nt Native type
   */
   public TypeWrapper(com.sun.jdi.Type nt) {
      nativeType = nt;
   }

   /**
   * @param tt the type to examine for the given type name, or null.
   * @param baseType the fully-qualified name of the base type,
   * or null.
   *
   * @return true if the type tt, one of its superclasses or one
   * of its interfaces has the name baseType.
   */
   public static boolean isSubtypeOf(
         DebugContext ctxt,
         com.sun.jdi.Type tt,
         String baseType
         ) {
      if (tt == null) {
         return false;
      }

      if (tt instanceof ClassType) {
         ClassType ct = (ClassType)tt;
         while (ct != null) {
            if (JdiSafe.getTypeName(ct).equals(baseType)) {
               return true;
            }
            ct = ct.superclass();
         }
         List ifaces = null;
         try {
            ifaces = ((ClassType)tt).allInterfaces();
         } catch (ClassNotPreparedException ignr) {
            return false;
         }

         for (int i = 0; i < ifaces.size(); ++i) {
            if (JdiSafe.getTypeName((InterfaceType)ifaces.get(i)).equals(baseType)) {
               return true;
            }
         }

         return false;
      } else if (tt instanceof InterfaceType) {
         return hasInterfaceNamed((InterfaceType)tt, baseType);
      }

      // Arrays and primitive types match nothing.
      return false;
   } // isSubtypeOf()


   private static boolean hasInterfaceNamed(InterfaceType it, String name) {
      if (JdiSafe.getTypeName(it).equals(name)) {
         return true;
      }

      List later = it.superinterfaces();
      for (int i = 0; i < later.size(); ++i) {
         if (hasInterfaceNamed((InterfaceType)later.get(i), name)) {
            return true;
         }
      }

      return false;
   }

   /**
   * Invokes a static method of this class type.
   */
   public Value invokeMethod(
         DebugContext ctxt,
         Method m,
         Value[] args) throws ViewerException {
      if (!(nativeType instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[12]);
      }
      com.sun.jdi.Value v = Invocations.invokeInTarget(
         (ClassType)nativeType, null, (com.sun.jdi.Method)m.getNativeMethod(), Invocations.toNativeValues(args), ctxt);
      if (v == null) return null;
      return new ValueWrapper(v);

   }

   /**
   * Creates a backend instance of the given sized array
   */
   public Value createArray(int length) throws NotArrayTypeException {
      if (!(nativeType instanceof ArrayType)) {
         throw new NotArrayTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[8]);
      }
      return new ValueWrapper(((ArrayType)nativeType).newInstance(length));
   }


   /**
   * @param ctxt  the debug context in which to run the constructor, or null
   * @param con  Constructor instance
   * @param args Arguments for the constructor
   * @return the new object
   */
   public Value createInstance(
         DebugContext ctxt,
         Constructor con,
         Value[] args
         ) throws ViewerException {
      if (!(nativeType instanceof ClassType)) {
         throw new NotReferenceTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[12]);
      }
      com.sun.jdi.Value v = Invocations.invokeInTarget(
         (ClassType)nativeType, null, (com.sun.jdi.Method)con.getNativeConstructor(), Invocations.toNativeValues(args), ctxt);
      if (v == null) return null;
      return new ValueWrapper(v);
   } // createInstance()



   /**
   *  Determine whether this type is an java object type
   */
   public boolean isObject() {

      return (nativeType instanceof ReferenceType);
   }



   /**
   *  Determine whether this type is a java class type
   */
   public boolean isClassObject() {
      return (nativeType instanceof ClassType);
   }


   /**
   *  Determine whether this type is a java interface type
   */
   public boolean isInterface() {
      return (nativeType instanceof InterfaceType);
   }


   /**
   * Determine whether this type is an java array type
   */
   public boolean isArray() {
      return (nativeType instanceof ArrayType);
   }


   /**
   * Compares Types by their native types.
   */
   public boolean equals(Object o) {
      if (!(o instanceof TypeWrapper )) return false;
      TypeWrapper t = (TypeWrapper )o;
      if (t.hashCode() != hashCode()) return false;
      if (o == this) return true;

      if (nativeType == null) return (t.nativeType == null);
      if (nativeType == t.nativeType) return true;

      // only when it's a different proxy, but possibly the same value
      return JdiSafe.safeEquals(nativeType, t.nativeType);
   }

   /**
   * Our hashcode is the same as the native
   * type's; -1 marks an empty cache.
   */
   public int hashCode() {
      if (hashCache != -1) return hashCache;
      if (nativeType == null) {
         hashCache = 0;
      }
      else {
         hashCache = nativeType.hashCode();
         if (hashCache == -1) hashCache = -2;
      }
      return hashCache;
   }

   /**
   * @return the wrapped native type
   */
   public com.sun.jdi.Type getJdiType() {
      return nativeType;
   }

   /**
   * @return the wrapped type that declares the field or method (FieldWrapper, MethodWrapper), or null
   */
   static Type declaringTypeOf(TypeComponent member) {
      ReferenceType t = JdiSafe.getDeclaringType(member);
      return t == null ? null : new TypeWrapper(t);
   }

   /**
   * @return whether code of the accessor type may use the field or method; with no accessor, whether it is public
   */
   static boolean isAccessibleTo(TypeComponent member, Type accessor) {
      if (accessor == null) {
         return member.isPublic();
      }
      com.sun.jdi.Type acc = ((TypeWrapper)accessor).getJdiType();
      return acc instanceof ReferenceType && AccessUtil.isAccessibleFrom(acc,
         JdiSafe.getDeclaringType(member), (ReferenceType)acc, member, AccessScope.CLASS);
   }

   /**
   * Get the visible fields of the type, static and instance
   * fields alike.
   *
   * @return an unmodifiable List consisting only of FieldWrapper objects.
   * The ordering of the fields is not specified.
   */
   public List getFields() {
      if (fields != null) return fields;
      if (nativeType == null || !(nativeType instanceof ReferenceType)) {
         fields = emptyFields;
         return fields;
      }
      ReferenceType rt = (ReferenceType)nativeType;
      List allFields = null;
      try {
         allFields = rt.visibleFields();
      } catch (ClassNotPreparedException ignr) {
         // Not cached, so the fields are looked up again later.
         return emptyFields;
      } catch (ObjectCollectedException ignr) {
         fields = emptyFields;
         return fields;
      }

      List out = new ArrayList(allFields.size());
      Iterator iter = allFields.iterator();
      while (iter.hasNext()) {
         out.add(new FieldWrapper((com.sun.jdi.Field)iter.next()));
      } // while has next field

      fields = Collections.unmodifiableList(out);
      return fields;
   } // getFields()

   /**
   * Cache of field visibility, keyed by declaring type name and field name.
   */
   private Map visibilityCache;

   public boolean isFieldVisible(Field f, DebugContext ctxt) {
      String fldName;
      if (!(nativeType instanceof ClassType)) {
         return true;
      }

      Type declTyp = f.getDeclaringType(ctxt);
      if (declTyp == null) return false;
      com.sun.jdi.Type declType = ((TypeWrapper)declTyp).nativeType;
      if (!(declType instanceof ClassType)) {
         return true;
      }

      // Look up the field visibility in our cache, if any.
      fldName = declTyp.getName(ctxt)+""+f.getName();
      if (visibilityCache != null) {
         Boolean visible = (Boolean)visibilityCache.get(fldName);
         if (visible != null) return visible.booleanValue();
      } else visibilityCache = new HashMap();

      final ReferenceType decRefType = (ReferenceType)declType;

      // Relation of the declaring type to this type.
      ReferenceType fRefType = (ReferenceType)nativeType;
      if (AccessUtil.relationOf(decRefType, fRefType) != AccessLevel.SUPER) {
         visibilityCache.put(fldName, Boolean.TRUE);
         return true;
      }

      if (((FieldWrapper)f).isPrivate()) {
         visibilityCache.put(fldName, Boolean.FALSE);
         return false;
      }

      // We want to make the access test as if we were an expression
      // within the class (or nearest enclosing class).
      ClassType ancestor = AccessUtil.findDirectSubclassOf((ClassType)decRefType, (ClassType)fRefType);

      boolean fFieldIsVisible = true;
      if (ancestor != null) {
         fFieldIsVisible = AccessUtil.isAccessibleFrom(
            ancestor, decRefType, ancestor, (Accessible)((FieldWrapper)f).getNativeField(),
            AccessScope.CLASS);
      }

      visibilityCache.put(fldName, fFieldIsVisible ? Boolean.TRUE : Boolean.FALSE);
      return fFieldIsVisible;
   } // isFieldVisible(method)


   /**
   * Cached subsets of the fields.
   */
   private List staticFields;
   private List instanceFields;

   /**
   * Returns a subset of fields depending on given criteria.
   * If the same subset is requested twice, the same list
   * object is returned.  The list is unmodifiable.
   * <br><br>
   * If a reference type is unprepared, this may return an
   * empty list but later, after the type is prepared, will
   * return the correct fields.
   * <br><br>
   * If there are no fields, returns a list of length
   *  zero.
   *
   * @param fieldType a bitmap indicating whether to get
   * static fields, instance fields, or both.
   * The bitmap values are:
   * <li> 1 if non-static or instance fields
   * <li> 2 if static fields
   *
   * @return a list that may be filtered.
   */
   public List getFields(int fieldType) {
      boolean wantStatic = (fieldType & 2) != 0;
      boolean wantInstance = (fieldType & 1) != 0;
      if (wantStatic == wantInstance) {
         if (wantStatic) return getFields();
         return emptyFields;
      }
      if ((wantStatic && staticFields == null)
            || (wantInstance && instanceFields == null)) {
         List selected = null;
         List src = getFields();
         if (fields == null) return emptyFields;

         // Determine how many we need.
         int count = 0;
         Iterator it = src.iterator();
         while (it.hasNext()) {
            Field cand = (Field)it.next();
            if (cand.isStatic()) {
               if (wantStatic) count++;
            } else if (wantInstance) count++;
         }

         // Now do it again.
         if (count == fields.size()) {
            selected = fields;
         }
         else {
            selected = new ArrayList(count);
            it = src.iterator();
            while (it.hasNext()) {
               Field cand = (Field)it.next();
               if (cand.isStatic()) {
                  if (wantStatic) selected.add(cand);
               }
               else if (wantInstance) selected.add(cand);
            }
         }

         // static? instance?
         if (wantStatic) staticFields = Collections.unmodifiableList(selected);
         else instanceFields = Collections.unmodifiableList(selected);
      }

      if (wantStatic) return staticFields;
      return instanceFields;
   } // getFields(int)


   /**
   * Cached method lists.
   */
   private List methods;
   private List allMethods;

   /**
   * Gets the visible methods of the type, including inherited
   * ones that are not overridden.
   *
   * @return an unmodifiable list of MethodWrappers.
   */
   public List getMethods() {
      if (methods != null) return methods;
      if (nativeType == null
            || !(nativeType instanceof ReferenceType)) {
         methods = emptyMethods;
         return methods;
      }
      ReferenceType rt = (ReferenceType)nativeType;
      List allMethods = null;
      try {
         allMethods = rt.visibleMethods();
      } catch (ClassNotPreparedException ignr) {
         // Not cached, so the methods are looked up again later.
         return emptyMethods;
      } catch (ObjectCollectedException ignr) {
         methods = emptyMethods;
         return methods;
      }

      List out = new ArrayList(allMethods.size());
      Iterator iter = allMethods.iterator();
      while (iter.hasNext()) {
         out.add(new MethodWrapper((com.sun.jdi.Method)iter.next()));
      } // while has next method

      methods = Collections.unmodifiableList(out);
      return methods;
   }


   /**
   * Gets the declared and inherited methods from the type,
   * including overridden ones.
   *
   * @return an unmodifiable list of MethodWrappers.
   */
   public List getAllMethods() {
      if (allMethods != null) return allMethods;
      if (nativeType == null
            || !(nativeType instanceof ReferenceType)) {
         allMethods = emptyMethods;
         return allMethods;
      }
      ReferenceType rt = (ReferenceType)nativeType;
      List tmp = null;
      try {
         tmp = rt.allMethods();
      }
      catch (ClassNotPreparedException ignr) {
         return emptyMethods;
      }
      catch (ObjectCollectedException ignr) {
         allMethods = emptyMethods;
         return allMethods;
      }

      List out = new ArrayList(tmp.size());
      Iterator iter = tmp.iterator();
      while (iter.hasNext()) {
         out.add(new MethodWrapper((com.sun.jdi.Method)iter.next()));
      }

      allMethods = Collections.unmodifiableList(out);
      return allMethods;
   }


   /**
   * Similar to getMethods() but filtered according to bits in 'typ'.
   * <br><br>
   * Returns an empty list if there are none.
   * <br><br>
   * The bits of 'typ' indicate the filter:
   * <li> 1 = instance methods
   * <li> 2 = static methods
   * <li> 4 = all methods, including overridden ones
   *
   * @param typ  an integer bitmask
   */
   public List getMethods(int typ) {
      if (nativeType == null || !(nativeType instanceof ReferenceType)) {
         return emptyMethods;
      }

      // First decode the bits, then get all of them, then
      // decide which to return, and if they all fit, then return
      // them and be done with it.
      boolean wantStatic = (typ & 2) != 0;
      boolean wantInstance = (typ & 1) != 0;
      if (!(wantStatic || wantInstance)) {
         return emptyMethods;
      }

      List meths;
      if ((typ & 4) != 0) meths = getAllMethods();
      else meths = getMethods();

      // In both "Static" and "Instance" limits,
      // return everything.
      if (wantStatic && wantInstance && ((typ & 4) == 0)) {
         return meths;
      }

      // Count 'em up.
      int size = 0;
      Iterator it = meths.iterator();
      while (it.hasNext()) {
         Method m = (Method)it.next();
         if (m.isStatic()) {
            if (wantStatic) size++;
         }
         else if (wantInstance) size++;
      }

      // Return the original list if it's an exact match.
      if (size == meths.size()) {
         return meths;
      }

      List ret = new ArrayList(size);
      it = meths.iterator();
      while (it.hasNext()) {
         Method m = (Method)it.next();
         if (m.isStatic()) {
            if (wantStatic) ret.add(m);
         }
         else if (wantInstance) ret.add(m);
      }

      return ret;
   }


   /**
   * @return  The Java Field from this type with the specified name.  If the Field cannot
   * be found it returns null.
   */
   public Field getField(String name) {
      Field f = null;
      if (nativeType == null || !(nativeType instanceof ReferenceType )) {
         return f;
      }

      // First find the corresponding Field from the cache
      if (fieldsByName == null) {
         fieldsByName = new HashMap();
      } else {
         f = (Field)fieldsByName.get(name);
         if (f != null || fieldsByName.containsKey(name)) {
            // If we've already cached it (possibly null), return that value.
            return f;
         }
      }

      // If the Field was not found then create it
      com.sun.jdi.Field nativeField = ((ReferenceType)nativeType).fieldByName(name);

      if (nativeField == null) {
         fieldsByName.put(name, null);
      } else {
         f = new FieldWrapper(nativeField);
         fieldsByName.put(name, f);
      }

      return f;
   }


   // Populated if we need to store the Field map.
   private Map fieldsByName;

   /**
   * Cached element type of an array type.
   */
   private Type arrayElementType;

   /**
   * Gets the element type of an array, if known.  If the
   * component type is not loaded, it is looked up by name
   * in the given context.
   *
   *  @return null if the base type cannot be found
   */
   public Type getArrayElementType(DebugContext ctxt)
   throws NotArrayTypeException {
      if (arrayElementType != null) return arrayElementType;

      if (!(nativeType instanceof ArrayType)) {
         throw new NotArrayTypeException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[8]);
      }

      com.sun.jdi.Type t = JdiSafe.getComponentType(((ArrayType)nativeType));
      if (t == null) {
         // Type not loaded.  Look for it in the context.
         try {
            arrayElementType = ctxt.getType(JdiSafe.getComponentTypeName((ArrayType)nativeType));
            return arrayElementType;
         } catch (NoSuchTypeException ignr) {
            return null;
         }
      }

      arrayElementType = new TypeWrapper(t);
      return arrayElementType;
   }

   /**
   * Gets the value of the static field with the given name.
   *
   * @return the value of the named field.
   */
   public Value getFieldValue(DebugContext ctxt, String name)
   throws ValueIsNotAnObjectException, NoSuchFieldException {
      Field f = getField(name);
      if (f == null) {
         throw new NoSuchFieldException(strings[6] + name + strings[5] + strings[4] + JdiSafe.getTypeName(nativeType) + strings[3]);
      }
      return getFieldValue(ctxt, f);
   }

   /**
   * For this type, gets the value of the given static Field, if any.
   * If not, throws the appropriate exception.
   *
   * @return the value of the field, or a wrapper around null if
   * it cannot be read.
   */
   public Value getFieldValue(DebugContext ctxt, Field f)
   throws ValueIsNotAnObjectException, NoSuchFieldException {
      if (!f.isStatic()) {
         throw new NoSuchFieldException(
            strings[16] + f.getName() + strings[13] + JdiSafe.getTypeName(nativeType) + strings[14]
            );
      }

      if (nativeType == null || !(nativeType instanceof ReferenceType)) {
         throw new ValueIsNotAnObjectException(strings[7] + JdiSafe.getTypeName(nativeType) + strings[18]);
      }

      try {
         com.sun.jdi.Value v = ((ReferenceType)nativeType).getValue(
            (com.sun.jdi.Field)f.getNativeField()
            );
         return new ValueWrapper(v);
      }
      catch (IllegalArgumentException e) {
         throw new NoSuchFieldException(strings[16] + f.getName() +
                                        strings[15] + strings[17] +
                                        JdiSafe.getTypeName(nativeType) + strings[3]
                                       );
      }
      catch (ClassNotPreparedException e) { /* ignore */ }
      catch (ObjectCollectedException e) {}
      catch (VMDisconnectedException e) {}
      catch (VMOutOfMemoryException e) {}

      return new ValueWrapper(null);
   } // getFieldValue()

   /**
   * Sets the named field in this type, if possible, to the
   * given value.  If the field does not exist, or cannot
   * be set for whatever reason, throws the appropriate exception.
   *
   * @param ctxt The debug context in which to set the Field
   */
   public void setFieldValue(
         DebugContext ctxt,
         String name, Value value
         ) throws ValueIsNotAnObjectException, NoSuchFieldException, BadArgumentException {
      Field f = getField(name);
      if (f == null) {
         throw new NoSuchFieldException(strings[6] + name + strings[5] + strings[4] + JdiSafe.getTypeName(nativeType) + strings[3]);
      }

      setFieldValue(ctxt, f, value);
   } // setFieldValue(String)



   /**
   * Sets the given static field of this type.
   */
   public void setFieldValue(
         DebugContext ctxt,
         Field f, Value value
         ) throws ValueIsNotAnObjectException, NoSuchFieldException, BadArgumentException {
      if (!f.isStatic()) {
         throw new NoSuchFieldException(
            strings[16] + f.getName() + strings[22] +
            JdiSafe.getTypeName(nativeType) + strings[14]
            );
      }

      if (((com.sun.jdi.Field)f.getNativeField()).isFinal()) {
         throw new NoSuchFieldException(
            strings[16] + f.getName() + strings[22] +
            JdiSafe.getTypeName(nativeType) + strings[23]
            );
      }

      if (nativeType == null || !(nativeType instanceof ReferenceType)) {
         throw new ValueIsNotAnObjectException(strings[19]+JdiSafe.getTypeName(nativeType)+strings[20]);
      }

      try {
         ((ClassType)nativeType).setValue(
            (com.sun.jdi.Field)f.getNativeField(),
            (com.sun.jdi.Value)value.getNativeValue()
            );
      }
      catch (IllegalArgumentException e) {
         throw new NoSuchFieldException(
            strings[16] + f.getName() + strings[15] + strings[17] +
            JdiSafe.getTypeName(nativeType) + strings[3]
            );
      }
      catch (InvalidTypeException e) {
         throw new BadArgumentException(strings[21] + e.getMessage());
      }
      catch (ClassNotLoadedException e) { /* ignore */ }
      catch (ObjectCollectedException e) {}
      catch (VMDisconnectedException e) {}
      catch (VMOutOfMemoryException e) {}
      return;
   } // setFieldValue(Field)



   /**
   * Superclass list for this class.  Retrieved only once.
   */
   private List superclassList;

   /**
   * Indicates whether superclassList is resolved.
   */
   private boolean superclassResolved;

   /**
   * If this is a class type, gets a list holding its
   * superclass.
   * <br><br>
   *  If it is not a class type, throws ValueIsNotAClassObjectException.
   *
   * @return the superclass list, or null if it has none or
   * the class is not prepared yet.
   */
   public List getSuperclassType(DebugContext ctxt)
   throws ValueIsNotAClassObjectException
   {
      if (superclassResolved) {
         return superclassList;
      }

      if (nativeType == null || !(nativeType instanceof ClassType)) {
         throw new ValueIsNotAClassObjectException(
            strings[7] + JdiSafe.getTypeName(nativeType) +
            strings[9]);
      }
      ClassType spr = null;
      try {
         spr = ((ClassType )nativeType).superclass();
      } catch (ClassNotPreparedException ignr) {
         // Not resolved; retry later
         return null;
      } catch (ObjectCollectedException ignr) {}
      catch (VMDisconnectedException ignr) {}
      catch (VMOutOfMemoryException ignr) {}
      superclassResolved = true;
      if (spr == null) {
         superclassList = null;
      }
      else {
         superclassList = new ArrayList();
         superclassList.add(new TypeWrapper(spr));
      }
      return superclassList;
   }

   /**
   * Indicates whether validate() has run.
   */
   private boolean validated;

   /**
   * Forces an unprepared reference type to be loaded.  Only
   * the first call has any effect.
   */
   public void validate(DebugContext ctxt) {
      if (validated) return;
      validated = true;

      if (!(nativeType instanceof ReferenceType)) return;
      ReferenceType rt = (ReferenceType)nativeType;
      if (rt.isPrepared()) return;

      DebugContextImpl ctx = (DebugContextImpl)ctxt;
      ctx.getOwner().loadClass(rt.name(), ctx.getThread());
   }

   /**
   * Cache for Method-related data.
   */
   private VisibleMethodFilter typeInfo;

   /**
   * Gets Method-related data for this type, creating it on
   * first use.
   */
   public VisibleMethodFilter getTypeInfo() {
      if (typeInfo != null) return typeInfo;
      typeInfo = new VisibleMethodFilter(nativeType);
      return typeInfo;
   }


   public boolean isInstanceOf(DebugContext ctxt, String ifaceName) {
      return isSubtypeOf(ctxt, nativeType, ifaceName);
   }


   /**
   * @return long value based on the methods and fields of this type.
   */
   public long getHash() {
      long total = 0;

      // sum up all the method hash codes
      List mtds = getAllMethods();
      Method curMethod = null;
      Iterator it = mtds.iterator();

      while (it.hasNext()) {
         curMethod = (Method)it.next();
         total += curMethod.getHash();
      }

      mtds = getFields(3);
      Field curFld = null;
      it = mtds.iterator();

      while (it.hasNext()) {
         curFld = (Field)it.next();
         total += 127 + curFld.getHash();
      }

      return total;
   }

   private static char[] toChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x2d;
      }
      return chars;
   }

   /**
   * Decodes an encoded string constant with a repeating five-key XOR.
   */
   private static String decode(char[] chars) {
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 13;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 34;
            break;
         default:
            key = 45;
            break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
