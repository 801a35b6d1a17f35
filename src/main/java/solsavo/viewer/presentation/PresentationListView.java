package solsavo.viewer.presentation;

import java.util.List;

import javax.swing.SwingUtilities;

import solsavo.viewer.IndexItem;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

/**
 * Superclass for list views that use the presentation API and can appear
 * elsewhere besides the main viewing window.
 */
public abstract class PresentationListView 
        extends BasicPresentationListView {
// ------------------------------ Static Data --------------------------------

   private static final int FLAG_CHANGED = 1, FLAG_UNUSED = 2;

// ------------------------------ Instance Data ------------------------------

   private String expression;

   // Cache from last update
   private int previousOffset, previousLength;
   private Value[] previousVisibleElements, previousElements;
   private byte[] elementFlags;
   private String[] elementTexts;
   private List indexItems;

   // Last selection shown
   private int previousSelIndex = -1, previousSelType = -1;
   private int previousAutoscrollIndex;

   private static String[] encodedStrings = {
      decodeString(decodeChars("")), 
      decodeString(decodeChars("")),
      decodeString(decodeChars("")), decodeString(decodeChars(""))
   };
   
// ------------------------------- Constructor -------------------------------

   public PresentationListView(int viewType) {
      super(viewType);
   }

// --------------------- PresentationViewInterface Methods -------------------

   @Override
   public void build(ViewerInitData viewerInitData, 
                            Element viewerElement) {
      super.build(viewerInitData, viewerElement);
      viewerInitData.setIndexable(true);
      expression = viewerInitData.getExpression();
      if (expression == null) {
         expression = viewerInitData.getName();
      }
      if (expression == null) {
         expression = "";
      }
   }

   @Override
   public String getViewName() {
      return encodedStrings[0];
   }

   @Override
   public int getPriority(ViewerPriorityData priorityData) {
      return 20;
   }

   public void update(ViewerValueData data,
                      ViewerUpdateData updateData, DebugContext context) 
                      throws ViewerException {
      GuiState guiState = getGuiState();
      if (guiState == null)
         return;

      Value list = data.getValue();

      // Build information designed for the GUI to easily read
      int length = getLength(list, context);
      int totalElements = showLinked() && hasHeader() ? length + 1 : length;
      boolean objList = isObjectList(list, context);
      Object context2 = getElementContext(list, context);

      final int selIndex = guiState.getSelIndex(), 
                   selType = guiState.getSelType();
      Value selValue = null;

      Value[] elements = 
         totalElements < getFullLimit() ? new Value[totalElements] : null;
      byte[] flags = 
         totalElements < getFullLimit() ? new byte[totalElements] : null;
      String[] texts = 
         totalElements < getFullLimit() ? new String[totalElements] : null;

      if (elements != null) {
         for (int i = 0; i < totalElements; i++) {
            boolean changed = false;
            Value element = getElement(list, i, context, context2);
            String text;
            if (objList && element.isNull()) {
               text = null;
            }
            else {
               text = element.toString(context);
               if (text.length() > 50) {
                  text = text.substring(0, 50) + encodedStrings[1];
               }
               texts[i] = text;
            }

            if (previousElements != null) {
               changed = i >= previousElements.length || 
                         !element.isSameNaN(previousElements[i]);
            }

            boolean used = 
               elementUsed(list, getContainer(list, i, context, context2), 
                           element, i, context, context2);
            elements[i] = element;

            flags[i] |= changed ? FLAG_CHANGED : 0;
            flags[i] |= used ? 0 : FLAG_UNUSED;

            if (i == selIndex) {
               if (selType == 0) {
                  selValue = element;
               }
               else {
                  selValue = getContainer(list, i, context, context2);
               }
            }
         }
      }

      final int offset = guiState.getOffset(), 
                itemCount = guiState.getItemCount();

      // Minimize the elements constructed.  Value may not be provided above,
      // and for expensive computations the computation of "text" (done above
      // for filling the cache) can be time consuming
      ElementData[] viewerElements = new ElementData[itemCount];

      Value[] gotElements = null;
      if (elements == null) {
         gotElements = new Value[itemCount];

         for (int i = 0; i < itemCount; i++) {
            if (i + offset < totalElements) {
               Value container = 
                  getContainer(list, i + offset, context, context2);
               Value element = 
                  getElement(list, i + offset, context, context2);
               boolean used = 
                  elementUsed(list, container, element, i + offset, context, 
                              context2);
               if (i + offset == selIndex) {
                  if (selType == 0) {
                     selValue = element;
                  }
                  else {
                     selValue = container;
                  }
               }

               // Check change with both the cache & previous elements (catches
               // truncated elements)
               boolean changed = false;
               if (previousElements != null) {
                  changed = i + offset >= previousElements.length ||
                            !element.isSameNaN(previousElements[i + offset]);
               }
               else if (previousVisibleElements != null && 
                   i + offset >= previousLength) {
                  changed = true;
               }
               else if (previousVisibleElements != null && 
                   i + offset >= previousOffset &&
                   i + offset < previousOffset + 
                                previousVisibleElements.length) {
                  changed = !element.isSameNaN(
                            previousVisibleElements[i + offset - 
                                                    previousOffset]);
               }

               String text = null;
               if (!objList || !element.isNull()) {
                  text = element.toString(context);
                  if (text.length() > 50) {
                     text = text.substring(0, 50) + encodedStrings[1];
                  }
               }
               
               viewerElements[i] = new ElementData(text, changed, used, element);
               gotElements[i] = element;
            }
            else {
               viewerElements[i] = null;
            }
         }
      }

      // Make the cache up to date to what was just computed
      previousOffset = offset;
      previousLength = totalElements;
      previousVisibleElements = gotElements;
      previousElements = elements;
      elementFlags = flags;
      elementTexts = texts;
      if (elements != null) {
         fillElementDataFromCache(offset, itemCount, viewerElements);
      }

      final int offset2 = offset;
      final ElementData[] viewerElements2 = viewerElements; 

      if (selIndex >= 0 && selIndex < totalElements) {

         if (selValue == null) {
            if (selType == 0) {
               selValue = getElement(list, selIndex, context, context2);
            }
            else {
               selValue = getContainer(list, selIndex, context, context2);
            }
         }

         String rightValue = null;
         if (showLinked()) {
            if (selIndex == 0 && hasHeader()) {
               rightValue = encodedStrings[3];
            }
            else {
               rightValue = 
                  String.valueOf(hasHeader() ? selIndex - 1 : selIndex);
            }
         }
         else {
            rightValue = String.valueOf(selIndex);
         }

         setSelectionViewValue(
            0, selValue, context, (selType == 1 ? 
               encodedStrings[2] : "") +
               getLeftIndexMarker() + rightValue + 
               getRightIndexMarker(), expression + " " + getLeftIndexMarker() +
               rightValue + getRightIndexMarker(), 
               selIndex != previousSelIndex || selType != previousSelType);
         previousSelIndex = selIndex;
         previousSelType = selType;
      }
      else {
         setSelectionViewValue(0, null, context, "", " ", true);
      }

      List _markers = getMarkers(list, context);
      final List indexItems = 
         IndexItem.evalIndexExpressions(data.getIndexExpressions(),
                                        this.indexItems, context);
      this.indexItems = indexItems;
      if (_markers != null && indexItems != null) {
         _markers.addAll(indexItems);
      }
      final List markers = _markers == null ? indexItems : _markers;
      final int elementCount = totalElements;
      final boolean objList2 = objList;

      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
            updateGui(offset2, viewerElements2, markers, elementCount,
                         objList2);
         }
      });
            
      // Autoscroll on debugging
      if (updateData.isDebug()) {
         final int autoIndex = getAutoscrollIndex(list, context);
         if (autoIndex >= 0 && autoIndex != previousAutoscrollIndex) {
            center(autoIndex);
            previousAutoscrollIndex = autoIndex;
         }
      }
   }

