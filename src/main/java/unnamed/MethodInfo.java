/*
 * Abstract store of method metadata. It is filled by one call to initialize and then read through
 * getters. Every getter assumes initialize has run, since before that call the lists, arrays and
 * modifier set are null. Kind flags are looked up in an EnumSet of MethodFlag values, and items
 * order by short name without regard to case.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public abstract class MethodInfo implements ListItem {
   private boolean[] parameterOptional;
   private boolean[] parameterFinal;
   private AccessLevel[] parameterTypes;
   private String signature;
   private List parameters;
   private List arguments;
   private String name;
   private String descriptor;
   private String genericSignature;
   private String declaringClass;
   private String sourceFile;
   private String annotations;
   private String methodName;
   private EnumSet modifiers;
   private boolean flagged;

   public void initialize(String idx, List parameters, List arguments, String name, String descriptor,
      String description, String location, String type, String elaboration, boolean[] optionalMask, boolean[] finalMask,
      AccessLevel[] declaredAccesses, String shortName, EnumSet modifiers) {

      // The idx argument is what getDeclaringClassName returns; location is what getOwnerName
      // returns.
      this.signature = idx;
      // The parameter list must be non-null. A null argument list is kept as null, and
      // getArgumentCount then reports 0.
      this.parameters = new ArrayList(parameters);
      this.arguments = arguments == null ? null : new ArrayList(arguments);
      this.name = name;
      this.descriptor = descriptor;
      this.genericSignature = description;
      this.declaringClass = location;
      this.sourceFile = type;
      this.annotations = elaboration;
      // A null optionalMask means every parameter counts as optional. finalMask, declaredAccesses
      // and modifiers must be non-null. Arrays, lists and the set are copied, so later changes by
      // the caller do not reach this object.
      this.parameterOptional = optionalMask != null ? optionalMask.clone() : null;
      this.parameterFinal = finalMask.clone();
      this.parameterTypes = declaredAccesses.clone();
      this.methodName = shortName;
      this.modifiers = modifiers.clone();
   }

   public boolean isParameterOptional(int idx) {
      // With no mask, true is returned for any index; otherwise idx must lie within the mask.
      if (this.parameterOptional == null)
         return true;
      else
         return this.parameterOptional[idx];
   }

   public boolean isParameterFinal(int idx) {
      // idx must be below the length of the final mask.
      return this.parameterFinal[idx];
   }

   public boolean isConstructor() {
      return this.modifiers.contains(MethodFlag.CONSTRUCTOR);
   }

   public boolean isSynthetic() {
      return this.modifiers.contains(MethodFlag.SYNTHETIC);
   }

   public boolean isStatic() {
      return this.modifiers.contains(MethodFlag.STATIC);
   }

   public boolean isAbstract() {
      return this.modifiers.contains(MethodFlag.ABSTRACT);
   }

   public boolean isEntryPoint() {
      return this.modifiers.contains(MethodFlag.ENTRY_POINT);
   }

   public boolean isNonVirtual() {
      return this.modifiers.contains(MethodFlag.CAN_INVOKE_NONVIRTUAL);
   }

   public boolean isVarargs() {
      return this.modifiers.contains(MethodFlag.VARARGS);
   }

   public String getSignatureName() {
      return this.methodName;
   }

   public AccessLevel getParameterType(int idx) {
      return this.parameterTypes[idx];
   }

   public String getDeclaringClassName() {
      // Returns the value passed as idx, not the location argument.
      return this.signature;
   }

   public int getParameterCount() {
      return this.parameters.size();
   }

   public ParameterInfo getParameter(int idx) {
      return (ParameterInfo) this.parameters.get(idx);
   }

   public int getArgumentCount() {
      return this.arguments == null ? 0 : this.arguments.size();
   }

   public ParameterInfo getArgument(int idx) {
      return (ParameterInfo) this.arguments.get(idx);
   }

   public String getName() {
      return this.name;
   }

   public String getDescriptor() {
      return this.descriptor;
   }

   public String getGenericSignature() {
      return this.genericSignature;
   }

   public String getOwnerName() {
      return this.declaringClass;
   }

   public String getSourceFile() {
      return this.sourceFile;
   }

   public String getAnnotations() {
      return this.annotations;
   }

   /**
    * other must be a MethodInfo. A null name sorts before a non-null one: null against "x" gives
    * -1. "abc" against "ABD" is negative, since case is ignored.
    */
   public int compareByName(ListItem other) {
      MethodInfo info = (MethodInfo) other;
      if (this.methodName != null && info.methodName != null)
         return this.methodName.compareToIgnoreCase(info.methodName);
      else if (this.methodName == null && info.methodName == null)
         return 0;
      else
         return this.methodName != null ? 1 : -1; 
   }

   public void setFlagged(boolean flagged) {
      this.flagged = flagged;
   }

   public boolean isFlagged() {
      return this.flagged;
   }
}
