/*
 * Shows a debugged value as a panel of rows: array elements or object fields, each with a name, a
 * value label and, for object values, a launch square or an arrow, while a value that is neither
 * gets one centred line of text. updateState turns the value into an ElementListState, marks rows
 * whose value changed since the previous state, and stores it in viewState. configure then
 * measures the font to set the widths, margins and preferred size that paintMainView, handleMouse
 * and the scroll methods all read. A click selects one row, and that row's value is handed to the
 * sub-viewer. Painting and hit testing rely on configure having run on the current state.
 */
package solsavo.viewer.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.viewer.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.Sizes;
import solsavo.viewer.Util;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerRoot;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Field;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Element;

import unnamed.SwingUtil;

public abstract class ElementListViewer extends ViewerRoot {

   static unnamed.FieldComparator counter = new unnamed.FieldComparator(0);

   /**
    * Orders an object's fields before rows are built, so row order does not follow the order
    * getFields returns.
    */
   private static Comparator rowSorter = new FieldComparator();
   /**
    * Shared light grey behind row panels, created on first paint.
    */
   private static Color defaultBgColor;

   /**
    * Replaced as a whole by updateState; paint and tooltip code copy it to a local first, so one
    * call works on a single state.
    */
   ElementListState viewState;
   int fontHeight;
   private int gap;
   int margin;
   private int labelWidth;
   private int valueWidth;
   private int arrowWidth;
   private int indexWidth;
   private Dimension panelSize;
   /**
    * Index of the selected row, or -1 for none; it is not reset when the state changes, so readers
    * check it against the row count.
    */
   private int selectedIndex = -1;
   SubViewer subViewer;
   boolean enabled = true;

   /**
    * Built at class load by decodeString; strings[0] sets the column width cap in configure,
    * strings[1] the arrow column width, and the rest go into type expressions and detail text.
    */
   private static String[] strings = new String[]{
      ElementListViewer.decodeString(ElementListViewer.toXorChars("")),
      ElementListViewer.decodeString(ElementListViewer.toXorChars("")), ElementListViewer.decodeString(ElementListViewer.toXorChars("")),
      ElementListViewer.decodeString(ElementListViewer.toXorChars("")), ElementListViewer.decodeString(ElementListViewer.toXorChars(""))
   };

   public ElementListViewer() {
      super(true, false);
   }

   /**
    * Builds one row per field of actualType, sorted by rowSorter. When the runtime type differs
    * from the declared type, fields the declared type lacks, and fields not visible from
    * actualType, get a type expression prefixed with strings[4] and the declaring type name; other
    * fields get expr followed by the field name. The expression key identifies the row across
    * updates in indexMap.
    */
   private static List buildFieldEntries(Value value, Type actualType, Type declaredType, String expr, DebugContext debugContext) throws ViewerException {
      List fields = actualType.getFields(1);
      List fieldsCopy = new ArrayList(fields);
      Collections.sort(fieldsCopy, rowSorter);
      List entries = new ArrayList(fieldsCopy.size());
      // Stays null when actual and declared types match, which skips the membership test below.
      Set declaredFields = null;
      Iterator i;
      if (!actualType.equals(declaredType)) {
         declaredFields = new HashSet();
         i = declaredType.getFields().iterator();

         while(i.hasNext()) {
            Field index = (Field)i.next();
            declaredFields.add(index);
         }
      }

      i = fieldsCopy.iterator();

      // The outer loop body runs once: the inner loop drains the iterator and the method then
      // returns.
      while(true) {
         while(i.hasNext()) {
            Field field = (Field)i.next();
            ElementRow entry = new ElementRow();
            Type fieldType = field.getType(debugContext);
            entry.rowName = field.getName();
            Type declaringType = field.getDeclaringType(debugContext);
            String declaringTypeName = declaringType.getName(debugContext);
            if (expr != null) {
               String hiddenByTypeName = null;
               entry.expression = declaringTypeName + "" + entry.rowName;
               if (declaredFields != null && !declaredFields.contains(field)) {
                  hiddenByTypeName = declaringTypeName;
               } else if (!actualType.isFieldVisible(field, debugContext)) {
                  hiddenByTypeName = declaringTypeName;
               }

               if (hiddenByTypeName != null) {
                  entry.typeName = strings[4] + hiddenByTypeName + "" + expr + strings[2] + entry.rowName;
               } else {
                  entry.typeName = expr + "" + entry.rowName;
               }
            } else {
               // Without an expression the key uses the field's type in place of its declaring
               // type, and typeName stays unset.
               entry.expression = fieldType + "" + entry.rowName;
            }

            entry.value = value.getFieldValue(debugContext, field);
            // A row without a value is not editable; an object value makes it editable, which adds
            // the launch square when painted.
            if (entry.value == null) {
               entry.editable = false;
            } else {
               entry.editable = entry.value.isObject();
            }

            entry.label = entry.value == null ? "" : Util.encodeString(entry.value.toString(debugContext), true);
            entry.detail = entry.value == null ? "" : entry.value.getDescription(entry.rowName, fieldType, field.getModifiers(debugContext)) + strings[3] + declaringTypeName;
            // True for a missing value or one whose isNull is true; paintMainView then draws no
            // value box and, for editable rows, a filled square in place of the arrow.
            entry.visible = entry.value == null ? true : entry.value.isNull();
            entries.add(entry);
         }

         return entries;
      }
   }

