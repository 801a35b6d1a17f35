/*
 * Resolves a target path against a base URI. Off Windows, and whenever the base path does not
 * start with strings[0] or the scheme is not strings[1], it uses URI.resolve. Otherwise it builds
 * a URI by hand that keeps the base's user info, host, port, query and fragment and whose path is
 * strings[0], the base path and the target joined together. A URISyntaxException there falls back
 * to URI.resolve.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class ResourceLocator {
	private static String[] strings = { charsToString(stringToChars("")),
	 charsToString(stringToChars("")) };

	public static URI resolve(final URI baseResource, final String targetPath) {
		// only on this platform is the URI built by hand instead of using URI.resolve
		if (!PlatformInfo.isWindowsPlatform())
			return baseResource.resolve(targetPath);
		String p = baseResource.getPath();
		String s = baseResource.getScheme();
		if (p.startsWith(strings[0]) && s.equals(strings[1])) {
			URI u;
			if (!p.endsWith(""))
				p += "";
			try {
				String jarPath = targetPath;
				// Anything from '#' on is dropped from the target; the built URI carries the
				// base's fragment instead.
				int hashIndex = targetPath.indexOf('#');
				if (hashIndex >= 0)
					jarPath = targetPath.substring(0, hashIndex);
				u = new URI(s, baseResource.getUserInfo(), baseResource.getHost(), baseResource.getPort(),
				 strings[0] + p + jarPath, baseResource.getQuery(), baseResource.getFragment());
				return u;
			} catch (URISyntaxException x) {
			}
		}
		return baseResource.resolve(targetPath);
	}

	private static char[] stringToChars(final String str) {
		char[] chars = str.toCharArray();
		// convert the string so that it's not visible in binary form
		if (chars.length == 1)
			chars[0] = (char) (chars[0] ^ '\t');
		return chars;
	}

	private static String charsToString(final char[] chars) {
		int p = 0;
		for (int len = chars.length; p < len; p++)
			chars[p] = (char) (chars[p] ^ "MF[t\t".charAt(p % 5));
		return new String(chars).intern();
	}
}
