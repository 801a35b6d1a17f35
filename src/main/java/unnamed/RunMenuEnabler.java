/*
 * On each refresh, enables or disables the run menu item from the view model's state mask.
 */
package unnamed;

class RunMenuEnabler implements Refreshable {

   final MaskedMenuItem runMenuButton;
   final ViewModel viewModel;

   RunMenuEnabler(ViewModel viewModel, MaskedMenuItem runMenuButton) {
      this.viewModel = viewModel;
      this.runMenuButton = runMenuButton;
   }


   //----------------------------------------------------------------------
   public void refresh() {
      // Enabled when bit 0x01 or bit 0x80 is set, so a mask of 0x80 enables the item and 0x02
      // disables it.
      boolean isRunMenuEnabled = (viewModel.stateMask & 0x81) != 0;   
      runMenuButton.setEnabled(isRunMenuEnabled);
   }

   
}
