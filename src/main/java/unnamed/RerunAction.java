/*
 * Stores every argument of a run launch and, when a result arrives, launches again through
 * DialogLauncher with the same arguments. The ExecResult passed in is not read.
 */
package unnamed;

import java.awt.Component;
import java.io.File;
import java.util.EnumSet;

/**
 * Launches the run again with the RERUN flag added.
 */
class RerunAction implements FileTask {

	final EnumSet runFlags;
	final ProjectDocument project;
	final ContextOwner frame;
	final File preferredFile;
	final Component ref;
	final ResultCallback highlightItem;
	final String argsIn;
	final int flags;

	RerunAction(EnumSet runFlags, ProjectDocument project, ContextOwner rootInfo, File preferredFile, Component ref, ResultCallback highlightItem, String argsIn, int flags) {
		this.runFlags = runFlags;
		this.project = project;
		this.frame = rootInfo;
		this.preferredFile = preferredFile;
		this.ref = ref;
		this.highlightItem = highlightItem;
		this.argsIn = argsIn;
		this.flags = flags;
	}

	public void handleResult(ExecResult client) {
		// The set is cloned before RERUN is added, so the stored flags stay unchanged and repeated
		// results each start from the original set.
		EnumSet runFlags = this.runFlags.clone();
		runFlags.add(BuildFlag.RERUN);
		DialogLauncher.launch(this.project, this.frame, this.preferredFile, this.ref, this.highlightItem, runFlags, this.argsIn, this.flags);
	}
}
