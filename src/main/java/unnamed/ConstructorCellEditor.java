/*
 * Table cell editor that turns the typed text into the column's class by calling that class's
 * public one-String constructor. getTableCellEditorComponent must run first, because it resolves
 * the constructor and clears the previous value that stopCellEditing and getCellEditorValue use.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.lang.reflect.Constructor;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.border.LineBorder;

class ConstructorCellEditor extends DefaultCellEditor {
	private Class[] parameterTypes = {
	    String.class
	};
	private Constructor constructor;
	/**
	 * Holds the converted result, or null until a conversion succeeds.
	 */
	private Object value;
	public ConstructorCellEditor() {
	    super(new ClampedHeightPanel());
	}
	
	@Override
	public boolean stopCellEditing() {
	    String text = (String)super.getCellEditorValue();
	    // Non-empty text is converted, so "12" in an Integer column gives Integer 12. Text "abc"
	    // makes the constructor throw, which turns the border red and keeps the editor open.
	    if (!"".equals(text)) {
	    	try {
			    value = constructor.newInstance(text);
			} catch (Exception e) {
			    ((JComponent)getComponent()).setBorder(
			        new LineBorder(Color.red));
			    return false;
			}
	    } else {
	    	// Empty text is kept only for String columns. Other column types keep the null that
	    	// was set when editing began.
	    	if (constructor.getDeclaringClass() == String.class) {
	        	value = text;
	        }
	    	return super.stopCellEditing();
	    }
	    return super.stopCellEditing();
	}
	
	@Override
	public Component getTableCellEditorComponent(JTable table,
	        Object value, boolean isSelected, int row, int column) {
	    this.value = null;
	    ((JComponent)getComponent()).setBorder(new LineBorder(Color.black));
	    try {
	        Class type = table.getColumnClass(column);
	        // Plain Object columns are edited as strings.
	        if (type == Object.class) {
	            type = String.class;
	        }
	        constructor = type.getConstructor(parameterTypes);
	    } catch (NoSuchMethodException ex) {
	        // With no String constructor, the cell offers no editor component.
	        return null;
	    }
	    return super.getTableCellEditorComponent(table, value, isSelected,
	        row, column);
	}
	
	@Override
	public Object getCellEditorValue() {
	    return value;
	}
	
}
