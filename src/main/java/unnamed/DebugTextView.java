/*
 * A text-area viewer that shows the same text, fixed at construction, for whatever value and debug
 * context it is asked to display. It reports the given view name and a priority of 0, and adds
 * nothing in getInfo.
 */
package unnamed;

import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInfo;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;
import solsavo.viewer.text.TextAreaView;

class DebugTextView extends TextAreaView {
   private String text2;
   private String viewName;

   public DebugTextView(String text, String viewName) {
      super(true);
      this.text2 = text;
      this.viewName = viewName;
   }

   @Override
   public String getViewName() {
      return this.viewName;
   }

   @Override
   public int getPriority(ViewerPriorityData data) {
      return 0;
   }

   public void getInfo(ViewerInfo info) {
   }

   @Override
   public String getDisplayText(Value value, DebugContext context) throws ViewerException {
      return this.text2;
   }
}
