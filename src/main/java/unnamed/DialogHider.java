/*
 * Runnable that hides the download task's dialog when run.
 */
package unnamed;

class DialogHider implements Runnable {
   final DownloadTask downloadTask;

   DialogHider(DownloadTask downloadTask) {
      this.downloadTask = downloadTask;
   }

   public void run() {
      this.downloadTask.dialog.setVisible(false);
   }
}
