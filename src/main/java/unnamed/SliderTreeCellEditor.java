package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTree;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

class SliderTreeCellEditor extends JPanel implements TreeCellEditor {


    //region JTree tree;
    private JTree tree;
    //endregion

    //region TreeSource treeModel;
    private TreeSource treeModel;
    //endregion

    //region JSlider slider;
    private JSlider slider;
    //endregion

    //region JLabel label;
    private JLabel label;
    //endregion

    //region boolean editing;
    private boolean editing;
    //endregion

    //region Object editValue;
    private Object editValue;
    //endregion

    //region ConfigSource currentNode;
    private ConfigSource currentNode;
    //endregion

    //region TreeRenderer renderer;
    private TreeRenderer renderer;
    //endregion

    //region List listeners;
    private List listeners;

    private static String[] texts;

    static {
        texts = new String[]{
                decodeString(toChars("")), decodeString(toChars(""))
        };

    }

    //endregion

    //region public SliderTreeCellEditor(JTree tree, TreeSource treeModel, TreeRenderer renderer) {
    public SliderTreeCellEditor(JTree tree, TreeSource treeModel, TreeRenderer renderer) {
        super(false);
        listeners = new ArrayList();
        this.tree = tree;
        this.treeModel = treeModel;
        this.renderer = renderer;
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createLineBorder(getForeground(), 1));
        slider = new JSlider();
        add(slider, texts[0]);
        label = new JLabel("");

        slider.addChangeListener(new SliderListener(this));
        add(label, texts[1]);
    }

    //endregion

    //region public boolean isCellEditable(EventObject event) {

    public boolean isCellEditable(EventObject event) {
        TreePath path = tree.getSelectionPath();
        if (path == null) {
            return false;
        }
        Object treeNode = path.getLastPathComponent();
        Object userObject;
        if (treeNode instanceof DefaultMutableTreeNode) {
            userObject = ((DefaultMutableTreeNode) treeNode).getUserObject();
        } else {
            userObject = ((SimpleTreeNode) treeNode).getUserObject();
        }
        if (!(userObject instanceof ConfigSource)) {
            return false;
        }
        ConfigSource node = (ConfigSource) userObject;
        return node.getCount() - node.getOffset() > 0;
    }

    //endregion

    //region public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {

    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded, boolean leaf, int row) {
        editing = true;
        editValue = value;
        Object userObject;
        if (value instanceof DefaultMutableTreeNode) {
            userObject = ((DefaultMutableTreeNode) value).getUserObject();
        } else {
            userObject = ((SimpleTreeNode) value).getUserObject();
        }
        if (userObject instanceof ConfigSource) {
            currentNode = (ConfigSource) userObject;
            slider.setMinimum(0);
            updateSlider();
        }
        editing = false;
        return this;
    }

    //endregion

    //region private void updateSlider() {
    private void updateSlider() {
        synchronized (currentNode.getData()) {
            slider.setMaximum(currentNode.getCount() - currentNode.getOffset());
            slider.setValue(currentNode.getIndex());
            label.setText("" + currentNode.getIndex());
        }
    }
    //endregion

    //region public Object getCellEditorValue() {
    public Object getCellEditorValue() {
        return editValue;
    }
    //endregion

    //region public boolean shouldSelectCell(EventObject event) {
    public boolean shouldSelectCell(EventObject event) {
        return true;
    }
    //endregion

    //region public boolean stopCellEditing() {
    public boolean stopCellEditing() {
        return true;
    }
    //endregion

    //region public void cancelCellEditing() {
    public void cancelCellEditing() {
        editValue = null;
        currentNode = null;
    }
    //endregion

    //region public void addCellEditorListener(CellEditorListener l) {
    public void addCellEditorListener(CellEditorListener l) {
        listeners.add(l);
    }
    //endregion

    //region public void removeCellEditorListener(CellEditorListener l) {
    public void removeCellEditorListener(CellEditorListener l) {
        listeners.remove(l);
    }
    //endregion

    //region public Dimension getPreferredSize() {
    @Override
    public Dimension getPreferredSize() {
        Dimension dim = super.getPreferredSize();
        Font f = getFont();

        if (f != null) {
            dim.width = getFontMetrics(f).getHeight() * 8;
        }

        return dim;
    }
    //endregion

    //region static accessors
    static boolean isEditing(SliderTreeCellEditor editor) {
        return editor.editing;
    }

    static JSlider getSlider(SliderTreeCellEditor editor) {
        return editor.slider;
    }

    static ConfigSource getCurrentNode(SliderTreeCellEditor editor) {
        return editor.currentNode;
    }

    static JLabel getLabel(SliderTreeCellEditor editor) {
        return editor.label;
    }

    static JTree getTree(SliderTreeCellEditor editor) {
        return editor.tree;
    }

    static TreeRenderer getRenderer(SliderTreeCellEditor editor) {
        return editor.renderer;
    }

    static TreeSource getTreeModel(SliderTreeCellEditor editor) {
        return editor.treeModel;
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 2;
        }
        return chars;
    }
    //endregion

    //region private static String decodeString(char[] chars) {
    private static String decodeString(char[] chars) {
        int len = chars.length;
        // XOR with a repeating five-entry key
        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] ^= 29;
                    break;
                case 1:
                    chars[i] ^= 126;
                    break;
                case 2:
                    chars[i] ^= 77;
                    break;
                case 3:
                    chars[i] ^= 70;
                    break;
                default:
                    chars[i] ^= 2;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

}
