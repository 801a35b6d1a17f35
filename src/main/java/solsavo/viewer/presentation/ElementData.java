package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

/**
 * One cell of an array view: its text, value, whether it is used and whether it changed.
 */
class ElementData {
  String text;
  Value value;
  boolean used;
  boolean changed;

  ElementData(String text, Value value, boolean used, boolean changed) {
    this.text = text;
    this.value = value;
    this.used = used;
    this.changed = changed;
  }
}
