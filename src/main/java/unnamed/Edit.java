package unnamed;

public class Edit
{
	public char[] nameChars;
	public char[] valueChars;
	public int count;
	public int[] offsets;
	public byte[] flags;
}
