/*
 * A PopupMenuWithData built from menu text and a listener. It also carries fields for a node, a
 * title, a parent component, messages, a file and an overwrite flag.
 */
package unnamed;

import flgl.graph.Node;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.io.File;

class ExportTask extends PopupMenuWithData {

  Node node;
  String title;
  Component parent;
  String message;
  File file;
  boolean overwrite;
  String detail;

  public ExportTask(Object[] text, ActionListener listener) {
        super(text, listener);
    }
}
