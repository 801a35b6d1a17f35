package unnamed;

import java.awt.event.ActionListener;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;

public final class TemplateMenuLoader {
  private static List registry = new ArrayList();
  private String name;
  private int category;
  private List items = new ArrayList();

  private TemplateMenuLoader() {
  }

  /**
   * Loads the specified URL, which is assumed to consist of a number of
   * relative paths, one per line.  Each path is then loaded and parsed as a
   * template file, appending its templates to the static list of templates.
   * <p>
   * In a template file, a line with a '!' as the first character begins a new
   * category and a line with a '#' as the first character begins a new
   * template of the current category.  The template text consists of the
   * lines between a start marker line and an end marker line that follow the
   * template header.
   *
   * @param url Contains relative paths to template files.
   * @param index_duringParsing used to look up the category index of each
   * template file.
   */
  public static void loadUrl(URL url, IndexResolver index_duringParsing) {
    String contents = FileUtils.readUrlText(url, CharsetUtil.getPrimaryCharset());
    if (contents == null) {
      return;
    }
    String[] lines = contents.split("\n");
    for (int idx = 0; idx < lines.length; idx++) {
      String templateURL = lines[idx].trim();
      URL templateUrl;
      try {
        templateUrl = new URL(url, templateURL);
      }
      catch (MalformedURLException e) {
        continue;
      }
      parseSection(templateUrl, templateURL, index_duringParsing);
    }
  }

  /**
   * Loads each file in the specified directory as a template file, appending
   * its templates to the static list of templates.
   *
   * @param directory Contains a list of template files.
   * @param index_duringParsing used to look up the category index of each
   * template file.
   */
  public static void loadDirectory(File directory,
      IndexResolver index_duringParsing) {
    if (!DirectoryUtil.isRealDirectory(directory)) {
      return;
    }
    String[] files = directory.list();
    if (files == null) {
      return;
    }
    for (int idx = 0; idx < files.length; idx++) {
      URL url = FileUtils.toUrl(new File(directory, files[idx]));
      if (url == null) {
        continue;
      }
      parseSection(url, files[idx], index_duringParsing);
    }
  }

  private static void parseSection(URL url, String baseFilename,
      IndexResolver index_iParsing) {
    String contents = FileUtils.readUrlText(url, CharsetUtil.getPrimaryCharset());
    if (contents == null) {
      return;
    }
    String[] lines = contents.split("\n");
    int catId = index_iParsing.findIndex(baseFilename);
    TemplateMenuLoader currCat = null;
    TemplateMenuItem currItem = null;
    for (int idx_idx = 0; idx_idx < lines.length; idx_idx++) {
      String line = lines[idx_idx];
      if (line.length() == 0) {
        continue;
      }
      if (line.charAt(0) == '!') {
        currCat = new TemplateMenuLoader();
        registry.add(currCat);
        currCat.name = line.substring(1, line.length()).trim();
        if (currCat.name.length() == 0) {
          currCat.name = " ";
        }
        currCat.category = catId;
        currItem = null;
      }
      else if (line.charAt(0) == '#') {
        if (currCat != null) {
          currItem = new TemplateMenuItem();
          TemplateMenuItem.setValues(currItem, new ArrayList());
          currCat.items.add(currItem);
          TemplateMenuItem.setKey(currItem, line.substring(1, line.length()).trim());
          if (TemplateMenuItem.getKey(currItem).length() == 0) {
            TemplateMenuItem.setKey(currItem, " ");
          }
          boolean heading = false;
          for (idx_idx++; idx_idx < lines.length; idx_idx++) {
            line = lines[idx_idx];
            if (heading == false) {
              if (line.startsWith(encodedStrings[0])) {
                heading = true;
              }
              continue;
            }
            if (line.startsWith(encodedStrings[1]))
            {
              break;
            }
            TemplateMenuItem.getValues(currItem).add(line);
          }
        }
      }
    }
  }

  /**
   * Fills the specified menu with entries loaded from the template list.
   *
   * @param parent The menu to be filled with template entries.
   * @param catId Category whose templates are shown, besides those of
   * category -1, which are always shown.
   * @param listener Listener for menu item click events.
   */
  public static void buildMenu(JMenu parent, int catId,
      ActionListener listener) {
    SwingUtil.removeListenersRecursive((JComponent) parent, listener);
    parent.removeAll();
    for (int idx = 0; idx < registry.size(); idx++) {
      TemplateMenuLoader aCat = (TemplateMenuLoader) registry.get(idx);
      if ((aCat.category == -1) || (aCat.category == catId)) {
        JMenu newParent = new JMenu(aCat.name, true);
        parent.add(newParent);
        for (int itemIdx = 0; itemIdx < aCat.items.size(); itemIdx++) {
          TemplateMenuItem aItem = (TemplateMenuItem) aCat.items.get(itemIdx);
          ListMenuItem newItem = new ListMenuItem(TemplateMenuItem.getKey(aItem));
          ListMenuItem.setItems(newItem, TemplateMenuItem.getValues(aItem));
          newItem.addActionListener(listener);
          newParent.add(newItem);
        }
      }
    }
  }
private static char[] decodeChars(String s)
  {
    char[] inChars = s.toCharArray();
    if(inChars.length == 1)
      inChars[0] ^= 'E';
    return inChars;
  }
  
  private static String decodeString(char[] inChars)
  {
      char[] key = {73, 10, 125, 110, 69};
      char[] outChars = inChars;
      for(int i = 0; i < outChars.length; i++)
        outChars[i] = (char)(outChars[i] ^ key[i % key.length]);
      return new String(outChars).intern();
    
  }
private static String encodedStrings[] = {
    decodeString(decodeChars("")), 
    decodeString(decodeChars(""))
  };
  
  
  
}
