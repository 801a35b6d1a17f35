/*
 * A named group that offers its names as files and, as folders, one PrefixIndex lookup for each
 * code character. Both lists are rebuilt on every call and returned unmodifiable. The static
 * getters return the internal arrays themselves, so changes made to those arrays show up in later
 * lists.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TokenGroup implements FileListSource {
	private String name;
	private String[] names;
	private char[] codes;
	final PrefixIndex index;
	
	public TokenGroup(PrefixIndex index, String name, char[] codes) {
		// In the single-name form, the group name is also its only file name.
		this(index, name, new String[]{name}, codes);
	}
	
	public TokenGroup(PrefixIndex index, String name, String[] names, char[] codes) {
		this.index = index;
		this.name = name;
		this.names = names;
		this.codes = codes;
	}
	
	@Override
	public String toString() {
		return name;
	}
	
	public List getFiles() {
		List list = new ArrayList();
		for (String name : names) {
			list.add(name);
		}
		return Collections.unmodifiableList(list);
	}
	
	public List getFolders() {
		List list = new ArrayList();
		for (char code : codes) {
			// Keeps the order of codes, with one lookup result per code, including repeated codes.
			list.add(PrefixIndex.toLookupResult(index, code));
		}
		return Collections.unmodifiableList(list);
	}

	static String getName(TokenGroup group) {
		return group.name;
	}

	static String[] getNames(TokenGroup group) {
		return group.names;
	}

	static char[] getCodes(TokenGroup group) {
		return group.codes;
	}
}
