/*
 * Shows a grid of per-block values from a ResultHolder, one column per channel, in a frame that
 * can be internal or a separate window. Each block spans a start and end position; rebuildIndexes
 * turns those spans into two position-to-block lookup tables. setSelection, setHover and
 * computeRange use these tables to map an owner's positions to block ranges, and notifyOwner maps
 * the chosen range back. The ContextOwner drives updates until clearData detaches it, and
 * setFrozen makes the dialog ignore them. Menu and toolbar actions reach actionPerformed, which
 * dispatches on command labels, and the save path writes the values as space-separated text.
 */
package unnamed;

import flgl.gui_util.GBLPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.filechooser.FileFilter;

public class SpectrogramDialog extends ManagedWindow implements ActionListener
{
  /**
   * Shared formatter with at most one fraction digit and no separator for whole numbers, so 2.0
   * prints as 2 and 2.36 as 2.4.
   */
  static DecimalFormat decimalFormat;
  static
  {
    decimalFormat=new DecimalFormat();
    decimalFormat.setMaximumFractionDigits(1);
    decimalFormat.setDecimalSeparatorAlwaysShown(false);
  }

  JScrollBar columnScrollBar;
  JScrollBar rowScrollBar;
  JCheckBox linkCheckBox;

  JLabel statusLabel;
  JLabel infoLabel;

  private JLabel titleLabel;
  ChartPanel gridView;

  private GBLPanel gridPanel;
  private JPanel toolPanel;
  private ToggleItem dockToggle;
  private ToggleItem undockToggle;
  private FilterCheckBoxItem alwaysOnTopItem;

  /**
   * Current results; its block arrays (blockStartIdx, blockEndIdx, blockStartCol, blockEndCol,
   * blockStartAlt) are indexed by row of values.
   */
  ResultHolder data;
  /**
   * One row per block and one column per channel, taken from data.costs.
   */
  double[][] values;

  String sourceName;
  String sourcePath;

  List channels;

  /**
   * One flag per channel; computeMaxValue only looks at selected columns.
   */
  boolean[] channelSelected;
  /**
   * Number of selected channels, kept at least 1 by computeMaxValue.
   */
  int selectedCount=1;

  /**
   * Supplies positions and receives selections; null once clearData has run, which marks the
   * dialog as detached.
   */
  ContextOwner listener;

  /**
   * While true, setSelection, setChannelSelection and setHover are ignored and notifyOwner sends
   * nothing.
   */
  private boolean frozen;
  /**
   * Kept so clearData can disable it after detaching.
   */
  private MaskedMenuItem closeItem;

  /**
   * Block indices of the first and last selected block; hoverRow is -1 when nothing is selected,
   * and notifyOwner needs both to be valid block indices.
   */
  int hoverRow=-1,hoverCol=-1;
  /**
   * anchorRow records the first block of the last selection made by setSelection and is reset to
   * -1 by setData.
   */
  int anchorRow=-1,anchorCol=-1;

  /**
   * Per block, whether any position it spans is flagged in the last channelFlags seen by
   * updateRowVisibility; null after clearData.
   */
  boolean[] rowVisible;

  /**
   * Position-to-block lookup tables from rebuildIndexes, one entry per position from 0 to the last
   * block's end index.
   */
  private int[] rowStartIndex;
  private int[] rowEndIndex;
  /**
   * Block range from computeRange; firstRow is -2, a value computeRange never yields, while there
   * is no owner or the dialog is frozen.
   */
  int firstRow=-2,lastRow;
  /**
   * firstRow clamped into 0..values.length-1, used as the scroll target when linked.
   */
  int clampedRow;

  /**
   * When true, scrollOffset follows the owner's range; it mirrors linkCheckBox except while
   * frozen.
   */
  boolean linked;
  boolean showLeft=true;
  boolean showMiddle=true;
  boolean showRight=true;
  /**
   * Picks the layout in rebuildPanel and the row scroll bar's orientation.
   */
  boolean vertical;

  private String fileName;
  private String directory;

  private ActionListener channelListener=new ChannelActionListener(this);

  /**
   * Largest selected value found by computeMaxValue; never 0.
   */
  double maxValue;

  /**
   * First block in view; setSelection moves it through rowScrollBar so the selection fits in
   * pageSize blocks.
   */
  int scrollOffset;
  int pageSize;
  int gridSize=5;

  double scaleFactor=0.7;

