/*
 * Callbacks an editor fires on selection change, modification, save and text insertion.
 */
package unnamed;

public interface EditorCallback
{
    void onSelectionChanged();
    void onModified();
    void onSaved();
    void onTextInserted(String message, int lineNumber, char prevChar);
}
