package unnamed;

/**
 * Package-visible pairing of an int index with a text string, with no behaviour.
 */
public class NameEntry {

    int index;
    String text;
}
