/*
 * Passes each selected string straight to the popup dialog's handleResult.
 */
package unnamed;

class MessageForwarder implements StringCallback {
   final PopupDialog popupDialog;

   MessageForwarder(PopupDialog popupDialog) {
      this.popupDialog = popupDialog;
   }

   public void onSelect(String value) {
      this.popupDialog.handleResult(value);
   }
}
