/*
 * Holds the state of one bound view in package-visible fields: Swing parts (title, border, header,
 * scroll pane, footer), two split panels, a frame, a selection, lists of entries and views, a map,
 * a counter and several flags. The static helpers take the binding as their first argument. Each
 * setter stores its value and returns that same value, not the old one, so a caller can assign and
 * use the result in one expression. No helper validates or synchronises anything, so the order of
 * updates is up to the callers.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

import solsavo.viewer.OnOffBorder;

class ComponentBinding
{
  String label;
  boolean enabled;
  String path;
  JComponent title;
  OnOffBorder border;
  JComponent header;
  JScrollPane scrollPane;
  JComponent footer;
  SplitPanel leftSplit;
  SplitPanel rightSplit;
  OuterFrame pageData;
  SelectableItem selection;
  List listEntries;
  /**
   * The boolean flags start false. The helpers here only read and write them and attach no other
   * effect, so any meaning comes from the callers.
   */
  boolean closing;
  boolean ready;
  List views;
  ViewerNode view;
  JComponent renderer;
  boolean dirty;
  boolean loaded;
  /**
   * This is the only field given a value at construction. Every other field stays null, false or 0
   * until a setter runs, while getEntries returns this map from the start.
   */
  Map entries = new HashMap();
  /**
   * The counter is read by getCount, overwritten by setCount and advanced by getAndIncrementCount.
   */
  int count;
  boolean visible;
  boolean expanded;

  /**
   * Leaves all state at its defaults; the fields are filled in afterwards through the setters.
   */
  ComponentBinding()
  {
  }

  // Static accessors used by other classes of the package.

  static boolean isEnabled(ComponentBinding binding)
  {
    // Like every helper here, this dereferences the binding directly, so a null binding throws
    // NullPointerException.
    return binding.enabled;
  }

  static boolean isLoaded(ComponentBinding binding)
  {
    return binding.loaded;
  }

  static ViewerNode getView(ComponentBinding binding)
  {
    return binding.view;
  }

  static boolean isDirty(ComponentBinding binding)
  {
    return binding.dirty;
  }

  static boolean isReady(ComponentBinding binding)
  {
    return binding.ready;
  }

  static boolean setReady(ComponentBinding binding, boolean ready)
  {
    binding.ready = ready;
    return ready;
  }

  static String getLabel(ComponentBinding binding)
  {
    return binding.label;
  }

  static Map getEntries(ComponentBinding binding)
  {
    return binding.entries;
  }

  static String getPath(ComponentBinding binding)
  {
    return binding.path;
  }

  static JScrollPane getScrollPane(ComponentBinding binding)
  {
    return binding.scrollPane;
  }

  static JComponent getHeader(ComponentBinding binding)
  {
    return binding.header;
  }

  static OnOffBorder getBorder(ComponentBinding binding)
  {
    return binding.border;
  }

  static SplitPanel getRightSplit(ComponentBinding binding)
  {
    return binding.rightSplit;
  }

  static SplitPanel getLeftSplit(ComponentBinding binding)
  {
    return binding.leftSplit;
  }

  static JComponent getFooter(ComponentBinding binding)
  {
    return binding.footer;
  }

  static OuterFrame getPageData(ComponentBinding binding)
  {
    return binding.pageData;
  }

  static SelectableItem getSelection(ComponentBinding binding)
  {
    return binding.selection;
  }

  static List setListEntries(ComponentBinding binding, List listEntries)
  {
    // Stores the reference as given, so later changes to the caller's list are seen through
    // getListEntries.
    binding.listEntries = listEntries;
    return listEntries;
  }

  static SelectableItem setSelection(ComponentBinding binding, SelectableItem selection)
  {
    binding.selection = selection;
    return selection;
  }

  static List setViews(ComponentBinding binding, List views)
  {
    // The views list is stored by reference, the same way as listEntries.
    binding.views = views;
    return views;
  }

  static ViewerNode setView(ComponentBinding binding, ViewerNode view)
  {
    binding.view = view;
    return view;
  }

  static boolean setClosing(ComponentBinding binding, boolean closing)
  {
    binding.closing = closing;
    return closing;
  }

  static boolean setExpanded(ComponentBinding binding, boolean expanded)
  {
    binding.expanded = expanded;
    return expanded;
  }

  static int getCount(ComponentBinding binding)
  {
    return binding.count;
  }

  static int setCount(ComponentBinding binding, int count)
  {
    // Replaces the count outright. The increment helper below then continues from this value.
    binding.count = count;
    return count;
  }

  static OuterFrame setPageData(ComponentBinding binding, OuterFrame pageData)
  {
    binding.pageData = pageData;
    return pageData;
  }

  static OnOffBorder setBorder(ComponentBinding binding, OnOffBorder border)
  {
    binding.border = border;
    return border;
  }

  static JComponent setFooter(ComponentBinding binding, JComponent footer)
  {
    binding.footer = footer;
    return footer;
  }

  static boolean setEnabled(ComponentBinding binding, boolean enabled)
  {
    binding.enabled = enabled;
    return enabled;
  }

  static JScrollPane setScrollPane(ComponentBinding binding, JScrollPane scrollPane)
  {
    binding.scrollPane = scrollPane;
    return scrollPane;
  }

  static SplitPanel setRightSplit(ComponentBinding binding, SplitPanel rightSplit)
  {
    binding.rightSplit = rightSplit;
    return rightSplit;
  }

  static SplitPanel setLeftSplit(ComponentBinding binding, SplitPanel leftSplit)
  {
    binding.leftSplit = leftSplit;
    return leftSplit;
  }

  static JComponent getTitle(ComponentBinding binding)
  {
    return binding.title;
  }

  static boolean isVisible(ComponentBinding binding)
  {
    return binding.visible;
  }

  static List getListEntries(ComponentBinding binding)
  {
    return binding.listEntries;
  }

  static List getViews(ComponentBinding binding)
  {
    return binding.views;
  }

  static int getAndIncrementCount(ComponentBinding binding)
  {
    // Post-increment: with count 3 the caller gets 3 and the binding then holds 4. Past
    // Integer.MAX_VALUE the int wraps to a negative value.
    return binding.count++;
  }

  static JComponent setHeader(ComponentBinding binding, JComponent header)
  {
    binding.header = header;
    return header;
  }

  static String setLabel(ComponentBinding binding, String label)
  {
    binding.label = label;
    return label;
  }

  static boolean isExpanded(ComponentBinding binding)
  {
    return binding.expanded;
  }

  static boolean isClosing(ComponentBinding binding)
  {
    return binding.closing;
  }

  static JComponent setTitle(ComponentBinding binding, JComponent title)
  {
    binding.title = title;
    return title;
  }

  static boolean setVisible(ComponentBinding binding, boolean visible)
  {
    binding.visible = visible;
    return visible;
  }

  static String setPath(ComponentBinding binding, String path)
  {
    binding.path = path;
    return path;
  }

  static boolean setDirty(ComponentBinding binding, boolean dirty)
  {
    binding.dirty = dirty;
    return dirty;
  }

  static boolean setLoaded(ComponentBinding binding, boolean loaded)
  {
    binding.loaded = loaded;
    return loaded;
  }
}
