/*
 * Callback that receives one string per call.
 */
package unnamed;

public interface StringConsumer {
	void accept(String s);
}
