package unnamed;

/**
 * A version number: numbers parted by dots, the last of which may carry a pre-release mark
 * (letters and a number) after its digits.
 */
class LicenseKey
{
	private final String text;
	private final int[] numbers;
	private final int preRelease;
	private final KeyMode mode;
	
	LicenseKey(String text) throws KeyFormatException
	{
		this.text = text;
		String[] parts = text.split("\\.", -1);
		numbers = new int[parts.length];
		int pre = Integer.MAX_VALUE;
		for (int i = 0; i < parts.length; i++)
		{
			String part = parts[i];
			int digits = 0;
			while (digits < part.length() && Character.isDigit(part.charAt(digits)))
				digits++;
			if (digits == 0 || digits < part.length() && i < parts.length - 1)
				throw new KeyFormatException(text);
			numbers[i] = Integer.parseInt(part.substring(0, digits));
			if (digits < part.length())
			{
				int mark = digits;
				while (mark < part.length() && Character.isLetter(part.charAt(mark)))
					mark++;
				if (mark == digits || mark == part.length() || !part.substring(mark).chars().allMatch(Character::isDigit))
					throw new KeyFormatException(text);
				pre = Integer.parseInt(part.substring(mark));
			}
		}
		preRelease = pre;
		mode = pre == Integer.MAX_VALUE ? KeyMode.FINAL : KeyMode.PRE_RELEASE;
	}
	
	KeyMode getMode()
	{
		return mode;
	}
	
	/**
	 * Tells whether the given version is a later one than this.
	 */
	boolean matches(LicenseKey other)
	{
		if (other == null)
			return false;
		int n = Math.max(numbers.length, other.numbers.length);
		for (int i = 0; i < n; i++)
		{
			int a = i < numbers.length ? numbers[i] : 0;
			int b = i < other.numbers.length ? other.numbers[i] : 0;
			if (a != b)
				return b > a;
		}
		return other.preRelease > preRelease;
	}
	
	@Override
	public boolean equals(Object o)
	{
		return o instanceof LicenseKey && !matches((LicenseKey) o) && !((LicenseKey) o).matches(this);
	}
	
	@Override
	public String toString()
	{
		return text;
	}
}
