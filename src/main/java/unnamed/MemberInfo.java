/*
 * Describes a field, method or constructor by name, descriptor, owning class, flag bits and
 * optional source signature. It can round-trip through a delimited text line via serialize and the
 * line constructor. A member may wrap a nested member, whose kind then governs the kind checks,
 * comparisons and hashing. toString renders modifiers from the flag bits plus a parsed signature
 * using the editor's per-class data, and resolveSourceUrl maps the owning class to a source file
 * under the class filter's root.
 */
package unnamed;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

class MemberInfo implements Comparable {
    private String name;
    private String descriptor;
    private String sourceText;
    private String className;
    private boolean isMethod;
    private boolean isConstructor;
    /**
     * -1 means no flags are known: serialize writes an empty field and toString skips the modifier
     * loop.
     */
    private int flags;
    /**
     * Set only by the line constructor, from the fifth field.
     */
    private MemberInfo nested;
    private boolean flagged;
    final EditorWindow editor;
    private static String[] labels = {
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars("")),
            xorString(xorChars(""))
    };

    private MemberInfo(EditorWindow editor, String name, boolean isMethod, boolean isConstructor) {
        this(editor, name, isMethod, isConstructor, false);
    }

    private MemberInfo(EditorWindow editor, String name, boolean isMethod, boolean isConstructor, boolean flagged) {
        this.editor = editor;
        this.name = name;
        this.isMethod = isMethod;
        this.isConstructor = isConstructor;
        this.flagged = flagged;
    }

    public MemberInfo(EditorWindow editor, String name, String descriptor, String className) {
        this(editor, name, descriptor, className, -1, null);
    }

    public MemberInfo(EditorWindow editor, String name, String descriptor, String className, int flags,
                      String sourceText) {
        this.editor = editor;
        // A name with the constructor prefix is replaced by the class name.
        isConstructor = name.startsWith(labels[7]);
        this.className = className;
        if (isConstructor)
            this.name = className;
        else
            this.name = name;
        this.flags = flags;
        this.descriptor = descriptor;
        // A descriptor starting with '(' marks a method, e.g. "(I)V" gives true and "I" gives
        // false; an empty descriptor gives false.
        isMethod = descriptor.length() > 0 && descriptor.charAt(0) == '(';
        this.sourceText = sourceText;
    }

    public MemberInfo(EditorWindow editor, String line) {
        this.editor = editor;
        String[] parts = StringEscapes.split(line, 0, line.length());
        // Lines with fewer than four fields yield a placeholder name and descriptor, with flags
        // left at 0 rather than -1 and every other field unset.
        if (parts.length < 4) {
            name = labels[4];
            descriptor = labels[5];
            return;
        }
        name = parts[0];
        descriptor = parts[1];
        isMethod = descriptor.length() > 0 && descriptor.charAt(0) == '(';
        // Only the first character of the third field is checked; 'c' marks a constructor.
        isConstructor = parts[2].length() > 0 && parts[2].charAt(0) == 'c';
        flags = -1;
        if (parts[3].length() > 0) {
            try {
                // An unparsable number leaves flags at -1.
                flags = Integer.parseInt(parts[3]);
            } catch (NumberFormatException ex) {
            }
        }
        if (parts.length > 4 && parts[4].length() > 0)
            nested = new MemberInfo(editor, parts[4]);
        if (parts.length > 5 && parts[5].length() > 0)
            sourceText = parts[5];
        if (parts.length > 6 && parts[6].length() > 0)
            className = parts[6];
    }

    public boolean isMethodDescriptor() {
        // Kind checks defer to the nested member when there is one.
        if (nested != null)
            return nested.isMethod;
        return isMethod;
    }

    public boolean isConstructorMember() {
        if (nested != null)
            return nested.isConstructor;
        return isConstructor;
    }

    public String serialize() {
        // Field order matches what the line constructor reads: name, descriptor, kind, flags,
        // nested, source text, class name.
        String[] parts = new String[]{name,
                descriptor,
                isConstructor ? "" : "",
                flags != -1 ? Integer.toString(flags) : "",
                "",
                sourceText == null ? "" : sourceText,
                className == null ? "" : className};
        // Only one level of nesting is written; if the nested member itself has a nested member,
        // the field stays empty.
        if (nested != null && nested.nested == null)
            parts[4] = nested.serialize();
        return StringEscapes.join(parts);
    }

    public String toString() {
        // Members built by the private constructors have no descriptor and print only their name.
        if (descriptor == null)
            return this.name;
        StringBuilder buffer = new StringBuilder();
        // With a nested member, the result is the nested member's text followed by a separator and
        // this name; no signature is parsed.
        if (nested != null) {
            buffer.append(nested.toString());
            buffer.append(labels[3] + this.name + "");
            return buffer.toString();
        }
        if (flags != -1) {
            int i = 0;
            // Bit i of flags selects editor label i, so flags 0x9 emits labels 0 and 3. The loop
            // stops once mask exceeds flags or the label table runs out.
            for (int mask = 1; mask <= flags && i < EditorWindow.labelStrings.length; mask <<= 1, i++) {
                if ((flags & mask) != 0 && EditorWindow.labelStrings[i] != null) {
                    buffer.append(EditorWindow.labelStrings[i]);
                    buffer.append(" ");
                }
                // When the 0x4 step is reached and bit 0x200 is also set, an extra label is
                // appended at that point.
                if (mask == 0x4 && (flags & 0x200) != 0)
                    buffer.append(labels[2]);
            }
        }
        // The source signature is preferred over the raw descriptor when present.
        String text = sourceText;
        if (text == null)
            text = descriptor;
        List list = null;
        // Child data stored in the editor's attributes under the owning class is handed to the
        // parser; without such data, null is passed.
        GraphNodeData data = (GraphNodeData) editor.attributes.get(className);
        if (data != null)
            list = data.children;
        // Bit 0x80 on a method adds the trim-array option to the parse.
        SignatureParser.parseSignature(text, 0, text.length(), this.name, buffer, null, isConstructor, list,
                SignatureParser.FLAG_FULL_NAME | (isMethod && (flags & 0x80) != 0 ? SignatureParser.FLAG_TRIM_ARRAY : 0));
        boolean hasThrows = flags != -1 && (flags & 0x1000) != 0;
        // The result is the name, a kind-specific separator, then the modifiers and parsed
        // signature.
        return (hasThrows ? "" : "")
                + this.name +
                (isMethod ? labels[1] : labels[0]) +
                buffer.toString();
    }

    public String resolveSourceUrl() {
        // Returns null when the class, class filter, root directory or file is missing, or when
        // the file cannot become a URL.
        if (className == null || editor.classFilter == null)
            return null;
        File rootDir = editor.classFilter.getRootDir();
        if (rootDir == null)
            return null;
        // Dots become path separators, so a.b.C maps to a/b/C plus a fixed suffix on a '/' system.
        String relativePath = className.replace('.', File.separatorChar) + labels[6];
        File sourceFile = new File(rootDir, relativePath);
        if (!sourceFile.exists())
            return null;
        URL sourceUrl;
        try {
            sourceUrl = sourceFile.toURI().toURL();
        } catch (MalformedURLException ex) {
            return null;
        } catch (IllegalArgumentException ex) {
            return null;
        }
        String text = sourceText;
        if (text == null)
            text = descriptor;
        StringBuilder buffer = new StringBuilder();
        // Parsed with the skip-output option; whatever the buffer holds is appended to the file
        // URL.
        SignatureParser.parseSignature(text, 0, text.length(), this.name, buffer, null, isConstructor,
                null, SignatureParser.FLAG_SKIP_OUTPUT | (isMethod && (flags & 0x80) != 0 ? SignatureParser.FLAG_TRIM_ARRAY : 0));
        return sourceUrl.toString() + "" + buffer;
    }

    public int compareMembers(MemberInfo other) {
        // Kind is compared first: non-methods sort before methods, and among equal method flags
        // constructors sort first.
        int adj = compareKinds(other);
        if (adj != 0)
            return adj;
        int cmp = name.compareTo(other.name);
        if (cmp != 0)
            return cmp;
        return this.descriptor.compareTo(other.descriptor);
    }

    public int compareKinds(MemberInfo other) {
        // A nested member on either side stands in for its wrapper, so wrappers compare by their
        // nested member's kind.
        if (nested != null)
            return nested.compareKinds(other);
        if (other.nested != null)
            return this.compareKinds(other.nested);
        if (isMethod != other.isMethod)
            return isMethod ? 1 : -1;
        if (isConstructor != other.isConstructor)
            return isConstructor ? -1 : 1;
        return 0;
    }

    /**
     * Equality follows compareMembers, so equal members agree on kind, name and descriptor.
     */
    public boolean equals(Object o) {
        if (!(o instanceof MemberInfo))
            return false;
        return compareMembers((MemberInfo) o) == 0;
    }

    public int hashCode() {
        // The weighted hashes leave the low three bits zero, so the low two bits hold the method
        // and constructor kinds exactly.
        return 16 * name.hashCode() +
                8 * descriptor.hashCode() +
                (isMethodDescriptor() ? 1 : 0) +
                (isConstructorMember() ? 2 : 0);
    }

    public int compareTo(Object o) {
        return compareMembers((MemberInfo) o);
    }

    // Decodes the obfuscated string constants.
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        // Single-character inputs get an extra XOR before the cyclic pass.
        if (chars.length == 1) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    private static String xorString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 124;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 34;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
