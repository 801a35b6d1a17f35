package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.EventQueue;
import java.awt.event.KeyEvent;

import javax.swing.JMenuBar;

import org.junit.jupiter.api.Test;

class MnemonicMenuTest
{
	@Test
	void itemsGetFreeMnemonicsCapitalsFirst() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			MnemonicMenu menu = new MnemonicMenu("menu");
			menu.addItems(new Object[] {"Save~~Send~~", null, new MaskedMenuItem("Quit", 'Q'), "quote~~"}, null);
			assertEquals(5, menu.getMenuComponentCount());
			assertEquals("Save", menu.getItem(0).getText());
			assertEquals(KeyEvent.VK_S, menu.getItem(0).getMnemonic());
			// "Send" finds its capital taken, so it takes its first free small letter.
			assertEquals(KeyEvent.VK_E, menu.getItem(1).getMnemonic());
			assertEquals(KeyEvent.VK_Q, menu.getItem(3).getMnemonic());
			assertEquals(KeyEvent.VK_U, menu.getItem(4).getMnemonic());
		});
	}
	
	@Test
	void menusAndItemsHideBelowTheirLevel() throws Exception
	{
		EventQueue.invokeAndWait(() -> {
			JMenuBar bar = new JMenuBar();
			MnemonicMenu basic = new MnemonicMenu(1, "basic", (char) 0, null, false);
			MnemonicMenu expert = new MnemonicMenu(2, "expert", (char) 0, null, false);
			bar.add(basic);
			bar.add(expert);
			MaskedMenuItem advanced = new MaskedMenuItem(2, "advanced");
			basic.add(advanced);
			MnemonicMenu.applyHideMask(bar, 1);
			MnemonicMenu.applyHideMask(basic, 1);
			assertTrue(basic.isVisible());
			assertFalse(expert.isVisible());
			assertFalse(expert.isEnabled());
			assertFalse(advanced.isVisible());
			MnemonicMenu.applyHideMask(bar, 3);
			MnemonicMenu.applyHideMask(basic, 3);
			assertTrue(expert.isVisible());
			assertTrue(advanced.isVisible());
		});
	}
}
