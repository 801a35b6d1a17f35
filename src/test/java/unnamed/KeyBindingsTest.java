package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

class KeyBindingsTest
{
	@Test
	void aBoundKeyHandsItsCommandToTheListener()
	{
		JPanel panel = new JPanel();
		String[] heard = new String[1];
		KeyBindings.bindKey(panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW), KeyEvent.VK_K,
			SwingUtil.menuShortcutKeyMask, panel.getActionMap(), "kill", e -> heard[0] = e.getActionCommand());
		Object key = panel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
			.get(KeyStroke.getKeyStroke(KeyEvent.VK_K, SwingUtil.menuShortcutKeyMask));
		Action action = panel.getActionMap().get(key);
		action.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, null));
		assertEquals("kill", heard[0]);
	}
}
