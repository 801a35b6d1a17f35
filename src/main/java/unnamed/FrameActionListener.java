package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyVetoException;

class FrameActionListener implements ActionListener
{
    public void actionPerformed(final ActionEvent actionEvent)
    {
        final String actionCommand = actionEvent.getActionCommand();
        if (actionCommand.equals(FrameActionListener.commands[0]))
        {
            ItemFrame._access$8200(this.itemFrame).activate(this.itemFrame);
        }
        else if (actionCommand.equals(FrameActionListener.commands[1]))
        {
            try
            {
                this.itemFrame.setSelected(false);
            }
            catch (PropertyVetoException e)
            {}
            this.itemFrame.toBack();
        }
        else if (actionCommand.equals(FrameActionListener.commands[2]))
        {
            ControlPanel.syncing = true;
            ControlPanel.access$8300(this.itemFrame.owner, ItemFrame._access$8200(this.itemFrame));
            ControlPanel.syncing = false;
        }
    }
    
    FrameActionListener(final ItemFrame itemFrame, final ControlPanel commandPanel)
    {
        this.itemFrame = itemFrame;
        this.commandPanel = commandPanel;
    }
    
    final ItemFrame itemFrame;
    final ControlPanel commandPanel;
    
    private static char[] scramble(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length == 1) {
            final int n = 0;
            charArray[n] ^= '{';
        }
        return charArray;
    }
    
    private static String unscramble(final char[] data) {
        final char[] array = data;
        for (int i = 0; i < array.length; i++) {
            array[i] ^= "x\u0007i>{".charAt(i % 5);
        }
        return new String(array).intern();
    }
    
    static {
        commands = new String[] { unscramble(scramble("")), unscramble(scramble("")), unscramble(scramble("")) };
    }
    
    private static String[] commands;
}
