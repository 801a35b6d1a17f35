/*
 * Holds a node's text, its Value, and ready and resolved flags, all read and written through
 * static helpers that take the state as the first argument. Each setter returns what it stored.
 * The ObjectTag constructor argument is not kept; that constructor only chains to the private one,
 * so every field starts null or false.
 */
package solsavo.viewer.presentation;

import solsavo.viewer.jgrdi.Value;

/**
 * Collects state about a node.
 */
class NodeState {

	private String text;
	private Value value;
	private boolean ready;
	private boolean resolved;

	private NodeState() {}

	NodeState(ObjectTag tag) {
		this();
	}

	static Value setValue(NodeState state, Value value) {
		state.value = value;
		return value;
	}

	static String setText(NodeState state, String text) {
		state.text = text;
		return text;
	}

	static boolean setReady(NodeState state, boolean ready) {
		state.ready = ready;
		return ready;
	}

	static Value getValue(NodeState state) {
		return state.value;
	}

	static boolean setResolved(NodeState state, boolean resolved) {
		state.resolved = resolved;
		return resolved;
	}

	static String getText(NodeState state) {
		return state.text;
	}

	static boolean isReady(NodeState state) {
		return state.ready;
	}

	static boolean isResolved(NodeState state) {
		return state.resolved;
	}

}
