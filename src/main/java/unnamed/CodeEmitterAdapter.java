package unnamed;

import java.util.List;

public class CodeEmitterAdapter implements Canvas {

	/**
	 * Emits no output
	 */
	public void paintLists(List methods, List digest) {}

	/**
	 * Emits the current operation.
	 */
	public void paintPoint(int operation, int flags) {
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintSegment(int operation, int flags) {
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintArrow(
			int operation, int flags, Expression e1, Expression e2, int handle) {
		CodeWriter.addOpen(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void paintDoubleArrow(boolean flag, int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.addOpen(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void paintLabeledArrow(int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.addOpen(e1.getStart(), e2.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void paintTriangle(int operation, int flags, Expression e1,
			Expression e2, Expression e3, int handle) {
		CodeWriter.addOpen(e1.getStart(), e3.getEnd());
	}

	/**
	 * Emits the current operation.
	 */
	public void paintCurve(int operation, int flags, Expression e1,
			Expression e2, int handle) {
		CodeWriter.markLeaf(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintDot(int operation, int flags) {
		CodeWriter.markLeaf(operation);
	}
	
	/**
	 * Emits the current operation.
	 */
	public void paintCross(int operation, int flags) {
		CodeWriter.markLeaf(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintRect(
			boolean method, int operation, int handle,
			int declHandle, int methodHandle, int crossFile) {
		if (declHandle >= 0) {
			CodeWriter.addOpen(declHandle, methodHandle);
		}
		CodeWriter.markLeaf(operation);
	}

	/**
	 * Emits nothing.
	 */
	public void paintCircle(int operation, int flags, int handle) {}

	/**
	 * Emits the current operation.
	 */
	public void paintCurveLabeled(int operation, int flags, Expression e1,
			int start1, Expression e2, int end2) {
		if (e1 != null) {
			CodeWriter.addOpen(e1.getStart(), e2.getEnd());
		}
	}

	/**
	 * Emits nothing.
	 */
	public void paintMark(int operation, int flags) {}

	/**
	 * Emits nothing.
	 */
	public void paintConnector(Expression e1, int operation, Expression e2) {}

	/**
	 * Emits nothing.
	 */
	public void paintFlag(int operation, int flags, boolean postfix) {}

	/**
	 * Emits the current operation.
	 */
	public void paintBox(int operation, int flags, int leftText,
			int rightText, int handle, int level) {
		if (leftText >= 0) {
			CodeWriter.addSpanBlock(flags, leftText, rightText, handle, level);
		} else {
			CodeWriter.addNode(flags, handle, level);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void paintGrid(int operation, int flags, int handle, int kind,
			int type, int leftText, int linkOrder, int linkTarget) {
		CodeWriter.addSpanBlockOpen(flags, leftText, linkOrder, handle, kind);
		CodeWriter.markStart(type);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintFrame(int operation, int flags, int leftText, int rightText, int handle, int level) {
		CodeWriter.addSpanBlock(flags, leftText, rightText, handle, level);
	}
	
	/**
	 * Emits nothing.
	 */
	public void paintRing(int operation, int flags, int suffix) {}
	
	/**
	 * Emits nothing.
	 */
	public void paintSpan(int operation, int flags, int suffix) {}
	
	/**
	 * Emits nothing.
	 */
	public void paintWedge(int operation, int flags) {}
	
	/**
	 * Emits nothing.
	 */
	public void paintBar(int operation, int flags) {}

	/**
	 * Emits the current operation.
	 */
	public void paintOval(int operation, int flags, int firstParam, int secondParam) {
		CodeWriter.markPair(flags, firstParam);
	}

	/**
	 * Emits nothing.
	 */
	public void paintHalo(int operation, int flags) {
	}

	/**
	 * Emits the current operation.
	 */
	public void paintBadge(int operation, int flags, int param, boolean visible) {
		if (!visible) {
			CodeWriter.markPair(flags, param);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void paintRoundBox(int operation, int flags, int leftText, int rightText, int handle, int level) {
		CodeWriter.addSpanBlock(flags, leftText, rightText, handle, level);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintPolygon(int operation, int flags, int first, int last, int count) {
		if (flags >= 0) {
			CodeWriter.addSpanBlock(operation, flags, first, last, count);
		} else {
			CodeWriter.addNode(operation, last, count);
		}
		CodeWriter.markStart(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintRoundLabeled(int operation, int flags, Expression e1, int start1, Expression e2, int end2) {
		CodeWriter.addNode(flags, e1.getStart(), end2);
	}
	
	/**
	 * Emits the current operation.
	 */
	public void paintStripe(int operation, int first, int second) {
		CodeWriter.markLeaf(operation);
		CodeWriter.addOpen(first, second);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintMarked(
			boolean purpose, int operation, int function, int start,
			int end, int qualifiedText, int linkOrder) {
		CodeWriter.addNode(function, start, end);
		if (qualifiedText >= 0) {
			CodeWriter.addOpen(qualifiedText, linkOrder);
		}
	}

	/**
	 * Emits the current operation.
	 */
	public void paintMarkedSimple(
			boolean kind, int operand, int opcode, int param, int type) {
		CodeWriter.addNode(operand, opcode, param);
		CodeWriter.markLeaf(operand);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintTick(int operation, int leftText) {
		CodeWriter.markPair(operation, leftText);
		CodeWriter.markLeaf(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintNotch(int operation, int leftText) {
		CodeWriter.markPair(operation, leftText);
		CodeWriter.markLeaf(operation);
	}

	/**
	 * Emits the current operation.
	 */
	public void paintItems(int methodRef, List table, int leftText, boolean active, boolean newLine) {
		if (!newLine || !active) {
			CodeWriter.markLeaf(methodRef);
		}		
	}
}
