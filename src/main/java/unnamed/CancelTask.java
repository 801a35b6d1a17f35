package unnamed;

class CancelTask implements Runnable {
	final DebugSession session;


CancelTask(DebugSession res){
		this.session = res;
	}
public void run(){
LocalsPanel panel = session.localsPanel;
if(panel ==null)
return;
		panel.setShowLocals(false);
	}
}
