/*
 * Holds a project's packaging options as two parallel sets, one for JAR and one for ZIP, each with
 * a flag mask, a classpath of RelativeFile entries and a root file, plus a shared extras map and
 * annotation. The packaging field chooses which set the generic mask, root and classpath accessors
 * read and write, so it must be set before those calls to reach the intended set. While it is null
 * they act on the ZIP set. serialize flattens the state into one joined string through
 * StringEscapes. parse reads fields tagged by their first character and resolves paths against the
 * owner's base directory.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class ProjectSettings
{
    /**
     * Null until setPackaging or a parsed 'a' field sets it; any value other than JAR, null
     * included, selects the ZIP fields.
     */
    private PackagingType packaging;
    private int jarMask;
    private int zipMask;
    /**
     * Elements must be RelativeFile objects, because serialize casts each one.
     */
    private List jarClasspath;
    private List zipClasspath;
    private RelativeFile jarRoot;
    private RelativeFile zipRoot;
    /**
     * Extra key/value settings; null until set or parsed, and serialize writes them only when
     * non-null.
     */
    private Map extras;
    private String annotation;
    /**
     * Supplies the project file and the base directory that every RelativeFile here is resolved
     * against; both are read during construction.
     */
    final FileChooserDialog owner;

    ProjectSettings(FileChooserDialog owner) {
        this.owner = owner;

        // The stem for both default roots is the project path, with four characters removed when
        // ProjectDocument treats it as a source file name.
        String fn = owner.project.getFile().getAbsolutePath();
        if (ProjectDocument.isSourceFileName(fn)) {
            fn = fn.substring(0, fn.length() - 4);
        }
        // Each default root adds a suffix from the string table to that stem and is built against
        // owner.baseDir.
        jarRoot = new RelativeFile(new File(fn + strings[3]), owner.baseDir);
        zipRoot = new RelativeFile(new File(fn + strings[2]), owner.baseDir);
        jarClasspath = new ArrayList();
        zipClasspath = new ArrayList();

        // The ZIP default sets every bit of the low byte, 0x80 included, so hasFlag returns true
        // for any flag until that mask changes.
        jarMask = 0x44;
        zipMask = 0xFF;
    }

    int getMask() {
        return packaging == PackagingType.JAR ? jarMask : zipMask;
    }

    void setMask(int mask) {
        if (packaging == PackagingType.JAR) jarMask = mask; else
                                            zipMask = mask;
    }

    boolean hasFlag(int flag) {
        int mask = this.getMask();
        // Bit 0x80 in the active mask matches every flag. With mask 0x44, hasFlag(0x04) is true
        // and hasFlag(0x01) is false; with 0x84, every flag is true.
        return (mask & 0x80) != 0 || (mask & flag) != 0;
    }

    RelativeFile getRoot() {
        return packaging == PackagingType.JAR ? jarRoot : zipRoot;
    }

    void setRoot(RelativeFile root) {
        if (packaging == PackagingType.JAR) jarRoot = root; else
                                            zipRoot = root;
    }

    List getClasspath() {
        return packaging == PackagingType.JAR ? jarClasspath : zipClasspath;
    }

    void setClasspath(List classpath) {
        if (packaging == PackagingType.JAR) jarClasspath = classpath; else
                                             zipClasspath = classpath;
    }

    PackagingType getPackaging() {
        return packaging;
    }

    void setPackaging(PackagingType packaging) {
        this.packaging = packaging;
    }

    /**
     * These two getters read the roots directly and ignore the current packaging.
     */
    RelativeFile getJarRoot() {
        return jarRoot;
    }

    RelativeFile getZipRoot() {
        return zipRoot;
    }

    Map getExtras() {
        return extras;
    }

    void setExtras(Map extras) {
        this.extras = extras;
    }

    String getAnnotation() {
        return annotation;
    }

    void setAnnotation(String annotation) {
        this.annotation = annotation;
    }

    /**
     * Builds the list as packaging key, JAR mask, ZIP mask, each non-empty classpath, both roots,
     * then extras and annotation when non-null, and joins it with StringEscapes.join.
     */
    public String serialize() {
        List list = new ArrayList();
        list.add(packaging == PackagingType.JAR ? strings[0] : strings[1]);
        list.add("" + jarMask);
        list.add("" + zipMask);

        // An empty classpath adds no element, so the number of list entries depends on the state.
        if (jarClasspath.size() > 0) {
            String[] jcp = new String[jarClasspath.size()];
            for (int i = 0; i < jcp.length; i++)
                jcp[i] = ((RelativeFile)jarClasspath.get(i)).getEncodedPath();

            // The encoded paths are joined into one string and then escaped, so the nested list
            // stays a single field of the outer join.
            list.add("" + StringEscapes.escape(StringEscapes.join(jcp)));
        }

        if (zipClasspath.size() > 0) {
            String[] zcp = new String[zipClasspath.size()];
            for (int i = 0; i < zcp.length; i++)
                zcp[i] = ((RelativeFile)zipClasspath.get(i)).getEncodedPath();

            list.add("" + StringEscapes.escape(StringEscapes.join(zcp)));
        }

        // Both roots are written whatever the packaging is.
        list.add("" + StringEscapes.escape(jarRoot.getEncodedPath()));
        list.add("" + StringEscapes.escape(zipRoot.getEncodedPath()));

        // Extras are flattened into alternating key and value items, in the map's iteration order.
        if (extras != null) {
            List w = new ArrayList();
            for (Iterator entries = extras.entrySet().iterator(); entries.hasNext();) {
                Map.Entry entry = (Map.Entry)entries.next();
                w.add(entry.getKey());
                w.add(entry.getValue());
            }
            // The flattened pairs become one escaped field, in the same way as the classpaths.
            list.add("" + StringEscapes.escape(StringEscapes.escapeAndJoin(w)));
        }

        if (annotation != null)
            list.add("" + StringEscapes.escape(annotation));

        return StringEscapes.join(list);
    }

    /**
     * Splits the input into raw fields and switches on each field's first character, with the rest
     * of the field as its value. Fields shorter than two characters and unknown tags are skipped.
     * A setting that is absent keeps its current value, and a repeated tag overwrites the earlier
     * one.
     */
    public void parse(String str) {
        String[] fields = StringEscapes.splitRaw(str, 0, str.length());
        for (int i = 0; i < fields.length; i++) {
            String field = fields[i];
            if (field.length() >= 2) {
                char ch = field.charAt(0);
                String value = field.substring(1);

                switch (ch)
                {
                    // A classpath is a list nested inside one escaped value: unescape it, split it
                    // into items, and decode each item against owner.baseDir. The old list is
                    // replaced, not appended to.
                    case 'e':
                    {
                        String unescaped = StringEscapes.unescape(value, 0, value.length());
                        String[] items = StringEscapes.split(unescaped, 0, unescaped.length());
                        zipClasspath = new ArrayList();
                        for (int j = 0; j < items.length; j++)
                            zipClasspath.add(RelativeFile.decode(items[j], owner.baseDir));
                        break;
                    }
                    case 'd':
                    {
                        String unescaped = StringEscapes.unescape(value, 0, value.length());
                        String[] items = StringEscapes.split(unescaped, 0, unescaped.length());
                        jarClasspath = new ArrayList();
                        for (int j = 0; j < items.length; j++)
                            jarClasspath.add(RelativeFile.decode(items[j], owner.baseDir));
                        break;
                    }
                    // Roots are unescaped and decoded straight into the JAR or ZIP root field.
                    case 'f':
                    {
                        jarRoot = RelativeFile.decode(StringEscapes.unescape(value, 0, value.length()), owner.baseDir);
                        break;
                    }
                    case 'g':
                    {
                        zipRoot = RelativeFile.decode(StringEscapes.unescape(value, 0, value.length()), owner.baseDir);
                        break;
                    }
                    case 'h':
                    {
                        String unescaped = StringEscapes.unescape(value, 0, value.length());
                        String[] items = StringEscapes.split(unescaped, 0, unescaped.length());
                        extras = new HashMap();
                        // Items pair up as key then value, and an odd trailing item is dropped:
                        // five items give two entries. A later duplicate key overwrites the
                        // earlier one.
                        for (int j = 0; j < (items.length - 1); j += 2)
                            extras.put(items[j], items[j + 1]);
                        break;
                    }
                    case 'i':
                    {
                        annotation = StringEscapes.unescape(value, 0, value.length());
                        break;
                    }
                    // A value of 0 selects JAR and any other integer, such as 1 or -3, selects
                    // ZIP; a non-numeric value leaves packaging unchanged.
                    case 'a':
                    {
                        int modeValue;
                        try {
                            modeValue = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ex) {
                            break;
                        }
                        packaging = modeValue == 0 ? PackagingType.JAR : PackagingType.ZIP;
                        break;
                    }
                    // A mask field whose value is not an integer leaves the previous mask in
                    // place.
                    case 'b':
                    {
                        try
                        {
                            jarMask = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ex)
                        {
                        }
                        break;
                    }
                    case 'c':
                    {
                        try
                        {
                            zipMask = Integer.parseInt(value);
                        }
                        catch (NumberFormatException ex)
                        {
                        }
                        break;
                    }
                }
            }
        }
    }



    /**
     * Each literal runs through toXorChars and then fromXorChars when the class loads.
     */
    private static String[] strings = {
        ((fromXorChars(toXorChars("")))),
        ((fromXorChars(toXorChars("")))),
        ((fromXorChars(toXorChars("")))),
        ((fromXorChars(toXorChars("")))),
    };

    // Builds the entries of the string table
    private static char[] toXorChars(String s) {
        // Single-character inputs get one extra XOR before fromXorChars runs.
        char[] cs = s.toCharArray();
        if (cs.length == 1) {
            cs[0] ^= 0x60;
        }
        return cs;
    }

    /**
     * XORs each character in place with a key that cycles on its index modulo 5, then interns the
     * result.
     */
    private static String fromXorChars(char[] cs) {
        int length = cs.length;
        char[] cs1 = cs;
        for (int i = 0; (length = length) > i; i++) {
            char[] cs2 = cs1;
            int i1 = i;
            char c = cs2[i1];
            int i2;
            switch (i % 5) {
                case 0:
                    i2 = 87;
                    break;
                case 1:
                    i2 = 93;
                    break;
                case 2:
                    i2 = 78;
                    break;
                case 3:
                    i2 = 51;
                    break;
                default:
                    i2 = 96;
                    break;
            }
            cs2[i1] = (char) (c ^ i2);
        }
        return new String(cs1).intern();
    }
}
