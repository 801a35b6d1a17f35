/*
 * Static helpers for escaping text, shortening text to a pixel width with a marker, toggling a
 * split pane divider, and finding the visible part of a scrolled component. The escape and marker
 * texts come from the strings table, which is built at class load by passing each entry through
 * stringToChars and then charsToString; the reflection lookup uses the same pair. encodeString
 * checks the needsEscape table before building anything, then hands each character to escapeChar,
 * which encodeChar also uses. The chop and check methods measure with the font metrics of the
 * given Graphics2D, so their results depend on its current font.
 */
package solsavo.viewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.lang.reflect.Method;

import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.plaf.SplitPaneUI;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Provides static utility methods.
 */
public final class Util {
    
    // BasicSplitPaneUI method taking a boolean, looked up by reflection at
    // static initialization time; null if it was not found.
    static private Method splitPaneUiMethod;

    static {
    	try {
			// The name is computed here rather than read from strings, because static initializers
			// run in textual order and strings is still null at this point.
			splitPaneUiMethod = BasicSplitPaneUI.class.getDeclaredMethod(
			charsToString(stringToChars("")), Boolean.TYPE);
			// setAccessible lets invoke reach the method even when it is not public.
			splitPaneUiMethod.setAccessible(true);
						
    	} catch (NoSuchMethodException e) {
    	    // Optional; splitPaneToMax skips the call when it is missing.
        }
    }
	
	/**
	 * Maps 0–15 to '0'–'9' and 'A'–'F'; for example, 11 gives 'A' + 1 = 'B'.
	 */
	public static char hexChar(int value) {
		if (value < 10)
			return (char)('0' + value);
		else
			return (char)('A' + (value - 10));
	}
	
    /**
     * Indexed by character codes below 256; a true entry means that character forces encodeString
     * to build an escaped copy (NUL, backspace, tab, newline, form feed, carriage return and the
     * double quote).
     */
    static private boolean [] needsEscape = new boolean[256];
    static {
        needsEscape[0] = true;
        needsEscape[8] = true;
        needsEscape[9] = true;
        needsEscape[10] = true;
        needsEscape[12] = true;
        needsEscape[13] = true;
        needsEscape[34] = true;
    }

	public static String encodeString(String str, boolean onceMore) {
	    boolean needsEscapedRep;
		    needsEscapedRep = false;
		    for (int i=0; i<str.length(); i++) {
		        char ch = str.charAt(i);
		        // The ch < 256 guard keeps higher characters from indexing past the table; the
		        // scan stops at the first flagged character.
		        if (ch < 256 && needsEscape[ch]) {
                    needsEscapedRep = true;
                    break;
		        }
		    }
		    
		// Returns the same String instance when nothing is flagged, so no copy is made.
		if (!needsEscapedRep)
			return str;
		
		StringBuilder rep = new StringBuilder(str.length());
		for (int i=0; i<str.length(); i++) {
			// Passing singleQuote false means a double quote is escaped unless onceMore is set,
			// while a single quote stays literal.
			rep.append(escapeChar(str.charAt(i), false, onceMore));
		}
		return rep.toString();	
	}

	public static String encodeChar(char ch) {
		// Uses single-quote mode with onceMore false: the single quote gets its escape, the double
		// quote stays literal, and control and non-ASCII characters get the hex form.
		return escapeChar(ch, true, false);
	}

	private static String escapeChar(char ch, boolean singleQuote, boolean onceMore) {
		switch (ch) {
		case '\'':
			return !singleQuote || onceMore ? String.valueOf(ch) : strings[8];
		case '\"':
			return singleQuote || onceMore ? String.valueOf(ch) : strings[9];
		case '\f':
			return strings[1];
		case '\r':
			return strings[2];
		case '\t':
			return strings[3];
		case '\0':
			return strings[5];
		case '\n':
			return strings[6];
		case '\b':
			return strings[7];
		default:
			// Outside space..127, and when onceMore is false, the result is the prefix from
			// strings[4] plus four hex digits, high nibble first; for example, 0x1F gives
			// hexChar(0), hexChar(0), hexChar(1), hexChar(15), which is 001F.
			if ((ch < ' ' || ch > 127) && !onceMore)
				return strings[4] + hexChar(ch >> 12) + hexChar((ch >> 8) & 0xF) + hexChar((ch >> 4) & 0xF) + hexChar(ch & 0xF); 
			else
			    return String.valueOf(ch);
		}
	}

