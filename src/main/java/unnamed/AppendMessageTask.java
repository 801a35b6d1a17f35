package unnamed;

class AppendMessageTask implements Runnable {
	final String message;


AppendMessageTask(String msg){
message = msg;}
public void run(){
		MainFrame.appendText(message, 128);
	}
}
