/*
 * Wraps a ProjectDocument so that diagrams compare and hash by that document alone. Two UmlDiagram
 * objects are equal exactly when their values are equal. toString returns one string, decoded once
 * at class load and shared by every instance.
 */
package unnamed;

public class UmlDiagram {
	public ProjectDocument value;
  private static String description = decodeString(decodeChars(""));

	public UmlDiagram(ProjectDocument value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return description;
	}

  @Override
  public boolean equals(Object other) {
    // value is public and may be reassigned; if it is null, equals and hashCode throw
    // NullPointerException.
    if (!(other instanceof UmlDiagram))
      return false;
    UmlDiagram different = (UmlDiagram)other;
    return this.value.equals(different.value);
  }

  @Override
  public int hashCode() {
    return this.value.hashCode();
  }

  /**
   * Only a one-character input gets an XOR with a fixed key; other input passes through.
   */
  static private char[] decodeChars(String input)
  {
    char[] result = input.toCharArray();
    if (result.length == 1)
      result[0] = (char)(result[0]^'9');
    return result;
  }

  /**
   * XORs each character in place with a key picked by index modulo 5; the same pass reverses
   * itself.
   */
  static private String decodeString(char[] input)
  {
    int i = 0;for (char[] charArray = input; i < charArray.length; i++) switch (i % 5) { case 0:
      charArray[i] = ((char)(charArray[i] ^ 0x27));
      break; case 1:
      charArray[i] = ((char)(charArray[i] ^ 0x48));
      break; case 2:
      charArray[i] = ((char)(charArray[i] ^ 0x1A));
      break; case 3:
      charArray[i] = ((char)(charArray[i] ^ 0xD));
      break; default:
      charArray[i] = ((char)(charArray[i] ^ 0x39));
    }
    return (new String(input)).intern();
  }
}
