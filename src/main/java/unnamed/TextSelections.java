/*
 * Panel that shows multi-line text wrapped to a width, using a hidden JLabel's font and colors.
 * layoutText does both the measuring pass for getPreferredSize and the drawing pass for
 * paintComponent, so the size and the painted lines come from the same break logic. It uses the
 * panel's current width, or a width from computeWidth before the panel has been sized.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TextSelections extends JPanel {
    /**
     * Used only as the source of the look-and-feel font and colors; it is never added to the
     * panel.
     */
    private JLabel styleLabel;
    private String content;

    public TextSelections(String content) {
        // JPanel(false) turns off double buffering for this panel.
        super(false);
        styleLabel = new JLabel();
        this.content = content;
        setFont(styleLabel.getFont());
        setBackground(styleLabel.getBackground());
        setForeground(styleLabel.getForeground());
        setOpaque(false);
    }

    public Dimension getPreferredSize() {
        return layoutText(false, (Graphics2D) null);
    }

    public void paintComponent(Graphics graphics) {
        graphics.setFont(getFont());

        layoutText(true, (Graphics2D) graphics);
    }

    private Dimension layoutText(boolean draw, Graphics2D graphics) {
        // Both passes break lines with this fixed context (identity transform, no antialiasing, no
        // fractional metrics), so measuring and painting agree on where lines break.
        FontRenderContext fontRenderContext = new FontRenderContext(null, false, false);
        float currentY = 0.0F;
        float widestLayoutWidth = 0.0F;
        // Before the panel is first sized its width is 0, and the estimate from computeWidth is
        // used instead.
        float rightTabStop = getSize().width;
        if (rightTabStop == 0.0F) {
            rightTabStop = computeWidth();
        }

        int start = 0;
        boolean last = false;
        while (!last) {
            // Splits on '\n'. The piece after the last newline, or the whole text if it has none,
            // ends the loop.
            int breakLocation = content.indexOf('\n', start);
            if (breakLocation < 0) {
                breakLocation = content.length();
                last = true;
            }

            // an empty line is measured as a single space
            String line = (breakLocation > start) ? content.substring(start, breakLocation) : " ";
            // Skips the newline itself.
            start = breakLocation + 1;

            // copy of the line with spaces inside quotes replaced, so that
            // lines are not broken within quoted text
            String tabbedLine = line;
            if (line.indexOf('"') >= 0) {
                char[] chars = new char[line.length()];
                boolean inQuotes = false;
                for (int i = 0; i < line.length(); i++) {
                    char ch = line.charAt(i);
                    if (ch == '"') {
                        inQuotes = !inQuotes;
                    } else if (inQuotes && ch == ' ') {
                        ch = '_';
                    }
                    chars[i] = ch;
                }
                tabbedLine = new String(chars);
            }

            // The layout uses the real line. tabbedLine has the same length and is read only when
            // choosing break positions, so indices line up.
            AttributedString attributedString =
                new AttributedString(line);

            attributedString.addAttribute(TextAttribute.FONT, getFont());
            AttributedCharacterIterator attributedCharacterIterator =
                attributedString.getIterator();

            TextMeasurer measurer =
                new TextMeasurer(attributedCharacterIterator, fontRenderContext);

            int lastIndex = 0;
            while (lastIndex < attributedCharacterIterator.getEndIndex()) {
                int endIndex =
                    measurer.getLineBreakIndex(lastIndex, rightTabStop);
                // If not even one character fits, one is taken anyway so lastIndex always advances
                // and the loop ends.
                if (endIndex == lastIndex) {
                    endIndex++;
                }

                int limit = endIndex;
                // Unless the row reaches the end of the line, the code scans back for whitespace
                // in tabbedLine. The row stops before that space (limit) and the next row starts
                // after it (endIndex). For "ab cd" with a fit up to index 4, the scan stops at the
                // space at 2, drawing "ab" and resuming at 3. With no space found, the word is cut
                // at the measured point.
                if (endIndex < attributedCharacterIterator.getEndIndex()) {
                    for (int i = endIndex; i > lastIndex; --i) {
                        if (Character.isWhitespace(tabbedLine.charAt(i))) {
                            limit = i;
                            endIndex = i + 1;
                            break;
                        }
                    }
                }

                TextLayout layout =
                    measurer.getLayout(lastIndex, limit);

                lastIndex =
                    endIndex;

                // Ascent is added first so each row's baseline sits below the previous row's
                // descent and leading.
                currentY += layout.getAscent();
                float width = layout.getAdvance();

                if (draw) {
                    layout.draw(graphics, 0.0F, currentY);
                } else {
                    // Only the measuring pass tracks the widest row; the drawing pass returns
                    // null.
                    if (width > widestLayoutWidth) {
                        widestLayoutWidth = width;
                    }
                }
                currentY += layout.getDescent() + layout.getLeading();
            }
        }
        return draw ? null :
                      new Dimension((int) Math.ceil(widestLayoutWidth),
                                    (int) Math.ceil(currentY));
    }

    /**
     * Text under 240 characters whose first two lines are each at most 120 characters gets 120 'm'
     * widths, capped at 60% of the screen width. Other text gets 50 'm' widths, capped at 40%.
     * Both results are at least 200 pixels. For example, an 8-pixel 'm' gives 960, and a
     * 1280-pixel screen caps it at 768.
     */
    private int computeWidth() {
        boolean pre = true;

        // wide layout only for short text whose first lines are at most 120 characters
        if (content.length() < 240) {
            int offset = 0;
            for (int i = 0; i < 2; i++) {
                int nextOffset = content.indexOf('\n', offset);
                // For the last (or only) line, its length up to the end of the content is checked
                // against 120.
                if (nextOffset < 0) {
                    if (content.length() - offset > 120) {
                        pre = false;
                    }
                    break;
                }

                if (nextOffset - offset > 120) {
                    pre = false;
                    break;
                }
                offset = nextOffset + 1;
            }
        } else {
            pre = false;
        }

        int approxWidth = getFontMetrics(getFont()).charWidth('m') * (pre ? 120 : 50);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        double limit = pre ? 0.6 : 0.4;
        if (screenSize.width * limit < approxWidth) {
            approxWidth = (int) (screenSize.width * limit);
        }
        if (approxWidth < 200) {
            approxWidth = 200;
        }
        return approxWidth;
    }

    /**
     * Keeps the panel from taking keyboard focus.
     */
    public boolean isFocusable() {
        return false;
    }

    public void updateUI() {
        super.updateUI();
        if (styleLabel == null) {
            // called from the superclass constructor before the label exists
            return;
        }
        styleLabel.updateUI();
        setFont(styleLabel.getFont());
        setBackground(styleLabel.getBackground());
        setForeground(styleLabel.getForeground());
    }

    /**
     * Static accessor that gives other package classes the panel's text.
     */
    static String getContent(TextSelections panel) {
        return panel.content;
    }
}
