/*
 * Runnable that calls setShowLocals(false) on the session's viewModel, read when run, and does
 * nothing if that model is null.
 */
package unnamed;

class CancelTask implements Runnable {
	final DebugSession session;


CancelTask(DebugSession res){
		this.session = res;
	}
public void run(){
ViewModel panel = session.viewModel;
if(panel ==null)
return;
		panel.setShowLocals(false);
	}
}
