package unnamed;

/**
 * Marks the characters of a range of text with their style flags.
 * Returns the state at the end of the range; the counter gets the first changed position.
 */
public interface Handler {
    int findMatch(OptionsStore optionsStore, char[] chars, char[] flags, int start, int end,
                  int state, int previousState, Counter counter);
}