   /**
    * Builds one row per array element, named by its index, which alone is the indexMap key. The
    * type expression is set only when expr is non-null, and carries the runtime type name behind
    * the strings[4] prefix when that type differs from the declared one.
    */
   private static List buildArrayEntries(Value value, Type actualType, Type declaredType, String expr, DebugContext debugContext) throws ViewerException {
      Type elementType = actualType.getArrayElementType(debugContext);
      List elementValues = value.getArrayElements(debugContext);
      List entries = new ArrayList(elementValues.size());
      String typeName;
      if (!actualType.equals(declaredType)) {
         typeName = actualType.getName(debugContext);
      } else {
         typeName = null;
      }

      for(int i = 0; i < elementValues.size(); ++i) {
         ElementRow entry = new ElementRow();
         entry.rowName = "" + i + "";
         entry.expression = entry.rowName;
         if (expr != null) {
            if (typeName != null) {
               entry.typeName = strings[4] + typeName + "" + expr + "" + entry.rowName;
            } else {
               entry.typeName = expr + entry.rowName;
            }
         }

         entry.value = (Value)elementValues.get(i);
         if (entry.value == null) {
            entry.editable = false;
         } else {
            entry.editable = entry.value.isObject();
         }

         entry.label = entry.value == null ? "" : Util.encodeString(entry.value.toString(debugContext), true);
         // Array elements pass null modifiers to getDescription, and, unlike field rows, the
         // detail has no declaring type suffix.
         entry.detail = entry.value == null ? "" : entry.value.getDescription(entry.rowName, elementType, null);
         entry.visible = entry.value == null ? true : entry.value.isNull();
         entries.add(entry);
      }

      return entries;
   }

   public void destroy() {
   }

   @Override
   public void build(ViewerInitData viData, Element elem) {
      super.build(viData, elem);
      // setSelectionViewValue uses this sub-viewer, so build must run before the first
      // updateState.
      this.subViewer = SubViewer.createSubViewer(this, viData);
   }

