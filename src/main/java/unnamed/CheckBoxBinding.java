/*
 * Mirrors each open-state change onto the main frame's check box, skipping the update while that
 * box is null.
 */
package unnamed;

class CheckBoxBinding implements OpenStateListener
{
    final MainFrame mainFrame;

    CheckBoxBinding( final MainFrame mmmm)
    {
        mainFrame= mmmm;
    }

    public void onChange( final boolean vv)
    {
        if( mainFrame.checkBox != null)
        {
            mainFrame.checkBox.setSelected( vv);
        }
    }
}
