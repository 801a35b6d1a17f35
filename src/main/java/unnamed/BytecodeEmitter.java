/*
 * Implements Canvas callbacks by turning each one into calls to the static ParseState.markStart
 * and ParseState.markEnd. Each call passes a position together with a fixed integer code for that
 * kind of construct. Several methods only delegate to emitPair, paintDoubleArrow,
 * emitInvokeBranch, paintArrow, paintBox or paintBadge, so their callers share the same codes. The
 * class keeps no state of its own: every effect lands in ParseState, and the order of calls within
 * a method fixes the order of marks recorded there.
 */
package unnamed;

import java.util.List;

public class BytecodeEmitter implements Canvas {

    /**
     * Marks every position in the first list as a start and every position in the second as an
     * end, each list with its own code. The lists need not be the same length, and the casts
     * assume Integer elements.
     */
    public void paintLists(List indices8, List indices24) {
        for (Integer indice8 : (List<Integer>) indices8)
            ParseState.markStart(indice8, 235077632);
        for (Integer indice24 : (List<Integer>) indices24)
            ParseState.markEnd(indice24, 251658240);
    }

    /**
     * Shared by paintPoint, paintSegment and paintMark, which therefore record identical marks.
     */
    public void emitPair(int a, int b) {
        ParseState.markStart(a, 151257600);
        ParseState.markEnd(b, 100663296);
    }

    public void paintPoint(int a, int b) {
        emitPair(a, b);
    }

    public void paintSegment(int a, int b) {
        emitPair(a, b);
    }

    /**
     * Marks the starts of both operand expressions with the same code, and marks aa only when it
     * is non-negative, so -1 skips it. The negate flag then picks the start code for a, and the
     * method ends at b and then c.
     */
    public void paintDoubleArrow(boolean negate, int a, int b, Expression left, int aa, Expression right, int c) {
        ParseState.markStart(left.getStart(), 16 << 24);
        if (aa >= 0)
            ParseState.markStart(aa, (16 + 1) << 24);
        ParseState.markStart(right.getStart(), 16 << 24);
        if (negate)
            ParseState.markStart(a, 16844032);
        else
            ParseState.markStart(a, 16843520);
        ParseState.markEnd(b, 50331648);
        ParseState.markEnd(c, 100663296);
    }

    /**
     * Adds one extra start at a and one extra end at c after the marks of a non-negated
     * paintDoubleArrow.
     */
    public void paintLabeledArrow(int a, int b, Expression left, int aa, Expression right, int c) {
        paintDoubleArrow(false, a, b, left, aa, right, c);
        ParseState.markStart(a, 503316480);
        ParseState.markEnd(c, 520093696);
    }

    /**
     * When the middle expression is present, its start and end are marked before the arrow marks.
     * Passing -1 for aa leaves out the optional start.
     */
    public void paintTriangle(int a, int b, Expression left, Expression middle, Expression right, int c) {
        if (middle != null) {
            ParseState.markStart(middle.getStart(), 151257600);
            ParseState.markEnd(middle.getEnd(), 100663296);
        }
        paintDoubleArrow(false, a, b, left, -1, right, c);
    }

    /**
     * Records the same marks as a non-negated paintDoubleArrow without the optional aa start;
     * paintCurve reuses it unchanged.
     */
    public void paintArrow(int a, int b, Expression left, Expression right, int c) {
        ParseState.markStart(left.getStart(), 16 << 24);
        ParseState.markStart(right.getStart(), 16 << 24);
        ParseState.markStart(a, 16844032);
        ParseState.markEnd(b, 50331648);
        ParseState.markEnd(c, 100663296);
    }

    public void paintCurve(int a, int b, Expression left, Expression right, int c) {
        paintArrow(a, b, left, right, c);
    }

    public void paintDot(int field, int value) {
        ParseState.markStart(field, 16778752);
        ParseState.markEnd(value, 2 << 24);
    }

