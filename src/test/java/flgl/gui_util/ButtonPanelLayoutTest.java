package flgl.gui_util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ButtonPanelLayoutTest {

    @Test
    void fiveButtonsOnFourLinesAreAllPlaced() {
        GBLPanel.ButtonPanel panel = new GBLPanel.ButtonPanel(8, 4);
        for (int i = 0; i < 5; i++)
            panel.add(new JButton("b" + i));
        panel.setSize(panel.getPreferredSize());
        panel.doLayout();
        for (int i = 1; i < 5; i++)
            assertTrue(panel.getComponent(i).getY() >= panel.getComponent(i - 1).getY());
        assertTrue(panel.getComponent(4).getY() > panel.getComponent(3).getY(), "the fifth button has a line of its own");
    }
}
