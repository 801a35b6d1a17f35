/*
 * Shows one value as a centered, bordered text box in the viewer's main panel. updateState builds
 * a new NodeState from the value, using the subclass's getDisplayText, and replaces the shared
 * state field. configure measures that text to set fullSize and mainSize, and paintMainView draws
 * from the same state and the element that configure created. Painting does nothing until both
 * exist, so configure must run after at least one updateState.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.JPanel;

import solsavo.viewer.Colors;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

public abstract class PresentationNodeView extends ViewerRoot
{
	private PresentationElement element;
	private Dimension mainSize;
	private Dimension fullSize;
	private NodeState state;

	/**
	 * These two strings are used only to measure widths in configure: index 0 sets a minimum full
	 * width and index 1 caps the main width.
	 */
	private static String[] sampleTexts = {
		decodeXorChars(toXorChars("")),
		decodeXorChars(toXorChars(""))
	};
	
	public PresentationNodeView()
	{
		super(false);
	}
	
	public void destroy()
	{
		
	}
	public abstract String getViewName();
	
	public abstract int getPriority(ViewerPriorityData vpd);
	
	@Override
	public void updateState(ViewerValueData valueData,
		ViewerUpdateData vud, DebugContext context) throws ViewerException
	{
		NodeState oldState = state;
		NodeState newState = new NodeState(null);
		Value value = valueData.getValue();
		NodeState.setValue(newState, value);
		NodeState.setText(newState, Util.encodeString(getDisplayText(value, 
			context), true));
		// Primitive values are marked ready, which paintMainView shows with the background color
		// instead of the object color.
		NodeState.setReady(newState, value.isPrimitive());
		state = newState;
		// If there was a previous state and its value is not the same by isSameNaN, the new state
		// is marked resolved, so its text is painted red.
		if ((oldState != null) && !NodeState.getValue(oldState).isSameNaN(
			NodeState.getValue(newState)))
		{
			NodeState.setResolved(newState, true);
		}
	}
	
	public abstract String getDisplayText(Value value, DebugContext context)
		throws ViewerException;
	
	@Override
	public void configure()
	{
		// The field is read once, so all measurement uses a single state object even if
		// updateState replaces it.
		NodeState snapshot = state;
		if (snapshot == null)
		{
			return;
		}
		JPanel mainPanel = getMainPanel();
		Graphics g = mainPanel.getGraphics();
		// getGraphics returns null while the panel is not displayable, so sizing waits until the
		// panel can be measured.
		if (g == null)
		{
			return;
		}
		PaintUtil.prepareGraphics((Graphics2D)g);
		Font font = mainPanel.getFont();
		g.setFont(font.deriveFont(Font.BOLD, font.getSize()));
		element = new PresentationElement();
		element.configure(g, null, 0, 1, null, null, 0, 0, 
			PresentationElement.SIMPLE | PresentationElement.HASH_ARRAY_ELEMENT, 
			100);
		FontMetrics fm = g.getFontMetrics();
		// Adds edge and border on both sides plus 2 pixels to the wider of the text and the first
		// sample. For example, a text width of 80 above the sample, edge 2 and border 3 give
		// 80+(2+3)*2+2 = 92.
		int fullWidth = Math.max(fm.stringWidth(NodeState.
			getText(snapshot)), fm.stringWidth(sampleTexts[0]))
			+(element.getEdge()+element.getBorder())*2+2;
		g.dispose();
		fullSize = new Dimension(fullWidth, element.getFieldNodeHeight());
		// The main width is limited to the second sample plus the same padding, and it is never
		// more than the full width.
		int mainWidth = Math.min(fullWidth, fm.stringWidth(sampleTexts[1])+
			(element.getEdge()+element.getBorder())*2+2);
		Dimension newSize = new Dimension(mainWidth, element.
			getFieldNodeHeight());
		// The panel is laid out again only when the size changes.
		if (!newSize.equals(mainSize))
		{
			mainSize = newSize;
			mainPanel.revalidate();
			mainPanel.validate();
		}
	}

	@Override
	public void paintMainView(Graphics2D g, JPanel mainPanel)
	{
		NodeState snapshot = state;
		if (snapshot == null)
		{
			return;
		}
		if (element == null)
		{
			return;
		}
		PaintUtil.prepareGraphics(g);
		int panelWidth = mainPanel.getWidth();
		int panelHeight = mainPanel.getHeight();
		Font font = mainPanel.getFont();
		g.setFont(font.deriveFont(Font.BOLD, font.getSize()));
		// The box starts at fullSize and is shrunk to the panel when the panel is smaller, or
		// centered when it is larger. For example, a panel 200 wide and a box 92 wide give x = 54.
		Rectangle rect = new Rectangle(fullSize);
		if (panelWidth < rect.width)
		{
			rect.width = panelWidth;
		}
		else if (panelWidth > rect.width)
		{
			rect.x = (panelWidth-rect.width)/2;
		}
		if (panelHeight < rect.height)
		{
			rect.height = panelHeight;
		}
		else if (panelHeight > rect.height)
		{
			rect.y = (panelHeight-rect.height)/2;
		}
		g.setColor((NodeState.isReady(snapshot)) ? Colors.getBgCol() :
			Colors.getObjCol());
		g.fill(rect);
		g.setColor(Color.black);
		PaintUtil.drawRect(g, rect, element.getThinEdge());
		String pText = NodeState.getText(snapshot);
		if (pText == null)
		{
			pText = "";
		}
		// The text is cut to the box width minus edge and border on both sides, so it stays inside
		// the frame.
		pText = Util.chopText(Util.encodeString(pText, true), g,
			rect.width-(element.getBorder()+element.getEdge())*2);
		if (NodeState.isResolved(snapshot))
		{
			g.setColor(Color.red);
		}
		PaintUtil.drawCenteredText(pText, g, rect);
	}
	
	@Override
	public Dimension getMainSize()
	{
		return mainSize;
	}
	
	private static char[] toXorChars(String s)
	{
		char[] out = s.toCharArray();
		if (out.length == 1)
		{
			out[0] = (char)(out[0]^0x6b);
		}
		return out;
	}
	
	/** Decodes an encoded string constant using a repeating XOR key. */
	private static String decodeXorChars(char[] in)
	{
		for (int i = 0, len = in.length; i < len; i++)
        {
			switch (i % 5)
			{
				case 0:
					in[i] = (char)(in[i]^0x45);
					break;
				case 1:
					in[i] = (char)(in[i]^0x6f);
					break;
				case 2:
					in[i] = (char)(in[i]^0x3c);
					break;
				case 3:
					in[i] = (char)(in[i]^0x05);
					break;
				default:
					in[i] = (char)(in[i]^0x6b);
					break;
			}
        }
		return new String(in).intern();
	}


}
