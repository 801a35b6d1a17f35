/*
 * A contract for objects that expose editable text and a read-only label.
 */
package unnamed;

public
interface TextHolder
{

    public
    String
    getText();
    
    public
    void
    setText(String text);
    
    public
    String
    getLabel();
}
