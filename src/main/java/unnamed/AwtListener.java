/*
 * Watches AWT events and reacts only to a JViewport being added to a container, by removing every
 * listener the default toolkit holds for one fixed property name. The name is computed once, when
 * the class loads, and is read on each matching event.
 */
package unnamed;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JViewport;

/**
 * Whenever a JViewport is added to a container, removes every toolkit listener
 * registered for one desktop property.
 */
class AwtListener implements AWTEventListener {
	private static String propertyName = decodeText(toCharBuffer(""));

	public void eventDispatched(AWTEvent event) {		
		// Events other than COMPONENT_ADDED return early, which makes the cast to ContainerEvent
		// below valid.
		if (event.getID() != ContainerEvent.COMPONENT_ADDED)
     			return;

    		Component child = ((ContainerEvent)event).getChild();
    		if (child instanceof JViewport) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			String pname = propertyName;
                        // The listeners come back as an array, so removing them inside this loop
                        // does not disturb the iteration.
                        for (PropertyChangeListener listener : toolkit.getPropertyChangeListeners(pname)) {
                                toolkit.removePropertyChangeListener(pname, listener);
                        }
		}
  	}

	private static char[] toCharBuffer(String obfuscated) {
		char[] chars = obfuscated.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char) (chars[0] ^ 124);
		}
		return chars;
	}

	private static String decodeText(char[] data) {
		for (int i = 0; i < data.length; i++) {
			int key;
			switch ((i % 5) + 0) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 16;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 124;
				break;
			}
			data[i] = (char) (data[i] ^ key);
		}
		return new String(data).intern();
	}
}
