package solsavo.viewer.presentation;

/**
 * Interface to the location contained by NodeData
 */
public interface NodeLocation {
   public int getRow();
   public String getRowId();
   public String getLabel();
   public String getEntryDescription();

   /**
    * The GUI code uses this to determine whether a node has changed scope.
    */
   public Object getScope();
}