   @Override
   public void updateState(ViewerValueData vvData, ViewerUpdateData vuData, DebugContext debugContext) throws ViewerException {
      ElementListState oldViewState = this.viewState;
      Value value = vvData.getValue();
      Type actualType = value.getType(debugContext);
      Type declaredType = vvData.getDeclaredType();
      String expr = this.getVIData().getExpression();
      // Falls back to the viewer name when no expression is configured.
      if (expr == null) {
         expr = this.getVIData().getName();
      }

      ElementListState newViewState = new ElementListState();
      newViewState.indexMap = new HashMap();
      boolean isArray = actualType.isArray();
      // Only arrays accept index expressions.
      this.getVIData().setIndexable(isArray);
      if (isArray) {
         newViewState.elements = buildArrayEntries(value, actualType, declaredType, expr, debugContext);
      } else if (actualType.isObject()) {
         newViewState.elements = buildFieldEntries(value, actualType, declaredType, expr, debugContext);
      } else {
         newViewState.elements = Collections.emptyList();
         newViewState.name = Util.encodeString(value.toString(debugContext), true);
         newViewState.selectedValue = value;
         // An old state built from an array or object has a null selectedValue, so switching to a
         // plain value counts as a change.
         if (oldViewState != null && (oldViewState.selectedValue == null && newViewState.selectedValue != null || oldViewState.selectedValue != null && !oldViewState.selectedValue.isSameNaN(newViewState.selectedValue))) {
            newViewState.dirty = true;
         }
      }

      Iterator i = newViewState.elements.iterator();

      // Runs once, like the loop in buildFieldEntries.
      while(true) {
         while(i.hasNext()) {
            ElementRow entry = (ElementRow)i.next();
            newViewState.indexMap.put(entry.expression, entry.value);
            if (oldViewState != null) {
               if (oldViewState.indexMap.containsKey(entry.expression)) {
                  Value oldValue = (Value)oldViewState.indexMap.get(entry.expression);
                  if (oldValue == null && entry.value != null || oldValue != null && !oldValue.isSameNaN(entry.value)) {
                     entry.selected = true;
                  }
               } else {
                  entry.selected = true;
               }
            }
         }

         // Passes the previous filtered list, or null on the first update, to the index expression
         // evaluation.
         newViewState.filteredElements = IndexItem.evalIndexExpressions(vvData.getIndexExpressions(), oldViewState == null ? null : oldViewState.filteredElements, debugContext);
         // The new state must be in place first, because setSelectionViewValue reads the selected
         // row from viewState.
         this.viewState = newViewState;
         this.setSelectionViewValue(debugContext, vuData.isReset());
         return;
      }
   }

   @Override
   public void configure() {
      JPanel panel = this.getMainPanel();
      if (panel != null) {
         ElementListState viewState = this.viewState;
         if (viewState != null) {
            FontMetrics fontMetrics = panel.getFontMetrics(panel.getFont());
            this.fontHeight = fontMetrics.getHeight();
            this.gap = (this.fontHeight + 2) / 4;
            this.labelWidth = 0;
            this.valueWidth = 0;
            // This width caps both the label and the value column in the preferred width.
            int threshold = fontMetrics.stringWidth(strings[0]);
            Iterator i = viewState.elements.iterator();

            while(i.hasNext()) {
               ElementRow row = (ElementRow)i.next();
               this.labelWidth = Math.max(this.labelWidth, fontMetrics.stringWidth(row.rowName));
               this.valueWidth = Math.max(this.valueWidth, fontMetrics.stringWidth(row.label));
            }

            this.arrowWidth = fontMetrics.stringWidth(strings[1]) + this.fontHeight;
            int maxWidth = this.labelWidth + this.valueWidth + this.arrowWidth;
            // Preferred width uses the capped columns; wider text is chopped at paint time.
            int minWidth = Math.min(this.labelWidth, threshold) + Math.min(this.valueWidth + this.gap * 2, threshold) + this.arrowWidth;
            this.margin = (this.fontHeight + 4) / 6;
            int rows = viewState.elements.size();
            int width;
            // A plain value is sized as one row, its text width raised to the full row width and
            // then capped by the threshold.
            if (rows == 0 && viewState.name != null) {
               width = fontMetrics.stringWidth(viewState.name);
               width = Math.max(maxWidth, width);
               width = Math.min(width, threshold);
               rows = 1;
               width += this.margin * 4;
            } else {
               width = minWidth + this.margin * 4;
            }

            this.indexWidth = 0;
            if (viewState.filteredElements != null) {
               this.indexWidth = this.gap * 4;

               IndexItem item;
               int itemWidth;
               // Index column: four gaps plus the width of each index expression.
               for(Iterator it = viewState.filteredElements.iterator(); it.hasNext(); this.indexWidth += itemWidth) {
                  item = (IndexItem)it.next();
                  itemWidth = fontMetrics.stringWidth(item.getExpression());
               }

               if (viewState.filteredElements.size() > 1) {
                  itemWidth = fontMetrics.stringWidth("");
                  this.indexWidth += itemWidth * (viewState.filteredElements.size() - 1);
               }
            }

            width += this.indexWidth;
            // Zero rows and no name leave only the two margins, since the between-row term is
            // clamped at zero.
            int height = this.margin * 2 + rows * (this.fontHeight + 4) + Math.max(0, rows - 1) * this.margin;
            Dimension mainSize = new Dimension(width, height);
            Insets panelInsets = this.getMainPanel().getInsets();
            Dimension panelSize = new Dimension(mainSize.width + panelInsets.left + panelInsets.right, mainSize.height + panelInsets.top + panelInsets.bottom);
            // Relayout happens only when the size with insets or the preferred size changed;
            // repaint happens every time.
            boolean validate = !panelSize.equals(this.panelSize);
            // Kept with insets for getMainSize.
            this.panelSize = panelSize;
            if (!mainSize.equals(panel.getPreferredSize())) {
               panel.setPreferredSize(mainSize);
               validate = true;
            }

            if (validate) {
               panel.revalidate();
               panel.validate();
            }

            panel.repaint();
         }
      }
   }

