package unnamed;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;

/**
 * Panel with a search field, a list of the names matching the search text
 * and a list of the details of the selected name.
 */
public class SearchPanel extends JPanel
{
	private JTextField searchField;
	// The nameList model data is the 'sources' for this panel.
	private DefaultListModel nameModel;
	private DefaultListModel detailModel;

	// The nameList shows the names found for the search text.
	private javax.swing.JList nameList;
	// The detail list shows the entries of the selected name.
	javax.swing.JList detailList;

	// Navigation listeners
	private List listeners = new ArrayList();
	// Source of the names for the search text.
	private PrefixIndex source;

	private static String[] strings = {
		decodeString(xorChars("")),//0
		decodeString(xorChars("")),//1
		decodeString(xorChars("")),//2
		decodeString(xorChars("")),//3
		decodeString(xorChars("")),//4
	};

	/**
	 * Instance method:  constructs search panel based on prefix index.
	 */
	public SearchPanel(PrefixIndex _source)
	{
		super(false);
		source = _source;

		setLayout(new BorderLayout());
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder());
		add(splitPane, strings[4]);

		Border border = BorderFactory.createEmptyBorder(5,5,5,5);

		//set up nameList on top
		JPanel searchPane1 = new JPanel(false);
		searchPane1.setLayout(new BorderLayout());
		searchPane1.setBorder(border);
		splitPane.setTopComponent(searchPane1);

		//set up search field
		searchField = new EditorTextField();
		
		searchField.getDocument().addDocumentListener(
			new SearchFieldListener(this));

		JPanel searchPane2 = new JPanel(false);
		searchPane2.setLayout(new BorderLayout());
		searchPane2.setBorder(border);
		searchPane2.add(new JLabel(strings[2]), strings[3]);
		searchPane2.add(searchField, strings[4]);
		add(searchPane2, strings[3]);

		nameModel = new DefaultListModel();
		// list that gives tooltips for long items
		nameList = new TruncatedTooltipList(nameModel);
		nameList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		searchPane1.add(new JLabel(strings[1]), strings[3]);
		searchPane1.add(new JScrollPane(nameList), strings[4]);

		nameList.addListSelectionListener(new NameSelectionListener(this));

		//set up item in bottom
		detailModel = new DefaultListModel();
		detailList = new TruncatedTooltipList(detailModel);
		// single selection only
		detailList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		detailList.addListSelectionListener(new DetailSelectionListener(this));

		JPanel searchPane3 = new JPanel(false);
		searchPane3.setLayout(new BorderLayout());
		searchPane3.setBorder(border);
		searchPane3.add(new JLabel(strings[0]), strings[3]);
		searchPane3.add(new JScrollPane(detailList), strings[4]);
		splitPane.setBottomComponent(searchPane3);
		splitPane.setDividerLocation(0.5d);

	}

	/**
	 * Fills the name list with the items that the index returns for the
	 * lowercased search text.
	 */
	final void filterNames()
	{
		// clear selection before the list is reloaded
		nameList.getSelectionModel().clearSelection();

		// the lookup uses the lowercased text
		String key = searchField.getText().toLowerCase();
		// find available items
		List items = source.lookup(key);

		// Clear model immediately before loading it, if necessary
		if(nameModel.size() > 0)
			nameModel.removeAllElements();

		for(int x = 0; x < items.size(); x++)
		{
			nameModel.addElement(items.get(x));
		}
	}

	/**
	 * Refreshes the detail list using information obtained from the
	 * selected name list source.
	 */
	final void refreshDetails()
	{
		// Clear model immediately before loading it, if necessary
		if(detailModel.size() > 0)
			detailModel.removeAllElements();

		// We must have a source
		FileListSource source = (FileListSource)nameList.getSelectedValue();
		if(source == null)
			return;

		// Get the folders of the selected source and sort them
		List items = new ArrayList();
		items.addAll(source.getFolders());
		java.util.Collections.sort(items);

		for(Iterator iter = items.iterator(); iter.hasNext();)
		{
			detailModel.addElement(iter.next());
		}
	}

	/**
	 * Notifies the listeners of the selected detail entry together with the
	 * files of the selected name.
	 */
	final void fireSelection()
	{
		// get selected item from detail list
		FrameEntry item = (FrameEntry)detailList.getSelectedValue();
		if(item == null)
			return;
		// get selected item from name list
		FileListSource source = (FileListSource)nameList.getSelectedValue();
		if(source == null)
			return;

		notifyListeners(
			new LinkTarget(this, item.getPath(), item.getGroup(), source.getFiles()));
	}

	/**
	 * Adds listener for item selection events
	 */
	public void addListener(NavigationListener pl)
	{
		listeners.add(pl);
	}

	/**
	 * Removes listener for selection events
	 */
	public void removeListener(NavigationListener pl)
	{
		listeners.remove(pl);
	}

	private void notifyListeners(LinkTarget l)
	{
		for(int i = 0; i < listeners.size(); i++)
			((NavigationListener)listeners.get(i)).onValueChanged(l);
	}

	//**************************************************
	//    string decoding
	//**************************************************

	private static char[] xorChars(String value)
	{
		char[] chars = value.toCharArray();
		if(chars.length == 1)
			chars[0] = (char)(15 ^ chars[0]);
		return chars;
	}

	private static String decodeString(char[] input)
	{
		for(int i=0, n=input.length; i<n; i++)
		{
			char c = input[i];
			switch(i % 5)
			{
				case 0:
					c = (char)(1 ^ c);
					break;
				case 1:
					c = (char)(12 ^ c);
					break;
				case 2:
					c = (char)(8 ^ c);
					break;
				case 3:
					c = (char)(43 ^ c);
					break;
				default:
					c = (char)(15 ^ c);
					break;
			}

			input[i] = c;
		}

		return (new String(input)).intern();
	}
}
