package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.tree.TreePath;

class ProjectTreeMenuListener
   implements ActionListener
{

final MainFrame owner;

ProjectTreeMenuListener(
    MainFrame owner_)
{
    owner = owner_; 
}

private static String[] commands = {
/*  0 */ xorDecode(toXorChars("")),
/*  1 */ xorDecode(toXorChars("")),
/*  2 */ xorDecode(toXorChars("")),
/*  3 */ xorDecode(toXorChars("")),
/*  4 */ xorDecode(toXorChars("")),
/*  5 */ xorDecode(toXorChars(""))
};

public void actionPerformed(
    final ActionEvent e) {
   String cmd = e.getActionCommand();      

   if (cmd.equals(commands[4])) {
       owner.openTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths());
   }
   else
   if (cmd.equals(commands[2])) {
       owner.refreshTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths(), false);
   }
   else
   if (cmd.equals(commands[5])) {
       owner.expandTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths(), true);
   }
   else
   if (cmd.equals(commands[0])) {
       owner.expandTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths(), false);
   }
   else
   if (cmd.equals(commands[3])) {
       owner.collapseTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths(), true);
   }
   else
   if (cmd.equals(commands[1])) {
       owner.collapseTreeSelection((TreePath[])owner.fileContextMenu.getSelectedPaths(), false);
   }
}

private static char[] toXorChars(String s) {
   char[] chars = s.toCharArray();
   if (chars.length == 1) {
      chars[0] = (char)(chars[0] ^ 64);
   }
   return chars;
}

private static String xorDecode(char[] chars) {
   for (int i = 0, j = chars.length; i < j; i++) {
      switch (i % 5) {
         case 0:
            chars[i] = (char)(chars[i] ^ 10);
            break;
         case 1:
            chars[i] = (char)(chars[i] ^ 37);
            break;
         case 2:
            chars[i] = (char)(chars[i] ^ 108);
            break;
         case 3:
            chars[i] = (char)(chars[i] ^ 35);
            break;
         default:
            chars[i] = (char)(chars[i] ^ 64);
            break;
      }
   }
   return new String(chars).intern();
}
}
