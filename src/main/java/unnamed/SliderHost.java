/*
 * Panel holding a title label, a slider and a value label for the view model's delay setting; it
 * also implements MenuElement so it can sit inside a menu. The menu event methods do nothing and
 * it has no sub-elements. A SliderSyncUpdater registered with the view model keeps the slider and
 * label in step. getMenuElement lazily builds a second, separate host flagged as a sub-menu copy.
 * Other classes read and change the dragging and armed flags through the static accessors.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

class SliderHost extends GBLPanel implements MenuElement, MenuElementSource {

    private static String titleText = stringToChars(toXorChars(""));

    final ViewModel viewModel;

    /**
     * Flags read and written only through the static accessors below; isSubMenuCopy is set only on
     * the copy made by getMenuElement.
     */
    private boolean isSubMenuCopy, isDragging, isArmed;

    private SliderHost subMenuElement;

    public SliderHost(final ViewModel viewModel) {
        this.viewModel = viewModel;

        setOpaque(false);

        addLabel(titleText, FLUSH_RIGHT | FLUSH_BOTTOM);

        // Range 0 to 40, starting at the index that delayToSliderIndex derives from the current
        // delayMillis.
        JSlider slider = new ScaledSlider(this,
                0, 40, ViewModel.delayToSliderIndex(viewModel.delayMillis), viewModel);
        slider.setOpaque(false);
        add(slider, FILL_HORIZONTAL | HOG_WIDTH | FLUSH_ALL);

        JLabel label = new JLabel();
        add(label, FLUSH_LEFT | FLUSH_BOTTOM);

        // Called after all three children have been added, so the layout sees the full set of
        // components.
        finish();

        // The label shows the current delay before the change listener is attached, so it is not
        // blank before the first slider move.
        viewModel.updateDelayLabel(label);
        slider.addChangeListener(new SliderChangeListener(this, slider));

        SliderSyncUpdater sliderSync = new SliderSyncUpdater(this, viewModel, slider, label);
        // The updater goes into the refreshables list and is also mapped under this host in
        // componentUpdaters.
        viewModel.refreshables.add(sliderSync);
        viewModel.componentUpdaters.put(this, sliderSync);
    }

    public void processMouseEvent(MouseEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    public void processKeyEvent(KeyEvent event, MenuElement[] path, MenuSelectionManager manager) {
    }

    public void menuSelectionChanged(boolean isIncluded) {
    }

    public MenuElement[] getSubElements() {
        return new MenuElement[0];
    }

    public Component getComponent() {
        return this;
    }

    /**
     * Created on first call only. The copy runs the full constructor, so it has its own slider and
     * registers its own updater with the same view model.
     */
    public MenuElement getMenuElement() {
        if (subMenuElement == null) {
            subMenuElement = new SliderHost(viewModel);
            subMenuElement.isSubMenuCopy = true;
        }
        return subMenuElement;
    }

    static boolean isDragging(SliderHost host) {
        return host.isDragging;
    }

    /**
     * Each setter stores the flag and returns the value it was given.
     */
    static boolean setDragging(SliderHost host, boolean isDragging) {
        host.isDragging = isDragging;
        return isDragging;
    }

    static boolean isArmed(SliderHost host) {
        return host.isArmed;
    }

    static boolean setArmed(SliderHost host, boolean isArmed) {
        host.isArmed = isArmed;
        return isArmed;
    }

    static boolean isSubMenuCopy(SliderHost host) {
        return host.isSubMenuCopy;
    }

    static SliderHost getSubMenuElement(SliderHost host) {
        return host.subMenuElement;
    }

    /**
     * A one-character string has its character XORed with 0x11; other lengths pass through
     * unchanged.
     */
    private static char[] toXorChars(String olds) {
        char[] chars = olds.toCharArray();
        if (chars.length == 1) {
            char[] tmp = chars;
            tmp[0] ^= 0x11;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5; indexes 3 and 4 use
     * the same key.
     */
    private static String stringToChars(char[] src) {
        // simple xor decoding with a five-value key
        for (int i = 0, il = src.length; i < il; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 17;
                    break;
                default:
                    key = 17;
                    break;
            }
            src[i] = (char)(src[i] ^ key);
        }
        return new String(src).intern();
    }
}
