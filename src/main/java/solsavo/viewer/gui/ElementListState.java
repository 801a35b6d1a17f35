/*
 * Per-list state of an ElementListViewer; elements holds ElementRow objects looked up by row
 * index.
 */
package solsavo.viewer.gui;

import java.util.List;
import java.util.Map;

import solsavo.viewer.jgrdi.Value;

class ElementListState
{
    List elements;
    String name;
    Value selectedValue;
    boolean dirty;
    Map indexMap;
    List filteredElements;
}
