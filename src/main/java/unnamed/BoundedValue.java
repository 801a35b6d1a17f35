/*
 * Pairs an IntHolder value with a stored limit, read through a static accessor.
 */
package unnamed;

class BoundedValue extends IntHolder {
 private int limit;
 
 public BoundedValue(int v, int lim) {
  super(v);
  this.limit = lim;
 }

 static int getLimit(BoundedValue value) {
  return value.limit;
 }
}
