package unnamed;

/** 
* Inherits all state and behavior from its superclass AbstractTreeSourceEvent and 
* adds a boolean flag.
*/
public class FlaggedItem extends AbstractTreeSourceEvent {
   private boolean flag;
   
   //-------------------------------------------------------------------------
   /**
   * Creates an event for the specified source
   * with an associated boolean property.
   */
   public FlaggedItem(TreeSource source, boolean flag) {
      super(source);
      this.flag = flag;
   }


   //-------------------------------------------------------------------------
   /**
   * Gets the boolean flag associated with this event.
   */
   public boolean isFlag() {
      return flag;
   }


}
