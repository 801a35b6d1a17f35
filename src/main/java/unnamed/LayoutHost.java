/*
 * Lays out a two-column form panel. Children are taken in pairs: the first of each pair goes in a
 * fixed-width left column and the second is stretched across the remaining width, with rows
 * separated by a gap that scales with the font. Painting fills the space under a shorter left cell
 * with the text field theme's background, and draws separator lines between rows plus one vertical
 * divider. The panel keeps a list of InputRow objects: setTreeSelection pushes a tree source to
 * each row's tree, and updateSelection opens a popup menu for the first tree that has a selection.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionListener;

public class LayoutHost extends JPanel
{
	JTextField filterField;
	private int labelWidth;
	/**
	 * gap has no initializer, so it keeps whatever updateUI computed while the superclass
	 * constructor ran. Layout, painting and preferred size all depend on it.
	 */
	private int gap;
	private EditorTextField theme;
	/**
	 * palette supplies this panel's background once it exists.
	 */
	private NoAutoScrollTree palette;
	TreeSource treeSelection;
	List views;
	transient TreeSelectionListener selectionListener;
	private static String[] strings;

	public LayoutHost()
	{
		filterField = new BorderlessTextField(this, "");
		labelWidth = 200;
		theme = new EditorTextField();
		palette = new NoAutoScrollTree(true, false);
		views = new ArrayList();
		selectionListener = new RowSelectionListener(this);
		addMouseListener(new ComponentLayoutListener(this));
		// The header labels are opaque so they paint their own background over the panel.
		JLabel leftHeader = new JLabel(LayoutHost.strings[1]);
		leftHeader.setOpaque(true);
		this.add(leftHeader);
		JLabel rightHeader = new JLabel(LayoutHost.strings[0]);
		rightHeader.setOpaque(true);
		this.add(rightHeader);
		InputRow initialRow = new InputRow(this);
		this.views.add(initialRow);
	}

	final void updateSelection(int x, int y)
	{
		NoAutoScrollTree activeTree = null;
		// Stops at the first row whose tree has at least one selected path. If no tree has a
		// selection, null is passed as the tree to the popup call.
		for (Object rowObject : this.views) {
			InputRow row = (InputRow)rowObject;
			if (InputRow.treeOf(row).getSelectionCount() <= 0) {
				continue;
			}
			activeTree = InputRow.treeOf(row);
			break;
		}
		DataSource.showPopupMenu(activeTree, this.treeSelection, this, x, y);
	}

	public void doLayout()
	{
		// The last child's bottom edge is recorded before moving anything, so a shift in that edge
		// can be repainted afterwards.
		Component[] children = this.getComponents();
		int previousBottom = 0;
		if (children.length > 0) {
			Component lastChild = children[children.length - 1];
			previousBottom = lastChild.getY() + lastChild.getHeight();
		}
		Insets insets = this.getInsets();
		int availableWidth = this.getWidth() - insets.left - insets.right;
		int currentY = insets.top;
		// Assumes an even number of children, since each step reads children[i + 1]. Example:
		// width 500, no insets, labelWidth 200, gap 1 puts the left cell at x 0 with width 200 and
		// the right cell at x 201 with width 299. The next row starts rowHeight + 1 lower.
		for (int i = 0; i < children.length; i += 2) {
			JComponent leftChild = (JComponent)children[i];
			JComponent rightChild = (JComponent)children[i + 1];
			Dimension leftPreferred = leftChild.getPreferredSize();
			Dimension rightPreferred = rightChild.getPreferredSize();
			int rowHeight = Math.max(leftPreferred.height, rightPreferred.height);
			int leftWidth = this.labelWidth;
			// The left cell keeps its own preferred height rather than the row height, which
			// leaves the area that paintComponent fills under it.
			Dimension childSize = new Dimension(leftWidth, leftPreferred.height);
			leftChild.setSize(childSize);
			leftChild.setLocation(insets.left, currentY);
			childSize.width = availableWidth - this.gap - leftWidth;
			childSize.height = rightPreferred.height;
			rightChild.setSize(childSize);
			rightChild.setLocation(insets.left + leftWidth + this.gap, currentY);
			currentY += rowHeight + this.gap;
		}
		int newBottom = 0;
		if (children.length > 0) {
			Component lastChild = children[children.length - 1];
			newBottom = lastChild.getY() + lastChild.getHeight();
		}
		// When the last child's bottom moved, this repaints a gap-high strip at the lower of the
		// two positions so the separator is redrawn there.
		if (previousBottom != newBottom) {
			this.repaint(0, Math.max(previousBottom, newBottom), availableWidth, this.gap);
		}
	}

	protected void paintComponent(Graphics graphics)
	{
		super.paintComponent(graphics);
		Component[] children = this.getComponents();
		Insets insets = this.getInsets();
		int availableWidth = this.getWidth() - insets.left - insets.right;
		graphics.setColor(this.theme.getBackground());
		for (int i = 0; i < children.length; i += 2) {
			JComponent leftChild = (JComponent)children[i];
			JComponent rightChild = (JComponent)children[i + 1];
			int leftBottom = leftChild.getLocation().y + leftChild.getSize().height;
			int rightBottom = rightChild.getLocation().y + rightChild.getSize().height;
			// Fills the part of the left column below a shorter left cell, down to the right
			// cell's bottom.
			if (leftBottom < rightBottom) {
				graphics.fillRect(insets.left, leftBottom, this.labelWidth, rightBottom - leftBottom);
			}
		}
		Color baseColor = this.getBackground();
		graphics.setColor(baseColor);
		graphics.setColor(ColorUtil.blendColors(baseColor, baseColor, Color.black, Color.white));
		for (int i = 0; i < children.length; i += 2) {
			JComponent leftChild = (JComponent)children[i];
			JComponent rightChild = (JComponent)children[i + 1];
			int leftBottom = leftChild.getLocation().y + leftChild.getSize().height;
			int rightBottom = rightChild.getLocation().y + rightChild.getSize().height;
			// The separator sits at the bottom of the taller cell, which matches the rowHeight +
			// gap step used in doLayout.
			int separatorY = Math.max(leftBottom, rightBottom);
			graphics.fillRect(insets.left, separatorY, availableWidth, this.gap);
			// Drawn once, on the last pair, from the top inset down to the final separator, so the
			// vertical divider spans every row.
			if (i == children.length - 2) {
				graphics.fillRect(insets.left + this.labelWidth, insets.top, this.gap, separatorY - insets.top);
			}
		}
	}

	public Dimension getMinimumSize()
	{
		// The minimum size equals the preferred size, so layouts will not squeeze the rows.
		return this.getPreferredSize();
	}

	public Dimension getPreferredSize()
	{
		Component[] children = this.getComponents();
		if (children.length == 0) {
			return new Dimension(0, 0);
		}
		int maxWidth = 0;
		int totalHeight = 0;
		// Left cell widths are ignored and labelWidth is used instead. Example: rows of height 20
		// and 30 with gap 1 give a total height of 52 before insets.
		for (int i = 0; i < children.length; i += 2) {
			JComponent leftChild = (JComponent)children[i];
			JComponent rightChild = (JComponent)children[i + 1];
			Dimension leftPreferred = leftChild.getPreferredSize();
			Dimension rightPreferred = rightChild.getPreferredSize();
			int rowWidth = this.labelWidth + rightPreferred.width + this.gap;
			if (rowWidth > maxWidth) {
				maxWidth = rowWidth;
			}
			totalHeight += Math.max(leftPreferred.height, rightPreferred.height) + this.gap;
		}
		Insets insets = this.getInsets();
		return new Dimension(maxWidth + insets.left + insets.right, 
				totalHeight + insets.top + insets.bottom);
	}

	public Color getBackground()
	{
		// palette is still null while the superclass constructor runs, so the default background
		// is used then.
		if (this.palette == null) {
			return super.getBackground();
		}
		return this.palette.getBackground();
	}

	public void updateUI()
	{
		super.updateUI();
		// JPanel's constructor calls updateUI before these fields are assigned, which is why each
		// one is null-checked.
		if (this.theme != null) {
			this.theme.updateUI();
		}
		if (this.palette != null) {
			this.palette.updateUI();
		}
		if (this.filterField != null) {
			this.filterField.updateUI();
		}
		// The gap grows with the font: size 12 gives (12 + 10) / 20 = 1, size 30 gives 2, and the
		// max keeps it at least 1.
		this.gap = Math.max(1, (this.getFont().getSize() + 10) / 20);
	}

	public void setTreeSelection(TreeSource selection)
	{
		this.treeSelection = selection;
		// Iterates over a copy, so changes to views made during the loop cannot disturb the
		// iteration.
		new ArrayList(this.views).forEach(rowObj ->
		{
			InputRow row = (InputRow)rowObj;
			InputRow.treeOf(row).setSource(treeSelection);
			if (treeSelection != null) {
				InputRow.commit(row, true);
			} else {
				// With no source, each tree gets an empty ItemNode root instead of committing the
				// row.
				InputRow.treeOf(row).setRoot(new ItemNode(null, null, true, false));
			}
		});
	}

	private static char[] toChars(String input)
	{
		char[] chars = input.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x70;
		}
		return chars;
	}

	private static String decrypt(char[] chars)
	{
		int length = chars.length;
		char[] keyChars = chars;
		for (int i = 0; length > i; i++) {
			keyChars[i] ^= switch (i % 5) {
				case 0 -> ']';
				case 1 -> '0';
				case 2 -> '+';
				case 3 -> '+';
				default -> 'p';
			};
		}
		return new String(keyChars).intern();
	}

	static
	{
		strings = new String[]
		{
				LayoutHost.decrypt(LayoutHost.toChars("")),
				LayoutHost.decrypt(LayoutHost.toChars("")),
		};
	}
}
