/*
 * Key for a visibility filter mode. Equality, hashing and ordering compare two SHOW_DECLARED_IN
 * keys by name and every other pair by mode alone. So two SHOW_DECLARED_IN keys with different
 * names differ, while two keys of another mode are equal whatever their names.
 */
package unnamed;

//key for a visibility filter mode
class VisibilityFilterKey implements Comparable
{
	String name;
	ShowFilter mode;
	boolean declaredInFlag;
	
	public VisibilityFilterKey(String n, ShowFilter m)
	{
		name = n;
		mode = m;
		declaredInFlag = false;
		// name is dereferenced only for SHOW_DECLARED_IN, so it must be non-null in that mode.
		if (mode == ShowFilter.SHOW_DECLARED_IN && name.equals(strings[4]))
			declaredInFlag = true;
	}
	
	
	public int compareMode(VisibilityFilterKey k)
	{
		// Mixed pairs fall back to ShowFilter's enum order.
		if (mode == ShowFilter.SHOW_DECLARED_IN && k.mode == ShowFilter.SHOW_DECLARED_IN)
			return name.compareTo(k.name);
		else
			return mode.compareTo(k.mode);
	}
	
	public boolean equals(Object o)
	{
		if (!(o instanceof VisibilityFilterKey))
			return false;
		VisibilityFilterKey k = (VisibilityFilterKey) o;
		if (mode == ShowFilter.SHOW_DECLARED_IN && k.mode == ShowFilter.SHOW_DECLARED_IN)
			return name.equals(k.name);
		else
			return mode == k.mode;
	}
		
	/**
	 * Kept consistent with equals: equal keys hash alike, by name for SHOW_DECLARED_IN and by mode
	 * otherwise.
	 */
	public int hashCode()
	{
		if (mode == ShowFilter.SHOW_DECLARED_IN)
			return name.hashCode();
		else
			return mode.hashCode();
	}
		
	
	/**
	 * Three modes have fixed texts; any other mode prints a prefix followed by the name.
	 */
	public String toString()
	{
		if (mode == ShowFilter.SHOW_DEFAULT)
			return strings[3];
		else if (mode == ShowFilter.SHOW_ALL)
			return strings[2];
		else if (mode == ShowFilter.SHOW_VISIBLE)
			return strings[0];
		else
			return strings[1] + name;
	}

	/**
	 * A non-key argument throws ClassCastException.
	 */
	public int compareTo(Object o) {return compareMode((VisibilityFilterKey) o);}


	private static char[] toXorChars(String s)
	{
			char[] cs = s.toCharArray();
			if (cs.length == 1)
			{
					cs[0] = (char) (cs[0] ^ 0x26);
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
									k = 0x39;
									break;
							}
							case 1:
							{
									k = 0x11;
									break;
							}
							case 2:
							{
									k = 0x0B;
									break;
							}
							case 3:
							{
									k = 0x67;
									break;
							}
							default:
							{
									k = 0x26;
									break;
							}
					}
					cs[i] = (char)(cs[i] ^ k);
			}
			return new String(cs).intern();
	}

	private static String[] strings = new String[] {xorDecode(toXorChars("")), xorDecode(toXorChars("")),
						xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))};
}