	/**
	 * Moves the divider to its maximum location, or back to its last
	 * location if it is currently at its minimum location.
	 */
	public static void splitPaneToMax(JSplitPane splitPane) {
		Insets insets = splitPane.getInsets();
		int lastDividerLocation = splitPane.getLastDividerLocation();
		// Reads the position from the UI, not from JSplitPane's stored value, so it reflects where
		// the divider currently sits.
		int dividerLocation = splitPane.getUI().getDividerLocation(splitPane);
		int newDividerLocation;
		if (splitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
			// A divider at the top inset means it is collapsed at its minimum, so the last
			// location is restored instead.
			if (dividerLocation == insets.top) {
				newDividerLocation = lastDividerLocation;
			} else {
				// For example, height 300, divider size 5 and top inset 0 give 295, which puts the
				// divider against the bottom edge.
				newDividerLocation = 				
					splitPane.getHeight() - splitPane.getDividerSize() - insets.top;
			}
		} else {
			if (dividerLocation == insets.left) {
				newDividerLocation = lastDividerLocation;
			} else {
				newDividerLocation = 				
					splitPane.getWidth() - splitPane.getDividerSize() - insets.left;
			}
		}

		// This turns negative when the pane has no size yet; for example, height 0 with divider
		// size 5 gives -5, so the maximum location is used instead.
		if (newDividerLocation < 0)
			newDividerLocation = splitPane.getMaximumDividerLocation();

		// When the positions are equal, nothing is set, so the restore point is not overwritten
		// with the current position.
		if (dividerLocation != newDividerLocation) { 
			splitPane.setDividerLocation(newDividerLocation);
			// This runs after setDividerLocation, which also records a last location, so the value
			// kept is the UI-reported position from before the move; a later call restores it.
			splitPane.setLastDividerLocation(dividerLocation);
		}
		
		// Invoke the reflected UI method with true, if it was found.
		SplitPaneUI ui = splitPane.getUI();
		if (splitPaneUiMethod != null && ui instanceof BasicSplitPaneUI) {
			try {
				splitPaneUiMethod.invoke(ui, Boolean.TRUE);
			} catch (Throwable e) {}
		}
	}
	
	/**
	 * Cuts the end of the text so that it fits, with a marker appended.
	 * maxWidth in pixels
	 */
	public static String chopText(String value, Graphics2D g, int maxWidth) {
	    String result;
	    
	    FontMetrics fm = g.getFontMetrics();
	    	    
	    if (fm.getStringBounds(value, g).getWidth() <= maxWidth) {
	        result = value;
	        
	    } else {
		    int markerWidth = (int) fm.getStringBounds(strings[0], g).getWidth();
		    
		    int i;
		    // Grows the prefix one character at a time; the first too-wide prefix stops the loop,
		    // and i-- steps back to the longest one that fits. For example, with 8px characters, a
		    // 10px marker and maxWidth 50, 5 characters give 50 (fits) and 6 give 58, so i ends at
		    // 5.
		    for (i=0; i<=value.length(); i++) {
			    double trialWidth = fm.getStringBounds(value.substring(0, i), g).getWidth();
			    
		        if (trialWidth + markerWidth > maxWidth) {
		            i--;
		            break;
		        }
		    }
		    
		    // An i of 0 or -1 means not one character fits beside the marker (-1 when even the
		    // marker alone is too wide); the marker alone is used if it fits, otherwise the empty
		    // string.
		    if (i > 0) {
		        result = value.substring(0, i) + strings[0];
		    } else if (markerWidth <= maxWidth) {
		        result = strings[0];
		    } else {
		        result = "";
		    }
	    }
	    
	    return result;
	}
	
