package unnamed;

public interface IndexResolver {

	/**
	 * Returns an index for the given word.
	 */
	public int findIndex(String word);
}
