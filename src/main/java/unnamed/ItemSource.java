/*
 * Supplies a list of items. The raw List places no limit on the element type.
 */
package unnamed;

import java.util.List;

public interface ItemSource {
    
    List getItems();

}
