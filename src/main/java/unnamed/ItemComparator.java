/*
 * Orders ValueRef items by compareWith on their _access$1800 values, breaking ties by their
 * _access$2300 values ascending, and returns 0 when both match; compare casts, so other types
 * throw.
 */
package unnamed;

import java.util.Comparator;

class ItemComparator implements Comparator {
 public int compareItems(ValueRef first, ValueRef second) {
  int nameCmp;
  if((nameCmp = ValueRef._access$1800(first).compareWith(ValueRef._access$1800(second))) != 0) {
   return nameCmp;
  } else if(ValueRef._access$2300(first) != ValueRef._access$2300(second)) {
   return ValueRef._access$2300(first) < ValueRef._access$2300(second)?-1:1;
  } else {
   return 0;
  }
 }
 
 public int compare(Object left, Object right) {
  return this.compareItems((ValueRef)left, (ValueRef)right);
 }
}
