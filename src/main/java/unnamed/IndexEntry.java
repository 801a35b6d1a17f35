/*
 * Value object of four ints, either decoded from a string at positions 0, 4, 8 and 12 by
 * BoundsFormat or given directly. Entries are compared field by field for sorting and equality.
 * The static accessors treat the fields as a range: offset is the start row, length the start
 * column, capacity the end row and headerPos the end column.
 */
package unnamed;

class IndexEntry implements Comparable {

  int offset;

  int capacity;

  int length;

  int headerPos;

  public IndexEntry(String s) {
    offset = BoundsFormat.decodeInt(s, 0);
    length = BoundsFormat.decodeInt(s, 4);
    capacity = BoundsFormat.decodeInt(s, 8);
    headerPos = BoundsFormat.decodeInt(s, 12);
  }

  /**
   * sr goes to offset, sc to length, er to capacity and ec to headerPos, the same mapping the
   * static accessors use.
   */
  public IndexEntry(int sr, int sc, int er, int ec) {
    offset = sr;
    length = sc;
    capacity = er;
    headerPos = ec;
  }

  /**
   * headerPos is not checked.
   */
  public boolean isValid() {
    return offset >= 0 && capacity >= 0 && length >= 0;
  }

  /**
   * Orders by start row, then end row, then start column, then end column.
   */
  public int compareWith(IndexEntry ie) {
    if (offset != ie.offset) return offset < ie.offset ? -1 : 1;
    if (capacity != ie.capacity) return capacity < ie.capacity ? -1 : 1;
    if (length != ie.length) return length < ie.length ? -1 : 1;
    if (headerPos != ie.headerPos) return headerPos < ie.headerPos ? -1 : 1;
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IndexEntry)) return false;
    IndexEntry ie2 = (IndexEntry) o;
    return offset == ie2.offset && capacity == ie2.capacity &&
     length == ie2.length && headerPos == ie2.headerPos;
  }

  @Override
  public int hashCode() {
    // Uses the same four fields as equals, so equal entries hash alike. Overflow only wraps.
    return offset * 28390281 + capacity * 29833 + length * 2321 + headerPos;
  }

  public int compareTo(Object o) {
    return compareWith((IndexEntry) o);
  }

  static int getStartRow(IndexEntry ie) {
    return ie.offset;
  }

  static int getStartCol(IndexEntry ie) {
    return ie.length;
  }

  static int getEndRow(IndexEntry ie) {
    return ie.capacity;
  }

  static int getEndCol(IndexEntry ie) {
    return ie.headerPos;
  }

  static int setEndRow(IndexEntry ie, int er) {
    ie.capacity = er;
    return er;
  }

  static int setStartCol(IndexEntry ie, int sc) {
    ie.length = sc;
    return sc;
  }

  /**
   * Subtracts in place and returns the new offset.
   */
  static int reduceStartRow(IndexEntry ie, int amount) {
    return ie.offset -= amount;
  }

  static int setEndCol(IndexEntry ie, int ec) {
    ie.headerPos = ec;
    return ec;
  }
}
