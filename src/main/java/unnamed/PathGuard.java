package unnamed;

import java.awt.Component;
import java.io.File;

public final class PathGuard {
	private PathGuard() {
	}

	/**
	 * @return true if the specified file is outside the application directory, or
	 *         the user wants to proceed anyway.
	 */
	public static boolean warnIfOutside(Component parent, File file) {
		if (!isWithin(AppPaths.getFolder(), file)) {
			return true;
		}
		return PromptDialog.confirmChoice(parent, strings[1] + file.getAbsolutePath() + strings[7] + strings[8]
			+ AppPaths.getFolder().getAbsolutePath() + strings[4] + strings[3] + strings[6], strings[2], strings[0], strings[5], false);
	}

	// Walks up the parents of test; paths are compared as given, without canonicalizing.
	private static boolean isWithin(File root, File test) {
		File current = test;
		int limit = 200;
		while (current != null) {
			if (current.equals(root)) {
				return true;
			}
			current = current.getParentFile();
		}
		return false;
	}

	private static char[] toXorChars(String input) {
		char[] result = input.toCharArray();
		if (result.length == 1) {
			result[0] ^= 0x10;
		}
		return result;
	}

	private static String decodeChars(char[] data) {
		for (int i = 0, l = data.length; i < l; ++i) {
			data[i] ^= (char) "(cX~\u0010".charAt(i % 5);
		}
		return new String(data).intern();
	}

	private static String[] strings = {
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")), decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
	};
}
