/*
 * Stands for the selected stack frame's this object or, when the frame has none, the static fields
 * of its declaring type. onRefresh has to run first: it reads the frame chosen by the session and
 * resets the stored object, type and failure flag. With an object present, editing, value text and
 * children fall to the inherited object behaviour. Without one, the node lists static fields,
 * marks its info as needing context and adds the invoke and create categories.
 */
package unnamed;

import com.sun.jdi.ClassNotPreparedException;
import com.sun.jdi.Field;
import com.sun.jdi.InternalException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.Type;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class StaticFieldsNode extends ValueNode {

    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };


    private ReferenceType declaringType;
    /**
     * Set when thisObject threw InternalException, so that buildSuffix can show a separate text.
     */
    private boolean thisObjectFailed;


    public StaticFieldsNode(DebugSession session) {
        super(session);
    }

    @Override
    public boolean canEdit() {
        return value != null;
    }

    @Override
    public boolean isExpandable() {
        return value != null;
    }

    @Override
    public void onRefresh() {
        StackFrame frame = null;
        // A negative selectedFrameIndex leaves frame null, so value and declaringType both stay
        // null.
        if (session.selectedFrameIndex >= 0) {
            StackFrameEntry info = (StackFrameEntry) session.frames.get(session.selectedFrameIndex);
            frame = JdiSafe.getFrame(info.getThread(), info.getFrameIndex());
        }
        // The fields are cleared before the lookups, so a failure below leaves them null rather
        // than holding an earlier frame's data.
        thisObjectFailed = false;
        value = null;
        declaringType = null;
        try {
            // The inner catch lets an InternalException from thisObject still go on to read the
            // declaring type.
            try {
                value = frame == null ? null : frame.thisObject();
            } catch (InternalException e) {
                thisObjectFailed = true;
            }
            // An invalid frame, a lost connection or a target out of memory is swallowed; value
            // may then already be set while declaringType stays null.
            declaringType = frame == null ? null : frame.location().declaringType();
        } catch (InvalidStackFrameException | VMDisconnectedException | VMOutOfMemoryException e) {
        }
    }


    @Override
    public NodeInfo buildNode(boolean expandable, boolean sorted, boolean showSpecial, AccessLevel origin) {
        NodeInfo info = super.buildNode(expandable, sorted, showSpecial, origin);
        if (value == null) {
            // Without an object, the expression is the declaring type's name, and it is left unset
            // when the type is unknown.
            if (declaringType != null) {
                info.setExpression(JdiSafe.getTypeName((Type) declaringType));
            }
            info.setRequiresContext(true);
            info.addCategory(NodeCategory.CATEGORY_CREATE_INVOKE);
            info.addCategory(NodeCategory.INVOKE);
            info.addCategory(NodeCategory.CREATE);
            info.addCategory(NodeCategory.CREATE_ARRAY);
            info.addCategory(NodeCategory.TYPE_VIEW);
        } else {
            info.setExpression(encodedStrings[0]);
        }
        return info;
    }


    @Override
    protected String valueText() {
        // Without an object there is no value text.
        return value == null ? null : super.valueText();
    }

    @Override
    public String labelPrefix() {
        if (value == null) {
            return encodedStrings[2];
        }
        return encodedStrings[0];
    }

    @Override
    public String buildSuffix(List prefixes, List names, ReferenceType owner) {
        if (value == null) {
            String name = JdiSafe.getTypeName((Type) declaringType);
            // A failed thisObject lookup shows a fixed text in place of the type name.
            if (thisObjectFailed) {
                return encodedStrings[1];
            }
            return name;
        }
        return JdiSafe.getTypeName((Type) declaringType);
    }


    @Override
    public boolean loadChildren(SimpleTreeNode node, boolean expanded, boolean reload) {
        if (value != null) {
            return super.loadChildren(node, expanded, reload);
        }
        // No declaring type means no fields: existing children are cleared when a node is given,
        // and false is returned.
        if (declaringType == null) {
            if (node != null) {
                node.removeAllChildren();
            }
            return false;
        }
        try {
            List staticFields = new ArrayList();
            // allFields includes inherited fields, so static fields of supertypes are listed too;
            // it throws ClassNotPreparedException for a type that is not yet prepared.
            for (Field field : declaringType.allFields()) {
                if (field.isStatic()) {
                    staticFields.add(field);
                }
            }
            // The node's own comparator takes priority, and DebugSession.FIELD_COMPARATOR is the
            // fallback.
            if (this.comparator != null) {
                Collections.sort(staticFields, this.comparator);
            } else {
                Collections.sort(staticFields, DebugSession.FIELD_COMPARATOR);
            }
            List refFields = referenceFields();
            // All static values are fetched in one getValues call and handed with the fields to
            // session.loadFieldChildren, whose result is returned.
            return session.loadFieldChildren(node, staticFields, refFields, declaringType, declaringType.getValues(staticFields), expanded, null, reload, fields, visibleFields, expandable, sorted, this.comparator, type, renderer);
        } catch (ClassNotPreparedException | ObjectCollectedException | VMDisconnectedException | VMOutOfMemoryException e) {
            // On these JDI failures the children are cleared and false is returned, as when there
            // is no type.
            if (node != null) {
                node.removeAllChildren();
            }
            return false;
        }
    }


    @Override
    public Type declaredType() {
        // Returns the declaring type even when an object is present.
        return declaringType;
    }


    private static char[] decodeChars(String encoded) {
        char[] chars = encoded.toCharArray();
        if (chars.length == 1) {
            // Only a single-character input is XORed, with 'u'.
            chars[0] ^= 'u';
        }
        return chars;
    }


    // XOR each character with a repeating five-value key.
    private static String decodeString(char[] chars) {
        int count = chars.length;
        char[] buffer = chars;
        for (int index = 0; count > index; index++) {

            char[] target = buffer;
            int pos = index;
            char ch = target[pos];
            int key;
            // For example, index 8 gives 8 % 5 = 3 and key 120.
            switch (index % 5) {
                case 0:
                    key = 49;
                    break;

                case 1:
                    key = 17;
                    break;

                case 2:
                    key = 59;
                    break;

                case 3:
                    key = 120;
                    break;

                default:
                    key = 117;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }

        return (new String(buffer)).intern();
    }
}
