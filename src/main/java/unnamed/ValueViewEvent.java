package unnamed;

import java.util.EventObject;

public class ValueViewEvent extends EventObject {

    private String label;
    private boolean selected;
    private boolean forced;

    public ValueViewEvent(ValueViewModel source, boolean selected, String label, boolean forced) {
        super(source);
        this.selected = selected;
        this.label = label;
        this.forced = forced;
    }

    /**Returns the view model which generated this event.
     *@return the view model which generated this event.
     */
    public ValueViewModel getModel() {
        return (ValueViewModel) super.getSource();
    }

    public String getText() { return label; }

    public boolean hasData() { return selected; }

    public boolean isForced() { return forced; }
}
