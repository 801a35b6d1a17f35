package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.junit.jupiter.api.Test;

class AppToolBarTest
{
	@Test
	void buttonsShowIconTextOrBothAsTheToolBarSays() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
			AppToolBar bar = new AppToolBar(icon, icon);
			ToolButton button = new ToolButton("Run", "runs", icon, 0);
			bar.add(button);
			assertSame(ActionKind.ICON, bar.getDisplayMode());
			assertNull(button.getText());
			assertSame(icon, button.getIcon());
			bar.setDisplayMode(ActionKind.TEXT);
			assertEquals("Run", button.getText());
			assertNull(button.getIcon());
			bar.setDisplayMode(ActionKind.ICON_AND_TEXT);
			assertEquals("Run", button.getText());
			assertSame(icon, button.getIcon());
			// Without an icon the text always shows.
			ToolButton plain = new ToolButton("Stop", "stops", null, 0);
			bar.add(plain);
			bar.setDisplayMode(ActionKind.ICON);
			assertEquals("Stop", plain.getText());
		});
	}
	
	@Test
	void updateVisibilityShowsOnlyTheButtonsOfTheGivenFlags() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			AppToolBar bar = new AppToolBar(null, null);
			ToolButton a = new ToolButton("a", "a", "a", null, 0, 1);
			ToolButton b = new ToolButton("b", "b", "b", null, 0, 2);
			bar.add(a);
			bar.add(b);
			bar.updateVisibility(1);
			assertTrue(a.isVisible());
			assertFalse(b.isVisible());
		});
	}
}
