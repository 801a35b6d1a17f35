/*
 * Abstract Swing view that draws an array-like debugger value as a column or row of cells, with
 * optional extra fields above them and index markers beside them. It caps the number of entries
 * read at a size limit. update reads entries through the subclass hooks getSize, getValue,
 * getElementText and elementUsed into a fresh PresentationState, flags entries that differ from
 * the previous state, and swaps it into cachedResult. updateGui then rebuilds the
 * PresentationElement layout, sizes the panel and repaints. Mouse presses map pixels back to an
 * element or field, store the selection and request a new update, whose updateSelection publishes
 * the selected value. The size limit is static, so every instance shares it.
 */
package solsavo.viewer.presentation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import solsavo.viewer.Colors;
import solsavo.viewer.IndexItem;
import solsavo.viewer.PaintUtil;
import solsavo.viewer.ViewerException;
import solsavo.viewer.ViewerInitData;
import solsavo.viewer.ViewerPriorityData;
import solsavo.viewer.ViewerUpdateData;
import solsavo.viewer.ViewerValueData;
import solsavo.viewer.gui.ValueDragger;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.Value;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public abstract class SimplePresentationArrayView extends PresentationView
{
	/**
	 * Maximum number of entries read and drawn, shared by all instances; changeSizeLimit replaces
	 * it for every view at once.
	 */
	private static int sizeLimit = 500;
	
	private static final int KIND_ELEMENT = 0;
	private static final int KIND_FIELD = 1;
	private static final int KIND_NONE = 2;
	
	private static Color	highlightColor;	
	private JPanel panel;
	
	/**
	 * Replaced as a whole on each update, so handleMouse and paintMainView, which copy the
	 * reference first, always work on one consistent state.
	 */
	private StateHolder cachedResult;
	/**
	 * first is the element or field index and second is KIND_ELEMENT or KIND_FIELD; first stays -1
	 * when nothing is selected.
	 */
	private IntPair selection = new IntPair();
	private boolean dataLoaded; // Set when data first loaded.
	private PresentationElement layout;
	private String expression; 
	private String name;
    private int lastSelectionKind;
    private Object lastNativeValue;
    Value selectedValue;
    String selectedExpression;
    /**
     * Guards selectedValue and selectedExpression, which updateSelection writes as a pair.
     */
    Object lock = new Object();
    private boolean deferUpdate;
    ViewerInitData initData2;
    
	/**
     * Create a view that is capable of displaying a simple view of an
     * array or similar structure.
     * 
     * @param   deferUpdate Set if the update should defer (via invoke later)
     * 	completing the update.
     */
    public SimplePresentationArrayView(boolean deferUpdate)
    {
        super(PresentationView.VERTICAL | PresentationView.REVERSIBLE, 1, false, false);
        this.deferUpdate = deferUpdate;
    }
	
    private static void setSizeLimit(int size)
    {
        sizeLimit = size;
    }
		
	/**
	 * Only sets the shared highlight colour, once; later calls return at once because the colour
	 * is already non-null.
	 */
	private static void createToolBar()
	{
		if (highlightColor != null)
			return;
		
		highlightColor = new Color(200, 0, 0);
	}
	
	/**
	 * The display name falls back from the expression to the viewer name and finally to an empty
	 * string, so later label building never sees null.
	 */
	public void build(ViewerInitData initData, Element iconElement)
	{
		super.build(initData, iconElement);
		initData2 = initData;
		initData.setIndexable(true);
		expression = initData.getExpression();
        name = initData.getExpression();
        
        if (name == null)
            name = initData.getName();
        
        if (name == null)
            name = "";
        
	}
	
	/**
	 * The panel, mouse listener and drag source all call back into this view; layoutView and
	 * updateGui assume createGui has already run.
	 */
	public javax.swing.JPanel createGui()
	{
		panel = new ArrayPanel(this, false);
		
		panel.addMouseListener(new ArrayMousePressListener(this));
		panel.setOpaque(false);
		ValueDragger.createValueDragger(panel, initData2, new ArrayViewDragSource(this));
		
		return panel;
	}

	/**
	 * Ignores presses made before the first update. A selection change only triggers
	 * initData2.update(); the highlight is redrawn when that update comes back through
	 * updateSelection and updateGui.
	 */
	void handleMouse(MouseEvent e)
	{
		StateHolder holder = cachedResult;
		if (holder == null)
			return;
		
		PresentationState miv  = holder.state;
		
		IntPair newSelection = new IntPair();
		
		int clickY = e.getY();
		int clickX = e.getX();
		
		int element;
		if (showVertical())
		{
			// Subtracts the top margins, the fields area and half the edge, then divides by the
			// row height. With margin 4, fields 20, edge 2, height 16 and clickY 60: (60 - 8 - 20
			// - 1) / 16 = 1.
			element = (clickY - 2 * layout.getMargin() - layout.getFieldsAreaHeight()
				- layout.getEdge() / 2) / layout.getElementHeight();
		}
		else
		{
			element = (clickX - layout.getMargin() - layout.getEdge() / 2)
			/ layout.getElementWidth();
		}
		// Integer division truncates toward zero, so a point slightly above the first row still
		// yields 0; the item hit test below is what decides whether the click really lands on that
		// element.
		if (element >= 0 && element < miv.sizeLimit)
		{
			// Turns a screen row into a data index: with 10 entries, row 0 is element 9.
			// elementBounds reverses it again, so the rectangle is the clicked one.
			if (showReversed())
				element = miv.sizeLimit - element - 1;
			Rectangle rect = elementBounds(element, miv.sizeLimit);
			int indexCursorPos = layout.getItemContainingPoint(rect,
				miv.elements[element].value.isNull(), clickX, clickY);
			// A result of -2 leaves the click unassigned to an element, so the field area is tried
			// next.
			if (indexCursorPos != -2)
			{	
				newSelection.first = element;
				newSelection.second = KIND_ELEMENT;
			}
		}
		
		if (newSelection.first == -1)
		{
			int field = layout.getFieldContainingPoint(clickX, clickY);
			if (field >= 0)
			{
				newSelection.second = KIND_FIELD;
				newSelection.first = field;
			}
		}
		
		// Updates are requested only when the selection changes, so repeated clicks on the same
		// cell cost nothing.
		if (!newSelection.equals(selection))
		{
			selection = newSelection;
			this.initData2.update();
		}
	}

	
	public String getViewName()
	{
		return messages[10];
	}
	
	public int getPriority(ViewerPriorityData priorityData)
	{
		return 26;
	}
	
	public void destroy()
	{}

	public void configure()
	{
		layoutView(true);
	}
	
	/**
	 * Needs a displayed panel, since it returns early when no Graphics is available, and a
	 * completed update, since it reads cachedResult.state.
	 */
	private void layoutView(boolean resized)
	{
		Graphics g = panel.getGraphics();
		
		if (g == null)
			return;
		
		g.setFont(scaleFont(panel.getFont()));

		layout = new PresentationElement();
		
		PresentationState miv = cachedResult.state;
		
		int labelSize;
		int indexesSize = 0;
		
		if (showVertical())
		{
			int indexRange = 9;
			// At least 9 is used so a short array still reserves one digit of label width; with
			// 500 entries, indexRange is 499, log10 gives 2.69, and indexSize is 3.
			if (miv.sizeLimit > indexRange)
				indexRange = miv.sizeLimit-1;
			
			// Number of decimal digits in the largest index.
			int indexSize = (int) (Math.log(indexRange) / 2.30258509299) + 1;
			labelSize = g.getFontMetrics().stringWidth(
					messages[13].substring(0, Math.min(indexSize, 12)));
			
			if (miv.indexes != null)
			{
				Iterator iter = miv.indexes.iterator();
				while (iter.hasNext())
				{
					IndexItem indexItem = (IndexItem) iter.next();
					String expr = indexItem.getExpression();
					indexesSize += g.getFontMetrics().stringWidth(expr);
				}
				if (miv.indexes.size() > 1)
					indexesSize += g.getFontMetrics().stringWidth("")
						* (miv.indexes.size() - 1);
			}
		}
		else
		{
			labelSize = g.getFontMetrics().getHeight();
			
			if (miv.indexes != null)
				indexesSize = g.getFontMetrics().getHeight() * miv.indexes.size();
		}
		
		layout.configure(g, null, 0, 1, miv.fieldOptions, null,	labelSize, indexesSize,
		    (PresentationElement.NODE_LABELS
			| (showVertical() ? PresentationElement.VERTICAL : 0)
			| (showReversed() ? PresentationElement.REVERSED : 0)
			| (valuesAreObjects() ? PresentationElement.VALUES_ARE_OBJECTS : 0)
			| (showSimple() ? PresentationElement.SIMPLE : 0)
			| (showEmbedded() ? PresentationElement.EMBEDDED : 0)),
			getElementChars());
		
		g.dispose();
		
		// resized is false until the first data load, so updateGui before then only rebuilds the
		// layout.
		if (resized)
		{
			// Passing the entry count as the index and -1 as the size gives the slot just past the
			// last entry without reversal, i.e. the content's far corner. Vertically, with fields
			// 20, margin 4, height 16 and 10 entries, y = 20 + 8 + 160 = 188.
			Rectangle lastLocation = elementBounds(miv.sizeLimit, -1);
			Dimension newSize = new Dimension(lastLocation.x, lastLocation.y);
			
			if (showVertical())
			{
				newSize.width += lastLocation.width;
				newSize.height += layout.getMargin() + layout.getEdge();
			}
			else
			{
				newSize.width += layout.getMargin();
				newSize.height += lastLocation.height;
			}
			
			int fieldsWidth = layout.getFieldsWidth();
			if (fieldsWidth > newSize.width)
				newSize.width = fieldsWidth;
			
			// Revalidating only on a real size change avoids relayout of the enclosing scroll pane
			// on every update.
			if (!newSize.equals(panel.getPreferredSize()))
			{
				panel.setPreferredSize(newSize);
				panel.revalidate();
			}
			
			panel.repaint();
		}
	}	

	/**
	 * Builds the new state against the previous one for change marks and reports through
	 * sizeLimitExceeded whether entries were cut off. When deferUpdate is set, ArrayViewUpdateTask
	 * is queued on the Swing event thread.
	 */
	public void update(ViewerValueData data, ViewerUpdateData updateData,
			DebugContext context)
			throws ViewerException
	{
		PresentationState miv = null; 
		
		if (cachedResult != null)
			miv = cachedResult.state;
		
		PresentationState m = update(data.getValue(), data.getDeclaredType(),
				data.getIndexExpressions(), updateData, context, expression, miv);
		StateHolder holder = new StateHolder();
		holder.state = m;
		cachedResult = holder;

		
		if (m.sizeExceeded)
		{
			sizeLimitExceeded(messages[2]
				+ sizeLimit + messages[3] + messages[4] + messages[1] + messages[5]);
		}
		else
			sizeLimitExceeded(null);
		
		dataLoaded = true;
		if (deferUpdate)
		    SwingUtilities.invokeLater(new ArrayViewUpdateTask(this));
	}
    
	/**
	 * Proposes the current limit and four times it to the prompt; zero or negative answers,
	 * including a cancelled prompt if it returns one, leave the limit unchanged.
	 */
	public void changeSizeLimit()
	{
	    int newSizeLimit = getNewSizeLimit(
			messages[0] + sizeLimit + ("") , sizeLimit * 4,
			10);
	    
	    if (newSizeLimit > 0)
	    {
	        setSizeLimit(newSizeLimit);
	        initData2.update();
	        updateGui();
	    }
	}
	
    /**
     * The same PresentationState is returned and never modified later; the returned result holds
     * at most sizeLimit entries. With 1200 entries and a limit of 500, 500 are read and
     * sizeExceeded is set.
     */
    public PresentationState update(Value value,
		Type declaredType, String indexExpressions, ViewerUpdateData data, DebugContext context, String expression,
		PresentationState oldResult)
    	throws ViewerException
    {
        // oldResult used for equality change detection.
        
    	PresentationState result = new PresentationState();
    	
        boolean resetView = data.isReset();
        int dataSize = getSize(value, context);
        
        
        
        if (dataSize > sizeLimit)
        	result.sizeExceeded = true;
        
        result.sizeLimit = Math.min(dataSize, sizeLimit);
        ElementData[] oldElements = oldResult == null ? null : oldResult.elements;
        
        result.elements = new ElementData[result.sizeLimit];
        
        int objects = 0;
        int primitives = 0;
        
        for (int i = 0; i < result.sizeLimit; i++)
        {
            Value entryValue = getValue(value, i, context);
            
            if (entryValue.isPrimitive())
				primitives++;
            else
                objects++;
            
            // An entry counts as changed only when a previous state exists and the view is not
            // being reset. An index beyond the old array, such as when the array grew, is always
            // changed.
            boolean changed = !resetView && oldElements != null &&
                (i >= oldElements.length || !oldElements[i].value.isSameNaN(entryValue));
            
            String text;
            if (entryValue.isNull())
                text = null;
            else
                text = getElementText(value, entryValue, i, context);
            boolean used = elementUsed(value, entryValue, i, context);
            ElementData e = new ElementData(text, entryValue, used, changed);
            result.elements[i] = e;
        }
        
        List fields = getDisplayFields();
        result.fieldOptions = null;
        if (fields != null && fields.size() > 0)
        {
        	result.fieldOptions = new ArrayList(fields.size());
            Iterator iter = fields.iterator();
            while (iter.hasNext())
            {
            	String name = (String) iter.next();
            	// Any failure while reading a field, including unchecked exceptions, is recorded
            	// as a placeholder entry of kind 3 with no value instead of aborting the update.
            	try {
	            	Value fieldValue = value.getFieldValue(context, name);
	            	Type fieldDeclaringType = value.getType(context).getField(name)
	            			.getDeclaringType(context);
	            	String fieldDeclaringClassName = null;
	            	// The declaring class name is kept only for fields inherited from a type other
	            	// than the declared one, and updateSelection then builds a cast expression
	            	// from it.
	            	if (!fieldDeclaringType.equals(declaredType))
	            		fieldDeclaringClassName = fieldDeclaringType.getName(context);
	            	result.fieldOptions.add(new BasicFieldData(name, fieldValue.isNull() ? null
			        		: fieldValue.toString(context), 
						    fieldValue.isObject() ? 1
						    		: 2,
		                    fieldValue, fieldDeclaringClassName));
            	} catch (Throwable e) {
            		result.fieldOptions.add(new BasicFieldData(name, messages[12], 3, null, null));
            	}
            }
        }
        
        // showAll is left false when there are no entries at all.
        if (objects > 0 || primitives > 0)
        {
            result.showAll = objects > 0;
        }
        // Entries must be all objects or all primitives; a mix aborts the update after the fields
        // have been built.
        if (objects > 0 && primitives > 0)
        {
            throw new ViewerException(
                    messages[11], null);
        }
        
        result.indexes = getIndexes(value, indexExpressions,
        		oldResult == null ? null : oldResult.indexes, data, context);
        
		updateSelection(result, context, resetView);
    	return result;
    }
    
    /**
     * Re-resolves the stored selection indexes against the new state, so a selection that is now
     * out of range simply selects nothing.
     */
    private void updateSelection(PresentationState miv, DebugContext context,
    		boolean forceUpdate)
    {
    	IntPair oldSelection = selection; 
      
        Value selectedValue = null;
        String selectedLabel = null;
        String selectedExpression  = null;
        
        if (oldSelection.second == KIND_FIELD
    		&& oldSelection.first >= 0
			&& oldSelection.first < miv.fieldOptions.size())
        {
        	selectedValue =((BasicFieldData)miv.fieldOptions.get(oldSelection.first)).getValue();
        	BasicFieldData fd = (BasicFieldData) miv.fieldOptions.get(oldSelection.first);
        	selectedValue = fd.getValue();
        	selectedLabel = fd.getName();
        	// A field selection gets an expression only when the view itself was opened on an
        	// expression; element selections never get one.
        	if (initData2.getExpression() != null)
        	{
        	    String casting = fd.getCastType();
        	    
        	    if (casting != null)
        	    	selectedExpression = messages[9] + casting + "" + initData2.getExpression()
        		    + messages[6] + selectedLabel;
        	    else
        	    	selectedExpression = initData2.getExpression() + ("") + selectedLabel;
        	}
        }
        else if (oldSelection.second == KIND_ELEMENT
    		&& oldSelection.first >= 0
			&& oldSelection.first < miv.elements.length)
        {
        	selectedValue = miv.elements[oldSelection.first].value;
        	selectedLabel = name;
        }
        
        synchronized (lock)
        {
            this.selectedValue = selectedValue;
            this.selectedExpression = selectedExpression;
        }
        
        if (selectedValue == null)
        {
        	setSelectionViewValue(0, null, context, "", " ", true);
        	this.lastNativeValue = null;
        }
        else
        {
			// Forces a refresh of the selection view when a reset is in progress, the native value
			// object differs by reference from the last one shown, or the selection switched
			// between element and field.
			setSelectionViewValue(
				0, 
				selectedValue,
				context,
				messages[7] + oldSelection.first + "",
				selectedLabel + messages[8] + oldSelection.first + "",
				forceUpdate	|| selectedValue.getNativeValue() != this.lastNativeValue
                || oldSelection.second != this.lastSelectionKind);
            
            this.lastNativeValue = selectedValue.getNativeValue();
            this.lastSelectionKind  = oldSelection.second;
        }
    }
    
    /**
     * Subclasses return the full entry count; update caps it at sizeLimit.
     */
    public abstract int getSize(Value value, DebugContext context) throws ViewerException;
    
    /**
     * Get indexes to be associated with the array.  Indexes expression is ignored
     * by default.
     */
    public List getIndexes(Value value, String indexExpressions,
    		List oldIndexItems, ViewerUpdateData data, DebugContext context) throws ViewerException
    {
        return null;
    }
    
    
    
    /**
     * Unused entries are drawn with the alternative background and object colours in
     * paintMainView.
     */
    public boolean elementUsed(Value parent, Value element,
    	int position, DebugContext context) throws ViewerException
    {
        return true;
    }
    public abstract Value getValue(Value parent, int position, DebugContext context) throws ViewerException;
    
    public String getElementText(Value parent, Value element,
    		int position, DebugContext context)
		throws ViewerException
    {
        return element.toString(context);
    }
    
    /**
     * Must follow at least one update, because it reads cachedResult.state directly.
     */
    public void updateGui()
    {
        super.updateGui();
		setValuesAreObjects(cachedResult.state.showAll);
		layoutView(dataLoaded);
		panel.repaint();
    }
    
    /**
     * Does nothing until layoutView has built a layout and an update has stored a state.
     */
    public void paintMainView(Graphics graphics)
	{
		if (layout == null)
			return;
		
		createToolBar();
		
		Graphics2D g = (Graphics2D) graphics;
        PaintUtil.prepareGraphics(g);
        
		int width = panel.getWidth();
		
		StateHolder holder = cachedResult;
		if (holder == null)
			return;
		
		PresentationState miv = holder.state;
		
		g.setFont(scaleFont(panel.getFont()));
		
		if (miv.fieldOptions != null)
		{
			int highlighted = selection.second == KIND_FIELD ? selection.first : -1;
		    layout.paintFields(g, miv.fieldOptions, Colors.getObjCol(), Colors.getBgCol(),
		    	highlighted, highlightColor);
		}

		List offsets = null;
		if (miv.indexes != null && showVertical())
		    offsets = IndexItem.collate(miv.indexes, 0, miv.sizeLimit);
		
		for (int i = 0; i < miv.sizeLimit; i++)
		{
			boolean selected = (i == selection.first)
					&& selection.second == KIND_ELEMENT;
			
			ElementData elementData = miv.elements[i];
			
			// Entries flagged as changed by update are drawn in red.
			Color textColor = elementData.changed ? Color.red : Color.black;
			
			Rectangle rect = elementBounds(i, miv.sizeLimit);
			
			Color bgColor = Colors.getBgCol(!elementData.used);
			Color objColor = Colors.getObjCol(!elementData.used);
			Color superLabelCol = null;
			if (offsets != null)
			{
			    List offset = (List) offsets.get(i);
			}
			layout.paintElement(g, rect, bgColor, objColor, highlightColor,
				false, selected, elementData.value.isNull(), elementData.text, textColor,
				null, String.valueOf(i), offsets == null ? null : (List) offsets.get(i), 0);
		}
		if (!valuesAreObjects())
		{
			if (selection.first >= 0 && selection.first < miv.sizeLimit)
				layout.paintSelectedNodeBorder(g, elementBounds(selection.first, miv.sizeLimit),
						highlightColor);
		}
		// Horizontal layouts collect each element's index mark x position, then span the marks
		// from the first to the last cell, swapping ends when the order is reversed.
		if (!showVertical() && miv.indexes != null)
		{
			int indexStart = 0;
			int last = 0;
			int forward = 0;
			int cursors[] = new int[miv.sizeLimit];
			for (int i = 0; i < miv.sizeLimit; i++)
			{
				Rectangle rect = elementBounds(i, miv.sizeLimit);
				Point p = layout.getIndexMarkPos(rect);
				cursors[i] = p.x;
				if (i == 0)
				{
					forward = p.y;
					if (showReversed())
						last = (int) rect.getMaxX();
					else
						indexStart = rect.x;
				}
				if (i == miv.sizeLimit - 1)
				{
					if (showReversed())
						indexStart = rect.x;
					else
						last = (int) rect.getMaxX();
				}
			}
			
			PaintUtil.paintHorizontalIndexes(g, cursors, forward, indexStart, last,
					layout.getPointerLen(), miv.indexes, 0L);
		}
	}
	
	/**
	 * size -1 turns off reversal so callers can address raw slots. Horizontally, with margin 4 and
	 * width 30, index 3 starts at x = 4 + 90 = 94.
	 */
	private Rectangle elementBounds(int index, int size)
	{
	    if (size >= 0 && showReversed())
	        index = size - index - 1;
	    
		int rectX, rectY;
		int margin = layout.getMargin(); 
		int width = layout.getElementWidth();
		int height = layout.getElementHeight();
		
		if (showVertical())
			rectX = margin;
		else
			rectX = margin + index * width;
		
		int fieldHeight = layout.getFieldsAreaHeight();
		if (showVertical())
			rectY = fieldHeight + 2 * margin + index * height;
		else
			rectY = fieldHeight + margin;
		
		return new Rectangle(rectX, rectY,	width, height);
	}
	
	public List getDisplayFields()
	{
        return null;
	}
	
	public String getArrayField()
    {
        return null;
    }

	public boolean noSimpleForPrimitives()
	{
	    return true;
	}
	
	public boolean toXML(Document doc, Element configElement)
	{
		return super.toXML(doc, configElement);	
	}
    
    /**
     * Scrolling along the cell direction snaps to cell boundaries; across it, half a cell is used,
     * and never less than one pixel.
     */
    public int getScrollableUnitIncrement(Rectangle visibleRect,
			int orientation, int direction)
	{
		if (layout == null)
			return 1;
	
        if (orientation == SwingConstants.VERTICAL)
        {
            if (!showVertical())
            {
                return Math.max(1, layout.getElementHeight() / 2);
            }
            else
            {
                int margin = layout.getMargin();
    			int start = 2 * margin + layout.getFieldsAreaHeight();
    			int increment = layout.getElementHeight();
                
    			// The double modulo keeps the remainder positive above the first row. With start
    			// 28, height 16 and y 50: back gives (21 % 16) + 1 = 6, reaching row 44; forward
    			// gives 16 - 6 = 10, reaching row 60.
    			if (direction < 0)
        			return ((visibleRect.y - start - 1) % increment + increment) % increment + 1;
        		else
        			return increment - ((visibleRect.y - start) % increment + increment) % increment;
            }
        }
        
        
        if (showVertical())
        {
            return Math.max(1, layout.getElementHeight() / 2);
        }
        else
        {
			int margin = layout.getMargin();
			int increment = layout.getElementWidth();
            
			if (direction < 0)
    			return ( (visibleRect.x - margin - 1) % increment + increment) % increment + 1;
    		else
    			return increment - ( (visibleRect.x - margin) % increment + increment) % increment;
        }
	}
    
    
    private static char[] decodeChars(String input)
	{
    	char[] result = input.toCharArray ();
    	
		if (result.length == 1)
		    result[0] ^= 0x75;
		
		return result;
	}
    
    private static String decodeString(char []c)
    {
		int i;
		i = c.length;
		for (int p = 0; i > p; p++)
		{
		    int t = p % 5;
		    c[p] ^= t == 0 ? 0x2C : t == 1 ? 0x28 : t == 2
			    ? 0x3F : t == 3 ? 0x32 : 0x75;
		}
		return new String(c).intern();
    }    
	
	private static String[] messages = new String[] { 
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
		decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    decodeString(decodeChars("")),
	    };
}
