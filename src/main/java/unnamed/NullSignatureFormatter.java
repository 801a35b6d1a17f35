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
  
  private NullSignatureFormatter(DebugSession session) {
    super(session);
    this.session = session;
  }
  
  NullSignatureFormatter(DebugSession session,
      BoxMapperA marker) {
    this(session);
  }
}
