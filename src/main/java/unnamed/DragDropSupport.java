/*
 * Sets up copy-only drag and drop of DraggedRow data for a host component. The constructor
 * registers a drag gesture recognizer and a drop target on the host's component. handleDragOver
 * accepts a drag only when the flavor, the copy action and the pointer position all suit the host.
 */
package unnamed;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;

public class DragDropSupport
{
    DragHost host;
    private DropTarget dropTarget= new DropHandler( this);
    static DataFlavor flavor;
    DragSourceListener dragSourceListener= new CopyDropCursorListener( this);

    static
    {
      flavor= new DataFlavor( DraggedRow.class, decodeString( decodeChars( "" ) ));
    }

    public DragDropSupport( final DragHost hhh)
    {
      host= hhh;
        DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(
             host.getComponent(),
             DnDConstants.ACTION_COPY,
             new DragHandler( this)
        );
        new DropTarget( host.getComponent(), dropTarget);
      return;
    }

    final void handleDragOver( final DropTargetDragEvent eee)
    {
       // Rejects unless the drag carries the shared flavor, the source offers copy, and the host
       // contains the pointer.
       if( !eee.isDataFlavorSupported( flavor) ||
       ( eee.getSourceActions()&DnDConstants.ACTION_COPY) == 0 ||
        !host.contains( eee.getLocation()))
        {
        eee.rejectDrag();
       } else
        {
          eee.acceptDrag( DnDConstants.ACTION_COPY);
        }
    }

    private static char[] decodeChars(String s) {
        final char[] c=s.toCharArray();if(c.length== 1)c[0]^=0x26;return c;
    }

    private static String decodeString(final char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            // XORs each char in place with a key chosen by its index modulo five, then returns the
            // interned result.
            chars[i] ^= i % 5 == 0 ? 0x45 : i % 5 == 1 ? 0x27 : i % 5 == 2 ? 0x2f : i % 5 == 3 ? 0x27 : 0x26;
        }
        return new String(chars).intern();
    }

}
