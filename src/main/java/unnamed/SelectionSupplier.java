package unnamed;

import java.util.List;

/** Gives the files chosen in a view, or null if none. */
interface SelectionSupplier {
   List getSelectedFiles();
}
