package solsavo.tool;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import unnamed.HistoryComboBox;

public class HistoryCombo extends JPanel
{
	public HistoryCombo(String[] settings)
	{
		this.setLayout(new BorderLayout());
		
		historyCombo = new WideHistoryCombo(
			this, Integer.MAX_VALUE, 10, false, settings);
		this.add(historyCombo, constraint);
	}
	
	/**
	 * Return the String which is in the display edit field.
	 */
	public String getSelectedValue()
	{
		return historyCombo.getText();
	}
	
	/**
	 * Set the String to be in the display edit field.
	 */
	public void setSelectedValue(String val)
	{
		historyCombo.setText(val);
	}
	
	/**
	 * Add a listener to the combo.
	 */
	public void addActionListener(ActionListener listener)
	{
		historyCombo.addActionListener(listener);
	}
	
	/**
	 * Get a full set of all of the history values.
	 */
	public String[] getHistory()
	{
		return historyCombo.getHistory();
	}
	
	/**
	 * Set a full set of strings comprising the non-fixedItems.
	 */
	public void setHistory(String[] vals)
	{
		historyCombo.setHistory(vals);
	}
	
	/**
	 * Set the fixed items.
	 */
	public void setFixedItems(String[] vals)
	{
		historyCombo.setFixedItems(vals);
	}
	
	
	public void storeHistory()
	{
		historyCombo.commitText();
	}
	
	private HistoryComboBox historyCombo;

	private static String constraint = xorDecode(
		splitChars(""));
	
    private static char[] splitChars(String str)
	{
	 	char[] chars = str.toCharArray();
		if (chars.length == 1) ((char[])chars)[0] = (char)(chars[0] ^ 104);
		return chars;
	}
	
    private static String xorDecode(char[] chars)
	{
	 	for (int i = 0, _len = chars.length; i < _len; i++)
		{
			((char[])chars)[i] = (char)(chars[i] ^
				(i % 5 == 0? 34 : (i % 5 == 1? 84 : (i % 5 == 2? 100
				: (i % 5 == 3? 51 : 104)))));
		}
		return new String(chars).intern();
	}
   
}
