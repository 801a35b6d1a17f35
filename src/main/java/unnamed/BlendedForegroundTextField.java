/*
 * Text field whose foreground mixes the look-and-feel foreground and background with two
 * configured colors through ColorUtil.blendColors, computed on first use and cached until the look
 * and feel changes.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JTextField;

public class BlendedForegroundTextField extends JTextField {
    
    private Color startColor;
    private Color endColor;
    private Color blendedForeground;
    
    public BlendedForegroundTextField(String text, Color startColor, Color endColor) {
        super(text);
        this.startColor = startColor;
        this.endColor = endColor;
    }
    
    public void updateUI() {
        super.updateUI();
        // Dropping the cache makes the next getForeground call blend the new look-and-feel colors.
        blendedForeground = null;
    }
    
    public Color getForeground() {
        if (blendedForeground == null) {
            Color foreground = super.getForeground();
            Color background = getBackground();
            // With any color missing the plain foreground is returned and nothing is cached, so
            // blending is tried again on the next call.
            if (foreground == null || background == null || startColor == null || endColor == null) {
                return foreground;
            }
            blendedForeground = ColorUtil.blendColors(foreground, background, startColor, endColor);
        }
        return blendedForeground;
    }
    
}
