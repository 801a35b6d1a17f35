/*
 * BasePanel with a toolbar of three buttons and four trailing menu items, all reporting to one
 * ToolbarListener. The enabled flag gates the launch, stop and resume commands in handleAction,
 * and setEnabledState switches the buttons, menu items and Ctrl+D binding together.
 * setEnabledState dereferences actionButton and the HistoryButton fields, which only createToolBar
 * and getTrailingMenuItems create. Both must therefore have run before the constructor calls it.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class ToolbarPanel2 extends BasePanel {

  /**
   * Ctrl+D, bound under strings[0]; nextAction declares the same keystroke.
   */
  private static KeyStroke shortcut = KeyStroke.getKeyStroke(KeyEvent.VK_D,
      java.awt.event.InputEvent.CTRL_MASK);

  private boolean enabled;

  private JButton actionButton;

  private HistoryButton stopAction;

  private HistoryButton resumeAction;

  private HistoryButton nextAction;

  private HistoryButton prevAction;

  /**
   * One listener shared by the key binding, the toolbar buttons and the menu items.
   */
  private ActionListener listener = new ToolbarListener(this);

  private static String[] strings = { 
 fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),fromXorChars(toXorChars("")), fromXorChars(toXorChars(""))
 };

  public ToolbarPanel2(String editString) {
    init(editString, false, false, false);

    // The binding fires while focus is anywhere inside this panel. Only the input map entry is
    // added or removed later; the action map entry stays.
    InputMap imap = getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    ActionMap amap = getActionMap();

    imap.put(shortcut, strings[0]);
    amap.put(strings[0], new KeyBindings(strings[1], listener));
    // Starts disabled, which also removes the key binding just added.
    setEnabledState(false);
  }

  @Override
  protected boolean handleAction(ActionEvent e) {
    if (super.handleAction(e)) return true;
    String cmd = e.getActionCommand();

    // Matched by prefix, so any command starting with strings[4], including the action button's
    // own text, launches, but only while enabled.
    if (cmd.startsWith(strings[4]) && enabled)
      SolsavoProcessSession.getInstance().launch(Selection.NONE, this);
    else if (cmd.equals(strings[2])) MainFrame.getInstance().showPage(strings[9], this);
    else if (cmd.equals(strings[6]) && enabled) {
      // Acts only once: it returns early if stop is already disabled. It then disables stop,
      // resume and next and drops the shortcut before sending command 1 and ending the session.
      // prevAction stays enabled until setEnabledState runs again.
      if (!stopAction.isEnabled()) return true;
      stopAction.setEnabled(false);
      resumeAction.setEnabled(false);
      nextAction.setEnabled(false);
      getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(shortcut);
      editor.sendCommand(1);
      SolsavoProcessSession.getInstance().terminate();
    } else if (cmd.equals(strings[5]) && enabled) {
      if (!resumeAction.isEnabled()) return true;
      // Command 0 is sent only while resume is enabled.
      editor.sendCommand(0);
    } else MainFrame.getInstance().handleAction(e);
    return true;
  }

  @Override
  public JPanel createToolBar() {
    GBLPanel tool = new GBLPanel();
    
    actionButton = new JButton(strings[4]);
    // Not default-capable and not taking focus on click, so the Enter key and keyboard focus stay
    // with the rest of the window.
    actionButton.setDefaultCapable(false);
    actionButton.setRequestFocusEnabled(false);
    actionButton.addActionListener(listener);
    tool.add(actionButton, GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.SPACE_TOP);
    JButton but = tool.addButton(strings[3], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL, listener);
    but.setDefaultCapable(false);
    but.setRequestFocusEnabled(false);
    but = tool.addButton(strings[2], GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_HEIGHT | GBLPanel.ANCHOR_NORTH,
        listener);
    but.setDefaultCapable(false);
    but.setRequestFocusEnabled(false);

    tool.finish();
    return tool;
  }

  /**
   * Stores the flag that handleAction checks, then applies it to the action button, all four menu
   * items and the shortcut binding.
   */
  public void setEnabledState(boolean enable) {
    enabled = enable;
    actionButton.setEnabled(enabled);
    stopAction.setEnabled(enabled);
    prevAction.setEnabled(enabled);
    resumeAction.setEnabled(enabled);
    nextAction.setEnabled(enabled);
    if (enabled) getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(shortcut, strings[0]);
    else getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).remove(shortcut);
  }

  @Override
  public List getTrailingMenuItems() {
    // Each call builds new HistoryButton instances and replaces the fields, so setEnabledState and
    // handleAction affect only the latest set.
    prevAction = new HistoryButton(65535, strings[8], '\0', null,
        KeyEvent.VK_E, ShortcutKeys.menuMask, null);
    prevAction.addActionListener(listener);
    resumeAction = new HistoryButton(65535, strings[5], '\0', null,
        KeyEvent.VK_I, ShortcutKeys.menuMask, null);
    resumeAction.addActionListener(listener);
    // Same Ctrl+D as the panel shortcut, and the same strings[1] passed to KeyBindings.
    nextAction = new HistoryButton(65535, strings[7],
        '\0', null, KeyEvent.VK_D, InputEvent.CTRL_MASK, strings[1]);
    nextAction.addActionListener(listener);

    stopAction = new HistoryButton(65535, strings[6], 'o',
        null, KeyEvent.VK_Z, InputEvent.CTRL_MASK, null);
    stopAction.addActionListener(listener);

    // The list order prev, resume, stop, next differs from the creation order.
    List lis = new ArrayList();
    lis.add(prevAction);
    lis.add(resumeAction);
    lis.add(stopAction);
    lis.add(nextAction);

    return lis;
  }

  // String table decoding helpers.
  private static char[] toXorChars(String s) {
    char[] chars =  s.toCharArray();
    // A one-character string gets an extra XOR with 0x48 before the positional pass.
    if(chars.length == 1) chars[0] ^= 0x48;
    return chars;
  }

  private static String fromXorChars(char[] chars) {
    // XORs each char with one of five keys chosen by position modulo 5, then interns the result.
    for(int i=0, n=chars.length; i< n; i++)
      chars[i] ^= ((i % 5) == 0 ? '\022' : ((i % 5) == 1 ? '\005' : ((i % 5) == 2 ? '.' : ((i % 5) == 3 ? '|' : 'H'))));
    return new String(chars).intern();
  }
}
