package unnamed;

class CheckBoxBinding implements SelectionListener2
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
