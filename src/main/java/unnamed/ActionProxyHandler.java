/*
 * Implements a reflective proxy handler that acts on two method names taken from a static name
 * table and returns null for every call. For one name, it shows an information message and reports
 * the event as handled. For the other name, it asks the main window, if one exists, to close and
 * reports the event as not handled. In both cases, the Method passed at construction is invoked on
 * the first call argument with the boolean result. Any other method name does nothing.
 */
package unnamed;

import java.awt.Component;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class ActionProxyHandler implements InvocationHandler {

	final Method setHandled;
	/**
	 * The names are decoded once at class load by passing each literal through decodeChars and
	 * then decodeString.
	 */
	private static String[] encodedNames =
			{decodeString(decodeChars("")),
					decodeString(decodeChars("")),
					decodeString(decodeChars(""))};

	ActionProxyHandler(Method setHandled)
			throws InvocationTargetException, IllegalAccessException {

		this.setHandled = setHandled;
	}

	public Object invoke(Object func, Method application, Object[] params)
			throws Throwable {

		String name = application.getName();
		if (name.equals(encodedNames[1])) {
			PromptDialog.showInformation((Component) null, encodedNames[2]);
			// params[0] must be an object on which setHandled can be invoked; it receives TRUE
			// here.
			this.setHandled.invoke(params[0], Boolean.TRUE);
			return null;
		}
		else if (name.equals(encodedNames[0])) {
			MainFrame wnd = MainFrame.getInstance();
			if (wnd != null) {
				wnd.handleClose();
			}

			// Reached after the close request; it receives FALSE whether or not a main window was
			// found.
			this.setHandled.invoke(params[0], Boolean.FALSE);
			return null;
		}
		else {
			return null;
		}
	}

	private static char[] decodeChars(String encoded) {
		char[] buffer = encoded.toCharArray();
		if (buffer.length == 1) {
			buffer[0] ^= 0xc;
		}
		return buffer;
	}

	private static String decodeString(char[] buffer) {
		for (int i = 0, len = buffer.length; i < len; ++i) {
			// Each char is XORed with one of five key values chosen by its index modulo 5, and the
			// result is interned.
			buffer[i] ^= switch (i % 5) {
				case 0 -> 86;
				case 1 -> 60;
				case 2 -> 103;
				case 3 -> 53;
				default -> 12;
			};
		}
		return new String(buffer).intern();
	}
}
