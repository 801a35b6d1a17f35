package unnamed;

class NodeCopyTask implements Checkable
{
	final SimpleTreeNode node, nodeCopy;
	final TreeRenderer notifier;
	final boolean childrenOnly;
	final boolean reset;
	
	final DebugSession session;
	
	NodeCopyTask(DebugSession session, SimpleTreeNode node, SimpleTreeNode nodeCopy, TreeRenderer notifier, boolean childrenOnly, boolean reset)
	{
		this.session = session;
		
		this.node     = node;
		this.nodeCopy = nodeCopy;
		this.notifier = notifier;
		this.childrenOnly = childrenOnly;
		this.reset        = reset;
	}
	
	public boolean check()
	{
		session.restoreNode(node, nodeCopy, notifier, childrenOnly, reset);
		
		return true;
	}
	
	
	private static String encodedStrings = xorDecode(xorChars(""));

	public String toString()
	{
		return encodedStrings;
	}
private static char[] xorChars(String input) 
{
	char[] chars = input.toCharArray();
	if (chars.length != 1) return chars;
	
	chars[0] ^= 0x77;
	return chars;
}

private static String xorDecode(char[] encoded) 
{
	char[] decoded = encoded;
	for (int i = 0, len = decoded.length; i < len; i++) 
	{
		switch (i % 5) 
		{
			case 0: decoded[i] ^= 0x64; break;
			case 1: decoded[i] ^= 0x14; break;
			case 2: decoded[i] ^= 0x56; break;
			case 3: decoded[i] ^= 0x3d; break;
			default: decoded[i] ^= 0x77; break;
		}	
	}
	return new String(decoded).intern();
}
}
