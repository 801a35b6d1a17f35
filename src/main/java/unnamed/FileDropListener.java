/*
 * Lets a drop zone receive TransferData items. During a drag, validateDrag runs the same three
 * checks on every enter, move and action change. drop repeats those checks, then accepts the drop,
 * reads the transferred source and hands it to the drop zone at the drop point. It then reports
 * success or failure back to the drag system.
 */
package unnamed;

import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

public class FileDropListener implements DropTargetListener {
   private DropZone dropZone;

   public FileDropListener(DropZone dropZone) {
      this.dropZone = dropZone;
   }

   /**
    * Rejects on an unsupported flavor, a point the zone does not accept, or an action with neither
    * copy nor move; a drag passing all three is left as it is.
    */
   private void validateDrag(DropTargetDragEvent event) {
      if (!event.isDataFlavorSupported(TransferData.getFlavor())) {
         event.rejectDrag();
      } else if (!this.dropZone.accepts(event.getLocation())) {
         event.rejectDrag();
      } else if ((event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
         event.rejectDrag();
      }

   }

   public void dragEnter(DropTargetDragEvent event) {
      this.validateDrag(event);
   }

   public void dragOver(DropTargetDragEvent event) {
      this.validateDrag(event);
   }

   public void dropActionChanged(DropTargetDragEvent event) {
      this.validateDrag(event);
   }

   public void dragExit(DropTargetEvent event) {
   }

   public void drop(DropTargetDropEvent event) {
      if (!event.isDataFlavorSupported(TransferData.getFlavor())) {
         event.rejectDrop();
      } else if (!this.dropZone.accepts(event.getLocation())) {
         event.rejectDrop();
      } else if ((event.getDropAction() & DnDConstants.ACTION_COPY_OR_MOVE) == 0) {
         event.rejectDrop();
      } else {
         // Accepted with the action the user chose, before the transferred data is read.
         event.acceptDrop(event.getDropAction());
         try {
            TransferData transferData = (TransferData) event.getTransferable().getTransferData(TransferData.getFlavor());
            // The source is reverted when it has no origin or when the action is a copy. A move of
            // a source that has an origin goes to the zone unreverted.
            if (transferData.getSource().getOrigin() == null || event.getDropAction() == DnDConstants.ACTION_COPY) {
               transferData.getSource().revert();
            }

            this.dropZone.dropAt(transferData.getSource(), event.getLocation());
         } catch (Exception e) {
            event.dropComplete(false);
            return;
         }

         event.dropComplete(true);
      }
   }
}
