package unnamed;

class TextBinding implements TextModel {
    final EvaluationDialog dialog;

    TextBinding(EvaluationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getText() {
        return this.dialog.currentText;
    }

    @Override
    public void setText(String text) {
        if (this.dialog.currentText == null != (text == null)) {
            this.dialog.setModified(true);
        }
        else if (this.dialog.currentText != null && !this.dialog.currentText.equals(text)) {
            this.dialog.setModified(true);
        }

        this.dialog.currentText = text;
    }

    @Override
    public String getLabel() {
        return this.dialog.getLabelText();
    }
}
