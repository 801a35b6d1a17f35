package unnamed;

/**
 * implemented by classes that have a label and 
 * can be given a ValueChoiceBox as their owner
 */
public interface ValueHolder
{    
    public void setOwner(ValueChoiceBox owner);
    
    public String getLabel();
    public void setLabel(String label);
}
