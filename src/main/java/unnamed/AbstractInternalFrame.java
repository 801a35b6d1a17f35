package unnamed;

import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.plaf.InternalFrameUI;

public abstract class AbstractInternalFrame extends JInternalFrame {


    //region Rectangle savedBounds;
    private Rectangle savedBounds;
    //endregion

    //region boolean selectedFlag;
    protected boolean selectedFlag;
    //endregion

    //region FilterCheckBoxItem checkItem;
    private FilterCheckBoxItem checkItem;
    //endregion

    //region InternalFrameUI frameUi;
    private InternalFrameUI frameUi;
    //endregion

    //region ControlPanel controller;
    final ControlPanel controller;
    //endregion

    //region String text;
    private static String text = decodeString(toChars(""));
    //endregion

    //region public AbstractInternalFrame(ControlPanel controller) {
    public AbstractInternalFrame(ControlPanel controller) {
        super();
        this.controller = controller;
    }
    //endregion

    //region public boolean isDraggable() {
    public boolean isDraggable() {
        return false;
    }
    //endregion

    //region public JPanel getContentPanel() {
    public JPanel getContentPanel() {
        return null;
    }
    //endregion

    //region public void onAction(ActionEvent e) {
    public abstract void onAction(ActionEvent e);
    //endregion

    //region public void saveBounds() {
    public void saveBounds() {
        savedBounds = getBounds();
    }
    //endregion

    //region public void restoreBounds() {
    public void restoreBounds() {
        if (savedBounds != null && !getBounds().equals(savedBounds)) {
            refreshOwner();
        }
        savedBounds = null;
        controller.desktop.revalidate();
    }
    //endregion

    //region public Point getMaxCorner() {
    public Point getMaxCorner() {
        Rectangle rect = getBounds();
        int x = rect.x + rect.width;
        int y = rect.y + rect.height;

        if (savedBounds != null) {
            if (savedBounds.x + savedBounds.width > x) {
                x = savedBounds.x + savedBounds.width;
            }
            if (savedBounds.y + savedBounds.height > y) {
                y = savedBounds.y + savedBounds.height;
            }
        }

        return new Point(x, y);
    }
    //endregion

    //region public void refreshOwner() {
    public void refreshOwner() {
        controller.refreshLayout();
    }
    //endregion

    //region public GridSpec getActiveTarget() {
    public GridSpec getActiveTarget() {
        return controller.gridEnabled ? controller.grid : null;
    }
    //endregion

    //region public void onLayout() {
    public void onLayout() {
    }
    //endregion

    //region public abstract Insets getFrameInsets();
    public abstract Insets getFrameInsets();
    //endregion

    //region public void onRelease() {
    public void onRelease() {
    }
    //endregion

    //region public void setSelectedFlag(boolean selected) {
    public void setSelectedFlag(boolean selected) {
        if (selectedFlag == selected) {
            return;
        }
        selectedFlag = selected;
        repaint();
    }
    //endregion

    //region public boolean isSelectedFlag() {
    public boolean isSelectedFlag() {
        return selectedFlag;
    }
    //endregion

    //region public void setBounds(int i, int j, int k, int l) {
    @Override
    public void setBounds(int i, int j, int k, int l) {
        super.setBounds(i, j, k, l);
        if (!controller.layoutSuspended) {
            controller.desktop.revalidate();
        }
    }
    //endregion

    //region private boolean checkState;
    private boolean checkState;
    //endregion

    //region public void setCheckState(boolean state) {
    public void setCheckState(boolean state) {
        if (checkState == state) {
            return;
        }
        controller.refreshLayout();
        checkState = state;
        if (checkItem != null) {
            checkItem.setState(state);
        }
        repaint();
    }
    //endregion

    //region public boolean isCheckState() {
    public boolean isCheckState() {
        return checkState;
    }
    //endregion

    //region public FilterCheckBoxItem getCheckItem() {
    public FilterCheckBoxItem getCheckItem() {
        if (checkItem == null) {
            checkItem = new FilterCheckBoxItem(text, false);
            checkItem.setState(checkState);
            checkItem.addActionListener(new CheckListener(this));
        }
        return checkItem;
    }
    //endregion

    //region public boolean isOpaque() {
    @Override
    public boolean isOpaque() {
        return isSelected();
    }
    //endregion

    //region private Border frameBorder;
    private Border frameBorder;
    //endregion

    //region public void setBorder(Border border) {
    @Override
    public void setBorder(Border border) {
        if (frameBorder == null) {
            frameBorder = BorderFactory.createEmptyBorder();
        }
        super.setBorder(frameBorder);
    }
    //endregion

    //region public void updateUI() {
    @Override
    public void updateUI() {
        if (frameUi == null) {
            frameUi = new FrameUi(this);
        }
        setUI(frameUi);
    }
    //endregion

    //region protected FrameUi getFrameUi() {
    protected FrameUi getFrameUi() {
        return (FrameUi) frameUi;
    }
    //endregion

    //region public DesktopOwner getDesktopOwner() {
    public DesktopOwner getDesktopOwner() {
        return null;
    }
    //endregion

    //region public void onStateChanged(boolean b) {
    public void onStateChanged(boolean b) {
    }
    //endregion

    //region public void setFrameTitle(String title) {
    public void setFrameTitle(String title) {
        getFrameUi().setTitle(title);
    }
    //endregion

    //region public boolean isDocked() {
    public boolean isDocked() {
        return false;
    }
    //endregion

    //region static boolean isCheckState(AbstractInternalFrame frame) {
    static boolean isCheckState(AbstractInternalFrame frame) {
        return frame.checkState;
    }
    //endregion

    //region private static char[] toChars(String s) {
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 44;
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
                    chars[i] ^= 88;
                    break;
                case 1:
                    chars[i] ^= 15;
                    break;
                case 2:
                    chars[i] ^= 8;
                    break;
                case 3:
                    chars[i] ^= 118;
                    break;
                default:
                    chars[i] ^= 44;
                    break;
            }
        }
        String result = new String(chars);
        return result.intern();
    }
    //endregion

}
