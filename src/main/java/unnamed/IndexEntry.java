package unnamed;

class IndexEntry implements Comparable {

  private int startRow;

  private int endRow;

  private int startCol;

  private int endCol;

  public IndexEntry(String s) {
    startRow = BoundsFormat.decodeInt(s, 0);
    startCol = BoundsFormat.decodeInt(s, 4);
    endRow = BoundsFormat.decodeInt(s, 8);
    endCol = BoundsFormat.decodeInt(s, 12);
  }

  public IndexEntry(int sr, int sc, int er, int ec) {
    startRow = sr;
    startCol = sc;
    endRow = er;
    endCol = ec;
  }

  public boolean isValid() {
    return startRow >= 0 && endRow >= 0 && startCol >= 0;
  }

  public int compareWith(IndexEntry ie) {
    if (startRow != ie.startRow) return startRow < ie.startRow ? -1 : 1;
    if (endRow != ie.endRow) return endRow < ie.endRow ? -1 : 1;
    if (startCol != ie.startCol) return startCol < ie.startCol ? -1 : 1;
    if (endCol != ie.endCol) return endCol < ie.endCol ? -1 : 1;
    return 0;
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof IndexEntry)) return false;
    IndexEntry ie2 = (IndexEntry) o;
    return startRow == ie2.startRow && endRow == ie2.endRow &&
     startCol == ie2.startCol && endCol == ie2.endCol;
  }

  @Override
  public int hashCode() {
    return startRow * 28390281 + endRow * 29833 + startCol * 2321 + endCol;
  }

  public int compareTo(Object o) {
    return compareWith((IndexEntry) o);
  }

  static int getStartRow(IndexEntry ie) {
    return ie.startRow;
  }

  static int getStartCol(IndexEntry ie) {
    return ie.startCol;
  }

  static int getEndRow(IndexEntry ie) {
    return ie.endRow;
  }

  static int getEndCol(IndexEntry ie) {
    return ie.endCol;
  }

  static int setEndRow(IndexEntry ie, int er) {
    ie.endRow = er;
    return er;
  }

  static int setStartCol(IndexEntry ie, int sc) {
    ie.startCol = sc;
    return sc;
  }

  static int reduceStartRow(IndexEntry ie, int amount) {
    return ie.startRow -= amount;
  }

  static int setEndCol(IndexEntry ie, int ec) {
    ie.endCol = ec;
    return ec;
  }
}
