/*
 * Adds to Conditions the calls an action needs at run time: a dialog parent, date checks,
 * preparing and running an external command with its output files, listeners and post-exec step,
 * and a title.
 */
package solsavo.tool;

import java.awt.Frame;
import java.util.Collection;

public interface ActionContext extends Conditions
{
	public Frame getDialogParent();
	
	public boolean checkDates(String msg);
	
	public void executeCommand(String cmd, 
		ExecType execType,
		String t_workingDir, String t_inputFile,
		String t_outputFile, String t_errorFile,
		Highlightable hilite,
		PostExecAction postExec, OutputListener outputListener, 
	    String title, DateTestType dateTestType, 
		Collection t_checkFileList, Collection t_checkFolderList);
	
	public boolean prepareExec(ExecType execType, String msg);
	
	/**
	 * Overload of the single-message checkDates that also takes a date test type and the files and
	 * folders to check.
	 */
	public boolean checkDates(DateTestType utype, 
		String msg, Collection checkFileList, Collection checkFolderList);
	
	public String getTitle();
}