// ----------------------------- Caching ------------------------------------

   private boolean fillElementDataFromCache(int newOffset, 
                                            int itemCount, 
                                            ElementData[] data) {
      if (previousElements == null)
         return false;
      int len = previousElements.length;

      for (int i = 0; i < itemCount; i++) {
         if (i + newOffset < len) {
            data[i] = new ElementData(
                                elementTexts[i + newOffset], 
                                (elementFlags[i + newOffset] & FLAG_CHANGED) != 0,
                                (elementFlags[i + newOffset] & FLAG_UNUSED) == 0,
                                previousElements[i + newOffset]);
         }
         else {
            data[i] = null;
         }
      }
      previousOffset = newOffset;

      return true;
   }

// ------------------ Interface for Subclasses to Implement -------------------

   /* Return data whose fields may facilitate uses exposed only to subclasses,
    * such as index translations.  Substitute your own subclass for Object.
    */
   public Object getElementContext(Value list, DebugContext context) 
                                   throws ViewerException {
      return null;
   }

   /**
    * @param list The current list value
    * @param context The debug context
    * @return The markers to display, or null to display none
    */
   public List getMarkers(Value list, DebugContext context)
                          throws ViewerException {
      return null;
   }

   /**
    * @param list The current list value
    * @param context The debug context
    * @return The element that should be in the center of the view, or -1 for
    * no autoscrolling.
    */
   public int getAutoscrollIndex(Value list, DebugContext context)
                                 throws ViewerException {
      return -1;
   }

   /**
    * @param list The current list value
    * @param index The element index to return for presentation
    * @param context The debug context
    * @param context2 The value returned by getElementContext()
    * @return The value of the element to present to the user
    */
   public abstract Value getElement(Value list, int index, 
                                    DebugContext context, Object context2)
                                    throws ViewerException;

   /**
    * @param list The current list value
    * @param index The element index to return for presentation
    * @param context The debug context
    * @param context2 The value returned by getElementContext()
    * @return The Value of the container of element.  The Value returned
    * is not nec. an array (in the case of Maps, e.g.), but simply a
    * Value that when passed into getElement() yeilds "element"
    */
   public abstract Value getContainer(Value list, int index, DebugContext context, 
                                      Object context2)
                                      throws ViewerException;

   /**
    * @param list The current list value
    * @param container The container of element, as obtained by
    * getContainer()
    * @param element A particular element
    * @param index The element index to return for presentation
    * @param context The debug context
    * @param context2 Value returned by getElementContext()
    * @return Whether the element is used; unused elements are flagged.
    */
   public boolean elementUsed(Value list, Value container, 
                              Value element, int index,
                              DebugContext context, Object context2)
                              throws ViewerException {
      return true;
   }

   /**
    * The length of the array, or the size of the map, list, or array.
    */
   public abstract int getLength(Value list, DebugContext context)
                                 throws ViewerException;
   /**
    * @param list The current list value
    * @param context The debug context
    * @return Whether the view used for a null entry should be ObjectView
    *         (instead of an icon)
    */
   public abstract boolean isObjectList(Value list, DebugContext context)
                                        throws ViewerException;

   // Lists of at least this length are not fully cached
   public abstract int getFullLimit();

   public abstract String getLeftIndexMarker();
   public abstract String getRightIndexMarker();

// --------------------------------- Utility ---------------------------------

   private static char[] decodeChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0xb;
      }
      return chars;
   }

   private static String decodeString(char[] chars) {
      for (int i = 0, len = chars.length; i < len; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= '@';
               break;
            case 1:
               chars[i] ^= 0x10;
               break;
            case 2:
               chars[i] ^= 'k';
               break;
            case 3:
               chars[i] ^= '5';
               break;
            default:
               chars[i] ^= 0xb;
               break;
         }
      }
      return new String(chars).intern();
   }
}
