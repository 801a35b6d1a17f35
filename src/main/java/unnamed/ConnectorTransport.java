package unnamed;

import com.sun.jdi.Bootstrap;
import com.sun.jdi.connect.AttachingConnector;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility to get particular connector transport
 */

public final class ConnectorTransport {

    /** Cache of results (requested transport, found transport) */
    private static Map cache = new HashMap();

    /*
     * Encoded string constants.
     */
    private static String[] strings = {

	decodeString(decodeChars("")),
	decodeString(decodeChars(""))
    };

    private ConnectorTransport() {
	// Do not ever create instances of this class.
    }

    /**
     * Get the specified transport. Null will be returned if the transport
     * could not be found or there are no connectors supported by your VMM.
     */

    public static String transportFor(String arch) {

	/* Return from cache, if possible. */
	String cur = (String) cache.get(arch);
	if (cur != null) {
	    return cur;
	}

	/*
	 * Use the arch parameter to determine which is the preferred
	 * transport.
	 */
	String first, second;
	boolean preferPrimary = (arch == null && PlatformInfo.isWindowsSpecial()) ||
			   strings[0].equals(arch);
	if (preferPrimary) {
	    first = strings[0];
	    second = strings[1];
	} else {
	    first = strings[1];
	    second = strings[0];
	}

	String candidate = null;
	List list = Bootstrap.virtualMachineManager().attachingConnectors();
	if (list != null) {
	    for (AttachingConnector connector : (List<AttachingConnector>) list) {
		String name = connector.transport().name();
		if (name.equals(first)) {
		    candidate = name;
		    break;
		} else if ((candidate == null) || name.equals(second)) {
		    candidate = name;
		}
	    }
	}

	/*
	 * Cache and return candidate.
	 */
	if (candidate != null) {
	    cache.put(arch, candidate);
	}
	return candidate;
    }

    private static char[] decodeChars(String string) {
	char[] c = string.toCharArray();
	if (c.length == 1) {
	    c[0] ^= 0x06;
	}
	return c;
    }

    private static String decodeString( char[] c ) {
	for ( int i = 0, n = c.length; i < n; i++ ) {
	    switch ( i % 5 ) {
		case 0: c[i] ^= 0x006e;  break;
		case 1: c[i] ^= 0x0027;  break;
		case 2: c[i] ^= 0x0032;  break;
		case 3: c[i] ^= 0x007a;  break;
		default: c[i] ^= 0x0006; break;
	    }
	}	
	return (new String(c)).intern();
    }
}
