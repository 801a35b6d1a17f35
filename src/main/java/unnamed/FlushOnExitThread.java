/*
 * When run, deletes whichever of Main's two temporary files is set, passing each deletion its own
 * warning text from strings. A null file is skipped, and each file is checked on its own, so one
 * unset file does not stop the other.
 */
package unnamed;

class FlushOnExitThread extends Thread {
	@Override
public void run()
  {

    if (Main.tempFileA != null)
      FileUtils.deleteOrWarn(Main.tempFileA, strings[0]);
    if (Main.tempFileB != null)
      FileUtils.deleteOrWarn(Main.tempFileB, strings[1]);
    }

	private static char[] toXorChars(String s)
	{
			char[] cs = s.toCharArray();
			if (cs.length == 1)
			{
					cs[0] = (char) (cs[0] ^ 0x52);
			}
			return cs;
	}

	private static String xorDecode(char[] cs)
	{
			for (int i = 0, l = cs.length; i < l; i++)
			{
					char k = 0;
					switch (i % 5)
					{
							case 0:
							{
									k = 0x22;
									break;
							}
							case 1:
							{
									k = 0x0E;
									break;
							}
							case 2:
							{
									k = 0x07;
									break;
							}
							case 3:
							{
									k = 0x17;
									break;
							}
							default:
							{
									k = 0x52;
									break;
							}
					}
					cs[i] = (char)(cs[i] ^ k);
			}
			return new String(cs).intern();
	}


	/**
	 * Entry 0 pairs with the first temporary file and entry 1 with the second.
	 */
	private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
}
