/*
 * Callback interface with six methods a view calls to fill rows and rectangles, toggle stacking,
 * label a mode, set an index and clear.
 */
package unnamed;

public interface ViewListener {
  void fillRow(int[] offsets, int offsetStart);
  void toggleStacking();
  void labelForMode(int mode);
  void clear();
  void setIndex(int newIndex);
  void fillRect(int leftStart, int topStart, int width, int height);
}
