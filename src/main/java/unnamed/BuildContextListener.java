package unnamed;

/**
* Receives open, close and change notifications, each with an event summary.
*/  
public interface BuildContextListener {


   //-------------------------------------------------------------------------
   public void onOpen(FlagChangeEvent eventSummary);  


   //-------------------------------------------------------------------------
   public void onClose(FlagChangeEvent eventSummary);  


   //-------------------------------------------------------------------------
   public void onChange(FlagChangeEvent eventSummary);  

   
} // end interface BuildContextListener
