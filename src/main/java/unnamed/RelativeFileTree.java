package unnamed;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

class RelativeFileTree extends BaseTree {
	final MainFrame mainFrame;

	private static String separator;

	static {
		final char[] chars = toXorChars("");
		separator = decodeString(chars);
	}

	RelativeFileTree(MainFrame mainFrame, TreeNode rootNode) {
		super(rootNode);
		this.mainFrame = mainFrame;
	}

	// JTree method
	@Override
	public String convertValueToText(Object value, boolean selected,
	                                 boolean expanded, boolean leaf,
	                                 int row, boolean hasFocus) {
		if(value instanceof DefaultMutableTreeNode) {
			final DefaultMutableTreeNode node
			    = (DefaultMutableTreeNode)value;
			final Object userValue = node.getUserObject();
			if(userValue instanceof RelativeFile) {
				final RelativeFile relativeFile
				    = (RelativeFile)userValue;
				if(relativeFile.getBaseDir().length() == 0)
					return relativeFile.getSimpleName();
				else
					return relativeFile.getSimpleName()
					       + separator // Separator
					       + relativeFile.getBaseDir(); // Base dir
			}
		}
		return super.convertValueToText(value, selected, expanded,
		                                leaf, row, hasFocus);
	}

	private static char[] toXorChars(String s) {
		final char chars[] = s.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x44;
		return chars;
	}

	private static String decodeString(char chars[]) {
		final int ciphers[] = {23, 46, 80, 95, 68};
		for(int i = 0, len = chars.length; i < len; i++)
			chars[i] ^= ciphers[i % ciphers.length];
		return new String(chars).intern();
	}
}