    public void paintCross(int field, int value) {
        ParseState.markStart(field, 151126528);
        ParseState.markEnd(value, 100663296);
    }

    /**
     * The start code is built by OR: with negate it adds 1536, otherwise 1024 and 2. A
     * non-negative max ends at both min and key, while a negative max ends only at key with a
     * different code.
     */
    public void paintRect(boolean negate, int size, int min, int max, int offset, int key) {
        ParseState.markStart(size, 0x1000000 | (negate ? 1536 : 1024) | (negate ? 0 : 2));
        if (max >= 0) {
            ParseState.markEnd(min, 50331648);
            ParseState.markEnd(key, 100663296);
        } else
            ParseState.markEnd(key, 2 << 24);
    }

    public void paintCircle(int constant, int a, int b) {
        ParseState.markStart(constant, 16778242);
        ParseState.markEnd(a, 50331648);
        ParseState.markEnd(b, 100663296);
    }

    /**
     * With no left expression, only target and c are marked and right is never read, so right may
     * be null in that case.
     */
    public void emitInvokeBranch(int target, int a, Expression left, int b, Expression right, int c) {
        if (left == null) {
            ParseState.markStart(target, 151257600);
            ParseState.markEnd(c, 100663296);
            return;
        }
        ParseState.markStart(left.getStart(), 16 << 24);
        ParseState.markStart(b, 285212672);
        ParseState.markStart(right.getStart(), 16 << 24);
        ParseState.markStart(target, 16843520);
        ParseState.markEnd(a, 50331648);
        ParseState.markEnd(c, 100663296);
    }

    public void paintMark(int a, int b) {
        emitPair(a, b);
    }

    public void paintWedge(int a, int b) {
        ParseState.markStart(a, 152371456);
        ParseState.markEnd(b, 100663296);
    }

    /**
     * Marks the start of right twice with two different codes, and records no end mark.
     */
    public void paintConnector(Expression expr, int a, Expression right) {
        ParseState.markStart(expr.getStart(), 16 << 24);
        if (a >= 0)
            ParseState.markStart(a, 83886080);
        ParseState.markStart(right.getStart(), 16 << 24);
        ParseState.markStart(right.getStart(), 67108864);
    }

    /**
     * The truth flag selects 2816 or 256 to OR into the start code at a.
     */
    public void paintFlag(int a, int b, boolean truth) {
        ParseState.markStart(a, 0x9010000 | (truth ? 2816 : 256));
        ParseState.markEnd(b, 100663296);
    }

    /**
     * Only a and index8 are marked; the other four arguments are not read.
     */
    public void paintBox(int a, int b, int c, int index24, int index16, int index8) {
        ParseState.markStart(a, 151650441);
        ParseState.markEnd(index8, 100663296);
    }

    /**
     * Only index24 and c are marked; the other six arguments are not read.
     */
    public void paintGrid(int index24, int index32, int index40, int index48, int a, int index64, int b, int c) {
        ParseState.markStart(index24, 151715977);
        ParseState.markEnd(c, 117440512);
    }

    public void paintFrame(int a, int b, int c, int index24, int index16, int index8) {
        paintBox(a, b, c, index24, index16, index8);
    }

    public void paintCurveLabeled(int target, int a, Expression left, int b, Expression right, int c) {
        emitInvokeBranch(target, a, left, b, right, c);
    }

    /**
     * A non-negative index16 is shifted into bits 16 and up of the second start code; for example,
     * index16 = 3 gives 0xa030400. A negative index16 uses a fixed code instead, and both end
     * marks go at index8.
     */
    public void paintRing(int index24, int index16, int index8) {
        ParseState.markStart(index24, 151060736);
        if (index16 >= 0)
            ParseState.markStart(index24, 0xa000000 | index16 << 16 | 0x400);
        else
            ParseState.markStart(index24, 167772416);
        ParseState.markEnd(index8, 100663296);
        ParseState.markEnd(index8, 369098752);
    }

