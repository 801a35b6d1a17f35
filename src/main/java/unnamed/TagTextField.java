package unnamed;

// Tag text field: inserts its value at the caret position or over the selected range
class TagTextField extends BaseTextField {
	final ValueFormatDialog searchPanel;

	TagTextField(ValueFormatDialog searchPanel,
	             boolean sameBackgroundColor) {
		super(sameBackgroundColor);
		this.searchPanel = searchPanel;
	}

	// BaseTextField method
	@Override
	public void insertText(String value) {
		final String groups = ValueFormatDialog.getTextField(searchPanel).getText();

		// With a selection or the caret before the end, insert the tag as is
		if((getSelectionStart() < getSelectionEnd()
		        || getCaretPosition() < groups.length()))
			replaceSelection(value);
		// If groups field ends with #, append tag to field
		else if(groups.endsWith("#"))
			replaceSelection(value);
		else
			replaceSelection("#" + value);
	}
}
