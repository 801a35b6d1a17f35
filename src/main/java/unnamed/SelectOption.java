/*
 * Combo box that, when not editable, selects an exact match for a string or else a prefix match.
 * When it picks a prefix match it remembers the typed text, and reading the value back returns
 * that text for as long as the matched item stays selected. setEditable only enables or disables
 * the box, while applyEditable changes real editability.
 */
package unnamed;

class SelectOption extends UndoableComboBox
  implements EditableHolder
{
  private String typedText;
  private String matchedItem;

  public SelectOption() {}

  public void selectItem(String s) {
    // Editable boxes take the string as it is, with no matching.
    if(isEditable()) {
      setSelectedItem(s);
      return;
    }
    // select an exact match, otherwise the item chosen by prefix
    int prefIndex=0;
    boolean hasPrefIndex=false;

    int len=getItemCount();
    // Cleared first, so an exact match or no match at all leaves nothing remembered.
    typedText=null;
    matchedItem=null;
    for(int i=0;i<len;i++) {
      Object item=getItemAt(i);
      if(s.equals(item)) {
        setSelectedIndex(i);
        return;
      }
      else if(prefIndex==0 && ((String)item).startsWith(s)) {
        prefIndex=i;
        hasPrefIndex=true;
      }
    }

    // With neither an exact nor a prefix match, index 0 is selected and nothing is remembered.
    setSelectedIndex(prefIndex);

    if(hasPrefIndex) {
      typedText=s;
      matchedItem=(String)getItemAt(prefIndex);
    }
  }

  public String initComponents() {
    String sel=(String)getSelectedItem();
    // Without a remembered prefix the selected item is returned unchanged.
    if(matchedItem==null) return sel;
    // Example: with items alpha and beta, selecting al picks alpha and returns al until the user
    // picks another item.
    return (sel.equals(matchedItem)
      ? typedText : sel);
  }

  public void setEditorValue(Object value) {
    selectItem((String)value);
  }

  public Object getEditorValue() {
    return initComponents();
  }

  @Override
  public void setEditable(boolean editable) {
    // enables or disables the box instead of making it editable
    super.setEnabled(editable);
  }

  public void applyEditable(boolean editable) {
    super.setEditable(editable);
  }
}