    /**
     * Works like paintRing, except that the high part of the second start code is 0xb000000
     * instead of 0xa000000.
     */
    public void paintSpan(int index24, int index16, int index8) {
        ParseState.markStart(index24, 151060736);
        if (index16 >= 0)
            ParseState.markStart(index24, 0xb000000 | index16 << 16 | 0x400);
        else
            ParseState.markStart(index24, 184551424);
        ParseState.markEnd(index8, 100663296);
        ParseState.markEnd(index8, 369098752);
    }

    /**
     * Follows the same pattern as paintRing with a negative index16, but uses its own second start
     * code.
     */
    public void paintBar(int a, int num) {
        ParseState.markStart(a, 151060736);
        ParseState.markStart(a, 167772672);
        ParseState.markEnd(num, 100663296);
        ParseState.markEnd(num, 369098752);
    }

    public void paintHalo(int a, int b) {
        ParseState.markStart(a, 152043776);
        ParseState.markEnd(b, 100663296);
    }

    /**
     * Only a and c reach paintBadge; aa and b are not read.
     */
    public void paintOval(int a, int aa, int b, int c) {
        paintBadge(a, 0, c, false);
    }

    /**
     * When guard is true, nothing is marked.
     */
    public void paintBadge(int a, int b, int c, boolean guard) {
        if (guard)
            return;
        ParseState.markStart(a, 151782272);
        ParseState.markEnd(c, 100663296);
    }

    public void paintRoundBox(int a, int b, int c, int d, int e, int f) {
        ParseState.markStart(a, 151520256);
        ParseState.markEnd(f, 100663296);
    }

    /**
     * Here negate is a position and is marked as a start. The position b gets an end mark only
     * when it is non-negative.
     */
    public void paintRoundLabeled(int negate, int a, Expression left, int b, Expression right, int c) {
        ParseState.markStart(left.getStart(), 16 << 24);
        ParseState.markStart(right.getStart(), 16 << 24);
        if (b >= 0)
            ParseState.markEnd(b, 352321536);
        ParseState.markStart(negate, 151782225);
        ParseState.markEnd(c, 100663296);
    }

    /**
     * Records a single start mark; a and num are not read.
     */
    public void paintStripe(int monitor_type, int a, int num) {
        ParseState.markStart(monitor_type, 218107904);
    }

    /**
     * The flag adds 32 to the start code at a; only a and d are marked.
     */
    public void paintMarked(boolean flag, int a, int b, int index16, int index8, int c, int d) {
        ParseState.markStart(a, 0x90c0480 | (flag ? 32 : 0));
        ParseState.markEnd(d, 100663296);
    }

    /**
     * Without the flag, one start is marked at a; with it, two starts with different codes are
     * marked. No end is recorded either way.
     */
    public void paintMarkedSimple(boolean flag, int a, int n1, int n2, int n3) {
        if (!flag) {
            ParseState.markStart(a, 136119296);
        } else {
            ParseState.markStart(a, 134808320);
            ParseState.markStart(a, 385884160);
        }
    }

    public void paintTick(int a, int b) {
        paintBadge(a, 0, b, false);
    }

    public void paintNotch(int a, int b) {
        paintBadge(a, 0, b, false);
    }

    /**
     * When list b is present, the start code ORs in 3072 if both c and d are true, otherwise 2048,
     * plus 4. A separate start at a is added whenever c is true and d is false, whether or not b
     * is present.
     */
    public void paintItems(int a, List b, int num, boolean c, boolean d) {
        if (b != null) {
            ParseState.markStart(a, 0x9140000 | (d & c ? 3072 : 2048) | 4);
            ParseState.markEnd(num, 100663296);
        }
        if (c && !d)
            ParseState.markStart(a, 83886080);
    }

    /**
     * The sign of b chooses between two start codes; c, d and l are not read.
     */
    public void paintPolygon(int a, int b, int c, int d, int l) {
        if (b >= 0)
            ParseState.markStart(a, 135726080);
        else
            ParseState.markStart(a, 134808832);
    }
}
