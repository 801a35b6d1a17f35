/*
 * Draws a sheet of 256 opcode tiles for each level, one level per foreground/background pair,
 * through one shared Graphics2D. Each tile is moved into place and filled with the background. It
 * is then painted from a grid that its templates mark: as solid pixels at scale 1, or otherwise as
 * colors picked from a background-to-foreground ramp by windowed weights.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;

public final class ColorGradientRenderer {

    private ColorGradientRenderer() {}

    public static void renderImage(Image image, int width, int scale, double weight, int fontSize, Color[] foreground,
            Color[] background) {
        LayoutParams layout = new LayoutParams(width, scale, weight, fontSize);
        Graphics2D graphics = (Graphics2D) image.getGraphics();
        for (int i = 0; i < foreground.length; i++) {
            drawLevel(graphics, foreground[i], background[i], i, layout);
        }
        graphics.dispose();
    }

    private static void drawLevel(Graphics2D graphics, Color foreground, Color background, int level,
            LayoutParams layout) {
        // Ramp of steps+1 colors from background at index 0 to foreground at index steps, using
        // integer division; red going from 0 to 255 gives 255*128/256 = 127 at index 128.
        int steps = layout.getScale() > 1 ? 256 : 1;
        Color[] foregroundSteps = new Color[steps + 1];
        for (int i = 0; i <= steps; i++) {
            foregroundSteps[i] = new Color(
                    background.getRed() + (foreground.getRed() - background.getRed()) * i / steps,
                    background.getGreen() + (foreground.getGreen() - background.getGreen()) * i / steps,
                    background.getBlue() + (foreground.getBlue() - background.getBlue()) * i / steps,
                    background.getAlpha() + (foreground.getAlpha() - background.getAlpha()) * i / steps);
        }

        for (int opcode = 0; opcode < 256; opcode++) {
            GridVisitor[] templates = OpcodeTemplates.selectSteps(opcode, layout);
            // Opcodes without templates get no tile, not even a background fill.
            if (templates == null) {
                continue;
            }
            int dx = layout.getTileWidth();
            int dy = layout.getTileHeight();
            // The five low bits pick one of 32 columns, the top three bits one of 8 rows, and each
            // level adds 8 rows; opcode 69 at level 1 lands at 5*dx, 10*dy.
            int x = (opcode & 0x1F) * dx;
            int y = (opcode >> 5) * dy + level * 8 * dy;
            graphics.translate(x, y);
            graphics.setColor(background);
            graphics.fillRect(0, 0, dx, dy);
            graphics.setColor(foreground);
            drawTile(graphics, layout, templates, foregroundSteps);
            // Undone because the same context serves every later tile and level.
            graphics.translate(-x, -y);
        }
    }

    private static void drawTile(Graphics2D graphics, LayoutParams layout, GridVisitor[] templates, Color[] steps) {
        boolean[][] filled = new boolean[layout.getRows()][layout.getColumns()];
        for (GridVisitor template : templates) {
            template.visit(filled, layout);
        }
        int width = layout.getTileWidth();
        int height = layout.getTileHeight();
        if (layout.getScale() == 1) {
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    if (filled[i][j]) {
                        graphics.fillRect(i, j, 1, 1);
                    }
                }
            }
        } else {
            // delta centers the window on each pixel's scale-by-scale block of cells; scale 4 with
            // window 6 gives delta 1, so pixel 2 samples cells 7 to 12.
            int delta = (layout.getWindow() - layout.getScale()) / 2;
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    double weight = 0.0;
                    for (int k = 0; k < layout.getWindow(); k++) {
                        for (int m = 0; m < layout.getWindow(); m++) {
                            int x = i * layout.getScale() + k - delta;
                            int y = j * layout.getScale() + m - delta;
                            if (x >= 0 && x < filled.length && y >= 0 && y < filled[x].length && filled[x][y]) {
                                weight += layout.getWeight(k, m);
                            }
                        }
                    }
                    // Cells outside the grid add nothing. With scale above 1, weight 0.5 gives
                    // 128.5 and so index 128, and any weight of 1 or more gives the foreground.
                    double index = weight * steps.length;
                    if (index >= steps.length) index = steps.length - 1;
                    if (index < 0) index = 0.0;
                    graphics.setColor(steps[(int) index]);
                    graphics.fillRect(i, j, 1, 1);
                }
            }
        }
    }
}
