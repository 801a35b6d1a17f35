/*
 * Mutable holder for a Dimension, a count and a label. Static accessors take the instance as their
 * first argument, and each setter returns the value it just stored.
 */
package unnamed;

import java.awt.Dimension;

class LayoutState {
	Dimension size;
	int count;
	String label;

	LayoutState() {
		// The size starts as an empty Dimension, so getSize never returns null unless setSize
		// stores null.
		size = new Dimension();
	}

	// 他のクラスからフィールドを読み書きするためのメソッド
	static int setCount(LayoutState state, int count) {
		state.count = count;
		return count;
	}

	static String setLabel(LayoutState state, String label) {
		state.label = label;
		return label;
	}

	static Dimension getSize(LayoutState state) {
		return state.size;
	}

	static Dimension setSize(LayoutState state, Dimension size) {
		state.size = size;
		return size;
	}

	static String getLabel(LayoutState state) {
		return state.label;
	}

	static int getCount(LayoutState state) {
		return state.count;
	}
}