  /**
   * needsRecalc is set by setValues whenever values change; keepSelection stores its flag, true
   * from the constructor and false from setData.
   */
  boolean needsRecalc;
  boolean keepSelection;

  /**
   * Built on first save and reused; closeWindow and convertToInternal dispose it.
   */
  OptionsFileChooser fileChooser;

  /**
   * Save-dialog filter, built from two label entries in the same way as strings.
   */
  private static FileFilter fileFilter=new ExtensionFileFilter(decodeLabel(toMaskedChars("")),decodeLabel(toMaskedChars("")));

  /**
   * Order matters: listener must be set before modeForLabel records fileName, channelSelected must
   * exist before setValues computes the maximum, and values must be set before rebuildIndexes
   * reads their length.
   */
  public SpectrogramDialog(ResultHolder data,boolean useInternal,String sourceName,String sourcePath,List channels,ContextOwner listener,String fileName,boolean[] channelFlags)
  {
    super(useInternal?1:0,ComponentFactory.loadIcon(strings[1]),strings[5],1);

    this.data=data;
    this.sourceName=sourceName;
    this.sourcePath=sourcePath;
    this.channels=channels;
    this.listener=listener;

    modeForLabel(fileName);

    channelSelected=new boolean[this.channels.size()];
    // Needs at least one channel, since only the last one is selected at start.
    channelSelected[this.channels.size()-1]=true;

    setValues(this.data.costs,true);

    rebuildIndexes();

    // Without flags rowVisible stays null until setChannelSelection supplies some.
    if (channelFlags!=null)
      updateRowVisibility(channelFlags);

// initialize GUI
    Container container=getContentPane();
    BorderLayout borderLayout=new BorderLayout();
    container.setLayout(borderLayout);

    gridPanel=new GBLPanel();
    container.add(gridPanel,strings[3]);

    statusLabel=new JLabel(" ");
    infoLabel=new JLabel(" ");

    toolPanel=new JPanel(false);
    FlowLayout toolLayout=new FlowLayout(FlowLayout.LEADING,0,0);
    toolPanel.setLayout(toolLayout);

    // Starts selected when there is no separate window frame, and is hidden and disabled outside
    // desktop mode.
    dockToggle=ComponentFactory.createEscapeButton(statusLabel);
    dockToggle.addActionListener(this);
    dockToggle.setSelected(windowFrame==null);
    if (!isDesktopMode())
      SwingUtil.setVisibleAndEnabled(dockToggle,false);
    toolPanel.add(dockToggle);

    // Always-on-top only applies to a separate window, so the toggle is visible only when
    // windowFrame exists.
    undockToggle=ComponentFactory.createAlwaysOnTopButton(statusLabel);
    undockToggle.setVisible(windowFrame!=null);
    undockToggle.addActionListener(this);
    toolPanel.add(undockToggle);

    toolPanel.add(statusLabel);
    container.add(toolPanel,strings[0]);
    // Runs after toolPanel exists, since it sets that panel's visibility.
    onWindowModeChanged();

    titleLabel=new JLabel(strings[4]);

    columnScrollBar=new JScrollBar(JScrollBar.HORIZONTAL);
    columnScrollBar.addAdjustmentListener(new ScrollListener(this));

    linkCheckBox=new JCheckBox(strings[2],false);
    linkCheckBox.addActionListener(new SelectionRepaintListener(this));

    rowScrollBar=new JScrollBar(JScrollBar.HORIZONTAL);
    rowScrollBar.addAdjustmentListener(new OffsetScrollListener(this));

    gridView=new ChartPanel(this);

    // Every component placed here must already exist, as rebuildPanel adds them to gridPanel.
    rebuildPanel();

    // createMenus also sets closeItem, which clearData later relies on.
    setMenus(createMenus());

    registerWithManager();

    resizeToDefault();

    cascadePosition();

    getWindowContainer().validate();
    setMaximized(isGlobalEnabled());
  }

  @Override
  protected void resizeToDefault()
  {
    // Three quarters of the desktop width and two thirds of its height: a 1920x1080 desktop gives
    // 1440x720.
    Dimension size=getDesktopSize(true);
    getWindowContainer().setSize(size.width*3/4,size.height*2/3);
  }

