package solsavo.viewer.presentation;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

class FilterCheckListPane extends JScrollPane
{
	private JComponent panel = new JPanel(false); 
	private JCheckBox checkBox; 
	private List labels; 
	private List checkBoxes; 

	private static String checkBoxLabel = fromKeyedChars(toKeyedChars("")); 

	/** 
	* Constructor 
	*/ 
	public FilterCheckListPane() 
	{
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS)); 
		checkBox = new JCheckBox(checkBoxLabel); 

		setViewportView(panel); 
	}

	/** 
	* Sets the list of choices 
	* @param filterEntries A List of FilterEntry objects 
	*/ 
	public void setItems(List filterEntries) 
	{
		panel.removeAll(); 

		if (filterEntries == null) 
			return; 

		checkBoxes = new ArrayList(filterEntries.size()); 
		labels = new ArrayList(filterEntries.size()); 

		for (Iterator iter = filterEntries.iterator(); iter.hasNext(); ) 
		{
			NamedEntry entry = (NamedEntry)iter.next(); 
			labels.add(entry.name); 

			JCheckBox newCheckBox = new JCheckBox(entry.name, entry.flag); 
			checkBoxes.add(newCheckBox); 
			panel.add(newCheckBox); 
		}
	}

	/** 
	* Hides the labels in this pane that are 
	* present in hiddenLabels. 
	* @param hiddenLabels A List of label names to be hidden. 
	*/ 
	public void updateVisibility(List hiddenLabels) 
	{
		for (int n=0; n < checkBoxes.size(); n++) 
		{
			JCheckBox checkBox = (JCheckBox)checkBoxes.get(n); 
			checkBox.setVisible(!hiddenLabels.contains(labels.get(n))); 
		}
	}

	/** 
	* Gets a list of the selected choices 
	* @param firstItem A String that's not to be part of the list 
	* @return A List of choices that were selected in this pane. If 
	* no choices are selected, an empty List is returned. 
	*/ 
	public List getSelectedValuesExcept(String firstItem) 
	{
		List selectedItems = new ArrayList(); 

		for (int n=0; n < checkBoxes.size(); n++) 
		{
			if (((JCheckBox)checkBoxes.get(n)).isSelected() && !((String)labels.get(n)).equals(firstItem)) 
				selectedItems.add(labels.get(n)); 
		}

		return selectedItems; 
	}

	public Dimension getPreferredSize() 
	{
		Dimension dim = checkBox.getPreferredSize(); 
		dim.width = 0; 
		dim.height *= 5; 
		return dim; 
	}


	public void updateUI() 
	{
		super.updateUI(); 
		if (checkBox != null) 
			checkBox.updateUI(); 
	}

	static private char[] toKeyedChars(String keyedString) 
	{
		char[] keyedChars = keyedString.toCharArray(); 
		if (keyedChars.length == 1) 
		{
			keyedChars[0] ^= 66; 
		}

		return keyedChars; 
	}

	static private String fromKeyedChars(char[] keyedChars) 
	{
		for (int n=0; n < keyedChars.length; n++) 
		{
			keyedChars[n] ^= (n % 5 == 0) ? 26 : 
				(n % 5 == 1) ? 72 : 
				(n % 5 == 2) ? 114 : 
				(n % 5 == 3) ? 2 : 
				66; 
		}

		return (new String(keyedChars)).intern(); 
	}

}
