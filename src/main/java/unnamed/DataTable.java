/*
 * A JTable backed by a RowTableModel in which every row has the same height, taken from a shared
 * label's preferred size. Its background always comes from a shared JList, so the table follows
 * list styling under the current look and feel. Columns are rebuilt as AutoWidthTableColumn
 * instances bound to this table, and cells of type TableTextRow use ItemCellRenderer. A tooltip
 * shows a cell's full text only when that text is cut off or the cell is not fully visible. The
 * static list and label are shared by every table and are refreshed from updateUI.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class DataTable extends JTable {
	/**
	 * Shared by every DataTable. Only its background is read in this class, but other package code
	 * can reach it.
	 */
	@SuppressWarnings("unchecked")
	static JList sharedList = new JList<>();
	/**
	 * The shared label's only use here is measuring row height from the current look-and-feel
	 * font.
	 */
	private static JLabel sharedLabel = new JLabel(decodeString(decodeChars("")));
	/**
	 * A black line border, created once on first need and cached, for when UIManager has no border
	 * under borderKey.
	 */
	private static Border defaultBorder = null;
	private static String borderKey = decodeString(decodeChars(""));
	private int columns;

	public DataTable(int columns, String[] columnNames) {
		super(new RowTableModel(columns, columnNames));
		this.columns = columns;
		setAutoscrolls(true);
		setDefaultRenderer(TableTextRow.class, new ItemCellRenderer());
		//Disable column headers if none were given.
		if (columnNames == null) {
			getTableHeader().setPreferredSize(new Dimension(0, 0));
		}
	}
	
	/**
	 * Checks UIManager on every call, so a look-and-feel change takes effect. Only when UIManager
	 * has no such border does it create and cache a black line border, and that happens once.
	 */
	private static Border getDefaultBorder() {
		Border border = UIManager.getBorder(borderKey);
		if (border != null) {
			return border;
		}
		if (defaultBorder != null) {
			return defaultBorder;
		}
		defaultBorder = BorderFactory.createLineBorder(Color.black);
		return defaultBorder;
	}
	
	@Override
	public int getRowHeight() {
		// Every row gets the same height, so any per-row heights set elsewhere are ignored.
		// Because the label is refreshed in updateUI, the height follows font changes.
		return sharedLabel.getPreferredSize().height;
	}
	
	@Override
	public int getRowHeight(int row) {
		// Delegating here means variable row heights never apply.
		return getRowHeight();
	}
	
	@Override
	public void updateUI() {
		super.updateUI();
		// Refreshes the shared list and label so that row height and background follow a
		// look-and-feel change.
		if (sharedList != null) {
			sharedList.updateUI();
		}
		if (sharedLabel != null) {
			sharedLabel.updateUI();
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public Color getBackground() {
		// Always returns the shared list's background and ignores any background set on the table
		// itself.
		return sharedList.getBackground();
	}
	
	@Override
	public Dimension getPreferredScrollableViewportSize() {
		return new Dimension(0, 0);
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		// Column 0 never gets a tooltip. Only a column index above 0 together with a valid row is
		// checked.
		int row = rowAtPoint(event.getPoint());
		int column = columnAtPoint(event.getPoint());
		if (column > 0 && row >= 0) {
			Object value = getValueAt(row, column);
			// Renders the cell as unselected and unfocused, to measure the text it would show.
			JLabel comp = (JLabel) getCellRenderer(row, column).getTableCellRendererComponent(this, value, false, false, row, column);
			FontMetrics metrics = comp.getFontMetrics(comp.getFont());
			Rectangle rect = getVisibleRect();
			Insets insets = getInsets();
			// Clips the visible rectangle to the area inside the table's insets.
			rect = rect.intersection(new Rectangle(insets.left, insets.top,
					getWidth() - insets.left - insets.right,
					getHeight() - insets.top - insets.bottom));
			Rectangle r = getCellRect(row, column, false);
			int old = r.width;
			// Puts the text's preferred width in place of the cell width, so the test below
			// compares the text's natural width with the column width.
			r.width = comp.getPreferredSize().width;
			// Shrinks the cell height by a whole-sixths share of the font height. For a 16-pixel
			// font, 16/6*2 = 4 pixels, so a cell whose edge is slightly hidden at the top or
			// bottom still counts as inside.
			r.height -= metrics.getHeight() / 6 * 2;
			// Returns the full text when it is wider than the column or the cell lies partly
			// outside the visible area. Text with zero width gives no tooltip.
			if (r.width > 0 && (old < r.width || !rect.contains(r))) {
				return comp.getText();
			}
		}
		return null;
	}
	
	/**
	 * Renders a cell with the given selection state and returns the label, for callers that need
	 * its text or size.
	 */
	final JLabel renderCell(int row, int column, boolean selected) {
		Object value = getValueAt(row, column);
		return (JLabel) getCellRenderer(row, column).getTableCellRendererComponent(this, value, selected, false, row, column);
	}
	
	@Override
	public void createDefaultColumnsFromModel() {
		// Replaces JTable's default so that each column is an AutoWidthTableColumn tied to this
		// table. Column 0 is removed repeatedly until none remain, because each removal shifts the
		// indexes down.
		TableModel model = getModel();
		if (model != null) {
			// Remove any current columns
			TableColumnModel columnModel = getColumnModel();
			while (columnModel.getColumnCount() > 0) {
				columnModel.removeColumn(columnModel.getColumn(0));
			}
			// Create new columns from the data model info
			for (int index = 0; index < model.getColumnCount(); index++) {
				AutoWidthTableColumn newColumn = new AutoWidthTableColumn(this, index);
				addColumn(newColumn);
			}
		}
	}
	
	/**
	 * Gives package code access to the cached border lookup.
	 */
	static Border defaultBorder() {
		return getDefaultBorder();
	}
	
	/**
	 * Changes only a single-character input, XORing it with 62.
	 */
	private static char[] decodeChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 62;
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] chars) {
		for (int i = 0, len = chars.length; i < len; i++) {
			switch (i % 5) {
			case 0:
				chars[i] = (char) (chars[i] ^ 13);
				continue;
			case 1:
				chars[i] = (char) (chars[i] ^ 43);
				continue;
			case 2:
				chars[i] = (char) (chars[i] ^ 89);
				continue;
			case 3:
				chars[i] = (char) (chars[i] ^ 71);
				continue;
			default:
				chars[i] = (char) (chars[i] ^ 62);
				continue;
			}
		}
		return new String(chars).intern();
	}
}