	/**
	 * Cuts the start of the text so that it fits, with a marker prepended.
	 * maxWidth in pixels
	 */
	public static String chopTextLeft(String value, Graphics2D g, int maxWidth) {
	    String result;
	    
	    FontMetrics fm = g.getFontMetrics();
	    	    
	    if (fm.getStringBounds(value, g).getWidth() <= maxWidth) {
	        result = value;
	    } else {
		    int markerWidth = (int) fm.getStringBounds(strings[0], g).getWidth();
		    
		    int i;
		    // Mirrors chopText from the end: the suffix grows leftward, and on the first too-wide
		    // suffix, i++ gives the start of the longest one that fits. The loop breaks by i = 0
		    // at the latest, since the whole string was already found too wide.
		    for (i=value.length()-1; i>=0; i--) {
			    double trialWidth = fm.getStringBounds(value.substring(i), g).getWidth();
			    
		        if (trialWidth + markerWidth > maxWidth) {
		            i++;
		            break;
		        }
		    }
		    
		    // An i equal to the length means no character fits beside the marker.
		    if (i < value.length()) {
		        result = strings[0] + value.substring(i);
		    } else if (markerWidth <= maxWidth) {
		        result = strings[0];
		    } else {
		        result = "";
		    }
	    }
	    
	    return result;
	}
	
	/**
	 * Whether the text fits in the given width.
	 * maxWidth in pixels
	 */
	public static boolean checkText(String value, Graphics2D g, int maxWidth) {
	    FontMetrics fm = g.getFontMetrics();
	    // Uses the same measurement as the first check in the chop methods, so true here means
	    // chopText would return value unchanged.
	    return fm.getStringBounds(value, g).getWidth() <= maxWidth;
	}
	
	/**
	 * Returns the visible part of the component within its enclosing
	 * viewport, or null if there is no viewport or view.
	 */
	public static Rectangle getScrolledRect(JComponent c) {
	    Rectangle result;
	    
	    // Finds the nearest JViewport ancestor, which need not be the direct parent.
	    Container viewerParent = SwingUtilities.getAncestorOfClass(JViewport.class, c);
	    if (viewerParent == null) {
	        result = null;
	    } else {
	        JViewport viewport = (JViewport)viewerParent;
	        Component viewportView = viewport.getView(); 
	        if (viewportView == null) {
	            result = null;
	        } else {
	            // The bounds are in the parent's coordinates, so the intersected result is in that
	            // space too.
	            Rectangle childBounds = c.getBounds(null);
	            Container parent = c.getParent();
	            if (c == viewportView) {
	                result = viewport.getViewRect();
	            } else {
	                Rectangle viewportRect;
	                if (parent == viewportView) {
	                    viewportRect = viewport.getViewRect();
	                } else {
		                // Converts the view rectangle from view coordinates into the coordinates
		                // of c's parent so it can be intersected with c's bounds.
		                viewportRect = SwingUtilities.convertRectangle(
		                     viewportView, viewport.getViewRect(), parent);
	                }
	                
	                // The intersection is empty, with zero or negative size, when c is scrolled
	                // fully out of sight.
	                result = childBounds.intersection(viewportRect);
	            }
	        }
	    }
	    
	    return result;
	}
	
	private static char [] stringToChars(String s) {
		char [] xchars = s.toCharArray();
		if (xchars.length == 1)
			xchars[0] ^= 'E';
		return xchars;
	}
	
	private static String charsToString(char [] xchars) {
		for (int i = 0, n = xchars.length; i < n; ++ i) {
			// XORs each character in place with a key that cycles every five positions, so the
			// passed array itself is changed.
			xchars[i] ^= (i % 5 == 0) ? '\021' : (i % 5 == 1) ? 'I' : (i % 5 == 2) ? '\005' : (i % 5 == 3) ? '\002' : 'E'; 
		}
		return new String(xchars).intern();
	}
	
    /**
     * Indexed texts: 0 is the chop marker, 4 is the hex-escape prefix, 8 and 9 are the quote
     * escapes, and the rest are escapes for specific control characters.
     */
    static private String [] strings = {
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
        charsToString(stringToChars("")),
    };

	/**
	 * The private constructor keeps the class from being instantiated.
	 */
	private Util() {}
}
