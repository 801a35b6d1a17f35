/*
 * Holds a list of items, an index, an options store, a project document and a result callback
 * exactly as given; the shown class exposes none of them.
 */
package unnamed;

import java.util.List;

public class SearchContext {
   private List items;
   private int index;
   private OptionsStore settings;
   private ProjectDocument window;
   private ResultCallback filter;

   public SearchContext(List items, int index, OptionsStore settings, ProjectDocument window, ResultCallback filter) {
      this.items = items;
      this.index = index;
      this.settings = settings;
      this.window = window;
      this.filter = filter;
   }
}
