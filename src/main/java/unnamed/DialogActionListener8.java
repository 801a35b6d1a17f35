package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionListener8 implements ActionListener
{
    final EditorPanel  editor;



    DialogActionListener8 (EditorPanel editor)
    {
        this.editor = editor;
    }



    public void actionPerformed (ActionEvent event)
    {
        EditorPanel.handleAction(this.editor);
    }
}
