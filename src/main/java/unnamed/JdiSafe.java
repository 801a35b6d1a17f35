/*
 * Wraps Java Debug Interface calls so that failures in the target VM, such as disconnection,
 * running out of memory or a collected object, come back as fallback values instead of exceptions.
 * Most methods make one JDI call, or a short chain of calls, and return null, an empty string, an
 * empty collection, -1, 0 or false; the name getters return a placeholder from decodedStrings
 * instead. A static initializer reads a system property once and sets two flags. Unless the caller
 * passes checkBreakpoint, these flags let the breakpoint and monitor queries skip work, either for
 * every thread or only for threads with one particular name. Callers must be ready for each
 * method's fallback value.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassNotLoadedException;
import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.ClassType;
import com.sun.jdi.DoubleValue;
import com.sun.jdi.Field;
import com.sun.jdi.FloatValue;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InconsistentDebugInfoException;
import com.sun.jdi.InterfaceType;
import com.sun.jdi.InternalException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.LocalVariable;
import com.sun.jdi.Locatable;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.StringReference;
import com.sun.jdi.ThreadGroupReference;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.Type;
import com.sun.jdi.TypeComponent;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;
import com.sun.jdi.VirtualMachine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* 
 * We have a bunch of methods to call JDI methods safely, ignoring any runtime exceptions: 
 */
public final class JdiSafe
{
  /**
   * Set when the property starts with one prefix; the check-sensitive queries then return their
   * empty result without contacting the thread.
   */
  private static boolean skipAllChecks;
  /**
   * Set when the property starts with another prefix; the same queries then skip only threads
   * whose name equals decodedStrings[0].
   */
  private static boolean skipNameChecks;

