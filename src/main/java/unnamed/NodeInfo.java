/*
 * Carries what one value node shows and how its expression is rebuilt. Package-private setters
 * fill it, and the ConfigSource getters read it back. resolve joins a prefix and an optionally
 * qualified expression, and wraps the result when the given source is masked. Equality and hash
 * code come only from the owner node, so two instances for the same owner are equal.
 */
package unnamed;

import com.sun.jdi.StringReference;

import java.util.EnumSet;

public class NodeInfo implements ConfigSource {

    private ValueNode owner;
    private String label;
    private EnumSet flags;
    private EnumSet categories;
    private boolean primitive;
    private AccessLevel origin;
    private int level;
    private int count;
    private int limit;
    private String expression;
    private String prefix;
    private boolean requiresContext;
    private boolean overridePrefix;
    private boolean useQualifier;
    private String typeName;
    private String maskedName;
    private String qualifier;
    private String suffix;
    private String valueText;
    private String valueTypeName;
    private String declaredTypeName;
    private String componentTypeName;
    private boolean editable;



    /**
     * Elements 1, 3 and 4 build the qualified expression in resolve, and elements 0 and 2 wrap the
     * masked form.
     */
    private static String[] encodedStrings = {
            decodeXor(toXorChars("")),
            decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars("")), decodeXor(toXorChars(""))
    };

    /**
     * limit is set only here, so getOffset returns 10 for every instance; origin starts as MARKER
     * and both sets start empty.
     */
    public NodeInfo() {
        flags = EnumSet.noneOf(NodeFlag.class);
        categories = EnumSet.noneOf(NodeCategory.class);
        origin = AccessLevel.MARKER;
        limit = 10;
    }

    public EnumSet getModes() {
        // Returns a copy of flags, so changing the result leaves this node unchanged; getFlags
        // copies categories in the same way.
        return flags.clone();
    }

    public EnumSet getFlags() {
        return categories.clone();
    }

    public ValueKind getSource() {
        return primitive ? ValueKind.PRIMITIVE : ValueKind.OBJECT;
    }

    public AccessLevel getHandler() {
        return origin;
    }

    /**
     * getCount returns level, getIndex returns count and getOffset returns limit; setPosition
     * writes count.
     */
    public int getCount() {
        return level;
    }

    public int getIndex() {
        return count;
    }

    public int getOffset() {
        return limit;
    }

    public void setPosition(int position) {
        count = position;
    }

    public Object getData() {
        // The info object serves as its own data.
        return this;
    }

    public String resolve(String parentPrefix, ConfigSource source) {
        // Returns null when no expression is set, or when a context source is required and none is
        // given.
        if (expression == null) {
            return null;
        }
        if (requiresContext && source == null) {
            return null;
        }
        String base;
        // With overridePrefix the node's own prefix is the base; otherwise the parent prefix is,
        // and a null parent prefix gives an empty base.
        if (overridePrefix) {
            base = prefix;
        } else {
            base = parentPrefix == null ? "" : parentPrefix;
        }
        String expr;
        // With useQualifier set, the qualifier goes in front of the expression when it is known,
        // and a fixed lead-in alone is used otherwise.
        if (useQualifier) {
            if (qualifier != null) {
                expr = encodedStrings[4] + qualifier + encodedStrings[1] + expression;
            } else {
                expr = encodedStrings[3] + expression;
            }
        } else {
            expr = expression;
        }
        // With overridePrefix set, a dot always follows the base.
        if (overridePrefix || parentPrefix != null && !expression.startsWith("")) {
            base += '.';
        }
        if (source != null) {
            // source must be a NodeInfo, or the cast throws ClassCastException. If it carries
            // MASKED, its prefix, or this node's masked name when that prefix is null, goes into
            // the wrapping form.
            NodeInfo sourceNode = (NodeInfo) source;
            if (sourceNode.flags.contains(NodeFlag.MASKED)) {
                String alt = sourceNode.prefix;
                if (alt == null) {
                    alt = maskedName;
                }
                return encodedStrings[0] + alt + encodedStrings[2] + base + expr + "";
            }
        }
        return base + expr;
    }

    public String getName() {
        return typeName;
    }

    public String getPath() {
        return qualifier;
    }

    /**
     * Returns suffix, not the label that toString uses.
     */
    public String getLabel() {
        return suffix;
    }

    @Override
    public String toString() {
        return label;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a NodeInfo, including null, is unequal without touching owner;
        // otherwise owner must be set, or this throws NullPointerException.
        if (!(obj instanceof NodeInfo)) {
            return false;
        }
        return owner.equals(((NodeInfo) obj).owner);
    }

    @Override
    public int hashCode() {
        // Hashes the owner alone, matching equals, so owner must be set first.
        return owner.hashCode();
    }

    protected ValueNode getOwner() {
        return owner;
    }

    void setOwner(ValueNode newOwner) {
        owner = newOwner;
    }

    void setLabel(String text) {
        label = text;
    }

    void addFlag(NodeFlag flag) {
        flags.add(flag);
    }

    void addCategory(NodeCategory category) {
        categories.add(category);
    }

    void setPrimitive(boolean isPrimitive) {
        primitive = isPrimitive;
    }

    void setOrigin(AccessLevel newOrigin) {
        origin = newOrigin;
    }

    void setLevel(int value) {
        level = value;
    }

    void setExpression(String expr) {
        expression = expr;
    }

    void setPrefix(String value) {
        prefix = value;
    }

    void setRequiresContext(boolean required) {
        requiresContext = required;
    }

    void setOverridePrefix(boolean override) {
        overridePrefix = override;
    }

    void setUseQualifier(boolean qualify) {
        useQualifier = qualify;
    }

    void setTypeName(String name) {
        typeName = name;
    }

    String getMaskedName() {
        return maskedName;
    }

    void setMaskedName(String name) {
        maskedName = name;
    }

    void setQualifier(String value) {
        qualifier = value;
    }

    void setValueText(String text) {
        valueText = text;
    }

    void setValueTypeName(String name) {
        valueTypeName = name;
    }

    void setDeclaredTypeName(String name) {
        declaredTypeName = name;
    }

    void setComponentTypeName(String name) {
        componentTypeName = name;
    }

    void setEditable(boolean isEditable) {
        editable = isEditable;
    }

    /** The text of the value when it is a String, else null. */
    String getStringValue() {
        // Reads the owner's value, so owner must be set; any value that is not a StringReference
        // gives null.
        return owner.value instanceof StringReference ? JdiSafe.getStringValue((StringReference) owner.value) : null;
    }

    void setSuffix(String value) {
        suffix = value;
    }


    private static char[] toXorChars(String encoded) {
        char[] chars = encoded.toCharArray();
        // Only a single-character input is XORed, with 91.
        if (chars.length == 1) {
            chars[0] ^= 91;
        }
        return chars;
    }


    // XOR each character with a repeating five-value key.
    private static String decodeXor(char[] chars) {
        int count = chars.length;
        char[] buffer = chars;
        for (int index = 0; count > index; index++) {

            char[] target = buffer;
            int pos = index;
            char ch = target[pos];
            int key;
            // Positions 1 and 4 both use key 91; for example, index 9 gives 9 % 5 = 4.
            switch (index % 5) {
                case 0:
                    key = 79;
                    break;

                case 1:
                    key = 91;
                    break;

                case 2:
                    key = 25;
                    break;

                case 3:
                    key = 2;
                    break;

                default:
                    key = 91;
                    break;
            }
            target[pos] = (char) (ch ^ key);
        }

        // The array is changed in place, then the String is interned.
        return (new String(buffer)).intern();
    }
}
