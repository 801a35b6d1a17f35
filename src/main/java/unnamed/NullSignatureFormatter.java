/*
 * A value node whose label builder ignores all its arguments and returns an empty string, so
 * values shown through it get no label text.
 */
package unnamed;

import com.sun.jdi.ReferenceType;

import java.util.List;

class NullSignatureFormatter extends ValueNode {
  
  @Override
  public String buildLabel(List valueList,
      List valueToText, ReferenceType lb) {
    return "";
  }
  
  final DebugSession session;
  
  NullSignatureFormatter(DebugSession session) {
    super(session);
    this.session = session;
  }
}