   @Override
   public void updateGui() {
      JPanel panel = this.getMainPanel();
      if (panel != null) {
         panel.repaint();
      }
   }

   @Override
   public void buildGui(JPanel panel) {
      panel.addMouseListener(new ElementMouseListener(this));
      // Transparent so the corners outside the rounded outline painted by paintMainView stay
      // unfilled.
      panel.setOpaque(false);
      ValueDragger.createValueDragger(panel, this.getVIData(), new ElementDragSource(this));
   }

   @Override
   public void paintMainView(Graphics2D g2, JPanel panel) {
      ElementListState viewState = this.viewState;
      if (viewState != null) {
         PaintUtil.prepareGraphics(g2);
         int edge = Sizes.getVeryThinEdge(this.fontHeight);
         int w = panel.getWidth();
         int h = panel.getHeight();
         int arc = Math.max(1, (this.fontHeight + 2) / 4);
         Color bgColor;
         // Rows, or no text at all, use the fixed light grey; a plain value uses the background
         // colour from Colors.
         if (viewState.elements.size() != 0 || viewState.name == null) {
            if (defaultBgColor == null) {
               defaultBgColor = new Color(235, 235, 235);
            }

            bgColor = defaultBgColor;
         } else {
            bgColor = Colors.getBgCol(false);
         }

         PaintUtil.drawOutlinedRoundRect(g2, 0.0D, 0.0D, w, h, edge, arc, bgColor, Color.black);
         // From here w excludes the index column, which sits at the left edge.
         w -= this.indexWidth;
         g2.setColor(Color.black);
         FontMetrics fontMetrics = panel.getFontMetrics(panel.getFont());
         int ascent = fontMetrics.getAscent();
         int yPos = this.margin;
         int labelWidth = this.labelWidth;
         int valueWidth = this.valueWidth;
         int availableWidth = w - this.arrowWidth - this.margin * 4 - this.gap * 2;
         // When the columns do not fit, the narrow one keeps its width and the other gets the
         // rest, or both get half. Example: 100 available, labels 30 and values 120 give 30 and
         // 70. handleMouse repeats this split and must stay in step with it.
         if (this.labelWidth + this.valueWidth > availableWidth) {
            if (labelWidth < availableWidth / 2) {
               labelWidth = this.labelWidth;
               valueWidth = availableWidth - labelWidth;
            } else if (valueWidth < availableWidth / 2) {
               valueWidth = this.valueWidth;
               labelWidth = availableWidth - valueWidth;
            } else {
               labelWidth = availableWidth / 2;
               valueWidth = availableWidth / 2;
            }
         }

         int headWidth = Sizes.getArrowHeadWidth(this.fontHeight);
         int thin = Sizes.getThinEdge(this.fontHeight);
         int filleds = Sizes.getNullSquare(this.fontHeight);
         int squares = Sizes.getLaunchSquare(this.fontHeight);
         // x1 is the centre of the launch square just right of the label column, and x2 the left
         // edge of the value box; the arrow runs between them.
         double x1 = this.indexWidth + this.margin * 3 + labelWidth + squares / 2.0;
         int x2 = this.indexWidth + this.margin * 3 + labelWidth + this.arrowWidth;
         List allIndexes = null;
         if (viewState.filteredElements != null) {
            allIndexes = IndexItem.collate(viewState.filteredElements, 0, viewState.elements.size());
         }

         for(int i = 0; i < viewState.elements.size(); ++i) {
            ElementRow row = (ElementRow)viewState.elements.get(i);
            g2.setColor(Color.black);
            String valueText = row.rowName;
            valueText = Util.chopText(valueText, g2, labelWidth + 2);
            g2.setColor(Color.black);
            g2.drawString(valueText, this.indexWidth + this.margin * 2, yPos + 2 + ascent);
            valueText = row.label;
            boolean chopped = false;
            Rectangle2D bounds = fontMetrics.getStringBounds(valueText, g2);
            if (bounds.getWidth() > (double)valueWidth) {
               valueText = Util.chopText(valueText, g2, valueWidth);
               chopped = true;
            }

            // Values that are not visible get a rounded box, filled with the object colour when
            // editable.
            if (!row.visible) {
               g2.setColor(Color.black);
               PaintUtil.drawOutlinedRoundRect(g2, x2, yPos, valueWidth + this.gap * 2, this.fontHeight + 4, edge, arc, row.editable ? Colors.getObjCol(false) : Colors.getBgCol(false), Color.black);
            }

            if (row.editable) {
               // Vertical centre of the row, shifted up half a pixel when the thin edge width is
               // odd.
               double y1 = yPos + (this.fontHeight + 5) / 2 - thin % 2 / 2.0;
               g2.setColor(Colors.getBgCol(false));
               g2.fillRect((int)(x1 - squares / 2.0), (int)(y1 - squares / 2.0), squares, squares);
               g2.setColor(Color.black);
               PaintUtil.drawRect(g2, (int)(x1 - squares / 2.0), (int)(y1 - squares / 2.0), squares, squares, edge);
               if (row.visible) {
                  g2.fillRect((int)(x1 - filleds / 2.0), (int)(y1 - filleds / 2.0), filleds, filleds);
               } else {
                  PaintUtil.drawHorzArrow(g2, y1, x1, x2, thin, headWidth);
               }
            }

            // Rows marked by updateState as changed are drawn in red.
            g2.setColor(row.selected ? Color.red : Color.black);
            if (chopped) {
               g2.drawString(valueText, x2 + this.gap, yPos + 2 + ascent);
            } else {
               bounds = fontMetrics.getStringBounds(valueText, g2);
               int left = (valueWidth - (int)bounds.getWidth()) / 2;
               g2.drawString(valueText, x2 + this.gap + left, yPos + 2 + ascent);
            }

            // The selection frame spans the whole row, widened by half a margin on each side.
            if (i == this.selectedIndex) {
               g2.setColor(Color.red);
               int foff = this.margin / 2;
               PaintUtil.drawRect(g2, this.indexWidth + this.margin - foff, yPos - foff, this.margin * 2 + labelWidth + this.arrowWidth + valueWidth + this.gap * 2 + foff * 2 - 1, this.fontHeight + 3 + foff * 2, edge);
            }

            // collate gives each row its list of index items, or null; the items are drawn right
            // to left starting three gaps left of the pointer triangle, those whose isPrevious is
            // true in grey.
            if (allIndexes != null && allIndexes.get(i) != null) {
               List indexes = (List)allIndexes.get(i);
               int mid = yPos + (this.fontHeight + 3) / 2;
               int right = this.indexWidth + this.margin * 2 - this.gap;
               g2.setColor(Colors.getPointerCol());
               PaintUtil.drawHorzTriangle(g2, mid, right, this.gap, true);
               g2.setColor(Color.black);
               int ofs = right - this.gap * 3;

               for(int iOfs = indexes.size() - 1; iOfs >= 0; --iOfs) {
                  IndexItem item = (IndexItem)indexes.get(iOfs);
                  String str = item.getExpression();
                  bounds = fontMetrics.getStringBounds(str, g2);
                  if (item.isPrevious()) {
                     g2.setColor(Color.gray);
                  }

                  g2.drawString(str, (int)((double)ofs - bounds.getWidth()), yPos + 2 + ascent);
                  ofs = (int)((double)ofs - bounds.getWidth());
                  g2.setColor(Color.black);
                  if (iOfs > 0) {
                     bounds = fontMetrics.getStringBounds("", g2);
                     g2.drawString("", (int)((double)ofs - bounds.getWidth()), yPos + 2 + ascent);
                     ofs = (int)((double)ofs - bounds.getWidth());
                  }
               }
            }

            yPos += this.fontHeight + 4 + this.margin;
         }

         // A plain value's text gets the width inside four margins, is red when dirty, and is
         // centred unless chopped.
         if (viewState.elements.size() == 0 && viewState.name != null) {
            if (viewState.dirty) {
               g2.setColor(Color.red);
            }

            w -= this.margin * 4;
            boolean chopped = false;
            String valueText = viewState.name;
            Rectangle2D bounds = fontMetrics.getStringBounds(valueText, g2);
            if (bounds.getWidth() > (double)w) {
               valueText = Util.chopText(valueText, g2, w);
               chopped = true;
            }

            if (chopped) {
               g2.drawString(valueText, this.indexWidth + this.margin * 2, yPos + 2 + ascent);
            } else {
               bounds = fontMetrics.getStringBounds(valueText, g2);
               int left = (w - (int)bounds.getWidth()) / 2;
               g2.drawString(valueText, this.indexWidth + this.margin * 2 + left, yPos + 2 + ascent);
            }
         }

      }
   }

