/*
 * Contract for an object holding an editor value and an editable flag.
 */
package unnamed;

interface EditableHolder {
   void setEditorValue(Object value);

   Object getEditorValue();

   void setEditable(boolean allowed);
}
