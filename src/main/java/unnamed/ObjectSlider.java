package unnamed;

import javax.swing.JSlider;

// A slider whose value can be set and read as an Object.
class ObjectSlider extends JSlider implements EditableHolder {

  public ObjectSlider(int min, int max, int val) {
    super(min, max, val);
  }

  // Set the slider value to an Object.
  public void setEditorValue(Object val) {
    setValue(((Integer) val).intValue());
  }

  // Get the slider value as an Object.
  public Object getEditorValue() {
    return Integer.valueOf(getValue());
  }

  public void setEditable(boolean b) {
    setEnabled(b);
  }
}
