/*
 * A Checkable whose check passes the stored file name and session to DebugSession.handleFileName
 * and always reports success; toString returns a static label built once when the class loads.
 */
package unnamed;

class FileNameAction implements Checkable 
{
	final String filename;
	final DebugSession session;
	FileNameAction(DebugSession session,String filename)
	{
		this.session=session;
		this.filename=filename;
	}
	public boolean check()
	{
		DebugSession.handleFileName(session,filename);
		return true;
	}
	public String toString()
	{
		return label;
	}
	private static String label=decryptString(toCharBuffer(""));
	 private static char[] toCharBuffer(String str)  {
			char[] source=str.toCharArray();
			// Only a one-character input gets this extra XOR, before the per-position pass.
			if (source.length== 1)
			{
				source[0] ^= (char) 0x7a;
			}
			return source;
		}

		private static String decryptString (char[] source) {
			int keys = source.length;
			// Each character is XORed with a key chosen by its index modulo 5, so applying the
			// same pass twice restores the input.
			for (int index = 0; index < keys; index++) {
				char value = source[index];
				int before = index % 5;
				switch (before) {
				case 0:
					source[index] = (char) (value ^ 0x20);
					break;
				case 1:
					source[index] = (char) (value ^ 0x6e);
					break;
				case 2:
					source[index] = (char) (value ^ 0x14);
					break;
				case 3:
					source[index] = (char) (value ^ 0x33);
					break;
				default:
					source[index] = (char) (value ^ 0x7a);
				}
			}
			// Interning lets equal results share one String instance.
			return new String(source).intern();
		}
}
