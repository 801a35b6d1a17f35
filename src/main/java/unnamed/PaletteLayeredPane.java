package unnamed;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * JLayeredPane that places a palette component in a layer above the
 * content component.
 */
public class PaletteLayeredPane extends JLayeredPane
{
	private JComponent content;
	private Layoutable palette;

	/**
	 * Constructs a LayeredPane using content and a palette on top of it.
	 * @param _content component which is the center panel of the dialog
	 * @param _palette palette which may reside entirely above or below the content
	 * base panel.
	 */
	public PaletteLayeredPane( JComponent _content, Layoutable _palette )
	{
		content = _content;
		palette = _palette;

		add( content, DEFAULT_LAYER );
		add( palette.getComponent(), PALETTE_LAYER );
	}

	/**
	 * Sizes content and palette to the pane's width and places the palette
	 * either at the top or at the bottom.
	 */
	@Override
	public void doLayout()
	{
		int paletteSize = palette.getComponent().getPreferredSize().height;
		int contentOffset = palette.getOffset();
		Dimension d = getSize();

		content.setSize( d.width, d.height - contentOffset );
		palette.getComponent().setSize( d.width, paletteSize );

		if( palette.isAtTop() )
		{
			palette.getComponent().setLocation( 0, 0 );
			if( palette.isContentBelow() )
			{
				content.setLocation( 0, contentOffset );
			}
			else
			{
				content.setLocation( 0, paletteSize );
			}
		}
		else //palette at bottom
		{
			content.setLocation( 0, 0 );
			palette.getComponent().setLocation( 0, d.height - paletteSize );
		}
	}

	/**
	 * Makes sure that preferred size is always declared to be of 0 size.
	 * Otherwise container which wants its layout manager to handle size may
	 * be fooled.
	 * @return Dimension(0,0)
	 */
	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension( 0, 0 );
	}

	/**
	 * Makes sure that minimum size is always declared to be of 0 size.
	 * Otherwise container which wants its layout manager to handle size may
	 * be fooled.
	 * @return Dimension(0,0)
	 */
	@Override
	public Dimension getMinimumSize()
	{
		return new Dimension( 0, 0 );
	}
}
