package unnamed;

import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;

import java.util.EnumSet;
import java.util.List;

class ExpressionRowNode extends ValueNode
{
  private String name;
  private Type type2;
  private boolean resolved;
  private boolean plainName;
  final DebugSession session;
  private static String[] strings = {
    decodeString(decodeChars("")),
    decodeString(decodeChars(""))
  };

  public ExpressionRowNode(DebugSession session, String str) {
    super(session);
    plainName = true;
    this.session = session;
    name = str;
  }

  @Override
  public NodeInfo buildNode(boolean computeValue, boolean validSize, boolean editable, AccessLevel level) {
    NodeInfo info = super.buildNode(computeValue, validSize, editable, level);
    if(plainName)
      info.setLabel((new StringBuilder()).append("").append(name).append("").toString());
    else
      info.setLabel(name);
    if(!resolved)
      info.addFlag(NodeFlag.IS_ERROR);
    return info;
  }

  @Override
  public String labelPrefix() {
    return null;
  }

  @Override
  public String buildSuffix(List visible, List others, ReferenceType referencetype) {
    StringBuilder stringbuilder = new StringBuilder();
    Type nodeType = getType();
    String str = null;
    if(nodeType != null)
      str = JdiSafe.getTypeName(nodeType);
    if(str == null && value != null)
      str = JdiSafe.getValueTypeName(value);
    String signature = getStringSuffix();
    if(signature != null)
    {
      StringBuilder parsed = new StringBuilder();
      SignatureParser.parseSignature(signature, 0, signature.length(), null, parsed, null, false, visible, SignatureParser.FLAG_FULL_NAME);
      stringbuilder.append(parsed.toString());
    } else
    if(str != null)
      stringbuilder.append(str);
    return stringbuilder.toString();
  }

  @Override
  public Type declaredType() {
    if(type2 != null)
      return type2;
    if(value == null)
      return null;
    else
      return JdiSafe.getValueType(value);
  }

  @Override
  public void resetFields(List list, List list1, String str) {
  }

  @Override
  public void onHide() {
    StackFrameInfo stackframeinfo = session.getStackFrame();
    if(stackframeinfo == null)
      return;
    ResolveResult resolveresult = VariableResolver.resolve(null, name, stackframeinfo, session.target, session, null, null, null, false, false, EnumSet.of(EvalFlag.FORCE_CLASS_LOADING), session.getEvalContext(stackframeinfo.getThread()), null, session.getSourceDocument(), strings[0], strings[1]);
    plainName = (resolveresult.slot & 2) == 0;
    boolean changed = false;
    if(resolved && (value == null && resolveresult.value != null || value != null && !JdiSafe.equalsNaNAware(value, resolveresult.value)))
      changed = true;
    value = resolveresult.value;
    type2 = resolveresult.type;
    resolved = true;
    update(AccessLevel.NOT_APPLICABLE, false, false, changed, null, null, null, null, null, false, null, null, AccessScope.CLASS);
  }

  // First step of string decoding: a single-character string is xored with a fixed key
  private static char[] decodeChars(String path)
    {
      char[] values = path.toCharArray();
      int total = values.length;
      if (total == 1)
      {
        values [0] = (char) (values [0] ^ 0x46);
        return values;
      }
      return values;
    }

  // Second step of string decoding: xor with a five-character repeating key
  private static String decodeString(char[] values)
    {
      int total = values.length;
      for (int i = 0; i < total; ++i)
      {
        switch (i%5)
        {
        case 0:values[i] = (char) (values[i] ^ 0x75); break;
        case 1:values[i] = (char) (values[i] ^ 0x02); break;
        case 2:values[i] = (char) (values[i] ^ 0x60); break;
        case 3:values[i] = (char) (values[i] ^ 0x5b); break;
        default:values[i] = (char) (values[i] ^ 0x46); break;
        }
      }
      String value = new String (values);
      return value.intern();
    }
}
