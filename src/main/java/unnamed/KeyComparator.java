/*
 * Orders FileItem objects by comparing their display names with String.compareTo; compare casts
 * both arguments to FileItem first.
 */
package unnamed;

import java.util.Comparator;

class KeyComparator implements Comparator {
  public int compareByKey(FileItem item1,
      FileItem item2) {
    return FileItem.getDisplayName(item1)
        .compareTo(FileItem.getDisplayName(item2));
  }

  public int compare(Object o1, Object o2) {
    return compareByKey((FileItem) o1,
        (FileItem) o2);
  }
}
