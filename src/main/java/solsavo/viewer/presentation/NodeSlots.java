/*
 * Holds two NodeMark references, an Integer index and a dirty flag. The index and the flag have
 * static get and set helpers that take the slots object, and each setter returns the value it
 * stored.
 */
package solsavo.viewer.presentation;

/**
 * Holds an index, a flag and two node marks.
 */
class NodeSlots {

	public NodeMark leftMark;
	public NodeMark rightMark;
	private Integer index;
	boolean dirty;

	NodeSlots() {}

	static Integer setIndex(NodeSlots slots, Integer index) {
		slots.index = index;
		return index;
	}

	static boolean setDirty(NodeSlots slots, boolean dirty) {
		slots.dirty = dirty;
		return dirty;
	}

	static boolean isDirty(NodeSlots slots) {
		return slots.dirty;
	}

	static Integer getIndex(NodeSlots slots) {
		return slots.index;
	}
	
}
