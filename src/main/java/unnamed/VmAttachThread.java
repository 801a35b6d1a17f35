package unnamed;

import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;
import com.sun.jdi.VirtualMachine;
import com.sun.jdi.connect.AttachingConnector;
import com.sun.jdi.connect.IllegalConnectorArgumentsException;

import java.io.IOException;
import java.util.Map;

class VmAttachThread extends Thread {
	private AttachingConnector connector;
	private Map attachArgs;
	private String errorMessage;
	private VirtualMachine vm;
	
	// Xor-encoded error strings, decoded at runtime
	private static String[] strings;
	
	static {
		strings = new String[5];
		strings[0] = xorDecode(toXorChars(""));
		strings[1] = xorDecode(toXorChars(""));
		strings[2] = xorDecode(toXorChars(""));
		strings[3] = xorDecode(toXorChars(""));
		strings[4] = xorDecode(toXorChars(""));
	}

	public VmAttachThread(AttachingConnector con, Map attachArgs) {
		this.connector = con;
		this.attachArgs = attachArgs;
	}
	
	@Override
	public void run() {
		try {
		    vm = connector.attach(attachArgs);
		} catch (IOException ioe) {
		    String msg = ioe.getMessage();
		    if (msg == null) {
		    	msg = strings[3];
		    }
		    errorMessage = strings[2] + msg;
		    if (msg.startsWith(strings[0])) {
		    	++DebugSession.m;
		    }
		} catch (IllegalConnectorArgumentsException e) {
		    errorMessage = strings[2] + e.getMessage();
		} catch (VMDisconnectedException cde) {
		    errorMessage = strings[1];
		} catch (VMOutOfMemoryException oome) {
			errorMessage = strings[4];
		}
	}

	public void release() {
		connector = null;
		attachArgs = null;
	}

	static VirtualMachine vmOf(VmAttachThread thread) {
		return thread.vm;
	}

	static String errorMessageOf(VmAttachThread thread) {
		return thread.errorMessage;
	}
	
   private static char[] toXorChars(String s) {
        char[] result = s.toCharArray();
        if (result.length == 1) {
        	result[0] = (char)(result[0] ^ '\u0049');
        }
        return result;
    }

    private static String xorDecode(char[] value) {
        for (int i = 0, n = value.length; i < n; ++i) {
        	value[i] = (char)(value[i] ^ ("\u0014\u000E\u0059\u0001" +
    	        "\u0049" ).charAt(i % 5));
        }
        return (new String(value)).intern();
    }

}