  /**
   * Fallback texts: entry 0 is the thread name to skip; entries 1 to 3 stand in for a type name
   * when the VM is out of memory, disconnected or the object was collected; entry 4 is for a
   * missing type; entries 5 and 6 are for member names.
   */
  private static String[] decodedStrings = {
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars("")),
    decodeString(toEncodedChars(""))
  };

  static
  {
    // Both flags are fixed for the life of the class, so changing the property later has no
    // effect.
    String property = SystemUtils.getProperty(decodeString(toEncodedChars("")));

    skipAllChecks = property.startsWith(decodeString(toEncodedChars("")));
    skipNameChecks = property.startsWith(decodeString(toEncodedChars("")));
  }

  private JdiSafe()
  {
  }

  public static boolean isThreadAtBreakpoint(final ThreadReference reference, boolean checkBreakpoint)
  {
    // Passing checkBreakpoint as true bypasses both skip flags, so the real JDI query always runs.
    if( !checkBreakpoint && skipAllChecks )
      return false;

    if( !checkBreakpoint && skipNameChecks )
    {
      // The name is read through the safe wrapper, so a dead thread cannot throw at this point.
      String threadName = getThreadName(reference);
      if( threadName.equals(decodedStrings[0]) )
        return false;
    }

    // Each of the three JDI failures falls through to false, which is the same answer as for a
    // thread that is not at a breakpoint.
    try { return reference.isAtBreakpoint(); } 
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return false;
  }

  public static String getThreadName(final ThreadReference reference)
  {
    try { return reference.name(); } 
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return "";
  }

  /**
   * On failure the group name is an empty string, which getThreadGroupNames still adds to its
   * list.
   */
  public static String getThreadGroupName(final ThreadGroupReference reference)
  {
    try { return reference.name(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return "";
  }

  public static int getThreadStatus(final ThreadReference reference)
  {
    try { return reference.status(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    // THREAD_STATUS_UNKNOWN is JDI's own constant, so callers can treat a failure like any
    // unreadable status.
    return ThreadReference.THREAD_STATUS_UNKNOWN;
  }

  public static List getOwnedMonitors(final ThreadReference reference, boolean checkBreakpoint)
  {
    if( !checkBreakpoint && skipAllChecks )
      return new ArrayList();

    if( !checkBreakpoint && skipNameChecks )
    {
      String threadName = getThreadName(reference);
      if( threadName.equals(decodedStrings[0]) )
        return new ArrayList();
    }

    // JDI raises IncompatibleThreadStateException when the thread is not suspended and
    // UnsupportedOperationException when the VM cannot report monitors; both become an empty list.
    try { return reference.ownedMonitors(); }
    catch (UnsupportedOperationException e) { }
    catch (IncompatibleThreadStateException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList();
  }

  public static ObjectReference getContendedMonitor(final ThreadReference reference, boolean checkBreakpoint)
  {
    if( !checkBreakpoint && skipAllChecks )
      return null;

    if( !checkBreakpoint && skipNameChecks )
    {
      String threadName = getThreadName(reference);
      if( threadName.equals(decodedStrings[0]) )
        return null;
    }

    // Null means either that the thread is not contending or that it could not be asked, and
    // callers cannot tell the two apart.
    try { return reference.currentContendedMonitor(); }
    catch (UnsupportedOperationException e) { }
    catch (IncompatibleThreadStateException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static long getUniqueId(final ObjectReference reference)
  {
    try { return reference.uniqueID(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    // -1 signals that the ID could not be read.
    return -1;
  }

  public static Value getArrayValue(final ArrayReference reference, int index)
  {
    // A null array gives null instead of a NullPointerException, and so does an index outside 0 to
    // length-1.
    if( reference == null )
      return null;

    try { return reference.getValue(index); }
    catch (IndexOutOfBoundsException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static List getArrayValues(final ArrayReference reference, int index, int length)
  {
    if( reference == null )
      return null;

    // A range that runs past the end gives null, which is distinct from the empty list returned
    // for a valid empty range.
    try { return reference.getValues(index, length); }
    catch (IndexOutOfBoundsException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static StackFrame getFrame(final ThreadReference reference, int index)
  {
    // Reading frames needs a suspended thread; an IncompatibleThreadStateException or an index
    // beyond the frame count both give null.
    try { return reference.frame(index); }
    catch (IncompatibleThreadStateException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }
    catch (IndexOutOfBoundsException e) { }

   return null;
  }

  public static Map getFrameValues(final StackFrame reference, List l)
  {
    // Reads several locals in one request; a variable not visible in this frame raises
    // IllegalArgumentException, and an invalidated frame raises InvalidStackFrameException, and
    // both become null.
    try { return reference.getValues(l); }
    catch (InconsistentDebugInfoException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }
    catch (IllegalArgumentException e) { }
    catch (InvalidStackFrameException e) { }
    return null;
  }

  public static int getFrameCount(final ThreadReference reference)
  {
    try { return reference.frameCount(); }
    catch (IncompatibleThreadStateException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    // The fallback is -1 rather than 0, so a failed query can be told apart from a thread with no
    // frames.
    return -1;
  }

  public static StackFrame getFrameSafe(final ThreadReference reference, int index)
  {
    // Differs from getFrame in the exceptions it swallows: it adds ArrayIndexOutOfBoundsException
    // but lets VMOutOfMemoryException propagate.
    try { return reference.frame(index); }
    catch (IncompatibleThreadStateException e) { }
    catch (ArrayIndexOutOfBoundsException e) { }
    catch( IndexOutOfBoundsException e ) { }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }

    return null;
  }

  public static ThreadGroupReference getParentGroup(final ThreadGroupReference reference)
  {
    try { return reference.parent(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static Type getValueType(final Value value)
  {
    if( value == null )
      return null;

    try { return value.type(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static Type getVariableType(final LocalVariable variable)
  {
    // ClassNotLoadedException means the variable's type is not yet loaded in the target;
    // getVariableTypeName can still give a name in that case.
    try { return variable.type(); }
    catch( ClassNotLoadedException e ) { }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return null;
  }

  public static String getVariableTypeName(final LocalVariable variable)
  {
    try {
      // Each failure maps to its own placeholder, so a display can show why the real name is
      // missing.
      return variable.typeName();
    } catch (ObjectCollectedException e) {
      return decodedStrings[3];
    } catch (VMDisconnectedException e) {
      return decodedStrings[2];
    } catch (VMOutOfMemoryException e) {
      return decodedStrings[1];
    }
  }

  public static Type getFieldType(final Field field)
  {
    try { return field.type(); }
    catch( ClassNotLoadedException e ) { }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return null;
  }

  public static String getFieldTypeName(final Field field)
  {
    try {
      return field.typeName();
    } catch (ObjectCollectedException e) {
      return decodedStrings[3];
    } catch (VMDisconnectedException e) {
      return decodedStrings[2];
    } catch (VMOutOfMemoryException e) {
      return decodedStrings[1];
    }
  }

  public static ReferenceType getDeclaringType(final TypeComponent field)
  {
    try { return field.declaringType(); }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return null;
  }

  public static String getDeclaringTypeName(final TypeComponent field)
  {
    // Chains two calls; a failure in either one returns an empty string.
    try { return field.declaringType().name(); }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return "";
  }

  public static ReferenceType getReferenceType(final ObjectReference reference)
  {
    try { return reference.referenceType(); }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return null;
  }

  /**
   * The empty-string fallback looks the same as a real empty string in the target.
   */
  public static String getStringValue(final StringReference stringReference)
  {
    try { return stringReference.value(); }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return "";
  }

  public static String valueToString(final Value value)
  {
    try { return value.toString(); }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return "";
  }

  public static String getTypeName(final Type type)
  {
    // A null type, such as the one getValueType returns for a null value, gets decodedStrings[4].
    if( type == null )
      return decodedStrings[4];

    try { return type.name(); }
    catch (ObjectCollectedException e) { return decodedStrings[3]; }
    catch (VMDisconnectedException e) { return decodedStrings[2]; }
    catch (VMOutOfMemoryException e) { return decodedStrings[1]; }
  }

  public static String getValueTypeName(final Value value)
  {
    // Through getValueType, both a null value and a failed type lookup end up as
    // decodedStrings[4].
    Type type = getValueType(value);
    if( type == null )
      return decodedStrings[4];

    try { return type.name(); }
    catch (ObjectCollectedException e) { return decodedStrings[3]; }
    catch (VMDisconnectedException e) { return decodedStrings[2]; }
    catch (VMOutOfMemoryException e) { return decodedStrings[1]; }
  }

  public static ClassType getSuperclass(final ClassType referenceType)
  {
    // JDI also returns null for the superclass of java.lang.Object, so null does not always mean
    // failure.
    try { return referenceType.superclass();  }
    catch (ClassNotPreparedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static List getSuperinterfaces(final InterfaceType referenceType)
  {
    // Failure returns null here, whereas getInterfaces below returns an empty list, so callers
    // must check for null.
    try { return referenceType.superinterfaces(); }
    catch (ClassNotPreparedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static List getInterfaces(final ClassType referenceType)
  {
    try { return referenceType.interfaces(); }
    catch (ClassNotPreparedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList();
  }

  /**
   * Null when the class object cannot be read.
   */
  public static ReferenceType getReflectedType(final ClassObjectReference reference)
  {
    try { return reference.reflectedType(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static String getLocationTypeName(final Locatable reference)
  {
    try { return reference.location().declaringType().name(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return "";
  }

  public static String getLocationSignature(final Locatable reference)
  {
    try
    {
      final Location l = reference.location();
      final Method m = l.method();

      if( m == null )
        return l.declaringType().name(); 

      // When the location has a method, its name and signature are appended to the declaring
      // type's name; otherwise only the type name is returned.
      return l.declaringType().name() + "" + m.name() + m.signature(); 
    }
    catch( ObjectCollectedException e ) { }
    catch( VMDisconnectedException e ) { }
    catch( VMOutOfMemoryException e ) { }

    return "";
  }

  /**
   * Null here ends the group walk in getThreadGroupNames before it starts.
   */
  public static ThreadGroupReference getThreadGroup(final ThreadReference reference)
  {
    try { return reference.threadGroup(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  // names of the thread's group and all its parent groups, innermost first
  public static List getThreadGroupNames(final ThreadReference reference)
  {
    // Walks up through parent groups until getParentGroup returns null, which happens at a
    // top-level group or on any failure. A failure partway leaves a shorter list, and a thread
    // with no readable group gives an empty list.
    List names = new ArrayList();

    ThreadGroupReference next = getThreadGroup(reference);
    while( next != null )
    {
      String name = getThreadGroupName(next);
      names.add(name);

      next = getParentGroup(next);
    }

    return names;
  }

  public static boolean safeEquals(final Object a, final Object b)
  {
    try
    {
      // The receiver must be non-null; a NullPointerException is not caught.
      return a.equals(b);
    }
    catch (ObjectCollectedException e)
    {
    }
    catch (VMDisconnectedException e)
    {
    }
    catch (VMOutOfMemoryException e)
    {
    }

    return false;
  }

  // like safeEquals, but two NaN values of the same kind count as equal
  public static boolean equalsNaNAware(final Object a, final Object b)
  {
    try
    {
      // For example, a double NaN compared with a double NaN returns true at once, while a NaN
      // compared with 1.0 falls through to equals.
      if( a instanceof DoubleValue && b instanceof DoubleValue )
      {
        double aValue = ((DoubleValue) a).value();
        double bValue = ((DoubleValue) b).value();

        if( Double.isNaN(aValue) && Double.isNaN(bValue) )
          return true; 
      }

      // A double and a float never enter the same branch, so values of mixed kinds go straight to
      // equals.
      if( a instanceof FloatValue && b instanceof FloatValue )
      {
        float aValue = ((FloatValue) a).value();
        float bValue = ((FloatValue) b).value();

        if( Float.isNaN(aValue) && Float.isNaN(bValue) )
          return true; 
      }

      return a.equals(b);
    }

    catch (ObjectCollectedException e)
    {
    }
    catch (VMDisconnectedException e)
    {
    }
    catch (VMOutOfMemoryException e)
    {
    }

    return false;
  }

  public static void disableObjectCollection(final ObjectReference reference)
  {
    // Disabling collection keeps the object alive in the target VM until enableObjectCollection is
    // called for it, so calls should be made in pairs.
    if( reference == null )
      return;

    try { reference.disableCollection(); }
    catch (UnsupportedOperationException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }
  }

  public static void enableObjectCollection(final ObjectReference reference)
  {
    if( reference == null )
      return;

    try { reference.enableCollection(); }
    catch (UnsupportedOperationException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }
  }

  public static Type getComponentType(final ArrayType reference)
  {
    try { return reference.componentType(); }
    catch (ClassNotLoadedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static String getComponentTypeName(final ArrayType reference)
  {
    try { return reference.componentTypeName(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return "";
  }

  public static int getArrayLength(final ArrayReference reference)
  {
    // Returning 0 on failure makes a failed lookup look like an empty array.
    try { return reference.length(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return 0;
  }

  /**
   * Both the failure paths here and in getThreads return a fresh empty list.
   */
  public static List getChildGroups(final ThreadGroupReference reference)
  {
    try { return reference.threadGroups(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList(0);
  }

  public static List getThreads(final ThreadGroupReference reference)
  {
    try { return reference.threads(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList(0);
  }

  public static int getSuspendCount(final ThreadReference reference)
  {
    // Besides the usual failures, IllegalThreadStateException and JDI's InternalException also
    // give 0, which reads as not suspended.
    try { return reference.suspendCount(); }
    catch (IllegalThreadStateException e) { }
    catch (InternalException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return 0;
  }

  public static Set getAllInterfaces(final ClassType reference)
  {
    try {
      List interfaces = reference.allInterfaces();
      // Copied into a new HashSet, so duplicates drop out and the caller gets its own set; list
      // order is not kept.
      return new HashSet(interfaces);
    } catch (ClassNotPreparedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new HashSet();
  }

  public static List getAllThreads(final VirtualMachine reference)
  {
    // A null VM gives an empty list instead of an exception.
    if( reference == null )
      return new ArrayList(0);

    try {
      return reference.allThreads();
    } catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList(0);
  }

  public static List getTopLevelThreadGroups(final VirtualMachine reference)
  {
    if( reference == null )
      return new ArrayList(0);

    try {
      return reference.topLevelThreadGroups();
    } catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return new ArrayList(0);
  }

  /**
   * JDI also returns null when a type has no generic signature, so null does not always mean
   * failure.
   */
  public static String getGenericSignature(final ReferenceType reference)
  {
    try { return reference.genericSignature(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static String getVariableGenericSignature(final LocalVariable reference)
  {
    try { return reference.genericSignature(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static String getMemberGenericSignature(final TypeComponent reference)
  {
    try { return reference.genericSignature(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static boolean isEnumType(final ClassType reference)
  {
    // On failure this returns false, the same answer as for a class that is not an enum.
    try { return reference.isEnum(); }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return false;
  }

  public static String getMemberSignature(final TypeComponent reference)
  {
    // Only disconnection and running out of memory are caught here; ObjectCollectedException
    // propagates to the caller.
    try { return reference.signature(); }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return "";
  }

  public static String getMemberName(final TypeComponent reference)
  {
    // A collected object maps to decodedStrings[5]; disconnection and running out of memory share
    // decodedStrings[6].
    try { return reference.name(); }
    catch (ObjectCollectedException e) { return decodedStrings[5]; }
    catch (VMDisconnectedException e) { return decodedStrings[6]; }
    catch (VMOutOfMemoryException e) { return decodedStrings[6]; }
  }

  public static Type getReturnType(final Method reference)
  {
    // An unloaded return type gives null, the same as a failure.
    try { return reference.returnType(); }
    catch (ClassNotLoadedException e) { return null; }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static List getVisibleFields(final ReferenceType reference)
  {
    // Failure gives null, not an empty list.
    try { return reference.visibleFields(); }
    catch (ClassNotPreparedException e) { }
    catch (ObjectCollectedException e) { }
    catch (VMDisconnectedException e) { }
    catch (VMOutOfMemoryException e) { }

    return null;
  }

  public static Method findConcreteMethod(final Method a, final ObjectReference b)
  {
    // This method catches no JDI exceptions, so failures reach the caller, and b must be non-null.
    final ReferenceType bReferenceType = b.referenceType();
    if( !(bReferenceType instanceof ClassType) )
    {
      return null;
    }

    ClassType bClassType = (ClassType) bReferenceType;

    // JDI searches the class and its superclasses for a non-abstract method with exactly this name
    // and signature; if none is found, the search moves on to allMethods.
    Method concreteMethod = bClassType.concreteMethodByName(a.name(), a.signature());
    if( concreteMethod != null )
      return concreteMethod;

    // otherwise look for any non-abstract method with the same name and signature
    List cb_allMethods = bClassType.allMethods();

    // allMethods also covers the supertypes, including interfaces, and the first non-abstract
    // match in JDI's order is returned.
    for(Iterator i = cb_allMethods.iterator(); i.hasNext(); )
    {
      final Method candidate = (Method) i.next();
      if( candidate.isAbstract() )
      {
        continue;
      }
      if( !candidate.name().equals(a.name()) )
      {
        continue;
      }
      if( !candidate.signature().equals(a.signature()) )
      {
        continue;
      }

      return candidate;
    }

    return null;
  }
  
  // de-obfuscation-code:
  private static char[] toEncodedChars(String input)
  {
    // A one-character input has that character XORed with a fixed value; longer inputs are
    // returned unchanged.
    char[] output = input.toCharArray();
    if( output.length == 1 )
      output[0] ^=110;

    return output;
  }

  private static String decodeString(char[] input)
  {
    int len = input.length;
    char[] output = input;
    // Each character is XORed in place with one of five keys picked by its position modulo 5, and
    // the result is interned.
    for(int i=0; i<len; i++)
    {
      int key;
      switch(i % 5)
      {
        case 0: key = 106; break;
        case 1: key = 97; break;
        case 2: key = 58; break;
        case 3: key = 109; break;
        default: key = 110; break;
      }
      output[i] = (char) (output[i] ^ key);
    }

    String s = new String(output);
    return s.intern();
  }

}
