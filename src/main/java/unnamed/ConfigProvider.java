package unnamed;

public class ConfigProvider {

	public ConfigProvider() {
	}

	public static ServerEndpoint getEntry() {
		long l = System.currentTimeMillis();
		if (l - lastCheck > 0x5265c00L) {
			entry = null;
		}
		lastCheck = l;
		if (entry == null) {
			String s = HttpUtils.fetchUrl(strings[0], strings[1], strings[2], 10000, null, 0, 200);
			if (s != null) {
				int i = s.indexOf(':');
				if (i > 0) {
					int j = s.indexOf(':', i + 1);
					if (j > 0) {
						entry = new ServerEndpoint(s.substring(0, i), s.substring(i + 1, j),
								s.substring(j + 1), null);
					}
				}
			}
		}
		return entry;
	}

	private static char[] toChars(String s) {
		char ac[] = s.toCharArray();
		if (ac.length == 1) {
			ac[0] = (char) (ac[0] ^ 0xf);
		}
		return ac;
	}

	private static String decrypt(char ac[]) {
		int j = ac.length;
		int i = 0;
		int k = j;
		char ac1[] = ac;
		do {
			if (k <= i) {
				break;
			}
			char ac2[] = ac1;
			int i1 = i;
			switch (i % 5) {
			case 0: // '\0'
				j = 47;
				break;

			case 1: // '\001'
				j = 99;
				break;

			case 2: // '\002'
				j = 33;
				break;

			case 3: // '\003'
				j = 43;
				break;

			default:
				j = 15;
				break;
			}
			ac2[i1] = (char) (ac2[i1] ^ j);
			i++;
		} while (true);
		return (new String(ac1)).intern();
	}

	private static ServerEndpoint entry;
	private static long lastCheck;
	private static String strings[] = {
			decrypt(toChars("")), decrypt(toChars("")), decrypt(toChars("")) };

}
