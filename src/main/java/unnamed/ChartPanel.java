/*
 * Paints a grouped bar chart of the dialog's values table, with one group per row and one bar per
 * selected channel. Groups run left to right, or top to bottom with the axes swapped when the
 * dialog's vertical flag is set. Each paint first derives the layout from the font and the
 * showLeft, showRight and showMiddle flags, and recomputes the bar width when needsRecalc is set.
 * It then writes the bar width, scroll offset and page size back into the dialog and syncs the
 * dialog's two scroll bars. The plot origin, base and group step are kept in fields that
 * plotOrigin, plotBase and binPixels expose to the mouse handlers added in the constructor.
 */
package unnamed;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

class ChartPanel extends JComponent {
   /**
    * Start of the plot along the row axis, stored by paintComponent and zero until the first
    * paint.
    */
   private int cx0;
   /**
    * Value-axis edge of the plot: the axis margin in vertical mode, the baseline otherwise.
    */
   private int cx1;
   /**
    * Pixel step from one row group to the next, as last painted.
    */
   private int cwd;
   final SpectrogramDialog dialog;

   public boolean isFocusable() {
      return true;
   }

   public ChartPanel(SpectrogramDialog dialog) {
      super();
      this.dialog = dialog;
      this.setDoubleBuffered(false);
      this.addMouseMotionListener(new ChartDragHandler(this, dialog));
      this.addMouseListener(new GridMouseAdapter(this, dialog));
      this.addMouseWheelListener(new WheelScrollListener(this, dialog));
      // Lets Swing send synthetic drag events while the mouse is dragged outside the panel.
      this.setAutoscrolls(true);
   }

   int plotOrigin() {
      return this.cx0;
   }

   int plotBase() {
      return this.cx1;
   }

   int binPixels() {
      return this.cwd;
   }

   /**
    * Returning true matches paintComponent, which fills the whole area with white before drawing.
    */
   public boolean isOpaque() {
      return true;
   }

