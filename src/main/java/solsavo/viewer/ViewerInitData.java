package solsavo.viewer;

import java.awt.Point;

import javax.swing.JComponent;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.Value;

/**
 * Services available to viewers during initialization.
 */
public interface ViewerInitData {
    /**
     * Returns the expression associated with the viewer.
     *
     * @return the expression
     */
    public String getExpression();

    /**
     * Whether the expression needs parentheses.
     *
     * @return whether parentheses are needed
     */
    public boolean getNeedParen();
    
    /**
     * Returns the name associated with the viewer.
     *
     * @return the name
     */
    public String getName();
    
    /**
     * The scope of the expression of the viewer.
     *
     * @return the related scope
     */
    public Scope getScope();
    
    /**
     * Updates the viewer.
     */
    public void update();
    
    /**
     * Whether automatic updates are enabled.
     *
     * @return boolean true if auto-update enabled
     */
    public boolean getAutoUpdate();
        
    /**
     * Sets whether automatic updates are enabled.
     *
     * @param enable true if they should be enabled
     */
    public void setAutoUpdate(boolean enable);
    
    /**
     * Shows a value.
     *
     * @param value the value to show
     * @param expression the expression for the value
     * @param valueScope the scope of the value
     */
    public void showValue(Value value, String expression, Scope valueScope);
    
    /**
     * Sets the component that displays the value data.
     *
     * @param mainComp the component responsible for displaying the data
     * @param vertical vertical layout setting
     */
    public void setMainPanel(JComponent mainComp, int vertical);
    
    /**
     * Gets the component responsible for displaying the data.
     * 
     * @return the component responsible for displaying the data
     */
    public JComponent getMainPanel();
    /**
     * Sets the panels for the value data, the label and the controls.
     *
     * @param valuePanel the panel responsible for displaying the data
     * @param labelPanel the label panel
     * @param controlsPanel the controls panel
     * @param vertical vertical layout setting
     * @see #setMainPanel
     */
    public void setPanels(JComponent valuePanel, JComponent labelPanel,
                                JComponent controlsPanel, int vertical);
    
    /**
     * Sets the positions for labels.
     *
     * @param p0 first position
     * @param p0LabelHorz first horizontal position
     * @param p0LabelVert first vertical position
     * @param p1 second position
     * @param p1LabelHorz second horizontal position
     * @param p1LabelVert second vertical position
     * @see #setPanels
     */
    public void setLabelPos(Point p0, LabelHorzPosition p0LabelHorz, LabelVertPosition p0LabelVert,
                            Point p1, LabelHorzPosition p1LabelHorz, LabelVertPosition p1LabelVert);
    
    /**
     * Sets an anchor.
     *
     * @param anchor the anchor
     * @param top the anchor flag
     */
    public void setAnchor(Anchor anchor, boolean top);
    
    /**
     * Sets whether the viewer is indexable.
     *
     * @param indexable true if indexable
     */
    public void setIndexable(boolean indexable);
    
    /**
     * Returns whether the viewer is indexable.
     *
     * @return boolean true if indexable
     */
    public boolean isIndexable();
    
    /**
     * Sets the subviewer component and its position.
     *
     * @param subviewerComp the component responsible for displaying the
     * subviewer
     * @param position the position to place the subviewer
     */
    public void setSubviewPanel(JComponent subviewerComp, SubviewerPosition position);
    
    /**
     * Sets a component to display the viewer controls.
     *
     * @param controlsComp the component responsible for displaying the controls
     */
    public void setControls(JComponent controlsComp);

    /**
     * Notifies that the state has changed.
     */
    public void stateChanged();
}
