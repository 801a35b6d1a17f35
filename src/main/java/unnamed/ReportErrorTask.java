/*
 * Runnable that, when run, passes the dispatcher's this$0 field and the stored event to
 * MainFrame.access$3600.
 */
package unnamed;

class ReportErrorTask implements Runnable{
	final EventObject4 event;
	final EventDispatcher dispatcher;


ReportErrorTask(EventDispatcher events,EventObject4 evt){this.dispatcher=events;
this.event=evt;}
	public void run(){
MainFrame.access$3600(dispatcher.this$0,event);}
}
