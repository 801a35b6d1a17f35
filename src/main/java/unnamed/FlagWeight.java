package unnamed;

/**
 * Holds a flag and a weight.
 */
final class FlagWeight {
	/**
	 * The flag value.
	 */
	private boolean flag;
	
	/**
	 * The weight value.
	 */
	private int weight;
	
	/**
	 * Constructs an entry for a flag/weight pair.
	 * 
	 * @param flag
	 *            the flag value.
	 * @param weight
	 *            the weight value.
	 */
	private FlagWeight(boolean flag, int weight) {
		this.flag = flag;
		this.weight = weight;
	}
}
