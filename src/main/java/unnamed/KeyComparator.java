package unnamed;

import java.util.Comparator;

class KeyComparator implements Comparator {
  public int compareByKey(KeyedEntry item1,
      KeyedEntry item2) {
    return KeyedEntry.keyOf(item1)
        .compareTo(KeyedEntry.keyOf(item2));
  }

  public int compare(Object o1, Object o2) {
    return compareByKey((KeyedEntry) o1,
        (KeyedEntry) o2);
  }
}