   @Override
   public Dimension getMainSize() {
      return this.panelSize;
   }

   /**
    * Turns a click into a row index and updates the selection. The row comes from (y - margin) /
    * pitch, and counts only within half the row height of its centre and inside the rows'
    * horizontal extent. Example with fontHeight 16 and margin 3, pitch 23: y = 33 gives offset 30
    * and index 1, centre (3 × 23) / 2 = 34, distance 4 ≤ 10, so row 1 is hit.
    */
   final void handleMouse(MouseEvent mouseEvent, ElementListState currentState) {
      if (currentState != null) {
         int index = (mouseEvent.getY() - this.margin) / (this.fontHeight + 4 + this.margin);
         int labelWidth = this.labelWidth;
         int valueWidth = this.valueWidth;
         int availableWidth = this.getMainPanel().getWidth() - this.indexWidth - this.arrowWidth - this.margin * 4 - this.gap * 2;
         if (this.labelWidth + this.valueWidth > availableWidth) {
            if (labelWidth < availableWidth / 2) {
               labelWidth = this.labelWidth;
               valueWidth = availableWidth - labelWidth;
            } else if (valueWidth < availableWidth / 2) {
               valueWidth = this.valueWidth;
               labelWidth = availableWidth - valueWidth;
            } else {
               labelWidth = availableWidth / 2;
               valueWidth = availableWidth / 2;
            }
         }

         // Same horizontal range as the selection frame in paintMainView.
         if (mouseEvent.getX() >= this.indexWidth + this.margin / 2 && mouseEvent.getX() <= this.indexWidth + this.margin * 3 + labelWidth + this.arrowWidth + valueWidth + this.gap * 2 + this.margin / 2) {
            if (index >= 0 && index < currentState.elements.size()) {
               int y = (2 * index + 1) * (this.fontHeight + 4 + this.margin) / 2;
               if (Math.abs(y - (mouseEvent.getY() - this.margin)) > (this.fontHeight + 4) / 2) {
                  index = -1;
               }
            } else {
               index = -1;
            }
         } else {
            index = -1;
         }

         // With the menu shortcut key, a click on the selected row clears the selection and any
         // other click leaves it unchanged; a plain click outside every row clears it.
         if ((mouseEvent.getModifiers() & SwingUtil.menuShortcutKeyMask) != 0) {
            if (index < 0 || index != this.selectedIndex) {
               return;
            }

            index = -1;
         }

         // update is requested only when the selection actually changed.
         if (index != this.selectedIndex) {
            this.selectedIndex = index;
            this.getVIData().update();
         }
      }

   }

