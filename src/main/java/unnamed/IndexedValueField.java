package unnamed;

public class IndexedValueField extends LockableTextField {
  private int index;

  final OptionsDialog optionsDialog;

  public IndexedValueField(OptionsDialog owner, int columns, boolean editable, int idx) {
    super(columns, editable);
    optionsDialog = owner;
    index = idx;
  }

  // Set the value and notify the matching editor if the text changed.
  @Override
  public void setEditorValue(Object value) {
    String s = getText();
    super.setEditorValue(value);
    if (!s.equals(value)) {
      optionsDialog.channelEditors[index].loadSelected();
    }
  }
}
