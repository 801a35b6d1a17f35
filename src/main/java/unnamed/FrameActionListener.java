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
            ItemFrame._access$8200(this.this$0).activate(this.this$0);
        }
        else if (actionCommand.equals(FrameActionListener.commands[1]))
        {
            try
            {
                this.this$0.setSelected(false);
            }
            catch (PropertyVetoException e)
            {}
            this.this$0.toBack();
        }
        else if (actionCommand.equals(FrameActionListener.commands[2]))
        {
            ControlPanel.syncing = true;
            ControlPanel.access$8300(this.this$0.owner, ItemFrame._access$8200(this.this$0));
            ControlPanel.syncing = false;
        }
    }
    
    FrameActionListener(final ItemFrame itemFrame, final ControlPanel commandPanel)
    {
        this.this$0 = itemFrame;
        this.commandPanel = commandPanel;
    }
    
    final ItemFrame this$0;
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
