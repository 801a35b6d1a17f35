/*
 * Runnable that sets the browser's file list selection to the indices in the shared
 * FileBrowserPanel.emptySelection.
 */
package unnamed;

class SelectIndicesTask implements Runnable {
	final FileBrowserPanel chooser;


SelectIndicesTask(FileBrowserPanel fc){
this.chooser=fc;}
	public void run(){
chooser.fileList.setSelectedIndices(FileBrowserPanel.emptySelection);}

}
