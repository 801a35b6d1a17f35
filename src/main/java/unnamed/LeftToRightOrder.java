/*
 * Orders components by x coordinate, smallest first, and returns 0 for equal x; compare casts both
 * arguments to Component.
 */
package unnamed;

import java.awt.Component;
import java.util.Comparator;

class LeftToRightOrder implements Comparator {
   public int compareX(Component first, Component second) {
      int firstX = first.getX();
      int secondX = second.getX();
      if (firstX < secondX) {
         return -1;
      } else {
         return firstX > secondX ? 1 : 0;
      }
   }

   public int compare(Object first, Object second) {
      return this.compareX((Component)first, (Component)second);
   }
}
