/*
 * A frame for a tool window. The constructor builds a FrameWindow helper and window icons from a
 * help URI and label, and adds a panel with an always-on-top toggle and a message label.
 * setVisible registers the frame and helper with the main frame when shown and removes them when
 * hidden. Always-on-top keeps two layers: the state requested through setAat, held in
 * m_aatRequested, and a temporary override through setTmpAat that, when turned off, falls back to
 * the requested state.
 */
package solsavo.tool;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.net.URI;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.AppPaths;
import unnamed.ComponentFactory;
import unnamed.FrameWindow;
import unnamed.MainFrame;
import unnamed.PanelModel;
import unnamed.ResourceLocator;
import unnamed.ToggleItem;
import unnamed.WindowIcons;

public class SolsaVoFrame extends JFrame
{
	public SolsaVoFrame(String title, URI helpIconUrl, String label)
	{
		m_title = title;
		if (label == null)
		{
			// Replaces the URI and the label together, but only when the label is null; a non-null
			// label keeps the caller's URI.
			helpIconUrl = AppPaths.getBaseUri();
			label = strings[1];
		}
		
        // Concatenating with "" makes a null title appear as the text "null" instead of failing.
        m_helper = new FrameWindow(this, "" + m_title + "", 
			ResourceLocator.resolve(helpIconUrl, label + strings[2]));

		WindowIcons.setIcons(this, helpIconUrl, label);

		JPanel jp = new JPanel(false);
		jp.setLayout(new FlowLayout(FlowLayout.LEADING, 0, 0));
		m_messageLabel = new JLabel(" ");
		m_alwaysOnTopBox = 
			ComponentFactory.createAlwaysOnTopButton(m_messageLabel);
		// Field initializers run before the constructor body, so m_alwaysOnTopListener already
		// holds its AatToggleListener here.
		m_alwaysOnTopBox.addActionListener(m_alwaysOnTopListener);
		jp.add(m_alwaysOnTopBox);
		jp.add(m_messageLabel);
		getContentPane().add(jp, strings[0]);
	}
	
	@Override
    public void setVisible(boolean b_visible)
	{
		super.setVisible(b_visible);
		if (b_visible)
		{
           MainFrame.getInstance().addWindowEntry("" + m_title + "", this, m_helper);
		}
		else
		{
           MainFrame.getInstance().removeWindowEntry(this, m_helper);
		}
	}
	
	// This is different from setTmpAat in that it sets the regular
	//  initial value for Aat setting.
	public void setAat(boolean shouldBe)
	{
		// Returns early when the window already has the requested state; the requested flag and
		// the checkbox are only updated past this point.
		if (isAlwaysOnTop() == shouldBe)
		{
			return;
		}
		m_aatRequested = shouldBe;
		
		setAlwaysOnTop(shouldBe);
		// fix checkBox unless it's already right
		if (m_alwaysOnTopBox.isSelected() != shouldBe)
		{
			// Only changes the checkbox when it disagrees, so the box is not toggled when it
			// already matches.
			m_alwaysOnTopBox.setSelected(shouldBe);
		}
	}
	
	// This method will leave the requested always-on-top state unchanged;
	//  turning tmp off restores the requested state.
	public void setTmpAat(boolean tmp)
	{
		// With nothing requested, tmp true forces the window on top. When on top is already
		// requested, tmp true changes nothing. Tmp false always restores the requested state, so
		// setTmpAat(true) then setTmpAat(false) with m_aatRequested false ends with the window not
		// on top.
		if (tmp && !m_aatRequested)
		{
			setAlwaysOnTop(true);
		}
		else if (!tmp)
		{
			setAlwaysOnTop(
				m_aatRequested);
		}
	}
	
	public void setMessageText(String msg)
	{
		m_messageLabel.setText(msg);
	}
	
	private transient PanelModel m_helper;
	
	private JLabel m_messageLabel;
	
	private String m_title;

	private ActionListener m_alwaysOnTopListener =
		new AatToggleListener(this);
	
	private ToggleItem m_alwaysOnTopBox;
	
	/**
	 * Starts false, so until setAat(true) runs, setTmpAat(false) takes the window off top.
	 */
	private boolean m_aatRequested;
    
    private static String strings[] = 
	{
		xorDecode(splitChars("")),
		xorDecode(splitChars("")),
		xorDecode(splitChars(""))
	};
	
    private static char[] splitChars(String str)
	{
		char[] chars = str.toCharArray();
		if (chars.length == 1) ((char[])chars)[0] = 
			(char)(chars[0] ^ 6);
		return chars;
	}
   
	private static String xorDecode(char[] chars)
	{
		for (int i = 0, _len = chars.length; i < _len; i++)
		{
			((char[])chars)[i] = (char)(chars[i] ^ 
				(i % 5 == 0? 11 : (i % 5 == 1? 117
				: (i % 5 == 2? 121 : (i % 5 == 3? 109
				: 6)))));
		}
		return new String(chars).intern();
	}
}
