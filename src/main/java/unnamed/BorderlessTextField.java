/*
 * Editor text field tied to a LayoutHost that never shows a border: every border passed to
 * setBorder is replaced with null.
 */
package unnamed;

import javax.swing.border.Border;

class BorderlessTextField extends EditorTextField {
  final LayoutHost parent;
  BorderlessTextField(LayoutHost _parent, String _key)
  {
    super(_key);
    parent = _parent;
  }
  
  @Override
  public void setBorder(Border border)
  {
    super.setBorder(null);
  }

};
