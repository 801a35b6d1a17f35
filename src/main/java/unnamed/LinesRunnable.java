/*
 * Task that passes a fixed array of lines to the listener owner's printLines.
 */
package unnamed;

class LinesRunnable implements Runnable
{
	final StringArrayListener listener;
	final String[] lines;
	
	LinesRunnable(StringArrayListener l, String[] lines) {listener = l; this.lines = lines;}
	
	public void run(){listener.owner.printLines(lines);}

}