  private void rebuildPanel()
  {
    // Hidden while its children are removed and re-added, then shown again at the end.
    gridPanel.setVisible(false);
    gridPanel.removeAll();

    // The orientation follows vertical; only the placement flags below differ between the two
    // layouts.
    rowScrollBar.setOrientation(vertical?JScrollBar.VERTICAL:JScrollBar.HORIZONTAL);

// GBLPanel placement codes
    if (vertical)
    {
      gridPanel.add(titleLabel,GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
      gridPanel.add(columnScrollBar,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM);
      gridPanel.add(linkCheckBox,GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM | GBLPanel.ANCHOR_WEST);
      gridPanel.add(gridView,GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
      gridPanel.add(rowScrollBar,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_VERTICAL | GBLPanel.FLUSH_ALL);
    }
    else
    {
      gridPanel.add(titleLabel,GBLPanel.FLUSH_RIGHT | GBLPanel.FLUSH_BOTTOM);
      gridPanel.add(columnScrollBar,GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_BOTTOM);
      gridPanel.add(linkCheckBox,GBLPanel.LAST_IN_ROW | GBLPanel.FLUSH_BOTTOM);
      gridPanel.add(gridView,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_BOTH | GBLPanel.HOG_BOTH | GBLPanel.FLUSH_ALL);
      gridPanel.add(rowScrollBar,GBLPanel.LAST_IN_ROW | GBLPanel.FILL_HORIZONTAL | GBLPanel.HOG_WIDTH | GBLPanel.FLUSH_ALL);
    }

    gridPanel.setVisible(true);
  }

  /**
   * Detaches from the owner once; later calls return at once because listener is already null.
   */
  public void clearData()
  {
    if (listener==null)
      return;

    listener=null;

    closeItem.setEnabled(false);

    // Called after listener is cleared so the title gets the detached suffix.
    modeForLabel(null);

    // With the lookup tables gone, setSelection and computeRange must not be called after this.
    rowVisible=null;
    rowStartIndex=null;
    rowEndIndex=null;

    gridView.repaint();
  }

  /**
   * Builds the title from prefix, file name, state suffix and an optional directory part, then
   * registers it with MainFrame. A null name or a missing owner keeps the previous fileName and
   * directory, so callers pass null just to refresh the suffix.
   */
  private void modeForLabel(String name)
  {
    String buffer=strings[6];
    if (listener!=null&&name!=null)
    {
      File file=new File(name);
      fileName=file.getName();
      directory=FileUtils.parentPath(file);
    }

    String suffix="";
    // Detached takes precedence over frozen; with an owner and not frozen there is no suffix.
    if (listener==null)
      suffix+=strings[9];
    else if (frozen)
      suffix+=strings[8];

    buffer+=fileName+suffix;
    if (directory!=null)
      buffer+=strings[7]+directory;

    setWindowTitle(buffer);

    MainFrame.getInstance().addWindowEntry(getWindowTitle(),this,getFrameListener());
  }

  public void loadFile(String fileName)
  {
    modeForLabel(fileName);
  }

  /**
   * Builds the top-level menu list; closeItem is stored so clearData can disable it.
   */
  private List createMenus()
  {
    List topItems=new ArrayList();
    closeItem=new MaskedMenuItem(65535,strings[28],'D',null,0,0,null);

    // Close shortcut is W on Mac and Q elsewhere, combined with the platform's menu shortcut
    // modifier.
    int zCode=PlatformInfo.isMacPlatform()?KeyEvent.VK_W:KeyEvent.VK_Q;
    MnemonicMenu fileItem=new MnemonicMenu(65535,strings[33],'F',null,false,new Object[]
      {
        new MenuSeparator(strings[43]),
        new MaskedMenuItem(1,strings[35]),
        new MaskedMenuItem(1,strings[37]),
        new MaskedMenuItem(65535,strings[13],'\0',null,zCode,SwingUtil.menuShortcutKeyMask,null),
        new MaskedMenuItem(1,strings[52],'l',null,0,0,null),
        null,
        new MaskedMenuItem(65535,strings[14],'S',null,KeyEvent.VK_S,SwingUtil.menuShortcutKeyMask,null),
        new MaskedMenuItem(1,strings[39]),
        new MenuSpacer(1),
        new MenuSeparator(strings[48]),
        new MenuSeparator(strings[27]),
        null,
        closeItem,
        menuItems[0],
        strings[49],
        new MaskedMenuItem(1,strings[31])
      },this);
    // menuItems[0] is placed in this menu, but this dialog is then removed from its action
    // listeners.
    menuItems[0].removeActionListener(this);
    topItems.add(fileItem);

    MnemonicMenu editItem=new MnemonicMenu(1,strings[51],'E',null,false,
      new Object[] {strings[29]},this);
    topItems.add(editItem);

    // Always-on-top state exists only for a separate window; otherwise the item starts unchecked
    // and hidden.
    boolean onTop=windowFrame==null?false:windowFrame.isAlwaysOnTop();

    alwaysOnTopItem=new FilterCheckBoxItem(strings[47],'w',onTop);
    SwingUtil.setVisibleAndEnabled(alwaysOnTopItem,windowFrame!=null);

    MnemonicMenu viewItem=new MnemonicMenu(65535,strings[30],'V',null,false,new Object[]
      {
        new FilterCheckBoxItem(strings[16],false),
        null,
        new FilterCheckBoxItem(strings[17],true),
        new FilterCheckBoxItem(strings[12],true),
        new FilterCheckBoxItem(strings[19],true),
        new MenuSpacer(1),
        new MenuSeparator(strings[36]),
        new MenuSeparator(strings[41]),
        new MenuSeparator(strings[45]),
        new MenuSeparator(strings[50]),
        alwaysOnTopItem,
      },this);
    topItems.add(viewItem);

    MnemonicMenu dataItem=new MnemonicMenu(65535,strings[46],'D',null,false);
    // One check item per channel, checked where channelSelected is set, all reporting to
    // channelListener.
    for (int scanner=0;scanner<channels.size();scanner++)
      dataItem.addItem(new JCheckBoxMenuItem(((ChannelInfo)channels.get(scanner)).getName(),channelSelected[scanner]),channelListener);
    topItems.add(dataItem);

    topItems.add(new MenuSeparator(strings[38]));
    topItems.add(new MenuSeparator(strings[32]));
    topItems.add(new MenuSeparator(strings[42]));
    topItems.add(new MenuSeparator(strings[40]));
    topItems.add(new MenuSeparator(strings[44]));
    topItems.add(new MenuSeparator(strings[34]));

    return topItems;
  }

  @Override
  public void setActiveState(boolean activeState)
  {
    closeWindow();
  }

  /**
   * Matches the action command against label entries, so each branch must use the same index as
   * the item that sends it; anything unmatched goes to MainFrame.
   */
  public void actionPerformed(ActionEvent event)
  {
    String command=event.getActionCommand();
    // The source's selected flag for buttons and check items, false for other sources.
    boolean state=false;
    if (event.getSource() instanceof AbstractButton)
      state=((AbstractButton)event.getSource()).isSelected();
    if (command.equals(strings[13]))
    {
      closeWindow();
    }
    else if (command.equals(strings[14]))
    {
      openSaveDialog();
    }
    else if (command.startsWith(strings[18]))
    {
      // Matched by prefix rather than equality; it only notifies the owner, as closeWindow also
      // does.
      if (listener!=null)
        listener.notifyClosing();
    }
    else if (command.equals(strings[15]))
    {
      toggleStacking();
    }
    else if (command.equals(strings[16]))
    {
      // Nothing to do when the orientation already matches the toggle.
      if (state==vertical)
        return;
      vertical=state;
      int sizeX=gridView.getWidth();
      int sizeY=gridView.getHeight();
      rebuildPanel();
      // Each orientation change resets anchorCol and blanks both labels.
      anchorCol=-1;
      statusLabel.setText(" ");
      infoLabel.setText(" ");
// Swap the preferred size for the new orientation, apply it and remove it afterwards
      gridView.setPreferredSize(new Dimension(sizeY,sizeX));
      gridPanel.validate();
      getWindowContainer().setSize(1,1);
      packFrame();
      gridView.setPreferredSize(null);
    }
    else if (command.equals(strings[17]))
    {
      // Reads the source as a JCheckBoxMenuItem, so these three commands must come from such
      // items.
      showRight=((JCheckBoxMenuItem)event.getSource()).getState();
      gridView.repaint();
    }
    else if (command.equals(strings[12]))
    {
      showMiddle=((JCheckBoxMenuItem)event.getSource()).getState();
      gridView.repaint();
    }
    else if (command.equals(strings[19]))
    {
      showLeft=((JCheckBoxMenuItem)event.getSource()).getState();
      gridView.repaint();
    }
    else if (command.equals(strings[22]))
    {
      // Ignored without a separate window or when unchanged; otherwise the tool toggle and menu
      // item are both brought in line so either control shows the new state.
      if (windowFrame==null||windowFrame.isAlwaysOnTop()==state)
        return;
      windowFrame.setAlwaysOnTop(state);
      if (undockToggle.isSelected()!=state)
        undockToggle.setSelected(state);
      if (alwaysOnTopItem.isSelected()!=state)
        alwaysOnTopItem.setSelected(state);
    }
    else if (command.equals(strings[20]))
    {
      // Undocks only from an internal frame; the next branch only docks from a separate window.
      if (internalFrame==null)
        return;
      convertToWindow();
    }
    else if (command.equals(strings[21]))
    {
      if (internalFrame!=null)
        return;
      convertToInternal();
    }
    else
    {
      MainFrame.getInstance().handleAction(event);
    }
  }

  @Override
  protected void closeWindow()
  {
    if (internalFrame!=null&&closing)
    // Don't close the frame if internal and locked
      return;

    // The owner is notified, the chooser disposed and focus moved before the frame closes;
    // listeners and the MainFrame entry go after.
    if (listener!=null)
      listener.notifyClosing();

    if (fileChooser!=null)
    {
      fileChooser.getDialog().dispose();
      fileChooser=null;
    }

    getWindowContainer().transferFocus();
    super.closeWindow();

    SwingUtil.removeMenuListenersFromList(menuList,this);

    MainFrame.getInstance().removeWindowEntry(this,getFrameListener());
  }

  /**
   * A frozen dialog is unfrozen first so updateRowVisibility runs, and its title is refreshed at
   * the end to drop the frozen suffix.
   */
  public void setData(ResultHolder data,boolean[] channelFlags)
  {
    boolean select=frozen;
    if (frozen)
      frozen=false;
    this.data=data;
    setValues(this.data.costs,false);

    rebuildIndexes();

    if (channelFlags!=null)
      updateRowVisibility(channelFlags);

    // Old block indices may not exist in the new data, so selection and hover markers are reset.
    anchorRow=-1;
    hoverRow=-1;
    hoverCol=-1;
    anchorCol=-1;

    statusLabel.setText(" ");
    infoLabel.setText(" ");

    gridView.repaint();

    if (select)
      modeForLabel(null);
  }

  /**
   * rowStartIndex gives the first block ending at or after each position, rowEndIndex the last
   * block starting at or before it. Each pass carries its scanner between positions, so both stay
   * linear while block starts and ends are non-decreasing. Blocks spanning 0-2, 2-4 and 5-6 give
   * rowStartIndex 0,0,0,1,1,2,2 and rowEndIndex 0,0,1,1,1,2,2.
   */
  private void rebuildIndexes()
  {
    // Needs at least one row; the tables cover positions 0 through the last block's end.
    int last=data.blockEndIdx[values.length-1];
    rowStartIndex=new int[last+1];
    rowEndIndex=new int[last+1];
// lookup table for start index
    int scanner=0;
    for (int anchor=0;anchor<=last;anchor++)
    {
      int offset=scanner;
      while (offset<values.length&&data.blockEndIdx[offset]<anchor)
        offset++;
      rowStartIndex[anchor]=offset;
      scanner=offset;
    }
// lookup table for end index
    scanner=values.length-1;
    for (int end=last;end>=0;end--)
    {
      int offset=scanner;
      // An entry is -1 when no block starts at or before that position.
      while (offset>=0&&data.blockStartIdx[offset]>end)
        offset--;
      rowEndIndex[end]=offset;
      scanner=offset;
    }

    // The owner's range is recomputed against the new tables.
    refreshSelection();
  }

  /**
   * With an owner, recomputes the block range from its start and end rows and, when linked,
   * scrolls to the clamped first block; without one, marks the range empty with -2.
   */
  private void refreshSelection()
  {
    if (listener==null)
    {
      firstRow=-2;
    }
    else
    {
      computeRange(listener.getStartRow(),listener.getEndRow());
      if (linked)
        scrollOffset=clampedRow;
    }
  }

  public void setFrozen(boolean frozen)
  {
    if (this.frozen==frozen)
      return;
    this.frozen=frozen;

    // Called after the field changes so the title suffix shows the new state.
    modeForLabel(null);

    // Freezing unlinks scrolling and hides the owner range; unfreezing restores the link from the
    // check box and recomputes the range.
    if (this.frozen)
    {
      linked=false;
      linkCheckBox.setEnabled(false);
      firstRow=-2;
    }
    else
    {
      linked=linkCheckBox.isSelected();
      linkCheckBox.setEnabled(true);
      refreshSelection();
    }

    gridView.repaint();
  }

  /**
   * Stores values, flags them for recalculation and recomputes maxValue; channelSelected must
   * already be sized.
   */
  private void setValues(double[][] values,boolean select)
  {
    this.values=values;
    needsRecalc=true;
    computeMaxValue();
    keepSelection=select;
  }

  /**
   * Counts selected channels and finds the largest value in their columns. With two or more
   * selected, each value is first multiplied by its channel's scale: scales 1 and 2 with row [3,
   * 4] give 3 and 8, so the maximum is 8; with one selected, raw values are compared. Since max
   * starts at 0, results with no positive selected value end as 1.
   */
  final void computeMaxValue()
  {
    selectedCount=0;
    for (int scanner=0;scanner<channelSelected.length;scanner++)
    {
      if (channelSelected[scanner])
        selectedCount++;
    }
    if (selectedCount<1)
      selectedCount=1;
    double max=0;
    for (int row=0;row<values.length;row++)
    {
      for (int col=0;col<values[row].length;col++)
      {
        if (!channelSelected[col])
          continue;

        double entry=values[row][col];
        if (selectedCount>1)
          entry*=((ChannelInfo)channels.get(col)).getScale();

        if (entry>max)
          max=entry;
      }
    }

    if (max==0)
      max=1;
    maxValue=max;
  }

  /**
   * Sends the owner the span from the start of block hoverRow to the end of block hoverCol, unless
   * detached or frozen.
   */
  final void notifyOwner()
  {
    if (listener==null||frozen)
      return;

    listener.selectRange(data.blockStartIdx[hoverRow],data.blockStartCol[hoverRow],data.blockEndIdx[hoverCol],data.blockEndCol[hoverCol],false);
  }

  /**
   * Maps a position range, given as row and column at each end, to the blocks it overlaps. The
   * lookup tables give a first guess, then each end is refined by comparing (row, column) pairs:
   * minRow skips blocks ending before the start, maxRow steps back past blocks starting after the
   * end.
   */
  public void setSelection(int startRow,int startCol,int endRow,int endCol)
  {
    if (frozen)
      return;

    // startRow -1 clears the selection, repainting only if one existed.
    if (startRow==-1)
    {
      if (hoverRow==-1)
        return;
      hoverRow=-1;
      gridView.repaint();
      return;
    }

    int maxOffset=rowStartIndex.length;
    // Positions past the tables are clamped to their last entry.
    int minRow=rowStartIndex[startRow>=maxOffset?maxOffset-1:startRow];
    int maxRow=rowEndIndex[endRow>=maxOffset?maxOffset-1:endRow];

    int scanner=minRow;
    while (scanner<values.length)
    {
      if (data.blockEndIdx[scanner]<startRow||data.blockEndIdx[scanner]==startRow&&data.blockEndCol[scanner]<startCol)
        scanner++;
      else
        break;
    }
    // Scanners that run off either end are pulled back into the array.
    if (scanner==values.length)
      scanner--;
    minRow=scanner;
    scanner=maxRow;
    while (scanner>=0)
    {
      if (data.blockStartIdx[scanner]>endRow||data.blockStartIdx[scanner]==endRow&&data.blockStartCol[scanner]>endCol)
        scanner--;
      else
        break;
    }
    if (scanner==-1)
      scanner++;
    maxRow=scanner;

    // No block overlaps the range, so the selection is cleared instead.
    if (minRow>maxRow)
    {
      if (hoverRow==-1)
        return;
      hoverRow=-1;
      gridView.repaint();
      return;
    }

    // Same blocks as the current selection, so nothing changes.
    if (anchorRow!=-1&&minRow==hoverRow&&maxRow==hoverCol)
      return;

    anchorRow=minRow;
    hoverRow=minRow;
    hoverCol=maxRow;

    // Scrolls the least needed to show the range in pageSize blocks; the first block wins when the
    // range is longer than a page. With scrollOffset 10 and pageSize 5, range 20-22 moves to 18
    // and range 3-4 moves to 3.
    int newOffset=scrollOffset;
    if (hoverCol>newOffset+pageSize-1)
      newOffset=hoverCol-pageSize+1;
    if (hoverRow<newOffset)
      newOffset=hoverRow;
    // When the offset stays the same, the grid is repainted here directly.
    if (newOffset!=scrollOffset)
      rowScrollBar.setValue(newOffset);
    else
      gridView.repaint();
  }

  public void setChannelSelection(boolean[] channelFlags)
  {
    if (frozen)
      return;

    updateRowVisibility(channelFlags);
    gridView.repaint();
  }

  /**
   * Marks a block visible when at least one position in its start-to-end span is flagged;
   * channelFlags must cover every position up to the last block's end. The array is reused when
   * already long enough.
   */
  private void updateRowVisibility(boolean[] channelFlags)
  {
    if (frozen)
      return;

    if (rowVisible==null||rowVisible.length<values.length)
      rowVisible=new boolean[values.length];

    for (int value=0;value<values.length;value++)
    {
      int start=data.blockStartIdx[value];
      int end=data.blockEndIdx[value];
      int scanner;
      for (scanner=start;scanner<=end;scanner++)
      {
        if (channelFlags[scanner])
          break;
      }
      rowVisible[value]=scanner<=end;
    }
  }

  /**
   * Recomputes the owner range and repaints only when it changed; when linked, the view scrolls to
   * the range's first block.
   */
  public void setHover(int timeOffset,int freqOffset)
  {
    if (frozen)
      return;

    int oldStart=firstRow,oldEnd=lastRow;
    computeRange(timeOffset,freqOffset);
    if (oldStart!=firstRow||oldEnd!=lastRow)
    {
      if (linked)
      {
        if (firstRow>=0)
          scrollOffset=firstRow;
      }
      gridView.repaint();
    }
  }

  /**
   * firstRow is the first block ending at or after timeOffset, or values.length when timeOffset
   * lies past every block; lastRow is the last block starting at or before freqOffset, clamped to
   * the tables.
   */
  final void computeRange(int timeOffset,int freqOffset)
  {
    if (timeOffset>=rowStartIndex.length)
      firstRow=values.length;
    else
      firstRow=rowStartIndex[timeOffset];
    int freqIndex=freqOffset;
    if (freqIndex>=rowStartIndex.length)
      freqIndex=rowStartIndex.length-1;
    lastRow=rowEndIndex[freqIndex];
    clampedRow=firstRow;
    if (clampedRow<0)
      clampedRow=0;
    if (clampedRow>=values.length)
      clampedRow=values.length-1;
  }

  /**
   * Each call points the chooser at the source file's directory and sets a title naming that file.
   */
  private void openSaveDialog()
  {
    if (fileChooser==null)
    {
      fileChooser=new OptionsFileChooser(ChooserMode.SAVE,frame,strings[26],null,null,null,
        EnumSet.of(ChooserOption.CHARSET_CHOICE),EnumSet.noneOf(ChooserFlag.class));
      fileChooser.addChoosableFileFilter(fileFilter);
      fileChooser.completeSetup();
      fileChooser.setFileFilter(fileFilter);
      fileChooser.getDialog().pack();
      fileChooser.getDialog().setLocationRelativeTo(frame);
      fileChooser.addActionListener(new SpectrogramSaveApproveListener(this));
    }

    // With a known directory, proposes the source name with its extension replaced by a label
    // suffix; a name without a dot gets no proposal.
    if (directory!=null)
    {
      fileChooser.setCurrentDirectory(new File(directory));
      String targetName=fileName;
      int index=targetName.lastIndexOf('.');
      if (index>=0)
      {
        targetName=targetName.substring(0,index)+strings[25];
        fileChooser.setSelectedFile(new File(directory,targetName));
      }
    }

    fileChooser.setDialogTitle(strings[24]+fileName+strings[23]);

    fileChooser.setDialogVisible(true);
  }

  /**
   * False when overwriting is declined or writeText returns an error message, which is then shown;
   * true once the text is written.
   */
  boolean saveFile(File file,Charset encoding,boolean isUtf16,Component parent)
  {
    if (file.exists()&&!PromptDialog.confirmFile(parent,file))
      return(false);

    String info=FileUtils.writeText(file,encoding,isUtf16,buildCsv());
    if (info!=null)
    {
      PromptDialog.showError(parent,info);
      return(false);
    }
    return(true);
  }

  /**
   * A line of channel names, a line of channel scales, then one line per block: its 1-based
   * number, blockStartAlt+1, blockStartCol+1 and one value per column, all space-separated. Block
   * 0 with blockStartAlt 4, blockStartCol 0 and values 0.5 and 2.0 becomes "1 5 1 0.5 2.0".
   */
  private String buildCsv()
  {
    StringBuilder buffer=new StringBuilder();
    buffer.append(strings[11]);
    for (int scanner=0;scanner<channels.size();scanner++)
    {
      buffer.append(" ");
      buffer.append(((ChannelInfo)channels.get(scanner)).getName());
    }
    buffer.append("\n");
    buffer.append(strings[10]);
    for (int scanner=0;scanner<channels.size();scanner++)
    {
      buffer.append(" ");
      buffer.append(((ChannelInfo)channels.get(scanner)).getScale());
    }
    buffer.append("\n");

    for (int line=0;line<values.length;line++)
    {
      buffer.append(line+1);
      buffer.append(" ");
      buffer.append(data.blockStartAlt[line]+1);
      buffer.append(" ");
      buffer.append(data.blockStartCol[line]+1);
      // The column count comes from the first row, so every row must be as wide.
      for (int col=0;col<values[0].length;col++)
      {
        buffer.append(" ");
        buffer.append(values[line][col]);
      }
      buffer.append("\n");
    }

    return(buffer.toString());
  }

  @Override
  protected void onClose()
  {
    super.onClose();
    closeWindow();
  }

  /**
   * Showing updates the MainFrame window entry; hiding removes it.
   */
  @Override
  public void setShown(boolean state)
  {
    super.setShown(state);
    if (state)
      MainFrame.getInstance().updateWindowEntry(getWindowTitle(),this,getFrameListener());
    else
      MainFrame.getInstance().removeWindowEntry(this,getFrameListener());
  }

  private String getWindowTitle()
  {
    return strings[53]+fileName+"";
  }

  @Override
  public String getKind()
  {
    return "" + fileName + "";
  }

  /**
   * Disposes the chooser before docking and hides the always-on-top controls, which only apply to
   * a separate window.
   */
  @Override
  public void convertToInternal()
  {
    if (internalFrame!=null)
      return;

    if (fileChooser!=null)
    {
      fileChooser.getDialog().dispose();
      fileChooser=null;
    }

    if (undockToggle!=null)
      undockToggle.setVisible(false);
    if (alwaysOnTopItem!=null)
      SwingUtil.setVisibleAndEnabled(alwaysOnTopItem,false);
    if (dockToggle!=null)
      dockToggle.setSelected(true);

    super.convertToInternal();
  }

  /**
   * Controls are shown before the switch but synced after it, since windowFrame is only read once
   * super.convertToWindow has run.
   */
  @Override
  public void convertToWindow()
  {
    if (windowFrame!=null)
      return;

    if (undockToggle!=null)
      undockToggle.setVisible(true);
    if (alwaysOnTopItem!=null)
      SwingUtil.setVisibleAndEnabled(alwaysOnTopItem,true);

    super.convertToWindow();

    if (undockToggle!=null)
      undockToggle.setSelected(windowFrame.isAlwaysOnTop());
    if (alwaysOnTopItem!=null)
      alwaysOnTopItem.setSelected(windowFrame.isAlwaysOnTop());
    if (dockToggle!=null)
      dockToggle.setSelected(false);
  }

  /**
   * The tool strip shows only when window mode is allowed.
   */
  @Override
  public void onWindowModeChanged()
  {
    toolPanel.setVisible(allowsWindowMode());
  }

  @Override
  protected JComponent getPanel()
  {
    return(infoLabel);
  }

  /**
   * XORs each char in place with one of five fixed values chosen by position modulo 5, then
   * returns the interned string.
   */
  private static String decodeLabel(char[] data)
  {
    int limit=data.length;
    for (int scanner=0;scanner<limit;scanner++)
    {
      data[scanner]^=switch (scanner%5)
        {
          case 0->20;
          case 1->38;
          case 2->127;
          case 3->123;
          default->113;
        };
    }
    return(new String(data).intern());
  }

  /**
   * Copies the chars; a single-char label is also XORed with 'q' before decodeLabel runs.
   */
  private static char[] toMaskedChars(String label)
  {
    char[] data=label.toCharArray();
    if (data.length== 1)
      data[0]^='q';
    return(data);
  }

  /**
   * Built once at class load; the menus and actionPerformed refer to entries by index, so the
   * indices must stay in step.
   */
  private static String[] strings={decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
    decodeLabel(toMaskedChars("")),
  };
}
