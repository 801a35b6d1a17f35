package unnamed;

class ShowMessageTask2 implements Runnable {
	final String message;


ShowMessageTask2(String msg){
message = msg;}
public void run(){
		MainFrame.appendText(message, 128);
	}
}
