/*
 * Forwards each action event from an editor window to the main frame's dispatcher. The editor's
 * classFilter is always passed as the only document. For two special commands the editor's
 * leftSlider is passed as well, and for every other command null is passed in its place.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CommandDispatcher implements ActionListener
{

    CommandDispatcher(EditorWindow editorwindow)
    {
        super();
        editor = editorwindow;
    }

    public void actionPerformed(ActionEvent actionevent)
    {
        String s = actionevent.getActionCommand();
        // Only these two command strings get the slider. Any other action command takes the else
        // branch and sends null instead.
        if((s.equals(specialCommands[1]) || s.equals(specialCommands[0]))){
            MainFrame.getInstance().dispatchAction(actionevent.getActionCommand(), new ProjectDocument[] {
                editor.classFilter
            }, editor.leftSlider);
        } else {
            MainFrame.getInstance().dispatchAction(actionevent.getActionCommand(), new ProjectDocument[] {
                editor.classFilter
            }, null);
        }
    }

    final EditorWindow editor;

    private static char[] xorPrepare(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x46;
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; ++i)
            chars[i] ^= (char) (i % 5 == 0 ? 0x23 : i % 5 == 1 ? 0x70 : i % 5 == 2 ? 0x30 : i % 5 == 3 ? 0x1E : 0x46);
        return new String(chars).intern();
    }

    /**
     * Both strings are computed once, when the class loads, by the two helpers above.
     * actionPerformed then compares every event against these fixed values.
     */
    private static String[] specialCommands = {xorDecode(xorPrepare("")), xorDecode(xorPrepare(""))};
}
