/*
 * Climbs from files[0] through its parent directories until FileSystemView reports a drive, then
 * stores in isDriveOut[0] whether the last directory reached is a drive. Both arrays are written
 * in place, so the caller reads the final directory and the answer from them after run returns.
 */
package unnamed;

import java.io.File;

import javax.swing.filechooser.FileSystemView;

class DriveCheckRunnable implements Runnable {
    final File[] files;
    final boolean[] isDriveOut;
    DriveCheckRunnable(File[] files, boolean[] isDriveOut) {
        this.files = files;
        this.isDriveOut = isDriveOut;
    }
    public void run() {
        FileSystemView fsv = FileSystemView.getFileSystemView();
        int counter = 0;
        // The walk is bounded to 100 steps, so a parent chain that never reaches a drive still
        // ends.
        while (counter++ < 100) {
            if (files == null) {
                break;
            }
            File parent = files[0];
            if (fsv.isDrive(parent)) {
                break;
            }
            files[0] = parent.getParentFile();
        }
        // A walk that ran off the top of the tree leaves null, and null counts as not a drive.
        isDriveOut[0] = (files[0] != null) ? fsv.isDrive(files[0]) : false;
    }
}
