package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

class AutoPackDialog extends SolsaVoDialog
{
    @Override
    public void setVisible(final boolean visible) {
        if (visible && !this.first) {
            SwingUtilities.invokeLater(new FirstShowTask(this));
        }
        if (visible) {
            if (!this.isVisible()) {
                this.pack();
            }
            this.setLocationRelativeTo(this.this$0.parentless ? null : this.getOwner());
        }
        this.first = false;
        super.setVisible(visible);
    }
    
    @Override
    public void pack()
    {
        if (this.this$0.resizing)
        {
            super.pack();
        }
        else
        {
            this.this$0.resizeAccessory();
        }
    }
    
    public AutoPackDialog(final ExtendedFileChooser extendedFileChooser, final Frame owner, final String title, final boolean modal)
    {
        this.this$0 = extendedFileChooser;
        super(owner, title, modal);
        this.first = true;
    }
    
    public AutoPackDialog(final ExtendedFileChooser extendedFileChooser, final Dialog owner, final String title, final boolean modal)
    {
        this.this$0 = extendedFileChooser;
        super(owner, title, modal);
        this.first = true;
    }
    
    final ExtendedFileChooser this$0;
    private boolean first;
}
