/*
 * Reports a titled message placed relative to a component, with integer options.
 */
package unnamed;

import java.awt.Component;

public interface MessageReporter {
	public void report(String message, String title, Component relativeTo, int options);
}
