/*
 * A TokenInfo of type 'd' that carries a double value along with its key, boundary character and
 * length limits.
 */
package unnamed;

class NumericOption extends TokenInfo
{
	public NumericOption(String key, double number, char wordBoundary, int maxLength, int minLength)
	{
		super('d', key, wordBoundary, maxLength, minLength, number);
	}
}
