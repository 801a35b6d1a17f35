/*
 * Snapshot of one node, holding its per-field values, texts and null flags, its link null flags
 * and its location, handed from the updater to the GUI. setPrevious compares it with the previous
 * snapshot of the same node to set the change type, the previous location and the per-field
 * changed flags. It must run before getChangeType, getPreviousLocation or getChangedValue are
 * read, which otherwise give null, null and false. Lists passed in are copied, so later changes
 * the caller makes to them do not reach this snapshot, though setNullLink edits the copied link
 * list in place.
 */
package solsavo.viewer.presentation;

import java.util.ArrayList;
import java.util.List;

import solsavo.viewer.jgrdi.Value;

/**
 * Data used to transfer to the GUI of a node from the updater.
 */
public class NodeData {
// ------------------------------ Instance Data ------------------------------

   private NodeLocation location, previousLocation;
   /**
    * The node's own Value, returned by getNode; setPrevious does not compare it.
    */
   private Value node;
   private List values; // One Value per field
   private List texts; // One String per field
   private List nulls; // One Boolean per field
   private List links; // One Boolean per link
   /**
    * Set only by setPrevious, to CHANGE_NEW or CHANGE_MOVED; a node that is only repositioned
    * keeps null here.
    */
   private ChangeType changeType; // Null if unchanged
   /**
    * Same length as values; entries start false and setPrevious only ever sets them to true.
    */
   private boolean[] changedValues; // Values changed from previous

   private static String[] encodedStrings = {
      decodeString(decodeChars("")), 
      decodeString(decodeChars(""))
   };

// ------------------------------- Constructor -------------------------------

   public NodeData(Value node, List values, List texts, List nulls, 
                   List links, NodeLocation location) {
      this.node = node;
      // Shallow copies: the lists are new, but they hold the caller's element objects.
      this.values = new ArrayList(values);
      this.texts = new ArrayList(texts);
      this.nulls = new ArrayList(nulls);
      // A null links list stays null, and getNumLinks then reports 0.
      this.links = links == null ? null : new ArrayList(links);
      // Sized from the field count so getChangedValue(i) covers each field index.
      changedValues = new boolean[values.size()];
      this.location = location;
   }

// ---------------------------- Data Access Methods --------------------------

   public NodeLocation getLocation() {
      return location;
   }

   public NodeLocation getPreviousLocation() {
      return previousLocation;
   }

   public Value getNode() {
      return node;
   }

   public Value getValue(int i) {
      return (Value)values.get(i);
   }

   public String getText(int i) {
      return (String)texts.get(i);
   }

   public boolean isNull(int i) {
      if (nulls.get(i) == null) {
         System.out.println(encodedStrings[1] + i + encodedStrings[0] + nulls);
      }
      // Each nulls entry is expected to be a Boolean and is unboxed here.
      return ((Boolean)nulls.get(i)).booleanValue();
   }

   public ChangeType getChangeType() {
      return changeType;
   }

   public boolean getChangedValue(int i) {
      return changedValues[i];
   }

// ----------------------------- Setting Data -------------------------------

   /**
    * @return True if the node is new, moved or repositioned relative to
    *         prevData. Sets the "changed" fields appropriately.
    */
   public boolean setPrevious(NodeData prevData) {
      // With no earlier snapshot the node is marked new, previousLocation stays null, no values
      // are compared, and false is returned.
      if (prevData == null) {
         changeType = ChangeType.CHANGE_NEW;
         return false;
      }
      NodeLocation prevLocation = prevData.location;
      previousLocation = prevLocation;

      boolean invalid = false;

      // Check node movement
      if (!location.getRowId().equals(prevLocation.getRowId()) &&
          (location.getRow() == 0 || prevLocation.getRow() == 0 ||
           location.getScope().equals(prevLocation.getScope()))) {
         // Reached when the row ids differ and either row is 0 or both locations share a scope;
         // e.g. differing ids with rows 3 and 5 in unequal scopes skip this branch and go on to
         // the isMoved test.
         invalid = true;
         changeType = ChangeType.CHANGE_NEW;
      }

      // Check position
      else if (((Locatable)location).isMoved(prevLocation)) {
         // The location must also implement Locatable for these checks; a move keeps the change
         // type MOVED and returns true.
         invalid = true;
         changeType = ChangeType.CHANGE_MOVED;
      }

      // Check repositioning
      else if (((Locatable)location).isRepositioned(prevLocation)) {
         // Repositioning alone makes the method return true but leaves changeType unset.
         invalid = true;
      }

      // Check values
      for (int i = 0; i < values.size(); i++) {
         // Indexes prevData.values by this node's field count, so the previous snapshot must hold
         // at least as many values.
         Value value = (Value)prevData.values.get(i);
         Value node = (Value)values.get(i);
         // Both null counts as unchanged; otherwise isSameNaN decides, so a NaN compared with NaN
         // is not flagged.
         if ((value == null && node != null) || 
             (value != null && !value.isSameNaN(node))) {
            changedValues[i] = true;
         }
      }

      return invalid;
   }

   public void setNullLink(int type, boolean isNull) {
      // Replaces the flag at index type in the copied list; the index must already exist, since
      // ArrayList.set does not grow the list.
      links.set(type, Boolean.valueOf(isNull));
   }

   public boolean linkIsNull(int type) {
      return ((Boolean)links.get(type)).booleanValue();
   }

   public int getNumLinks() {
      return links == null ? 0 : links.size();
   }

// --------------------------------- Utility ---------------------------------

   private static char[] decodeChars(String s) {
      // One-character strings get an extra XOR with 'Z' here, before decodeString applies its
      // cycle.
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 'Z';
      }
      return chars;
   }

   private static String decodeString(char[] chars) {
      // XORs each char with a key chosen by position modulo 5, cycling through '-', 'H', '|', '1'
      // and 'Z'; e.g. index 7 gives 7 % 5 = 2 and uses '|'.
      for (int i = 0, len = chars.length; i < len; i++) {
         switch (i % 5) {
            case 0:
               chars[i] ^= '-';
               break;
            case 1:
               chars[i] ^= 'H';
               break;
            case 2:
               chars[i] ^= '|';
               break;
            case 3:
               chars[i] ^= '1';
               break;
            default:
               chars[i] ^= 'Z';
               break;
         }
      }
      // Interned so that equal results share one String instance.
      return new String(chars).intern();
   }
}
