/*
 * Drives the drag side of drag and drop for one component. The constructor registers a gesture
 * recognizer, and the drag-over and drop callbacks choose the drop action and the cursor from the
 * model, canDrop and the target's accepted actions. Custom cursors are square images drawn at
 * runtime in three styles and cached in static fields per style and per drop-allowed state. All of
 * them are built in the static initializer. When the platform check reports a Mac, the static
 * initializer also prepares a drag image, and currentCursor skips the custom cursors in favour of
 * the standard ones.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

public class DragCursorHandler {

    public DragCursorHandler(Component component, DropTargetHandler droptargethandler) {
        dragListener = new DragSourceHandler(this);
        handler = droptargethandler;
        // Combines the reference, link, move and copy action bits as the actions a gesture on the
        // component may start.
        recognizer = DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, ((DnDConstants.ACTION_REFERENCE | DnDConstants.ACTION_LINK) | DnDConstants.ACTION_MOVE | DnDConstants.ACTION_COPY), new DragGestureHandler(this));
    }

    private static Cursor cursorByName(boolean dropAllowed) {
        // Slot 0 holds the drop-allowed cursor and slot 1 the refused one. The flag is set before
        // creation, so a null result from an unsupported toolkit is cached and not retried.
        int i = dropAllowed ? 0 : 1;
        if(!nameCursorLoaded[i]) {
            nameCursorLoaded[i] = true;
            nameCursors[i] = createCursor(CursorKind.BY_NAME, dropAllowed);
        }
        return nameCursors[i];
    }

    private static Cursor cursorByValue(boolean dropAllowed) {
        int i = dropAllowed ? 0 : 1;
        if(!valueCursorLoaded[i]) {
            valueCursorLoaded[i] = true;
            valueCursors[i] = createCursor(CursorKind.BY_VALUE, dropAllowed);
        }
        return valueCursors[i];
    }

    private static Cursor loadTextCursor() {
        if(!textCursorLoaded) {
            textCursorLoaded = true;
            textCursor = createCursor(CursorKind.TEXT, true);
        }
        return textCursor;
    }

    static Image loadDragImage() {
        if(dragImage == null)
            dragImage = renderCursorImage(CursorKind.BY_NAME, false, true);
        return dragImage;
    }

    private static Cursor createCursor(CursorKind cursorkind, boolean dropAllowed) {
        Image image = renderCursorImage(cursorkind, dropAllowed, false);
        if(image == null)
            return null;
        // The hotspot is the top-left corner, where the drawn box starts, and the kind's enum name
        // becomes the cursor name.
        return Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(0, 0), cursorkind.name());
    }

    private static Image renderCursorImage(CursorKind cursorkind, boolean dropAllowed, boolean forceImage) {
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Font font = new Font(fontName, Font.PLAIN, 20);
        // The wanted size follows the height of a 20-point line in fontName, rounded to the
        // nearest pixel and at least 8; for example a height of 23.4 gives 23.
        double lineHeight = font.getLineMetrics("", new FontRenderContext(null, false, false)).getHeight();
        int size = (int)(lineHeight + 0.5D);
        if(size < 8)
            size = 8;
        Dimension dimension = toolkit.getBestCursorSize(size, size);
        // A non-positive best size means custom cursors are unsupported. Cursors then stay null,
        // while a forced image falls back to 20 by 20.
        if(dimension.width <= 0 || dimension.height <= 0)
            if(!forceImage)
                return null;
            else {
                dimension.width = 20;
                dimension.height = 20;
            }
        Image image = new BufferedImage(dimension.width, dimension.height, BufferedImage.TYPE_4BYTE_ABGR);
        Graphics2D graphics2d = (Graphics2D)image.getGraphics();
        // Clears the whole image to fully transparent so only the box drawn below shows.
        graphics2d.setColor(new Color(0.0F, 0.0F, 0.0F, 0.0F));
        graphics2d.fillRect(0, 0, dimension.width, dimension.height);
        // The box side is the smaller of the toolkit size and the wanted size, so a larger cursor
        // area leaves a transparent margin on the right and bottom.
        int side = Math.min(dimension.width, dimension.height);
        if(size < side)
            side = size;
        // Stroke is one sixth of the inner side and at least 1; for example, side 23 gives 21 / 6
        // = 3.
        int stroke = Math.max(1, (side - 2) / 6);
        // For the text kind, side and stroke must be both odd or both even so the vertical bar
        // sits exactly in the middle. For example, side 24 with stroke 3 becomes 23, while side 23
        // with stroke 3 is kept.
        if(cursorkind == CursorKind.TEXT && side > 6 && side % 2 != stroke % 2)
            side--;
        // Green marks an allowed drop and blue a refused one.
        Color color = dropAllowed ? new Color(0, 130, 0) : Color.blue;
        // By-name and text cursors get a white body; by-value cursors are filled solid with the
        // state colour.
        if(cursorkind == CursorKind.BY_NAME || cursorkind == CursorKind.TEXT)
            graphics2d.setColor(Color.white);
        else
            graphics2d.setColor(color);
        graphics2d.fillRect(0, 0, side - 1, side - 1);
        // By-name cursors get a state-coloured outline and a top band one third of the side high;
        // the other kinds get a black outline.
        if(cursorkind == CursorKind.BY_NAME)
            graphics2d.setColor(color);
        else
            graphics2d.setColor(Color.black);
        graphics2d.drawRect(0, 0, side - 1, side - 1);
        if(cursorkind == CursorKind.BY_NAME)
            graphics2d.fillRect(0, 0, side - 1, side / 3);
        else
        if(cursorkind == CursorKind.TEXT && side > 6) {
            // draws a "T" inside the box
            graphics2d.setColor(color);
            // Bar length is three fifths of the inner side rounded down to even, plus the stroke,
            // capped at side minus 4. For example, side 23 with stroke 3 gives a span of 12 and a
            // length of 15.
            int span = Math.max(3, (side - 2) * 3 / 5);
            int barWidth = Math.min(span / 2 * 2 + stroke, side - 4);
            span = Math.max(3, (side - 2) * 3 / 5);
            int barHeight = Math.min(span / 2 * 2 + stroke, side - 4);
            graphics2d.fillRect((side - barWidth) / 2, (side - barHeight) / 2, barWidth, stroke);
            graphics2d.fillRect((side - stroke) / 2, (side - barHeight) / 2, stroke, barHeight);
        }
        graphics2d.dispose();
        return image;
    }

    void onDragOver(DragSourceDragEvent dragsourcedragevent) {
        dragsourcedragevent.getDragSourceContext().setCursor(null);
        userAction = dragsourcedragevent.getUserAction();
        // If the target accepts linking, link wins over whatever the user chose; otherwise the
        // user's action becomes the drop action.
        if((dragsourcedragevent.getTargetActions() & DnDConstants.ACTION_LINK) != 0)
            dropAction = DnDConstants.ACTION_LINK;
        else
            dropAction = userAction;
        dragsourcedragevent.getDragSourceContext().setCursor(currentCursor());
    }

    void onDrop(DragSourceDropEvent dragsourcedropevent) {
        // Only a failed drop needs work. The model is reverted when it has no origin or the action
        // was a copy, and the model's tree source, if any, receives the failure point.
        if(!dragsourcedropevent.getDropSuccess()) {
            Point point = dragsourcedropevent.getLocation();
            if(model.getOrigin() == null || dropAction == DnDConstants.ACTION_COPY)
                model.revert();
            TreeSource treesource = model.getSource();
            if(treesource == null)
                return;
            treesource.handleFailedDrop(model, point);
        }
        // Cleared after success and failure alike; currentCursor reads model for every non-link
        // action, so a new model must be set before the next drag.
        model = null;
    }

    public void dispose() {
        // Detaching the recognizer from its component stops new drag gestures from being
        // recognized there.
        recognizer.setComponent(null);
    }

    DropContext createDropContext(DesktopOwner desktopowner) {
        return new DropContext(desktopowner);
    }

    final Cursor currentCursor() {
        if(dropAction == DnDConstants.ACTION_LINK)
            return canDrop ? DragSource.DefaultCopyDrop : DragSource.DefaultCopyNoDrop;
        Cursor cursor = null;
        // Custom cursors are used only when system cursors are off. A text drag needs an allowed
        // drop, and any other drag needs an allowed drop or a model with a source.
        if(!systemCursors && (!model.isTextDrag() && (canDrop || model.getSource() != null) || model.isTextDrag() && canDrop)) {
            if(model.isTextDrag())
                cursor = loadTextCursor();
            else
            if(model.getOrigin() != null && dropAction == DnDConstants.ACTION_MOVE)
                cursor = cursorByName(canDrop);
            else
                cursor = cursorByValue(canDrop);
        }
        // With no custom cursor chosen, because system cursors are on, the case is excluded above
        // or the toolkit gave null, a copy action maps to the standard link cursors and all others
        // to the move cursors.
        if(cursor == null)
            if(dropAction == DnDConstants.ACTION_COPY)
                cursor = canDrop ? DragSource.DefaultLinkDrop : DragSource.DefaultLinkNoDrop;
            else
            if(canDrop)
                cursor = DragSource.DefaultMoveDrop;
            else
                cursor = DragSource.DefaultMoveNoDrop;
        return cursor;
    }

    // XOR-decodes an obfuscated string with a five-byte key
    private static String throwOdd(char ac[]) {
        int i = ac.length;
        char ac1[] = ac;
        for(int j = 0; i > j; j++) {
            char ac2[] = ac1;
            int k = j;
            char c = ac2[k];
            int l;
            // Same scheme as the other copies: one of five values is picked by index mod 5.
            switch(j % 5) {
            case 0:
                l = 72;
                break;

            case 1:
                l = 74;
                break;

            case 2:
                l = 110;
                break;

            case 3:
                l = 15;
                break;

            default:
                l = 104;
                break;
            }
            ac2[k] = (char)(c ^ l);
        }

        return (new String(ac1)).intern();
    }

    private static char[] insertCharacter(String s) {
        char ac[] = s.toCharArray();
        // A lone character is XORed with 0x68, the index-4 value, and then with the index-0 value
        // inside throwOdd.
        if(ac.length == 1)
            ac[0] = (char)(ac[0] ^ 0x68);
        return ac;
    }

    /**
     * Drag model read by currentCursor and onDrop; onDrop sets it to null after each drop.
     */
    DesktopOwner model;
    DropTargetHandler handler;
    /**
     * Action the cursor reflects: link when the target accepts it, otherwise the user's action.
     */
    int dropAction;
    int userAction;
    /**
     * Picks the drop-allowed or refused variant of every cursor chosen in currentCursor.
     */
    boolean canDrop;
    private static Cursor nameCursors[];
    private static boolean nameCursorLoaded[];
    private static Cursor valueCursors[];
    private static boolean valueCursorLoaded[];
    private static Cursor textCursor;
    private static boolean textCursorLoaded;
    /**
     * When true, currentCursor uses only the standard cursors; set from the platform check at
     * class load.
     */
    static boolean systemCursors;
    private DragGestureRecognizer recognizer;
    private static Image dragImage;
    DragSourceListener dragListener;
    private static String fontName;

    static  {
        // Must be assigned before the cursor calls below, because every rendered image builds its
        // Font from fontName.
        fontName = throwOdd(insertCharacter(""));
        nameCursors = new Cursor[2];
        nameCursorLoaded = new boolean[2];
        valueCursors = new Cursor[2];
        valueCursorLoaded = new boolean[2];
        systemCursors = PlatformInfo.isMacPlatform();
        // All five custom cursors are built once at class load so later drags only read the
        // caches.
        cursorByName(true);
        cursorByName(false);
        cursorByValue(true);
        cursorByValue(false);
        loadTextCursor();
        if(systemCursors)
            loadDragImage();
    }
}
