/*
 * A dialog tied to an ExtendedFileChooser. Each showing after the first queues a RescanTask on the
 * event thread. It packs only when it was not already visible, then centres on its owner window,
 * or on the screen when the chooser is parentless. Its pack either uses the normal Swing pack or
 * hands sizing to the chooser's resizeAccessory, depending on the chooser's resizing flag.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.SwingUtilities;

import solsavo.tool.SolsaVoDialog;

class AutoPackDialog extends SolsaVoDialog
{
    @Override
    public void setVisible(final boolean visible) {
        // The first setVisible call of any kind clears first, so only a showing after that call
        // queues a rescan, which runs after this call returns.
        if (visible && !this.first) {
            SwingUtilities.invokeLater(new RescanTask(this));
        }
        if (visible) {
            if (!this.isVisible()) {
                this.pack();
            }
            this.setLocationRelativeTo(this.owner.parentless ? null : this.getOwner());
        }
        // This is cleared on hide calls too, so a setVisible(false) before the first showing means
        // that showing does queue a rescan.
        this.first = false;
        super.setVisible(visible);
    }
    
    @Override
    public void pack()
    {
        // Outside the chooser's resizing state the dialog is not packed here, and its size is left
        // to resizeAccessory.
        if (this.owner.resizing)
        {
            super.pack();
        }
        else
        {
            this.owner.resizeAccessory();
        }
    }
    
    public AutoPackDialog(final ExtendedFileChooser extendedFileChooser, final Frame owner, final String title, final boolean modal)
    {
        super(owner, title, modal);
        this.owner = extendedFileChooser;
        this.first = true;
    }
    
    public AutoPackDialog(final ExtendedFileChooser extendedFileChooser, final Dialog owner, final String title, final boolean modal)
    {
        super(owner, title, modal);
        this.owner = extendedFileChooser;
        this.first = true;
    }
    
    final ExtendedFileChooser owner;
    private boolean first;
}