   /**
    * Hands the selected row's value, name and type expression to the sub-viewer, or null, an empty
    * name and a single-space expression when no row is selected, then queues ElementSubviewUpdater
    * on the event thread. The bounds check covers a selection left over from a state with more
    * rows.
    */
   public void setSelectionViewValue(DebugContext debugContext, boolean reset) {
      Value value = null;
      String localName = "";
      String expression = " ";
      if (this.selectedIndex >= 0 && this.selectedIndex < this.viewState.elements.size()) {
         value = ((ElementRow)this.viewState.elements.get(this.selectedIndex)).value;
         localName = ((ElementRow)this.viewState.elements.get(this.selectedIndex)).rowName;
         expression = ((ElementRow)this.viewState.elements.get(this.selectedIndex)).typeName;
      }

      this.subViewer.setValue(value, debugContext, localName, expression, reset);
      SwingUtilities.invokeLater(new ElementSubviewUpdater(this, value));
   }

   @Override
   public String getMainToolTipText(MouseEvent event) {
      ElementListState currentState = this.viewState;
      if (currentState == null) {
         return null;
      } else {
         int index = (event.getY() - this.margin) / (this.fontHeight + 4 + this.margin);
         if (index >= 0 && index < currentState.elements.size()) {
            ElementRow row = (ElementRow)currentState.elements.get(index);
            return row.detail;
         } else {
            return null;
         }
      }
   }

