/*
 * Pairs a label with a count; static accessors read either field from a given holder.
 */
package unnamed;

class LabelHolder2 {
  String label;
  int count;

  public LabelHolder2(String lbl, int c) {
    label = lbl;
    count = c;
  }

  static String labelOf(LabelHolder2 holder) {
    return holder.label;
  }

  static int countOf(LabelHolder2 holder) {
    return holder.count;
  }
}
