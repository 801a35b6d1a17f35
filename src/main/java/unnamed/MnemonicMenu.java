/*
 * JMenu whose visibility and enabled state follow a bit mask, together with static helpers that
 * fill a menu or popup from an array of nulls, separators, menu items or compact strings.
 * addMenuItems appends everything first, then records each mnemonic already on the owner, then
 * gives missing ones to items in two passes over their text. setLimit checks a limit against the
 * menu's mask, and applyHideMask passes a limit to every IntSetting child; the isVisible,
 * isEnabled and getPreferredSize overrides then make a hidden menu take no space. The lookup
 * methods find ValueMenuItem entries by their value.
 */
package unnamed;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/*
  JMenu that can be hidden by a level mask, builds items from
  strings or components, and fills in missing mnemonics.
*/

public class MnemonicMenu
   extends JMenu
   implements IntSetting
{
  public MnemonicMenu(String text) {
    // A 0xFFFF mask shows the menu for any limit that has one of the low sixteen bits set. The
    // zero char means no mnemonic; there is no tooltip and no tear-off.
    this(0xFFFF, text, (char)0, null, false);
  }

  public MnemonicMenu(int mask, String text, char mnemonic,
                      String tool_tip, boolean is_tearoff,
                      Object[] i_arr, ActionListener listener) {
    this(mask, text, mnemonic, tool_tip, is_tearoff);
    if (i_arr != null) {
      addItems(i_arr, listener);
    }
  }

  public MnemonicMenu(int mask, String text, char mnemonic,
                      String tool_tip, boolean is_tearoff,
                      Object item, ActionListener listener) {
    this(mask, text, mnemonic, tool_tip, is_tearoff);
    if (item != null) {
      addItem(item, listener);
    }
  }

  /**
   * A zero char skips setMnemonic and a null tooltip skips setToolTipText, so the Swing defaults
   * stay in place.
   */
  public MnemonicMenu(int mask, String text, char mnemonic, String tool_tip, boolean is_tearoff) {
    super(text, is_tearoff);
    hideMask = mask;
    if (mnemonic != (char)0) {
      setMnemonic(mnemonic);
    }
    if (tool_tip != null) {
      setToolTipText(tool_tip);
    }
  }

  /**
   * Adds items to a menu or popup menu.  A null entry adds a separator,
   * separators and menu items are added as they are, and strings are split
   * at '~' into item texts, each optionally followed by an accelerator
   * ('^', '%' and '!' modifiers, digits for function keys).  Missing
   * mnemonics are filled in when provide_default_mnemonics is set.
   */
  public static void addMenuItems(JComponent owner, Object[] i_arr, ActionListener listener,
                                  boolean provide_default_mnemonics) {
    // This flag turns true as soon as any item added in this call lacks a mnemonic. If it stays
    // false, the default-filling passes are skipped, even when older items on the owner have no
    // mnemonic.
    boolean mnemonic_omitted = false;
    for (int i = 0; i < i_arr.length; i++) {
      if (i_arr[i] == null) {
        owner.add(new JSeparator());
      }
      else if (i_arr[i] instanceof JSeparator) {
        owner.add((JSeparator)i_arr[i]);
      }
      else if (i_arr[i] instanceof JMenuItem) {
        JMenuItem component = (JMenuItem)i_arr[i];
        // Submenus are added without the listener; plain menu items get it when it is non-null.
        if (listener != null && ! (component instanceof JMenu)) {
          component.addActionListener(listener);
        }
        owner.add(component);

        mnemonic_omitted |= (component.getMnemonic() == 0);
      }
      else if (i_arr[i] instanceof String) {
        String source_str = (String)i_arr[i];
        int source_pos = 0;
        int text_len = source_str.length();
        while (source_pos < text_len) {
          /* Process the entire string in chunks */
          int menu_text_end = source_str.indexOf('~', source_pos);
          if (menu_text_end == -1) {
            menu_text_end = text_len;
          }

          String menu_text = source_str.substring(source_pos, menu_text_end);
          if (menu_text.equals("")) {
            // An empty text means the chunk was "~~~"; the three chars are skipped and a separator
            // is added.
            source_pos = menu_text_end + 3;
            owner.add(new JSeparator());
            continue;
          }

          source_pos = menu_text_end + 1;
          char stroke_key = 0;
          int stroke_code = 0;

          boolean tag_omitted = (source_pos < text_len && (source_str.charAt(source_pos) != '~'));

          if (tag_omitted) {
            stroke_key = source_str.charAt(source_pos);
            if (stroke_key == '^') {
              stroke_code |= SwingUtil.menuShortcutKeyMask;
              source_pos++;
              stroke_key = source_str.charAt(source_pos);
            }

            if (stroke_key == '%') {
              stroke_code |= java.awt.Event.ALT_MASK;
              source_pos++;
              stroke_key = source_str.charAt(source_pos);
            }

            if (stroke_key == '!') {
              stroke_code |= java.awt.Event.SHIFT_MASK;
              source_pos++;
              stroke_key = source_str.charAt(source_pos);
            }

            // Steps over the key char and the one after it; the source_pos++ at the end of the
            // loop then skips one more.
            source_pos += 2;
          }

          MaskedMenuItem menu_item = new MaskedMenuItem(menu_text);
          if (stroke_key != 0) {
            // Digits map to function keys: '1' through '9' become F1 through F9, and '0' becomes
            // F11.
            if (stroke_key >= '1' && stroke_key <= '9') {
              menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1 + ((int)stroke_key - (int)'1'), stroke_code));
            }
            else if (stroke_key == '0') {
              menu_item.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F11, stroke_code));
            }
            else {
              // Other chars are passed as an int key code, which matches the VK_ codes for
              // upper-case letters.
              menu_item.setAccelerator(KeyStroke.getKeyStroke(stroke_key, stroke_code));
            }
          }
          menu_item.addActionListener(listener);

          owner.add(menu_item);
          mnemonic_omitted |= (menu_item.getMnemonic() == 0);
          source_pos++;
        }
      }
    }

    // Only char codes below 256 are tracked. Every item already on the owner is recorded,
    // including older ones, so the new defaults avoid them.
    boolean[] used_mnemonics = new boolean[256];

    int count = countItems(owner);

    for (int i = 0; i < count; i++) {
      Component item = getItemAt(owner, i);
      if (item == null || ! (item instanceof JMenuItem)) {
        continue;
      }
      int c = ((JMenuItem)item).getMnemonic();

      if (c < 256 && c != 0) {
        markMnemonic(used_mnemonics, c);
      }
    }

    // Pass 0 tries only capital letters in each item's text. Pass 1 tries capitals again, then
    // lower case. Take "Open" and "Options": pass 0 gives O to Open, which marks both O and o.
    // Options then finds no free letter until pass 1 reaches 'p'.
    if (provide_default_mnemonics && mnemonic_omitted) {
      for (int pass = 0; pass < 2; pass++) {
        next_item:
        for (int i = 0; i < count; i++) {
          Component component = getItemAt(owner, i);
          if (component == null || ! (component instanceof JMenuItem)) {
            continue;
          }
          JMenuItem menu_item = (JMenuItem)component;
          if (menu_item.getMnemonic() != 0) {
            continue;
          }

          String text = menu_item.getText();
          int length = text.length();
          if (length == 0) {
            continue;
          }

          /* Upper case letters first, then on the second pass lower case letters too */
          for (int p = 0; p <= pass; p++) {
            for (int c = 0; c < length; c++) {
              char ch = text.charAt(c);
              if (ch < 256 && ! used_mnemonics[(int)ch]
                   && ((ch >= 'A' && ch <= 'Z') || (p == 1 && (ch >= 'a' && ch <= 'z')))) {
                menu_item.setMnemonic(ch);
                markMnemonic(used_mnemonics, (int)ch);
                continue next_item;
              }
            }
          }
          // An item that still has no mnemonic after the second pass is reported on standard
          // error, with its text placed between two table strings.
          if (pass == 1) {
            System.err.println(strings[0] + text + strings[1]);
          }
        }
      }
    }
  }

  /*
    Count and index items the same way for JMenu and JPopupMenu owners.
  */
  private static int countItems(JComponent owner) {
    // Any owner other than a JMenu or JPopupMenu prints a message and a stack trace and counts as
    // zero items, so the mnemonic passes do nothing.
    if (owner instanceof JMenu) {
      return ((JMenu)owner).getItemCount();
    }
    else if (owner instanceof JPopupMenu) {
      return ((JPopupMenu)owner).getComponentCount();
    }
    else {
      System.err.println(strings[2]);
      Thread.dumpStack();
    }
    return 0;
  }

  private static Component getItemAt(JComponent owner, int i) {
    if (owner instanceof JMenu) {
      // JMenu.getItem returns null for entries that are not JMenuItems, such as separators, which
      // is why callers check for null.
      return ((JMenu)owner).getItem(i);
    }
    else {
      return owner.getComponent(i);
    }
  }

  /**
   * Marks both cases of an ASCII letter: 'f' (102) also marks 'F' (70), so a later item cannot
   * take the other case of the same key.
   */
  private static void markMnemonic(boolean[] mnemonic_map, int m) {
    mnemonic_map[m] = true;
    if (97 <= m && m <= 122) {
      mnemonic_map[m + 'A' - 'a'] = true;
    }
    else if (65 <= m && m <= 90) {
      mnemonic_map[m + 'a' - 'A'] = true;
    }
  }

  public static void addMenuItems(JComponent owner, Object[] i_arr, ActionListener listener) {
    addMenuItems(owner, i_arr, listener, true);
  }

  /**
   * Hands the limit to each IntSetting among the menu's entries, then revalidates so that the
   * changed preferred sizes are laid out again.
   */
  public static void applyHideMask(JMenu owner, int modifier) {
    for (int i = owner.getMenuComponentCount() - 1; i >= 0; i--) {
      Component component = owner.getMenuComponent(i);
      if (component instanceof IntSetting) {
        ((IntSetting)component).setLimit(modifier);
      }
    }
    owner.revalidate();
  }

  public static void applyHideMask(JMenuBar owner, int modifier) {
    for (int i = owner.getComponentCount() - 1; i >= 0; i--) {
      Component component = owner.getComponent(i);
      if (component instanceof IntSetting) {
        ((IntSetting)component).setLimit(modifier);
      }
    }
    owner.revalidate();
  }

  /*
    A disabled menu is never selected.
  */
  @Override
  public void setSelected(boolean b) {
    // Selecting is refused while disabled. Because isEnabled also checks hidden, a hidden menu can
    // never be selected.
    if (b && ! isEnabled()) return;
    super.setSelected(b);
  }

  /*
    A hidden menu takes no space.
  */
  @Override
  public Dimension getPreferredSize() {
    if (! isVisible()) {
      return new Dimension(0, 0);
    }
    return super.getPreferredSize();
  }

  /*
    Items are looked up by the value of a ValueMenuItem.
  */
  public ValueMenuItem removeItem(Object key) {
    // Returns only the first entry whose value equals key, comparing value.equals(key); it returns
    // null when nothing matches.
    int count = getItemCount();
    for (int i = 0; i < count; i++) {
      JMenuItem item = getItem(i);
      if (item instanceof ValueMenuItem
          && ValueMenuItem.getValue((ValueMenuItem)item).equals(key)) {
        remove(i);
        return (ValueMenuItem)item;
      }
    }
    return null;
  }

  public boolean hasItem(Object key) {
    int count = getItemCount();
    for (int i = 0; i < count; i++) {
      JMenuItem item = getItem(i);
      if (item instanceof ValueMenuItem
          && ValueMenuItem.getValue((ValueMenuItem)item).equals(key)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Relabels only the first matching entry; if there is no match, nothing changes.
   */
  public void setItemText(Object key, String label) {
    int count = getItemCount();
    for (int i = 0; i < count; i++) {
      JMenuItem item = getItem(i);
      if (item instanceof ValueMenuItem
          && ValueMenuItem.getValue((ValueMenuItem)item).equals(key)) {
        ((ValueMenuItem)item).setText(label);
        break;
      }
    }
  }

  public void addItem(Object item, ActionListener listener) {
    addMenuItems(this, new Object[] {item}, listener, true);
  }

  public void addItem(Object item, ActionListener listener, boolean omit_mnemonics) {
    // The flag is passed on as provide_default_mnemonics, so true fills in missing mnemonics just
    // as the two-argument form does.
    addMenuItems(this, new Object[] {item}, listener, omit_mnemonics);
  }

  public void addItems(Object[] items, ActionListener listener) {
    addMenuItems(this, items, listener, true);
  }

  /*
    The menu is hidden when the limit shares no bits with its mask.
  */
  private boolean hidden;
  /**
   * Set by the constructor or setLevel; setLimit compares against it.
   */
  private int hideMask;

  public void setLevel(int level) {
    // Changing the mask does not recompute hidden; that happens only on the next setLimit.
    hideMask = level;
  }

  public int getLevel() {
    return hideMask;
  }

  public void setLimit(int maxLevel) {
    // With mask 0x4, limit 0x3 gives 0x3 & 0x4 = 0, so the menu is hidden, while limit 0x6 shares
    // bit 0x4 and shows it.
    hidden = ((maxLevel & hideMask) == 0);
  }

  @Override
  public boolean isVisible() {
    return (! hidden && super.isVisible());
  }

  @Override
  public boolean isEnabled() {
    return (! hidden && super.isEnabled());
  }

  private static char[] toKeyChars(String plain) {
    char[] chars = plain.toCharArray();
    // Only a one-char text has its char XORed with 0x55 before decodeString.
    if (chars.length == 1) chars[0] ^= 0x55;
    return chars;
  }

  /* Strings are stored XOR-encoded with a five character key. */
  private static String decodeString(char[] encoded) {
    // Overwrites the passed array in place, choosing the key by index mod 5, and interns the
    // result.
    char[] decoded = encoded;
    for (int i = 0, len = decoded.length; i < len; i++) {
      int key;
      switch (i % 5) {
        case 0: key = 123; break;
        case 1: key = 65; break;
        case 2: key = 77; break;
        case 3: key = 37; break;
        default: key = 85; break;
      }
      decoded[i] ^= key;
    }
    return new String(decoded).intern();
  }

  /**
   * Entries 0 and 1 enclose an item's text in the missing-mnemonic report, and entry 2 is
   * countItems' message for an unsupported owner.
   */
  private static String[] strings = {
    decodeString(toKeyChars("")),
    decodeString(toKeyChars("")),
    decodeString(toKeyChars(""))
 };
}
