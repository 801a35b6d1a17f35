package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CaretBlinkListener implements ActionListener
{
    final EditorPanel  editor;



    CaretBlinkListener (EditorPanel editor)
    {
        this.editor = editor;
    }



    public void actionPerformed (ActionEvent event)
    {
        EditorPanel.handleAction(this.editor);
    }
}
