package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

class ArrayElementNode extends ValueNode {
    private int index;
    private ReferenceType refType;
    private ArrayReference arrayRef;
    private ArrayType arrayType;
    private String label;
    final DebugSession session;
    private static String placeholder = xorDecode(toXorChars(""));

    public ArrayElementNode(DebugSession session, int index, ReferenceType refType, Value value, ArrayReference arrayRef) {
        super(session);
        this.session = session;
        this.index = index;
        this.refType = refType;
        this.value = value;
        this.arrayRef = arrayRef;
        this.arrayType = (ArrayType) JdiSafe.getReferenceType(this.arrayRef);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public void resetFields(List list, List fields,String text) {
        this.fields = fields;
        this.label = DebugSession.toLabel(text);
    }

    @Override
    protected String getStringSuffix() {
        return this.label;
    }

    @Override
    public NodeInfo buildNode(boolean first,boolean second,boolean third,AccessLevel level) {
        NodeInfo info = super.buildNode(first,second,third,level);
        info.addCategory(NodeCategory.CATEGORY_CHANGEABLE);
        info.addCategory(NodeCategory.CHANGE_VALUE);
        info.setExpression("[" + this.index + "]");
        return info;
    }

    @Override
    public String labelPrefix() {
        return "[" + this.index + "]";
    }

    @Override
    public String buildSuffix(List names,List fallback,ReferenceType type) {
        StringBuilder builder = new StringBuilder();

        String componentName;
        if(this.refType instanceof ArrayType) {
            componentName = JdiSafe.getComponentTypeName((ArrayType) this.refType);
        } else {
            componentName = placeholder;
        }
        if(names == null) {
            names = fallback;
        }
        String suffix = this.getStringSuffix();
        if(suffix != null) {
            StringBuilder parsedBuilder = new StringBuilder();
            SignatureParser.parseSignature(suffix,0,suffix.length(),null,parsedBuilder,null,false,names,SignatureParser.FLAG_FULL_NAME);
            String parsed = parsedBuilder.toString();
            builder.append(parsed);
            builder.append(AccessUtil.simplifyTypeName(parsed,componentName,false));
        } else {
            builder.append(componentName);
        }
        return builder.toString();
    }

    @Override
    public Type declaredType() {
        if (this.refType != null && this.refType instanceof ArrayType) {
            Type type = JdiSafe.getComponentType((ArrayType) this.refType);
            if (type != null) {
                return type;
            } else {
                List list = this.session.typesFor(JdiSafe.getComponentTypeName((ArrayType) this.refType));
                if (list.size() == 1) {
                    return (Type) list.get(0);
                } else {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    @Override
    protected List referenceFields() {
        if(this.getType() != null) {
            return super.referenceFields();
        } else {
            Type type = JdiSafe.getComponentType(this.arrayType);
            if(type instanceof ReferenceType) {
                return JdiSafe.getVisibleFields((ReferenceType) type);
            } else {
                return null;
            }
        }
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xb;
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    data[index] ^= 0x61;
                    break;
                case 1:
                    data[index] ^= 0x38;
                    break;
                case 2:
                    data[index] ^= 0x16;
                    break;
                case 3:
                    data[index] ^= 0x15;
                    break;
                default:
                    data[index] ^= 0x0b;
                    break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
