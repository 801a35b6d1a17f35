package unnamed;

import java.util.List;

public class CodeEmitterAdapter implements Canvas {

	/**
	 * Emits no output
	 */
	public void ignoreLists(List methods, List digest) {}

	/**
	 * Emits the current operation.
	 */
	public void recordPrimary(int operation, int flags) {
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordSecondary(int operation, int flags) {
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordPair(
			int operation, int flags, Expression e1, Expression e2, int handle) {
		CodeWriter.markRange(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void recordConditionalPair(boolean flag, int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.markRange(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void recordMixedPair(int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.markRange(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void recordTriplet(int operation, int flags, Expression e1,
			Expression e2, Expression e3, int handle) {
		CodeWriter.markRange(e1.getStart(), e3.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void recordAltPair(int operation, int flags, Expression e1,
			Expression e2, int handle) {
		CodeWriter.markEnd(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordTertiary(int operation, int flags) {
		CodeWriter.markEnd(operation);
	}
	
	/**
	 * Emits the current operation.
	 */
	public void recordQuaternary(int operation, int flags) {
		CodeWriter.markEnd(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordRange(
			boolean method, int operation, int handle,
			int declHandle, int methodHandle, int crossFile) {
		if (declHandle >= 0) {
			CodeWriter.markRange(declHandle, methodHandle);
		}
		CodeWriter.markEnd(operation);
	}

	/**
	 * Emits nothing.
	 */
	public void ignoreTriple(int operation, int flags, int handle) {}

	/**
	 * Emits the current operation.
	 */
	public void recordOptionalPair(int operation, int flags, Expression e1,
			int start1, Expression e2, int end2) {
		if (e1 != null) {
			CodeWriter.markRange(e1.getStart(), e2.getEnd());
		}
	}

	/**
	 * Emits nothing.
	 */
	public void ignoreEntry(int operation, int flags) {}

	/**
	 * Emits nothing.
	 */
	public void ignoreOperands(Expression e1, int operation, Expression e2) {}

	/**
	 * Emits nothing.
	 */
	public void ignoreFlag(int operation, int flags, boolean postfix) {}

	/**
	 * Emits the current operation.
	 */
	public void recordSpan(int operation, int flags, int leftText,
			int rightText, int handle, int level) {
		if (leftText >= 0) {
			CodeWriter.addLink(flags, leftText, rightText, handle, level);
		} else {
			CodeWriter.addShortLink(flags, handle, level);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void recordWideSpan(int operation, int flags, int handle, int kind,
			int type, int leftText, int linkOrder, int linkTarget) {
		CodeWriter.addWideLink(flags, leftText, linkOrder, handle, kind);
		CodeWriter.markStart(type);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordSpanAlt(int operation, int flags, int leftText, int rightText, int handle, int level) {
		CodeWriter.addLink(flags, leftText, rightText, handle, level);
	}
	
	/**
	 * Emits nothing.
	 */
	public void ignoreAlt(int operation, int flags, int suffix) {}
	
	/**
	 * Emits nothing.
	 */
	public void ignoreTrailing(int operation, int flags, int suffix) {}
	
	/**
	 * Emits nothing.
	 */
	public void ignoreDelta(int operation, int flags) {}
	
	/**
	 * Emits nothing.
	 */
	public void ignoreGamma(int operation, int flags) {}

	/**
	 * Emits the current operation.
	 */
	public void recordDual(int operation, int flags, int firstParam, int secondParam) {
		CodeWriter.markPair(flags, firstParam);
	}

	/**
	 * Emits nothing.
	 */
	public void ignoreEta(int operation, int flags) {
	}

	/**
	 * Emits the current operation.
	 */
	public void recordConditional(int operation, int flags, int param, boolean visible) {
		if (!visible) {
			CodeWriter.markPair(flags, param);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void recordExtendedSpan(int operation, int flags, int leftText, int rightText, int handle, int level) {
		CodeWriter.addLink(flags, leftText, rightText, handle, level);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordBlock(int operation, int flags, int first, int last, int count) {
		if (flags >= 0) {
			CodeWriter.addLink(operation, flags, first, last, count);
		} else {
			CodeWriter.addShortLink(operation, last, count);
		}
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordKeyed(int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.addShortLink(flags, e1.getStart(), end2);
	}
	
	/**
	 * Emits the current operation.
	 */
	public void recordCombined(int operation, int first, int second) {
		CodeWriter.markEnd(operation);
		CodeWriter.markRange(first, second);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordSequence(
			boolean purpose, int operation, int function, int start,
			int end, int qualifiedText, int linkOrder) {
		CodeWriter.addShortLink(function, start, end);
		if (qualifiedText >= 0) {
			CodeWriter.markRange(qualifiedText, linkOrder);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void recordStep(
			boolean kind, int operand, int opcode, int param, int type) {
		CodeWriter.addShortLink(operand, opcode, param);
		CodeWriter.markEnd(operand);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordIndexed(int operation, int leftText) {
		CodeWriter.markPair(operation, leftText);
		CodeWriter.markEnd(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordIndexedAlt(int operation, int leftText) {
		CodeWriter.markPair(operation, leftText);
		CodeWriter.markEnd(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void recordListEntry(int methodRef, List table, int leftText, boolean active, boolean newLine) {
		if (!newLine || !active) {
			CodeWriter.markEnd(methodRef);
		}		
	}
}
