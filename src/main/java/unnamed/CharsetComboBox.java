package unnamed;

import java.awt.Dimension;

public class CharsetComboBox extends UndoableComboBox
{

    public CharsetComboBox()
    {
    }

    public CharsetComboBox(boolean fixedSize)
    {
        fixedSizing = fixedSize;
    }

    @Override
    public void updateUI()
    {
        if(fixedSizing && isEditable())
        {
            setEditable(false);
            super.updateUI();
            setEditable(true);
        } else
        {
            super.updateUI();
        }
    }

    @Override
    public Dimension getPreferredSize()
    {
        Dimension dimension;
        if(fixedSizing && isEditable())
        {
            measuring = true;
            dimension = super.getPreferredSize();
            measuring = false;
        } else
        {
            dimension = super.getPreferredSize();
        }
        return dimension;
    }

    @Override
    public boolean isEditable()
    {
        if(measuring)
        {
            return false;
        } else
        {
            return super.isEditable();
        }
    }

    private boolean fixedSizing;
    private boolean measuring;
}
