/*
 * Exposes the evaluation dialog's extra attribute as editable text, labelled with the dialog's
 * kind.
 */
package unnamed;

class TextBinding implements TextHolder {
    final EvaluationDialog dialog;

    TextBinding(EvaluationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String getText() {
        return this.dialog.extraAttribute;
    }

    @Override
    public void setText(String text) {
        // The dialog is marked modified when exactly one of the old and new values is null, or
        // both are non-null and unequal; null to "x" marks it, "x" to "x" does not. Nothing here
        // ever clears the flag.
        if (this.dialog.extraAttribute == null != (text == null)) {
            this.dialog.setModified(true);
        }
        else if (this.dialog.extraAttribute != null && !this.dialog.extraAttribute.equals(text)) {
            this.dialog.setModified(true);
        }

        this.dialog.extraAttribute = text;
    }

    @Override
    public String getLabel() {
        return this.dialog.getKind();
    }
}
