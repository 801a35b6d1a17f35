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
  boolean closing;
  boolean ready;
  List views;
  ViewerNode view;
  JComponent renderer;
  boolean dirty;
  boolean loaded;
  Map entries = new HashMap();
  int count;
  boolean visible;
  boolean expanded;

  ComponentBinding()
  {
  }

  // Static accessors used by other classes of the package.

  static boolean _access$200(ComponentBinding binding)
  {
    return binding.enabled;
  }

  static boolean _access$4100(ComponentBinding binding)
  {
    return binding.loaded;
  }

  static ViewerNode _access$4300(ComponentBinding binding)
  {
    return binding.view;
  }

  static boolean _access$4400(ComponentBinding binding)
  {
    return binding.dirty;
  }

  static boolean _access$5000(ComponentBinding binding)
  {
    return binding.ready;
  }

  static boolean _access$5002(ComponentBinding binding, boolean ready)
  {
    binding.ready = ready;
    return ready;
  }

  static String _access$6000(ComponentBinding binding)
  {
    return binding.label;
  }

  static Map _access$6100(ComponentBinding binding)
  {
    return binding.entries;
  }

  static String _access$6700(ComponentBinding binding)
  {
    return binding.path;
  }

  static JScrollPane _access$6900(ComponentBinding binding)
  {
    return binding.scrollPane;
  }

  static JComponent _access$7200(ComponentBinding binding)
  {
    return binding.header;
  }

  static OnOffBorder _access$7300(ComponentBinding binding)
  {
    return binding.border;
  }

  static SplitPanel _access$7400(ComponentBinding binding)
  {
    return binding.rightSplit;
  }

  static SplitPanel _access$7500(ComponentBinding binding)
  {
    return binding.leftSplit;
  }

  static JComponent _access$7600(ComponentBinding binding)
  {
    return binding.footer;
  }

  static OuterFrame _access$7700(ComponentBinding binding)
  {
    return binding.pageData;
  }

  static SelectableItem _access$8000(ComponentBinding binding)
  {
    return binding.selection;
  }

  static List _access$9402(ComponentBinding binding, List listEntries)
  {
    binding.listEntries = listEntries;
    return listEntries;
  }

  static SelectableItem _access$8002(ComponentBinding binding, SelectableItem selection)
  {
    binding.selection = selection;
    return selection;
  }

  static List _access$9602(ComponentBinding binding, List views)
  {
    binding.views = views;
    return views;
  }

  static ViewerNode _access$4302(ComponentBinding binding, ViewerNode view)
  {
    binding.view = view;
    return view;
  }

  static boolean _access$11902(ComponentBinding binding, boolean closing)
  {
    binding.closing = closing;
    return closing;
  }

  static boolean _access$12002(ComponentBinding binding, boolean expanded)
  {
    binding.expanded = expanded;
    return expanded;
  }

  static int _access$12300(ComponentBinding binding)
  {
    return binding.count;
  }

  static int _access$12302(ComponentBinding binding, int count)
  {
    binding.count = count;
    return count;
  }

  static OuterFrame _access$7702(ComponentBinding binding, OuterFrame pageData)
  {
    binding.pageData = pageData;
    return pageData;
  }

  static OnOffBorder _access$7302(ComponentBinding binding, OnOffBorder border)
  {
    binding.border = border;
    return border;
  }

  static JComponent _access$7602(ComponentBinding binding, JComponent footer)
  {
    binding.footer = footer;
    return footer;
  }

  static boolean _access$202(ComponentBinding binding, boolean enabled)
  {
    binding.enabled = enabled;
    return enabled;
  }

  static JScrollPane _access$6902(ComponentBinding binding, JScrollPane scrollPane)
  {
    binding.scrollPane = scrollPane;
    return scrollPane;
  }

  static SplitPanel _access$7402(ComponentBinding binding, SplitPanel rightSplit)
  {
    binding.rightSplit = rightSplit;
    return rightSplit;
  }

  static SplitPanel _access$7502(ComponentBinding binding, SplitPanel leftSplit)
  {
    binding.leftSplit = leftSplit;
    return leftSplit;
  }

  static JComponent _access$13700(ComponentBinding binding)
  {
    return binding.title;
  }

  static boolean _access$13800(ComponentBinding binding)
  {
    return binding.visible;
  }

  static List _access$9400(ComponentBinding binding)
  {
    return binding.listEntries;
  }

  static List _access$9600(ComponentBinding binding)
  {
    return binding.views;
  }

  static int _access$12308(ComponentBinding binding)
  {
    return binding.count++;
  }

  static JComponent _access$7202(ComponentBinding binding, JComponent header)
  {
    binding.header = header;
    return header;
  }

  static String _access$6002(ComponentBinding binding, String label)
  {
    binding.label = label;
    return label;
  }

  static boolean _access$12000(ComponentBinding binding)
  {
    return binding.expanded;
  }

  static boolean _access$11900(ComponentBinding binding)
  {
    return binding.closing;
  }

  static JComponent _access$13702(ComponentBinding binding, JComponent title)
  {
    binding.title = title;
    return title;
  }

  static boolean _access$13802(ComponentBinding binding, boolean visible)
  {
    binding.visible = visible;
    return visible;
  }

  static String _access$6702(ComponentBinding binding, String path)
  {
    binding.path = path;
    return path;
  }

  static boolean _access$4402(ComponentBinding binding, boolean dirty)
  {
    binding.dirty = dirty;
    return dirty;
  }

  static boolean _access$4102(ComponentBinding binding, boolean loaded)
  {
    binding.loaded = loaded;
    return loaded;
  }
}
