/*
 * Plain data holder with no behaviour: character and flag arrays, a last index, line start offsets
 * and per-line flag bytes.
 */
package unnamed;

public class Edit
{
	public char[] chars;
	public char[] flags;
	public int lastIndex;
	public int[] lineStarts;
	public byte[] lineFlags;
}
