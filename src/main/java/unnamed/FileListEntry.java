package unnamed;

import java.io.File;

class FileListEntry implements Switchable {

    public FileListEntry(String data, boolean painted, String state) {
        if (data.startsWith("")) {
            this.plain = false;
            this.value = data.substring(1);
        } else {
            this.plain = true;
            this.value = data;
        }
        this.readOnly = painted;
        this.alternateValue = state;
    }

    /**
     * Returns true if the item's editing is disabled.
     *
     * @return true if this item is not editable
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Replaces the value by an edited one.
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Enables/disables the item.
     */
    public void setChecked(boolean checked) {
        this.plain = checked;
    }

    /**
     * Is this item enabled?
     */
    public boolean isChecked() {
        return plain;
    }

    /**
     * Returns the escaped representation of the value.
     *
     * @return the value with each segment escaped
     */
    public String getEscapedValue() {
        String data = (alternateValue == null) ? value : alternateValue;
        int n = data.indexOf('\0');
        String escaped;
        if (n >= 0) {
            escaped = FileListPanel.textCodec.compactPath(data.substring(0, n))
                    + '\0' + FileListPanel.textCodec.compactPath(data.substring(n + 1));
        } else {
            escaped = FileListPanel.textCodec.compactPath(data);
        }
        if (plain)
            return escaped;

        return "" + escaped;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return a String
     */
    @Override
    public String toString() {
        int n0 = value.indexOf('\0');
        if (n0 < 0)
            return value;

        return value.substring(0, n0) + lookupStrings[0]
                + value.substring(n0 + 1);
    }

    /**
     * Gets a segment of the value.
     *
     * @param index a segment index
     * @return a String
     */
    public String getText(int index) {
        if (index == 2) {
            String fileName = getText(0);
            File file = new File(fileName);

            if ((!file.exists() && fileName.endsWith(lookupStrings[1])) || (file.exists() && !file.isDirectory())) {
                return lookupStrings[3];
            }
        }

        int n0 = value.indexOf('\0');
        if (n0 < 0)
            return (index == 0) ? value : "";

        if (index == 0)
            return value.substring(0, n0);

        int n1 = value.indexOf('\0', n0 + 1);
        if (n1 < 0) {
            if (index == 1) {
                return value.substring(n0 + 1);
            } else {
                return lookupStrings[2];
            }
        }

        if (index == 1) {
            return value.substring(n0 + 1, n1);
        }

        if (value.substring(n1 + 1).equals("")) {
            return lookupStrings[4];
        }
        return lookupStrings[2];
    }

    private String value;
    private String alternateValue;
    private boolean readOnly;
    private boolean plain;

    private static String[] lookupStrings = new String[] {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    private static char[] decodeChars(String s) {
        char[] buf = s.toCharArray();
        if (buf.length == 1) {
            buf[0] ^= 0x35;
        }
        return buf;
    }

    private static String decodeString(char[] str) {
        int i = 0;
        char[] buf = str;
        final int loc = str.length;
        final int SIZE = loc;
        while (SIZE > i) {
            switch (i % 5) {
            case 0:
                buf[i] = (char) (buf[i] ^ (char) 0x17);
                break;
            case 1:
                buf[i] = (char) (buf[i] ^ (char) 0x56);
                break;
            case 2:
                buf[i] = (char) (buf[i] ^ (char) 0x22);
                break;
            case 3:
                buf[i] = (char) (buf[i] ^ (char) 0x27);
                break;
            default:
                buf[i] = (char) (buf[i] ^ (char) 0x35);
                break;
            }
            i += 1;
        }
        return new String(buf).intern();
    }
}
