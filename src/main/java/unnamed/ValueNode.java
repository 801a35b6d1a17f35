/*
 * Base for nodes in a debugger value tree that wrap a JDI Value. update recomputes a node from a
 * fresh field list. It filters the fields through the session's field filter, rebuilds the label
 * with buildLabel, stores the sort, type and renderer settings, and creates a new NodeInfo view
 * with buildNode. That view's flags and categories describe what may be done with the value.
 * loadChildren then asks the session to fill a tree node with array elements or object fields,
 * passing the stored settings along. Subclasses refine behaviour by overriding hooks that return
 * null, empty or true here.
 */
package unnamed;

import com.sun.jdi.ArrayReference;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.Value;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class ValueNode {
    /**
     * Created by buildNode during update; setText and the array branch of loadChildren dereference
     * it, so both need update to have run first.
     */
    protected NodeInfo view;
    protected Value value;
    protected boolean expandable;
    protected boolean sorted;
    protected Comparator comparator;
    protected Type type;
    protected AccessScope renderer;
    /**
     * When set, this replaces declaredType as the result of getType.
     */
    protected Type typeOverride;
    private boolean showSpecial;
    private String text;
    protected List fields;
    /**
     * The fields that survived the session's filter in the last update.
     */
    protected List visibleFields;
    final DebugSession session;
    /**
     * Shown as both the value text and the type name when value is null.
     */
    private static String nullText = decodeString(decodeChars(""));

    /**
     * New nodes start expandable and with empty text.
     */
    protected ValueNode(DebugSession session) {
        this.session = session;
        this.expandable = true;
        this.text = "";
    }

    protected String valueText() {
        return AccessUtil.valueToString(this.value);
    }

    /**
     * Returns the visible fields of the node's type when that type is a reference type, otherwise
     * null; the type comes from getType, so an override applies.
     */
    protected List referenceFields() {
        Type nodeType = this.getType();
        if(nodeType != null && nodeType instanceof ReferenceType) {
            return JdiSafe.getVisibleFields((ReferenceType)nodeType);
        } else {
            return null;
        }
    }

    /**
     * Fills node with the children of an object value and reports whether it has any. Arrays go to
     * session.loadArrayChildren, and the answer comes from the view's count. Other objects have
     * all fields of their runtime type sorted by comparator (or DebugSession.FIELD_COMPARATOR),
     * fetched in one getValues call, and passed to session.loadFieldChildren. A null node skips
     * only the array load.
     */
    public boolean loadChildren(SimpleTreeNode node, boolean refresh, boolean deep) {
        if(this.value != null && this.value instanceof ObjectReference) {
            Type type = this.getType();
            // A null type is accepted and becomes a null expectedType.
            if(type == null || type instanceof ReferenceType) {
                ObjectReference object = (ObjectReference)this.value;
                ReferenceType expectedType = (ReferenceType)type;

                try {
                    ReferenceType actualType = object.referenceType();
                    if(actualType instanceof ArrayType) {
                        if(node != null) {
                            this.session.loadArrayChildren(node, expectedType, (ArrayType)actualType, true, refresh, deep, this.fields, this.getStringSuffix(), this.visibleFields, this.expandable, this.sorted, this.comparator, this.type, this.renderer);
                        }

                        return this.view.getCount() > 0;
                    } else {
                        List allFields = actualType.allFields();
                        if(this.comparator != null) {
                            Collections.sort(allFields, this.comparator);
                        } else {
                            Collections.sort(allFields, DebugSession.FIELD_COMPARATOR);
                        }

                        List referenceFields = this.referenceFields();
                        Map values = object.getValues(allFields);
                        return this.session.loadFieldChildren(node, allFields, referenceFields, expectedType, values, refresh, object, deep, this.fields, this.visibleFields, this.expandable, this.sorted, this.comparator, this.type, this.renderer);
                    }
                } catch (ObjectCollectedException | VMDisconnectedException | VMOutOfMemoryException e) {
                    // The VM can lose the object or the connection at any moment, so these
                    // failures are reported as having no children instead of propagating.
                    return false;
                }
            } else {
                // A declared type that is not a reference type clears the children.
                if(node != null) {
                    node.removeAllChildren();
                }

                return false;
            }
        } else {
            if(node != null) {
                node.removeAllChildren();
            }

            return false;
        }
    }

    public Type declaredType() {
        return null;
    }

    public Type getType() {
        return this.typeOverride != null?this.typeOverride:this.declaredType();
    }

    public void setType(Type typeOverride) {
        this.typeOverride = typeOverride;
    }

    public boolean isExpandable() {
        return this.expandable;
    }

    public boolean canEdit() {
        return true;
    }

    public boolean isSpecial() {
        return this.showSpecial;
    }

    /**
     * Requires view to exist, so call this only after update.
     */
    public void setText(String text) {
        this.text = text;
        this.view.setLabel(this.text);
    }

    @Override
    public String toString() {
        return this.text;
    }

    public String buildLabel(List visible, List others, ReferenceType referenceType) {
        return AccessUtil.describeValue(this.labelPrefix(), this.value, this.valueText(), this.buildSuffix(visible, others, referenceType));
    }

    public String labelPrefix() {
        return null;
    }

    public String buildSuffix(List visible, List others, ReferenceType referenceType) {
        return "";
    }

    protected String getStringSuffix() {
        return null;
    }

    public void resetFields(List visible, List all, String name) {
        this.fields = null;
    }

    protected ReferenceType getReferenceType() {
        return null;
    }

    /**
     * The order matters. The filtered list must exist before resetFields and buildLabel use it.
     * buildNode reads the old view's index before view is replaced, so the scroll position
     * survives a refresh.
     */
    public void update(AccessLevel accessLevel, boolean masked, boolean inaccessible, boolean changed, List allFields, String name, ReferenceType referenceType, ReferenceType ownerType, List otherFields, boolean sorted, Comparator comparator, Type type, AccessScope renderer) {
        this.onRefresh();
        List filtered = this.session.getFieldFilter().filterFields(allFields, referenceType, this.getReferenceType());
        this.visibleFields = filtered;
        this.resetFields(filtered, allFields, name);
        this.text = this.buildLabel(filtered, otherFields, referenceType);
        this.showSpecial = inaccessible;
        this.sorted = sorted;
        this.comparator = comparator;
        this.type = type;
        this.renderer = renderer;
        this.view = this.buildNode(masked, inaccessible, changed, accessLevel);
        this.view.setLabel(this.text);
    }

    public void onHide() {
    }

    public void onShow() {
    }

    /**
     * Builds a NodeInfo for the current value. It sets the array length and window, adds the
     * passed-in state flags, and adds categories derived from the value's kind and the node's
     * hooks. It also sets the display text and type names.
     */
    public NodeInfo buildNode(boolean masked, boolean inaccessible, boolean changed, AccessLevel accessLevel) {
        NodeInfo node = new NodeInfo();
        node.setOwner(this);
        if(this.value instanceof ArrayReference) {
            node.setLevel(JdiSafe.getArrayLength((ArrayReference)this.value));
            // Example: length 10 with offset 4 gives visible 4. A previous index of 8 would reach
            // 12, beyond 10, so it is pulled back to 6.
            int visible = Math.min(node.getCount(), node.getOffset());
            // keep the previous scroll offset, clamped so the visible window stays inside the array
            int offset = this.view == null?0:this.view.getIndex();
            if(offset + visible > node.getCount()) {
                offset = node.getCount() - visible;
            }

            node.setPosition(offset);
        }

        if(masked) {
            node.addFlag(NodeFlag.MASKED);
        }

        if(inaccessible) {
            node.addFlag(NodeFlag.INACCESSIBLE);
        }

        if(changed) {
            node.addFlag(NodeFlag.CHANGED);
        }

        if(this.value instanceof ExpressionValue) {
            node.addFlag(NodeFlag.IS_ERROR);
        }

        if(this.value instanceof ObjectReference) {
            node.addCategory(NodeCategory.CATEGORY_CREATE_INVOKE);
            node.addCategory(NodeCategory.INVOKE);
            node.addCategory(NodeCategory.CREATE);
        }

        // Every non-null value gets CREATE_ARRAY, whether primitive or an object.
        if(this.value != null) {
            node.addCategory(NodeCategory.CREATE_ARRAY);
        }

        if(this.value instanceof ArrayReference) {
            node.addCategory(NodeCategory.CATEGORY_ARRAY);
        }

        if(node.getCount() - node.getOffset() > 0) {
            node.addCategory(NodeCategory.SCROLL_ARRAY);
        }

        if(this.isExpandable()) {
            node.addCategory(NodeCategory.NAMED);
        }

        if(this.canEdit()) {
            node.addCategory(NodeCategory.VALUE_VIEW);
        }

        // Primitive here means a non-null value that is not an object reference, so null is never
        // primitive.
        node.setPrimitive(this.value != null && !(this.value instanceof ObjectReference));
        node.setOrigin(accessLevel);
        if(this.value == null) {
            node.setValueText(nullText);
            node.setValueTypeName(nullText);
        } else {
            node.setValueText(AccessUtil.formatValue(this.value));
            node.setValueTypeName(JdiSafe.getValueTypeName(this.value));
        }

        // Uses declaredType rather than getType, so a type override does not change the declared
        // names shown.
        Type declaredType = this.declaredType();
        if(declaredType != null) {
            String typeName = JdiSafe.getTypeName(declaredType);
            // Empty type names are not set.
            if(typeName.length() > 0) {
                node.setDeclaredTypeName(typeName);
            }

            if(declaredType instanceof ArrayType) {
                String componentName = JdiSafe.getComponentTypeName((ArrayType)declaredType);
                if(componentName.length() > 0) {
                    node.setComponentTypeName(componentName);
                }
            }
        }

        if(node.getStringValue() != null) {
            node.addCategory(NodeCategory.VALUE_STRING);
        }

        return node;
    }

    public void onRefresh() {
    }

    public boolean isVisibleNode() {
        return true;
    }

    public Object self() {
        return this;
    }

    // string decoding: single-char strings get an extra xor, then a 5-key rolling xor
    private static char[] decodeChars(String encoded) {
        char[] data = encoded.toCharArray();
        if (data.length == 1) data[0] ^= 'j';
        return data;
    }

    private static String decodeString(char[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= switch (i % 5) {
                case 0 -> 'O';
                case 1 -> '|';
                case 2 -> '.';
                case 3 -> 1;
                default -> 'j';
            };
        }
        return new String(data).intern();
    }
}
