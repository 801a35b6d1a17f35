package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 A checkbox that wraps an editor component and assigns one value
 (the "selected value") to it when the checkbox is checked and another
 (the "unselected value") when it is not.
 */

class ComponentWrapper extends JCheckBox implements ItemListener {
    private EditableHolder editor;
    
    private Object selectedValue;
    private Object unselectedValue;
	protected boolean lastSelected;
    
    private static Icon checkIcon = null;
    private static Border compoundBorder =
        BorderFactory.createCompoundBorder
        (BorderFactory.createEmptyBorder(2, 2, 2, 2),
        BorderFactory.createEtchedBorder());
    private static Border compoundBorderSmall =
        BorderFactory.createCompoundBorder
        (BorderFactory.createEmptyBorder(1, 1, 1, 1),
        BorderFactory.createEtchedBorder());
    private static Border etchedBorder =
        BorderFactory.createEtchedBorder();
    
    private static final String checkIconKey = xorDecode(toXorChars(""));
    
    private static JCheckBox sizingCheckBox = new JCheckBox("");
    
    /**
     Constructor with the editor component to be wrapped.
     
     @param editor the component to wrap
     */
    
    public ComponentWrapper(EditableHolder editor) {
    
      this.editor = editor;
      
      addItemListener(this);
    }      

    /**
     Constructor with the editor component to be wrapped.
     
     @param editor the component to wrap
     @param superFluousFlag whether the wrapped component is editable
     */
    
    public ComponentWrapper(EditableHolder editor, boolean superFluousFlag) {
    
      this(editor);
      
      this.editor.setEditable(superFluousFlag);
    }
    
    /**
     Constructor with the initial state.
     
     @param state whether the selected or unselected value should be assigned
     initially
     */
    
    public ComponentWrapper(boolean state) {
    
      setMargin(new Insets(0, 0, 0, 0));
      setSelected(state);
      setEnabled(false);
    }
    
    /**
     This method returns the wrapped component that is being used to
     select values.
     
     @return the current component
     */
    
    public JComponent getEditorComponent() {
    
      return (JComponent) editor;
    }
    
    /**
     This method sets the value to be assigned when the checkbox is turned
     "on".
     
     @param object to be assigned the selected value
     */
    
    public void setSelectedValue(Object object) {
    
      this.selectedValue = object;
      
      if (isSelected() && this.selectedValue != null)
        editor.setEditorValue(this.selectedValue);
    }
    
    /**
     This method sets the value to be assigned when the checkbox is turned
     "off".
     
     @param object to be assigned the unselected value
     */
    
    public void setUnselectedValue(Object object) {
    
      this.unselectedValue = object;
      
      applyValue();
    }
    
    /**
     This method returns the current value according to the state of the
     "on/off" checkbox.  If the value is turned off it gets the object from
     the embedded component.  Otherwise it returns the unselected value.
     
     @return the current value
     */
    
    public Object getValue() {
    
      if (!isSelected())
        return editor.getEditorValue();
      else
        return unselectedValue;
    }
    
    /**
     This method is the ItemListener handler.  If the new selected state
     is the same as the last one, it does nothing.  Otherwise, when the
     state is turned on, the embedded object's current value is stored and
     the embedded object's editability turned off.  Otherwise the embedded
     object is made editable.  In both cases applyValue( ) is called to set
     the appropriate value in the embedded object.
     
     @param edit the item event
     */
    
    public void itemStateChanged(ItemEvent edit) {
        boolean selected = isSelected();
        
        if (selected == lastSelected)
            return;
        
        lastSelected = selected;
        
        if (lastSelected){
            unselectedValue = editor.getEditorValue();
            editor.setEditable(false);
        } else
            editor.setEditable(true);
        
        applyValue();
    }
    
    /**
     If the state is on, this method sets the selected value in the
     embedded component.  Otherwise, if an unselected value has been
     set for the embedded object, it is set in the embedded object.
     */
    
    public void applyValue() {
    
      if (isSelected()){
      
        if (selectedValue != null)
          editor.setEditorValue(selectedValue);
      }
	  else
		if (unselectedValue != null)
          editor.setEditorValue(unselectedValue);
    }
    
    /**
     The preferred size is about 60% of the height of a plain checkbox,
     but at least the height of the check icon.
     
     @return the preferred size
     */
    
    public Dimension getPreferredSize() {
    
      if (checkIcon == null)
        checkIcon = UIManager.getIcon(checkIconKey);
      
      int pHeight = (sizingCheckBox.getPreferredSize().height*3 + 2)/5;
      
      if (
	checkIcon != null &&
	  checkIcon.getIconHeight() > pHeight
      )
        pHeight = checkIcon.getIconHeight();
	
      return new Dimension(pHeight, pHeight);
    }
    
    /**
     This method returns the minimum size of the checkbox.
     
     @return the minimum size
     */
    
    public Dimension getMinimumSize() {
    
      Dimension cSize = sizingCheckBox.getMinimumSize();
      cSize.width = cSize.height;
      return cSize;
    }
    
    public void paintComponent(Graphics g) {
    
      Rectangle rect = getBounds();
      
      rect.x = rect.y = 0;
      
      g.setColor(getBackground());
      g.fillRect(rect.x, rect.y, rect.width, rect.height);
      
      Dimension cSize = getSize();
      Dimension pSize = getPreferredSize();
      
      int minSize = Math.min(cSize.height, cSize.width);
      
      if (pSize.height > minSize)
        pSize = new Dimension(minSize, minSize);
	
      Border bor;
      
      if (pSize.height > 20)
        bor = compoundBorder;
      else if (pSize.height > 15)
        bor = compoundBorderSmall;
      else
        bor = etchedBorder;
      
      int x0 = (cSize.width - pSize.width)/2;
      int y0 = (cSize.height - pSize.height)/2;
      
      bor.paintBorder(this, g, x0, y0, pSize.width, pSize.height);
      
      if (isSelected()) {
      
        Insets borInsets = bor.getBorderInsets(this);
        
        x0 += borInsets.left;
        y0 += borInsets.top;
        
        pSize.width -= (borInsets.left + borInsets.right);
	pSize.height -= (borInsets.top + borInsets.bottom);
	
        g.setColor(Color.black);
        
        int xD = pSize.width/4;
        int yD = pSize.height/4;
	
        g.fillRect
	(
          x0 + xD, y0 + yD, pSize.width - xD - xD - 1, pSize.height - yD - yD - 1
        );
      }
    }
    
    public void updateUI() {
    
      sizingCheckBox.updateUI();
      super.updateUI();
      checkIcon = null;
    }

    private static char[] toXorChars(String s)
    {
            char[] cs = s.toCharArray();
            if (cs.length == 1)
            {
                    cs[0] = (char) (cs[0] ^ 0x48);
            }
            return cs;
    }

    private static String xorDecode(char[] cs)
    {
            for (int i = 0, l = cs.length; i < l; i++)
            {
                    char k = 0;
                    switch (i % 5)
                    {
                            case 0:
                            {
                                    k = 0x03;
                                    break;
                            }
                            case 1:
                            {
                                    k = 0x6C;
                                    break;
                            }
                            case 2:
                            {
                                    k = 0x56;
                                    break;
                            }
                            case 3:
                            {
                                    k = 0x39;
                                    break;
                            }
                            default:
                            {
                                    k = 0x48;
                                    break;
                            }
                    }
                    cs[i] = (char)(cs[i] ^ k);
            }
            return new String(cs).intern();
    }
}
