/*
 * Checkable whose check asks the debug session to show members for the stored component, config
 * source and name, with true as the last argument, and then always reports success. Its toString
 * returns a string that decodeString(decodeChars(...)) builds once when the class loads.
 */
package unnamed;

import java.awt.Component;

class ConfirmCallback implements Checkable {
  final Component locationRef;
  final ConfigSource value;
	final String name;
	final DebugSession session;
 private static String description = decodeString(decodeChars(""));

	ConfirmCallback(DebugSession session, Component potentialHost, ConfigSource candidate, String recordedHost) {
		this.session = session;
		this.locationRef = potentialHost;
		this.value = candidate;
		this.name = recordedHost;
	}

	public boolean check() {
		this.session.showMembers(this.locationRef, this.value, this.name, true);
		return true;
	}

	@Override
	public String toString() {
		return description;
	}

 /**
  * A one-character input has that character XORed with a fixed key. Empty or longer input is
  * returned unchanged as a char array.
  */
 static private char[] decodeChars(String input) {
    char[] result = input.toCharArray();
    if (result.length == 1)
      result[0] = (char)(result[0]^'9');
    return result;
  }

  /**
   * XORs each character in place with one of five keys, picked by its index modulo 5, and returns
   * the interned result. Running the same pass again restores the input.
   */
  static private String decodeString(char[] input) {
    int index = 0; for (char[] ca = input; index < ca.length; index++) switch (index % 5) { case 0:
      ca[index] = ((char)(ca[index] ^ 'd'));
      break; case 1:
      ca[index] = ((char)(ca[index] ^ 'H'));
      break; case 2:
      ca[index] = ((char)(ca[index] ^ 0x2));
      break; case 3:
      ca[index] = ((char)(ca[index] ^ 'e'));
      break; default:
      ca[index] = ((char)(ca[index] ^ '9')); }
    return (new String(input)).intern();
  }
}
