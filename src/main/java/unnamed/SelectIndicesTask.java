package unnamed;

class SelectIndicesTask implements Runnable {
	final FileChooserPanel3 chooser;


SelectIndicesTask(FileChooserPanel3 fc){
this.chooser=fc;}
	public void run(){
chooser.fileList.setSelectedIndices(FileChooserPanel3.emptySelection);}

}
