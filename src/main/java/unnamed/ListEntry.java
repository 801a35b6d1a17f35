package unnamed;

/**
 *  An entry with a qualified, a simple and a displayed name.
 */
public class ListEntry implements Switchable {

	private String qualifiedName; 
	private String simpleName;  
	private String displayName;
	private boolean flagged;
	private boolean enabled = true;
	private static String[] labels = {
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer("")),
		decodeText(toCharBuffer(""))
	};

	/*
	 *  Creates a new entry based on a qualified name.  Its simple name is the part after the last period, and its display name is the simple name with a suffix appended.
	 *  @param name The fully qualified name.
	 *  @param enabledState The flag returned by isFlagged().
	 */
	public ListEntry(String name, boolean enabledState) {
		flagged = enabledState;
		qualifiedName = name; String s = name;
		int idx = s.lastIndexOf('.');
		if (idx >= 0) {
			s = s.substring(idx + 1);
		}
		simpleName = s;
		displayName = simpleName + labels[3];
	}

	/*
	 *  @param qual The fully qualified name.
	 *  @param simple The simple name.
	 *  @param display The displayed name.
	 *  @param enabledState The flag returned by isFlagged().
	 */
	public ListEntry(String qual, String simple, String display, boolean enabledState) {
		flagged = enabledState;
		qualifiedName = qual;
		simpleName = simple;
		displayName = display;
	}

	public String describeAt(int depth, int maxWidth) {
		return labels[1] + maxWidth + labels[0] + simpleName + labels[2] + displayName + labels[2] + qualifiedName;
	}

	public boolean isChecked() {
		return enabled;
	}
	public void setChecked(boolean f) {
		enabled = f;
	}

	/*
	 *  The string form is used as a description.
	 */
	public String getText(int width) {
		return toString();
	}

	//  Simple getters...
	public String getQualifiedName() { return qualifiedName; }
	public String getSimpleName() { return simpleName; }
	public String getDisplayName() { return displayName; }
	public boolean isFlagged() { return flagged; }

	/*
	 *  Joins the simple, display and qualified names with the same separator.
	 */
	@Override
	public String toString() { 
		return simpleName + labels[2] + displayName + labels[2] + qualifiedName;
	}

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 79);
		}
		return chars;
	}

	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 118;
				break;
			case 1:
				key = 99;
				break;
			case 2:
				key = 62;
				break;
			case 3:
				key = 69;
				break;
			default:
				key = 79;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
