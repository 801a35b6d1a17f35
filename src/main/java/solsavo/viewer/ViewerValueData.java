package solsavo.viewer;

import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

/**
 * Provides value data to viewers.
 */
public interface ViewerValueData {
	/**
	 * Obtains the value associated with the viewer.
	 *
	 * @return the value associated with the viewer
	 */
	Value getValue();

	/**
	 * Obtains the declared type of the value associated with the viewer.
	 *
	 * @return the declared type of the value associated with the viewer
	 */
	Type getDeclaredType();
	
	/**
	 * Obtains the effective declared type of the value associated with the viewer.
	 *
	 * @return the effective declared type
	 */
	Type getEffectiveDeclaredType();

	/**
	 * Obtains the index expressions associated with this viewer.
	 *
	 * @return the index expressions
	 */
	String getIndexExpressions();
}
