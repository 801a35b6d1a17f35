package solsavo.viewer.jgrdi;

import solsavo.viewer.ViewerException;

/**
 * Creates primitive values, gets access to types of a virtual machine,
 * and allows invocation to take place.
 */
public interface DebugContext {
   public Value createPrimitiveValue(String primitiveTypeName, String valueString) throws ViewerException;
   public Value createNullValue();
 
   public Type getType(String className) throws NoSuchTypeException;

   /**
    * @param expression The expression to evaluate
    * @param context The context value, or null if not used
    * @param additionalVars Additional variables not determined by the context, 
    *                       or null if not used
    */
   public ValueAndType evaluate(String expression, Value context, 
                                NameToValue[] additionalVars)
      throws ViewerException;
 
   // LocalVariable values depend on the current frame 
   public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException;
   public Value getValue(LocalVariable local); 

   // For declaring "this"
   public Type getContextClass();

   public Scope getContextScope();

   /**
    * Return an error string if the context does not support calling toString()
    * (or any other useful method) or performing a field lookup.
    */
   public String canInvokeOrEval();
}
