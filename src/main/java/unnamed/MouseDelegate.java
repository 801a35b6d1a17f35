package unnamed;

import java.awt.event.MouseEvent;

import javax.swing.event.MouseInputListener;

/**
* A delegate for mouse events.  Passes each event to the frame UI's
* mouse handler.
*/
public class MouseDelegate implements MouseInputListener {
   final FrameUi frameUi;

   
   protected MouseDelegate(FrameUi frameUi) {
      this.frameUi = frameUi;
   }
   
   
   //---------------------------------------------------------------------------
   /**
   * Invoked when the mouse button has been pressed.
   * @param event the event to be processed.
   */
   public void mousePressed(MouseEvent event) {
      frameUi.mouseHandler.mousePressed(event);
   }


   //---------------------------------------------------------------------------
   /**
   * Invoked when the mouse enters a component.
   * @param event the event to be processed
   */
   public void mouseEntered(MouseEvent event) {
      frameUi.mouseHandler.mouseEntered(event);
   }


   //---------------------------------------------------------------------------
   /**
   * Invoked when the mouse moves
   * @param event the event to be processed
   */
   public void mouseMoved(MouseEvent event) {
      frameUi.mouseHandler.mouseMoved(event);
   }


   //---------------------------------------------------------------------------
   /**
   * Invoked when the mouse exits a component.
   * @param event the event to be processed
   */
   public void mouseExited(MouseEvent event) {
      frameUi.mouseHandler.mouseExited(event);
   }


   //---------------------------------------------------------------------------
   /** 
   * @param event the event to be processed
   */
   public void mouseClicked(MouseEvent event) {
      frameUi.mouseHandler.mouseClicked(event);
   }


   //---------------------------------------------------------------------------
   /**
   * Invoked when a mouse button has been released on a component. 
   * @param event the event to be processed
   */
   public void mouseReleased(MouseEvent event) {
         frameUi.mouseHandler.mouseReleased(event);
      
   }


   //---------------------------------------------------------------------------
   /**
   * 
   * @param event the event to be processed
   */
   public void mouseDragged(MouseEvent event) {
         frameUi.mouseHandler.mouseDragged(event);
      
   }
   
   
}
