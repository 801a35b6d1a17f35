package flgl.graph;

import java.io.IOException;

/**
 * A GML key-value pair; a list value holds further GMLobjects.
 * Types: 0 int, 1 real, 2 string, 3 list, 6 long.
 */
public class GMLobject {
    public static final int GML_INTEGER = 0,
                            GML_REAL    = 1,
                            GML_STRING  = 2,
                            GML_LIST    = 3,
                            GML_LONG    = 6;

    private String key;
    private int type;
    private Object value;
    private GMLobject first, last, next;

    // state of getGMLSubObject / getNextGMLSubObject
    private GMLobject found;
    private String searchKey;
    private int searchType;

    public GMLobject(String key, int type) {
        this.key = key;
        this.type = type;
    }

    /**
     * Reads the contents of a list from the lexer, up to the closing ']' or the end.
     */
    public GMLobject(GMLlexer lexer, String key) throws IOException {
        this(key, GML_LIST);
        int token = lexer.nextToken();
        while (token != GMLlexer.GML_EOF_TOKEN && token != ']') {
            String subKey = "";
            if (token == GMLlexer.GML_KEY_TOKEN) {
                subKey = lexer.getStringval();
                token = lexer.nextToken();
            }
            GMLobject sub;
            if (token == '[') {
                sub = new GMLobject(lexer, subKey);
            } else {
                switch (token) {
                case GMLlexer.GML_INTEGER_TOKEN:
                    sub = new GMLobject(subKey, GML_INTEGER);
                    sub.value = Integer.valueOf((int) lexer.getLongval());
                    break;
                case GMLlexer.GML_LONG_TOKEN:
                    sub = new GMLobject(subKey, GML_LONG);
                    sub.value = Long.valueOf(lexer.getLongval());
                    break;
                case GMLlexer.GML_REAL_TOKEN:
                    sub = new GMLobject(subKey, GML_REAL);
                    sub.value = Double.valueOf(lexer.getDoubleval());
                    break;
                case GMLlexer.GML_STRING_TOKEN:
                    sub = new GMLobject(subKey, GML_STRING);
                    sub.value = lexer.getStringval();
                    break;
                default:
                    throw new IOException("GML syntax error in line " + lexer.getLineNumber());
                }
            }
            addObjectToEnd(sub);
            token = lexer.nextToken();
        }
    }

    public String getKey() { return key; }

    public Object getValue() { return value; }

    /**
     * Returns the first sub-object with the given key and type; if there is none
     * and create is set, a new one is added.
     */
    public GMLobject getGMLSubObject(String key, int type, boolean create) {
        searchKey = key;
        searchType = type;
        found = first;
        while (found != null && !(found.type == type && found.key.equals(key)))
            found = found.next;
        if (found == null && create) {
            found = new GMLobject(key, type);
            addObjectToEnd(found);
        }
        return found;
    }

    /**
     * Returns the next sub-object with the key and type of the last search.
     */
    public GMLobject getNextGMLSubObject() {
        if (found != null)
            found = found.next;
        while (found != null && !(found.type == searchType && found.key.equals(searchKey)))
            found = found.next;
        return found;
    }

    public Object getValue(String key, int type) {
        GMLobject o = getGMLSubObject(key, type, false);
        return o == null ? null : o.value;
    }

    /**
     * Sets the value of the sub-object with this key and type; a new one is put first.
     */
    public void setValue(String key, int type, Object value) {
        if (value == null)
            return;
        GMLobject o = getGMLSubObject(key, type, false);
        if (o == null) {
            o = new GMLobject(key, type);
            o.next = first;
            first = o;
            if (last == null)
                last = o;
        }
        o.value = value;
    }

    public void addObjectToEnd(GMLobject o) {
        if (last == null)
            first = o;
        else
            last.next = o;
        last = o;
    }

    public String toString() {
        StringBuilder b = new StringBuilder();
        write(b, "");
        return b.toString();
    }

    private void write(StringBuilder b, String indent) {
        b.append(indent).append(key).append(' ');
        if (type == GML_LIST) {
            b.append("[\n");
            for (GMLobject o = first; o != null; o = o.next)
                o.write(b, indent + "  ");
            b.append(indent).append("]\n");
        } else if (type == GML_STRING)
            b.append('"').append(value).append("\"\n");
        else
            b.append(value).append('\n');
    }
}
