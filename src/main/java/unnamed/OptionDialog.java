/*
 * Popup menu that lists the primary options through the superclass and then appends the secondary
 * options after them through MnemonicMenu, with the same listener handling both groups.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.List;

/** Popup menu built from primary and secondary option lists. */
class OptionDialog extends PopupMenuWithData {

   private MemberInfo option;

   private int selectedIndex;

   private String message;
   private String detail;
   private String helpText;
   private String title;

   private List items;


   public OptionDialog(Object[] primaryOptions, Object[] secondaryOptions, ActionListener listener) {

      super(primaryOptions, listener);

      // Runs after super has added the primary items, so secondary items appear below them.
      MnemonicMenu.addMenuItems(this, secondaryOptions, listener, false);
   }
}