   public void paintComponent(Graphics g) {
      int width = this.getWidth();
      int height = this.getHeight();
      g.setColor(Color.white);
      g.fillRect(0, 0, width, height);
      // in horizontal mode the layout is computed with swapped dimensions
      if (this.dialog.vertical) {
         // From here on, width is the length of the row axis and height the length of the value
         // axis, whichever way the chart is drawn.
         height = width;
         width = this.getHeight();
      }

      FontMetrics metrics = g.getFontMetrics();
      int lineHeight = metrics.getHeight();
      int ascent = metrics.getAscent();
      // Tick length is a quarter of the line height rounded up, so 15 px lines give 4 px ticks.
      int tickLength = (lineHeight + 3) / 4;
      // 2.30258509299 is ln(10), so these count decimal digits
      int valueDigits = (int)(Math.log(this.dialog.maxValue) / 2.30258509299) + 1;
      // A maxValue of 250 gives 2 + 1 = 3 digits, so value labels are given three widths of "0".
      int valueLabelWidth = metrics.stringWidth("0") * valueDigits;
      // Row labels run up to values.length, so one is added before counting digits: 120 rows give
      // log10(121) ≈ 2.08, hence 3 digits.
      int indexDigits = (int)(Math.log(this.dialog.values.length + 1) / 2.30258509299) + 1;
      int indexLabelWidth = metrics.stringWidth("0") * indexDigits;
      int legendWidth = 0;
      int legendHeight = 0;
      // The legend appears only when showLeft is on and more than one channel is selected. Its
      // width is the longest selected name plus four ascents for the swatch and gaps, and its
      // height is one line per selected channel plus an ascent.
      boolean showLegend = this.dialog.showLeft && this.dialog.selectedCount > 1;
      if (showLegend) {
         for (int i = 0; i < this.dialog.channels.size(); i++) {
            if (this.dialog.channelSelected[i]) {
               int nameWidth = metrics.stringWidth(((ChannelInfo)this.dialog.channels.get(i)).getName());
               if (nameWidth > legendWidth) {
                  legendWidth = nameWidth;
               }
            }
         }

         legendWidth += ascent * 4;
         legendHeight = lineHeight * this.dialog.selectedCount + ascent;
      }

      int plotLeft = 0;
      // In vertical mode the legend spans the top, so its height uses row-axis space; otherwise
      // its width does.
      if (this.dialog.vertical) {
         plotLeft += legendHeight;
      } else {
         plotLeft += legendWidth;
      }

      int gap = ascent / 2;
      if (this.dialog.showMiddle) {
         plotLeft += lineHeight + gap;
      }

      int valueAxisWidth = tickLength * 2 + valueLabelWidth;
      if (this.dialog.showRight) {
         if (this.dialog.vertical) {
            plotLeft += lineHeight + gap;
         } else {
            plotLeft += valueAxisWidth + gap;
            // When half an index label is wider than the value axis, the plot moves right so the
            // first centered row label is not cut off. The total offset then equals half the label
            // width plus the gap.
            if (valueAxisWidth * 2 < indexLabelWidth) {
               plotLeft += (indexLabelWidth + 1) / 2 - valueAxisWidth;
            }
         }
      }

      int plotLength = width - plotLeft;
      // axisMargin is the space beside the value axis for row ticks, row labels and the title. The
      // bar area also leaves about 4/7 of a line plus 3 px at its far end so the top value label
      // fits.
      int axisMargin = 0;
      if (this.dialog.showRight) {
         if (this.dialog.vertical) {
            axisMargin += indexLabelWidth + tickLength * 2 + gap;
         } else {
            axisMargin += lineHeight + tickLength * 2 + gap;
         }
      }

      if (this.dialog.showMiddle) {
         axisMargin += lineHeight + gap;
      }

      int baseline = height - axisMargin;
      int maxBarLength = height - axisMargin - lineHeight * 4 / 7 - 3;
      // The bar width is recomputed only when the dialog requests it and the flag is then cleared.
      // Otherwise the width set through the column scroll bar is kept, subject to the cap below.
      if (this.dialog.needsRecalc) {
         this.dialog.needsRecalc = false;
         int gaps = this.dialog.values.length - 1;
         if (gaps < 1) {
            gaps = 1;
         }

         // Chooses the bar width so all rows fit: n rows take (n-1) group steps plus one group
         // width, and a group step is the group width divided by scaleFactor. For 11 rows, 2
         // channels, scaleFactor 2.0 and 600 px this gives 600 / (10*2/2 + 2) = 50. Gaps is held
         // at 1 or more, so a single row does not get the whole width.
         this.dialog.gridSize = plotLength / ((int)(gaps * this.dialog.selectedCount / this.dialog.scaleFactor) + this.dialog.selectedCount);
         if (this.dialog.showRight) {
            // With row labels shown, a second fit reserves half an index label at the end and
            // counts only part of the last group, (int)(count + 1.5) / 2, which is 1 for 2
            // channels. The smaller width wins, and the result never goes below 2 px.
            int axisFit = (plotLength - (indexLabelWidth + 1) / 2) / ((int)(gaps * this.dialog.selectedCount / this.dialog.scaleFactor) + (int)(this.dialog.selectedCount + 1.5) / 2);
            if (axisFit < this.dialog.gridSize) {
               this.dialog.gridSize = axisFit;
            }
         }

         if (this.dialog.gridSize < 2) {
            this.dialog.gridSize = 2;
         }
      }

      // A group may span at most the plot length, so one bar is at most plotLength divided by the
      // selected count, and at least 2 px.
      int maxBarWidth = plotLength / this.dialog.selectedCount;
      if (maxBarWidth < 2) {
         maxBarWidth = 2;
      }

      if (this.dialog.gridSize > maxBarWidth) {
         this.dialog.gridSize = maxBarWidth;
      }

      // The column scroll bar holds the bar width as value gridSize, extent 1, minimum 2 and
      // maximum maxBarWidth + 1, so its reachable values run from 2 to maxBarWidth. It is reset
      // only when the value or the range differs.
      if (this.dialog.gridSize != this.dialog.columnScrollBar.getValue() || maxBarWidth + 1 != this.dialog.columnScrollBar.getMaximum()) {
         this.dialog.columnScrollBar.setValues(this.dialog.gridSize, 1, 2, maxBarWidth + 1);
         this.dialog.columnScrollBar.setBlockIncrement(4);
      }

      int groupWidth = this.dialog.gridSize * this.dialog.selectedCount;
      // The group step is the group width divided by scaleFactor and rounded. With 2 bars of 50 px
      // and scaleFactor 2.0, the 100 px groups start every 50 px and overlap.
      int groupStep = (int)(groupWidth / this.dialog.scaleFactor + 0.5);
      // The visible row count is the smaller of two counts. One leaves half of the last group plus
      // half an index label inside the plot, the other requires the last group to fit entirely.
      // With 600 px, 100 px groups, 50 px steps and 20 px labels both give 11. The count is then
      // capped at the row count.
      int visible = 1 + (plotLength - (groupWidth + indexLabelWidth + 1) / 2) / groupStep;
      int fullyVisible = 1 + (plotLength - groupWidth) / groupStep;
      if (fullyVisible < visible) {
         visible = fullyVisible;
      }

      if (visible > this.dialog.values.length) {
         visible = this.dialog.values.length;
      }

      // Clamps the offset so the last page is full; when every row fits, this makes it zero.
      if (this.dialog.scrollOffset > this.dialog.values.length - visible) {
         this.dialog.scrollOffset = this.dialog.values.length - visible;
      }

      // The row scroll bar spans all rows, with the visible count as its extent. It is reset when
      // either value changed or when keepSelection asks for it. Paging moves by one row less than
      // a page, so one row stays in view.
      if (this.dialog.scrollOffset != this.dialog.rowScrollBar.getValue() || visible != this.dialog.rowScrollBar.getVisibleAmount() || this.dialog.keepSelection) {
         this.dialog.rowScrollBar.setValues(this.dialog.scrollOffset, visible, 0, this.dialog.values.length);
         this.dialog.rowScrollBar.setBlockIncrement(visible - 1);
      }

      this.dialog.keepSelection = false;
      // The visible row count is published to the dialog as pageSize.
      this.dialog.pageSize = visible;
      int end = this.dialog.scrollOffset + visible;
      if (end > this.dialog.values.length) {
         end = this.dialog.values.length;
      }

      // Geometry saved here is what plotOrigin, plotBase and binPixels return, so it always
      // reflects the most recent paint.
      this.cx0 = plotLeft;
      if (this.dialog.vertical) {
         this.cx1 = axisMargin;
      } else {
         this.cx1 = baseline;
      }

      this.cwd = groupStep;
      // A hoverRow of -1 means no highlight. Otherwise a yellow band runs from hoverRow to the end
      // of the hoverCol group. It starts at the plot edge if hoverRow is scrolled off, and reaches
      // the plot end if hoverCol lies past the last visible row.
      if (this.dialog.hoverRow != -1) {
         int from = plotLeft + (this.dialog.hoverRow - this.dialog.scrollOffset) * groupStep;
         if (from < plotLeft) {
            from = plotLeft;
         }

         int to = plotLeft + (this.dialog.hoverCol - this.dialog.scrollOffset) * groupStep + groupWidth;
         if (this.dialog.hoverCol > end) {
            to = plotLeft + plotLength;
         }

         g.setColor(Color.yellow);
         if (this.dialog.vertical) {
            g.fillRect(axisMargin, from, baseline - 1, to - from + 1);
         } else {
            g.fillRect(from, 1, to - from + 1, baseline - 1);
         }
      }

      // A firstRow of -2 means no selection. Otherwise rows firstRow to lastRow get a black frame,
      // and a gray inner frame when the area is at least 3 px wide and 4 px tall; both are clipped
      // like the hover band.
      if (this.dialog.firstRow != -2 && this.dialog.firstRow <= this.dialog.lastRow) {
         int from = plotLeft + (this.dialog.firstRow - this.dialog.scrollOffset) * groupStep;
         if (from < plotLeft) {
            from = plotLeft;
         }

         int to = plotLeft + (this.dialog.lastRow - this.dialog.scrollOffset) * groupStep + groupWidth;
         if (this.dialog.lastRow > end) {
            to = plotLeft + plotLength;
         }

         if (to > from && baseline > 1) {
            g.setColor(Color.black);
            if (this.dialog.vertical) {
               g.drawRect(axisMargin, from, baseline - 1, to - from);
            } else {
               g.drawRect(from, 1, to - from, baseline - 1);
            }
         }

         if (to > from + 2 && baseline > 3) {
            g.setColor(Color.gray);
            if (this.dialog.vertical) {
               g.drawRect(axisMargin + 1, from + 1, baseline - 3, to - from - 2);
            } else {
               g.drawRect(from + 1, 2, to - from - 2, baseline - 3);
            }
         }
      }

      int groupPos = plotLeft;
      for (int row = this.dialog.scrollOffset; row < end; row++) {
         // Rows marked false in rowVisible are shaded gray. When the next row is also hidden, the
         // shade covers the full step, so runs of hidden rows form one band even where groups do
         // not touch.
         if (this.dialog.rowVisible != null && !this.dialog.rowVisible[row]) {
            g.setColor(Color.lightGray);
            int shadeWidth = groupWidth + 1;
            if (row + 1 < this.dialog.values.length && !this.dialog.rowVisible[row + 1]) {
               shadeWidth = groupStep;
            }

            if (this.dialog.vertical) {
               g.fillRect(axisMargin, groupPos, baseline - 3, shadeWidth);
            } else {
               g.fillRect(groupPos, 3, shadeWidth, baseline - 3);
            }
         }

         int barPos = groupPos;
         // Bars follow the column order of values and skip unselected channels, so the selected
         // ones sit side by side, gridSize apart.
         for (int col = 0; col < this.dialog.values[0].length; col++) {
            if (this.dialog.channelSelected[col]) {
               // The per-channel scale is used only when several channels are shown. Bar length is
               // maxBarLength * value * scale / maxValue, so 300 * 50 * 1 / 250 gives 60 px.
               double scale = this.dialog.selectedCount > 1 ? ((ChannelInfo)this.dialog.channels.get(col)).getScale() : 1.0;
               int barLength = (int)(maxBarLength * this.dialog.values[row][col] * scale / this.dialog.maxValue);
               g.setColor(((ChannelInfo)this.dialog.channels.get(col)).getColor());
               if (this.dialog.vertical) {
                  g.fillRect(axisMargin, barPos, barLength, this.dialog.gridSize);
               } else {
                  g.fillRect(barPos, baseline - barLength, this.dialog.gridSize, barLength);
               }

               g.setColor(Color.black);
               if (this.dialog.vertical) {
                  g.drawRect(axisMargin, barPos, barLength, this.dialog.gridSize);
               } else {
                  g.drawRect(barPos, baseline - barLength, this.dialog.gridSize, barLength);
               }

               barPos += this.dialog.gridSize;
            }
         }

         groupPos += groupStep;
      }

      // Value axis line at the start of the plot, maxBarLength long.
      g.setColor(Color.black);
      if (this.dialog.vertical) {
         g.drawLine(axisMargin, plotLeft, axisMargin + maxBarLength, plotLeft);
      } else {
         g.drawLine(plotLeft, baseline, plotLeft, baseline - maxBarLength);
      }

      if (this.dialog.showRight) {
         int indexSpace = metrics.stringWidth("0") * indexDigits + gap;
         int minLabelStep;
         if (this.dialog.vertical) {
            // Rows needed between labels so they do not collide: the text height over the step in
            // vertical mode, the label width plus gap in horizontal mode.
            minLabelStep = 1 + (ascent + gap) / groupStep;
         } else {
            minLabelStep = 1 + indexSpace / groupStep;
         }

         // round the label step up to 1, 2 or 5 times a power of ten
         double magnitude = Math.pow(10.0, Math.floor(Math.log(minLabelStep) / 2.30258509299));
         // A minimum of 3 becomes a step of 5. For 13, magnitude 10 and mantissa 1.3 give 20. The
         // small tolerances absorb floating-point error, so a mantissa of exactly 2 stays at 2.
         double mantissa = minLabelStep / magnitude;
         double niceMantissa;
         if (mantissa < 1.000000001) {
            niceMantissa = 1.0;
         } else if (mantissa < 2.000000001) {
            niceMantissa = 2.0;
         } else if (mantissa < 5.000000001) {
            niceMantissa = 5.0;
         } else {
            niceMantissa = 10.0;
         }

         int labelStep = (int)(niceMantissa * magnitude + 0.1);
         int tickPos = plotLeft;
         int labelPos;
         if (this.dialog.vertical) {
            labelPos = axisMargin - tickLength * 2;
         } else {
            labelPos = baseline + tickLength * 2 + ascent + 1;
         }

         for (int row = this.dialog.scrollOffset; row < end; row++) {
            int tick = tickLength;
            int center = tickPos + groupWidth / 2;
            // Rows are labelled from 1. Each row whose number is a multiple of the step gets its
            // number and a tick twice as long.
            if ((row + 1) % labelStep == 0) {
               tick *= 2;
               String label = Integer.toString(row + 1);
               int labelWidth = metrics.stringWidth(label);
               if (this.dialog.vertical) {
                  g.drawString(label, labelPos - labelWidth, center + gap);
               } else {
                  g.drawString(label, center - labelWidth / 2, labelPos);
               }
            }

            if (this.dialog.vertical) {
               g.drawLine(axisMargin - tick, center, axisMargin, center);
            } else {
               g.drawLine(center, baseline, center, baseline + tick);
            }

            tickPos += groupStep;
         }

         int maxLabels;
         if (this.dialog.vertical) {
            // Value labels are spaced by their width in vertical mode, where they lie along the
            // axis, and by text height otherwise.
            maxLabels = maxBarLength / (valueLabelWidth + gap);
         } else {
            maxLabels = maxBarLength / (ascent + gap);
         }

         // Value labels use the same 1-2-5 rounding. A maxValue of 250 with room for 20 labels
         // gives 1 + 12 = 13, rounded to 20, so labels 20, 40 ... 240 appear; zero is never
         // labelled.
         int minValueStep = 1 + (int)(this.dialog.maxValue / maxLabels);
         double valueMagnitude = Math.pow(10.0, Math.floor(Math.log(minValueStep) / 2.30258509299));
         double valueMantissa = minValueStep / valueMagnitude + 1e-05;
         double niceValueMantissa;
         if (valueMantissa < 1.001) {
            niceValueMantissa = 1.0;
         } else if (valueMantissa < 2.001) {
            niceValueMantissa = 2.0;
         } else if (valueMantissa < 5.001) {
            niceValueMantissa = 5.0;
         } else {
            niceValueMantissa = 10.0;
         }

         int valueStep = (int)(niceValueMantissa * valueMagnitude + 0.1);
         // A step below 1 is replaced by one past maxValue, so the loop below draws no value
         // labels.
         if (valueStep < 1) {
            valueStep = (int)this.dialog.maxValue + 1;
         }

         for (int value = valueStep; value <= (int)this.dialog.maxValue; value += valueStep) {
            int pos;
            if (this.dialog.vertical) {
               pos = axisMargin + (int)(maxBarLength * value / this.dialog.maxValue);
            } else {
               pos = (int)(baseline - maxBarLength * value / this.dialog.maxValue);
            }

            if (this.dialog.vertical) {
               g.drawLine(pos, plotLeft - tickLength, pos, plotLeft);
            } else {
               g.drawLine(plotLeft - tickLength, pos, plotLeft, pos);
            }

            String label = Integer.toString(value);
            int labelWidth = metrics.stringWidth(label);
            if (this.dialog.vertical) {
               g.drawString(label, pos - labelWidth / 2, plotLeft - tickLength - 1);
            } else {
               g.drawString(label, plotLeft - tickLength - labelWidth, pos + gap);
            }
         }
      }

      if (showLegend) {
         // In vertical mode the legend block is centered across the width, which height holds
         // after the swap; otherwise it is right-aligned to legendWidth. Each name ends three
         // ascents before that edge, and its swatch, 1.5 ascents wide, ends one ascent before it.
         int legendX = 0;
         int legendY;
         if (this.dialog.vertical) {
            legendX = (height + legendWidth) / 2;
            legendY = ascent + gap;
         } else {
            legendY = (height - legendHeight) / 2 + ascent;
         }

         for (int i = 0; i < this.dialog.channels.size(); i++) {
            if (this.dialog.channelSelected[i]) {
               String name = ((ChannelInfo)this.dialog.channels.get(i)).getName();
               int nameWidth = metrics.stringWidth(name);
               if (this.dialog.vertical) {
                  g.drawString(name, legendX - nameWidth - ascent * 3, legendY);
               } else {
                  g.drawString(name, legendWidth - nameWidth - ascent * 3, legendY);
               }

               g.setColor(((ChannelInfo)this.dialog.channels.get(i)).getColor());
               int swatchRight = this.dialog.vertical ? legendX : legendWidth;
               g.fillRect(swatchRight - ascent * 5 / 2, legendY - ascent, ascent * 3 / 2, ascent);
               g.setColor(Color.black);
               g.drawRect(swatchRight - ascent * 5 / 2, legendY - ascent, ascent * 3 / 2, ascent);
               legendY += lineHeight;
            }
         }

         // A separator line divides the legend from the plot.
         if (this.dialog.vertical) {
            g.drawLine(0, legendHeight, height, legendHeight);
         } else {
            g.drawLine(legendWidth, 0, legendWidth, height);
         }
      }

      if (this.dialog.showMiddle) {
         // The value title defaults to sourcePath and becomes the channel name when exactly one
         // channel is selected. Horizontal mode puts sourceName under the rows and the value title
         // rotated beside the value axis; vertical mode swaps them.
         String valueTitle = this.dialog.sourcePath;
         if (this.dialog.selectedCount == 1) {
            for (int i = 0; i < this.dialog.channelSelected.length; i++) {
               if (this.dialog.channelSelected[i]) {
                  valueTitle = ((ChannelInfo)this.dialog.channels.get(i)).getName();
                  break;
               }
            }
         }

         String flatTitle;
         String rotatedTitle;
         if (this.dialog.vertical) {
            flatTitle = valueTitle;
            rotatedTitle = this.dialog.sourceName;
         } else {
            flatTitle = this.dialog.sourceName;
            rotatedTitle = valueTitle;
         }

         int shown = visible;
         if (this.dialog.values.length < shown) {
            shown = this.dialog.values.length;
         }

         // Span is the pixel extent of the visible groups, used to center the row-axis title.
         int span = (shown - 1) * groupStep + groupWidth;
         int titleY;
         int titleX;
         if (this.dialog.vertical) {
            titleY = legendHeight + ascent + gap;
            titleX = axisMargin + (baseline - metrics.stringWidth(flatTitle)) / 2;
         } else {
            titleY = height - lineHeight + ascent / 2;
            titleX = plotLeft + (span - metrics.stringWidth(flatTitle)) / 2;
            if (titleX < plotLeft) {
               titleX = plotLeft;
            }
         }

         g.drawString(flatTitle, titleX, titleY);
         int rotatedX;
         int rotatedY;
         if (this.dialog.vertical) {
            rotatedX = ascent + gap;
            int rotatedWidth = metrics.stringWidth(rotatedTitle);
            rotatedY = plotLeft + (span + rotatedWidth) / 2;
            // The rotated title runs upward from rotatedY, so this keeps its far end from passing
            // plotLeft.
            if (rotatedY < plotLeft + rotatedWidth) {
               rotatedY = plotLeft + rotatedWidth;
            }
         } else {
            rotatedX = legendWidth + ascent / 2 + metrics.getAscent();
            rotatedY = (baseline + metrics.stringWidth(rotatedTitle)) / 2;
         }

         // Translating and then rotating a quarter turn counterclockwise draws the text upward
         // from the anchor. Antialiasing is switched on for that text, and the previous hint is
         // restored afterwards.
         Graphics2D g2 = (Graphics2D)g;
         g2.translate(rotatedX, rotatedY);
         g2.rotate(-1.5707963267948966);
         Object antialiasHint = g2.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
         g2.drawString(rotatedTitle, 0, 0);
         g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiasHint);
      }
   }
}
