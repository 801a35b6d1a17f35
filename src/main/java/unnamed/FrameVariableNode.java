/*
 * Builds the tree node listing the variables of the debug session's selected stack frame:
 * arguments, locals, or both when the session shows all variables. loadChildren fetches the frame
 * through JdiSafe, filters its visible variables and gathers their values. When variable info is
 * missing, it falls back to the frame's raw argument values. It then sets the node text with any
 * status suffix and passes the variables and values to the session's loadFieldChildren. The node
 * itself is read-only, not expandable and shows no value text.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* A node representing the visible variables in a frame (these can include
* arguments as well as local variables) for the current thread/frame selected
* in the Debugger Session.
*/
class FrameVariableNode extends ValueNode {
   /**
    * Selects arguments when true and locals when false; for filtering and labeling it is
    * overridden when the session's showAllVariables is set.
    */
   private boolean showArguments;
   final DebugSession debugSession;
   
   /**
    * Label and status texts indexed by loadChildren, built once at class load through decodeChars
    * and decodeString.
    */
   private static String[] strings = {
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
      decodeString(decodeChars("")),
   };
   
   
   //-------------------------------------------------------------------------
   /**
   * Creates a node for the given session; showArguments selects arguments
   * rather than local variables.
   */
   public FrameVariableNode(DebugSession debugSession, boolean showArguments) {
      super(debugSession);
      this.debugSession = debugSession;
      this.showArguments = showArguments;
   }
   
   
   //-------------------------------------------------------------------------
   @Override
   public boolean canEdit() {
      return false;
   }
   
   
   //-------------------------------------------------------------------------
   @Override
   public boolean isExpandable() {
      return false;
   }
   
   
   //-------------------------------------------------------------------------
   @Override
   protected String valueText() {
      return "";
   }
   
   
   //-------------------------------------------------------------------------
   /**
   * Looks up the variables visible in the selected frame, and assigns them
   * as child nodes of this one.
   */
   @Override
   public boolean loadChildren(SimpleTreeNode fromNode,
                               boolean includeStatics,
                               boolean hideFinalFields) {
   
      com.sun.jdi.StackFrame stackFrame = null;
      // A negative selectedFrameIndex means no frame is selected and leaves stackFrame null;
      // otherwise the frame is looked up through JdiSafe from the entry's thread and frame index.
      if (debugSession.selectedFrameIndex >= 0) {
         StackFrameEntry frameInfo = (StackFrameEntry)debugSession.frames.get(
                                                        debugSession.selectedFrameIndex);
         stackFrame = JdiSafe.getFrame(frameInfo.getThread(), 
                                       frameInfo.getFrameIndex());
      }
      List frameVariables = null;
      // Stays empty unless a failure or the fallback sets a status, and only a non-empty value is
      // appended to the node text.
      String variableExceptionInfo = "";
      
      if (stackFrame != null) {
         try {
            frameVariables = stackFrame.visibleVariables();
         }
         catch (com.sun.jdi.AbsentInformationException exc) {
            variableExceptionInfo = strings[7];
         }
         catch (com.sun.jdi.NativeMethodException exc) {
            variableExceptionInfo = strings[5];      
         }
         catch (com.sun.jdi.InvalidStackFrameException exc) {
            // An invalid frame is reported to the session, not shown in the label, and
            // frameVariables stays null, as it also does after the silently ignored disconnect and
            // out-of-memory cases.
            debugSession.reportError(strings[8] +
                         exc + strings[6]);
         }
         catch (com.sun.jdi.VMDisconnectedException exc) {}
         catch (com.sun.jdi.VMOutOfMemoryException exc) {}  
      }
      else {
         variableExceptionInfo = strings[9];  
      }

      List variables = new ArrayList();
      if (frameVariables != null) {
         for (com.sun.jdi.LocalVariable variable
               : (List<com.sun.jdi.LocalVariable>) frameVariables) {
            // Keeps a variable only when its argument status matches showArguments, so with
            // showArguments true a local is skipped; showAllVariables keeps every variable.
            if (variable.isArgument() != showArguments && !debugSession.showAllVariables) {
               continue;
            }
            variables.add(variable);
         }
      }

      Map values = null;
      if (frameVariables != null) {
         // Values are fetched for the full visible list, not just the filtered variables.
         values = JdiSafe.getFrameValues(stackFrame, frameVariables);
      }
      // Without variable info, fall back to the frame's argument values.
      else if ((showArguments || debugSession.showAllVariables) && 
                DebugSession.getArgumentValuesMethod != null) {
         List argumentList = null;
         try {
            // Called reflectively with no arguments; any Throwable, including the one raised when
            // stackFrame is null, leaves argumentList null and skips the fallback.
            argumentList = (List) DebugSession.getArgumentValuesMethod.invoke(stackFrame, null);
         }
         catch (Throwable exc) {}
         if (argumentList != null) {
            com.sun.jdi.Method frameMethod = null;
            try {
               // The suffix records whether the method is native; a failure here sets its own
               // status and leaves frameMethod null, so no synthetic variables are created.
               frameMethod = stackFrame.location().method();
               if (frameMethod.isNative()) {
                  variableExceptionInfo = strings[1];
               }
               else {
                  variableExceptionInfo = strings[10];
               }
            }
            catch (com.sun.jdi.InvalidStackFrameException exc) {
               variableExceptionInfo = strings[4];
            }
            catch (com.sun.jdi.VMDisconnectedException exc) {
               variableExceptionInfo = strings[11];
            }
            catch (com.sun.jdi.VMOutOfMemoryException exc) {
               variableExceptionInfo = strings[12];
            }
            if (frameMethod != null) {
               values = new HashMap();
               int limit = argumentList.size();
               for (int i = 0; i < limit; i++) {
                  com.sun.jdi.Value value = (com.sun.jdi.Value) argumentList.get(i);
                  // Each argument value becomes a synthetic variable keyed by its position, so the
                  // third value gets index 2; a null value gives a null type.
                  SyntheticLocalVariable variable = new SyntheticLocalVariable(
                                                    i, 
                                                    value == null ? null : value.type(),
                                                    frameMethod,
                                                    debugSession.target);
                  variables.add(variable);
                  values.put(variable, value);
               }
            }   
         }
      }
      // showAllVariables takes priority over showArguments when choosing the label.
      String nodeString = debugSession.showAllVariables ? strings[0] :
                          (showArguments ? strings[2] : strings[3]);      
      // With a status the text is the label, a space, then the status; with none it is the label
      // alone.
      setText(nodeString + (variableExceptionInfo.length() == 0 ?
              "" : " " + variableExceptionInfo));
      // Real and synthetic variables both go to the session's loader together with the values map,
      // which is null when neither path found values; the loader's result is returned unchanged.
      boolean isListResxtended = 
              debugSession.loadFieldChildren(fromNode, variables, 
              null, null, values, includeStatics, null, 
              hideFinalFields, null, null, true, false,
              null, null, AccessScope.CLASS);
      
      return isListResxtended;
   }
   
   
   //-------------------------------------------------------------------------
   @Override
   public String buildLabel(List parentValues, List parentLabels,
                              com.sun.jdi.ReferenceType declaringTypeRef) {
      // Ignores the parent values, parent labels and declaring type, and returns the node's own
      // string.
      return toString();
   }


   //---------------------------------------------------------------------------
   private static char[] decodeChars(String encodedString) {
      // Only a single-character input gets an extra XOR before decoding; inputs of other lengths
      // are returned as converted.
      char[] temp = encodedString.toCharArray();
      if (temp.length == 1) {
         temp[0] ^= 'k';
      }
      return temp;
   }


   //---------------------------------------------------------------------------
   private static String decodeString(char[] temp) {
      int index = 0;
      for (int count = temp.length; count > index; index++) {
         // XORs each char in place with a key char chosen by its index modulo 5; the result is
         // then interned.
         temp[index] ^= (index % 5 == 0 ? 'q' : (index % 5 == 1 ? '$' :
                        (index % 5 == 2 ? 'K' : (index % 5 == 3 ? '\026' :
                        'k'))));
      }
      String decodedString = new String(temp);
      return decodedString.intern();
   }
   
}