   @Override
   public boolean contains(JComponent comp, int x, int y) {
      int w = comp.getWidth();
      int arcWidth = Math.max(1, (this.fontHeight + 2) / 4);
      RoundRectangle2D round = new RoundRectangle2D.Double(0.0D, 0.0D, (double)w, (double)comp.getHeight(), (double)arcWidth, (double)arcWidth);
      return round.contains((double)x, (double)y);
   }

   @Override
   public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
      if (orientation == SwingConstants.VERTICAL) {
         int rowHeight = this.fontHeight + 4 + this.margin;
         return direction < 0 ? (visibleRect.y - 1) % rowHeight + 1 : rowHeight - visibleRect.y % rowHeight;
      } else {
         return 1;
      }
   }

   @Override
   public boolean getScrollableTracksViewportWidth() {
      JPanel mainPanel = this.getMainPanel();
      if (mainPanel == null) {
         return false;
      } else {
         Component parent = mainPanel.getParent();
         if (parent == null) {
            return false;
         } else {
            return parent.getWidth() > mainPanel.getPreferredSize().width;
         }
      }
   }

   /**
    * A one-character input is XORed with '+'; any other length comes back unchanged, as a fresh
    * array the caller may overwrite.
    */
   private static char[] toXorChars(String x) {
      char[] chars = x.toCharArray();
      if (chars.length == 1) {
         chars[0] = (char)(chars[0] ^ '+');
      }

      return chars;
   }

   /**
    * XORs each character in place with one of five fixed keys picked by its position modulo 5,
    * then interns the result so equal strings share one instance.
    */
   private static String decodeString(char[] chars) {
      int length = chars.length;
      for(int i = 0; length > i; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 123;
            break;
         case 1:
            key = 52;
            break;
         case 2:
            key = 23;
            break;
         case 3:
            key = 55;
            break;
         default:
            key = 43;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return (new String(chars)).intern();
   }

}
