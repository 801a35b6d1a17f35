/*
 * Runs a download of the stored location, passing the inverse of canUpgrade, and shows any
 * non-null returned message as an error dialog over the stored component.
 */
package unnamed;

import java.awt.Component;

class LocationOpener implements Runnable {
 final String location;
 final boolean canUpgrade;
 final Component locationRef;
 
 LocationOpener(String location, boolean canUpgrade, Component locationRef) {
  this.location = location;
  this.canUpgrade = canUpgrade;
  this.locationRef = locationRef;
 }
 
 public void run() {
  String result;
  if((result = DownloadState.download(this.location, !this.canUpgrade)) != null) {
   PromptDialog.showError(this.locationRef, result);
  }

 }
}
