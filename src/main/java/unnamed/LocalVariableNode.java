/*
 * Shows a JDI local variable and its value as a node in a value tree. The variable itself is the
 * node's value object, and its name is both the label and the editable expression. The type text
 * comes from the variable's generic signature when there is one, otherwise from the plain type
 * name. The declared type comes from JDI when JDI can supply it, otherwise from the session's
 * types whose name matches.
 */
package unnamed;

import com.sun.jdi.LocalVariable;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.Value;

import java.util.List;

class LocalVariableNode extends AbstractValueSource
{
    private LocalVariable variable;
    final DebugSession session;
    
    public LocalVariableNode(final DebugSession session, final LocalVariable variable, final Value value) {
        super(session);
        this.session = session;
        this.variable = variable;
        // value is an inherited field, set here directly after the superclass constructor runs.
        this.value = value;
    }
    
    @Override
    public Object getValue() {
        return this.variable;
    }
    
    @Override
    protected String getStringSuffix() {
        return JdiSafe.getVariableGenericSignature(this.variable);
    }
    
    @Override
    public void resetFields(final List list, final List list2, final String s) {
        // Only the variable's generic signature and the first list are used; the second list and
        // the string are ignored.
        this.fields = DebugSession.fieldsFor(JdiSafe.getVariableGenericSignature(this.variable), list);
    }
    
    @Override
    public NodeInfo buildNode(final boolean b, final boolean b2, final boolean b3, final AccessLevel accessLevel) {
        // Builds on the base node info and marks it changeable, changeable in value and editable,
        // with the variable name as its expression.
        final NodeInfo buildNode = super.buildNode(b, b2, b3, accessLevel);
        buildNode.addCategory(NodeCategory.CATEGORY_CHANGEABLE);
        buildNode.addCategory(NodeCategory.CHANGE_VALUE);
        buildNode.setExpression(this.variable.name());
        buildNode.setEditable(true);
        return buildNode;
    }
    
    @Override
    public String labelPrefix() {
        return this.variable.name();
    }
    
    @Override
    public String buildSuffix(final List list, final List list2, final ReferenceType referenceType) {
        final StringBuilder sb = new StringBuilder();
        final String typeName = this.variable.typeName();
        final String variableGenericSignature = JdiSafe.getVariableGenericSignature(this.variable);
        if (variableGenericSignature != null) {
            final StringBuilder sb2 = new StringBuilder();
            // Parses the generic signature into full-name form. The builder gets that text
            // followed by AccessUtil's simplification of it against the plain type name.
            SignatureParser.parseSignature(variableGenericSignature, 0, variableGenericSignature.length(), null, sb2, null, false, list, SignatureParser.FLAG_FULL_NAME);
            final String string = sb2.toString();
            sb.append(string);
            sb.append(AccessUtil.simplifyTypeName(string, typeName, false));
        }
        else {
            sb.append(typeName);
        }
        return sb.toString();
    }
    
    @Override
    public Type declaredType() {
        final Type variableType = JdiSafe.getVariableType(this.variable);
        if (variableType != null) {
            return variableType;
        }
        // Used only when JDI returns no type. A result is returned only when exactly one type
        // matches the name; zero or several matches give null.
        final List typesFor = this.session.typesFor(JdiSafe.getVariableTypeName(this.variable));
        if (typesFor.size() == 1) {
            return (Type) typesFor.get(0);
        }
        return null;
    }
}
