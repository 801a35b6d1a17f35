package unnamed;

import flgl.graph.Node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

class EditorWindowMenuListener implements ActionListener {

    final EditorWindow e;

    EditorWindowMenuListener(EditorWindow e) {
        this.e = e;
    }

    public void actionPerformed(ActionEvent event) {
        String command = event.getActionCommand();
        if (command.equals(messages[1])) {
            MainFrame.getInstance().dispatchAction(messages[1], new ProjectDocument[] { e.classFilter },
                (ResultCallback)null);
        }
        else if (command.equals(messages[0])) {
            MainFrame.getInstance().dispatchAction(
                messages[3],
                new ProjectDocument[] { e.classFilter }, (ResultCallback)null);
        }
        else if (command.equals(messages[11]))
            e.classFilter.showResultWindow();
        else if (command.equals(messages[10]))
            e.toggleSyntaxHighlighting();
        else if (command.equals(messages[5])) {
            MainFrame.getInstance().dispatchAction(messages[2], new ProjectDocument[] { e.classFilter },
                e.leftSlider);
        }
        else if (command.equals(messages[6])) {
            // file of the selected node, else the project's file
            File file = null;
            Node node = e.layout.getSelectedNode();
            if (node != null && node instanceof GraphNodeWrapper) {
                file = GraphNodeWrapper._access$4100((GraphNodeWrapper)node).primaryFile;
                if (file == null)
                    file = GraphNodeWrapper._access$4100((GraphNodeWrapper)node).secondaryFile;
            }
            if (file == null)
                file = e.classFilter.getFile();
            if (file != null)
                MainFrame.getInstance().openPath(file);
        }
        else if (command.equals(messages[7])) {
            EditorWindow.access$4200(e, messages[7], messages[8]);
        }
        else if (command.equals(messages[9])) {
            EditorWindow.access$4200(e, messages[4], messages[9]);
        }
        else
            e.actionPerformed(event);
    }

    private static String[] messages = { xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")) };

    // decode obscured strings

    private static char[] toXorChars(String orig) {
        char[] ret2 = orig.toCharArray();
        if (ret2.length == 1)
            ret2[0] ^= 103;
        return ret2;
    }

    private static String xorToString(char[] ret2) {
        for (int ix2 = 0, n2 = ret2.length;  ix2 < n2;  ix2++)
            ret2[ix2] ^= ix2 % 5 == 0 ? 83 : ix2 % 5 == 1 ? 17
                : ix2 % 5 == 2 ? 9 : ix2 % 5 == 3 ? 96 : 103;
        return new String(ret2).intern();
    }

    // end obscure string
    
} // class EditorWindowMenuListener
