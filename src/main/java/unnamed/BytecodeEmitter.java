package unnamed;

import java.util.List;

public class BytecodeEmitter implements RenderTarget {

    public void emitIndexLists(List indices8, List indices24) {
        for (Integer indice8 : (List<Integer>) indices8)
            MarkRecorder.markStart(indice8, 235077632);
        for (Integer indice24 : (List<Integer>) indices24)
            MarkRecorder.markEnd(indice24, 251658240);
    }

    public void emitPair(int a, int b) {
        MarkRecorder.markStart(a, 151257600);
        MarkRecorder.markEnd(b, 100663296);
    }

    public void emitPairDefault(int a, int b) {
        emitPair(a, b);
    }

    public void emitPairAlt(int a, int b) {
        emitPair(a, b);
    }

    public void emitTypedCompare(boolean negate, int a, int b, Expression left, int aa, Expression right, int c) {
        MarkRecorder.markStart(left.getStart(), 16 << 24);
        if (aa >= 0)
            MarkRecorder.markStart(aa, (16 + 1) << 24);
        MarkRecorder.markStart(right.getStart(), 16 << 24);
        if (negate)
            MarkRecorder.markStart(a, 16844032);
        else
            MarkRecorder.markStart(a, 16843520);
        MarkRecorder.markEnd(b, 50331648);
        MarkRecorder.markEnd(c, 100663296);
    }

    public void emitTypedBranch(int a, int b, Expression left, int aa, Expression right, int c) {
        emitTypedCompare(false, a, b, left, aa, right, c);
        MarkRecorder.markStart(a, 503316480);
        MarkRecorder.markEnd(c, 520093696);
    }

    public void emitTernary(int a, int b, Expression left, Expression middle, Expression right, int c) {
        if (middle != null) {
            MarkRecorder.markStart(middle.getStart(), 151257600);
            MarkRecorder.markEnd(middle.getEnd(), 100663296);
        }
        emitTypedCompare(false, a, b, left, -1, right, c);
    }

    public void emitCastOp(int a, int b, Expression left, Expression right, int c) {
        MarkRecorder.markStart(left.getStart(), 16 << 24);
        MarkRecorder.markStart(right.getStart(), 16 << 24);
        MarkRecorder.markStart(a, 16844032);
        MarkRecorder.markEnd(b, 50331648);
        MarkRecorder.markEnd(c, 100663296);
    }

    public void emitCastOpAlt(int a, int b, Expression left, Expression right, int c) {
        emitCastOp(a, b, left, right, c);
    }

    public void emitStoreField(int field, int value) {
        MarkRecorder.markStart(field, 16778752);
        MarkRecorder.markEnd(value, 2 << 24);
    }

    public void emitLoadField(int field, int value) {
        MarkRecorder.markStart(field, 151126528);
        MarkRecorder.markEnd(value, 100663296);
    }

    public void emitSwitchBranch(boolean negate, int size, int min, int max, int offset, int key) {
        MarkRecorder.markStart(size, 0x1000000 | (negate ? 1536 : 1024) | (negate ? 0 : 2));
        if (max >= 0) {
            MarkRecorder.markEnd(min, 50331648);
            MarkRecorder.markEnd(key, 100663296);
        } else
            MarkRecorder.markEnd(key, 2 << 24);
    }

    public void emitConstant(int constant, int a, int b) {
        MarkRecorder.markStart(constant, 16778242);
        MarkRecorder.markEnd(a, 50331648);
        MarkRecorder.markEnd(b, 100663296);
    }

    public void emitInvokeBranch(int target, int a, Expression left, int b, Expression right, int c) {
        if (left == null) {
            MarkRecorder.markStart(target, 151257600);
            MarkRecorder.markEnd(c, 100663296);
            return;
        }
        MarkRecorder.markStart(left.getStart(), 16 << 24);
        MarkRecorder.markStart(b, 285212672);
        MarkRecorder.markStart(right.getStart(), 16 << 24);
        MarkRecorder.markStart(target, 16843520);
        MarkRecorder.markEnd(a, 50331648);
        MarkRecorder.markEnd(c, 100663296);
    }

    public void emitPairGuard(int a, int b) {
        emitPair(a, b);
    }

    public void emitArrayLoad(int a, int b) {
        MarkRecorder.markStart(a, 152371456);
        MarkRecorder.markEnd(b, 100663296);
    }

    public void emitRefCheck(Expression expr, int a, Expression right) {
        MarkRecorder.markStart(expr.getStart(), 16 << 24);
        if (a >= 0)
            MarkRecorder.markStart(a, 83886080);
        MarkRecorder.markStart(right.getStart(), 16 << 24);
        MarkRecorder.markStart(right.getStart(), 67108864);
    }

    public void emitIntFlag(int a, int b, boolean truth) {
        MarkRecorder.markStart(a, 0x9010000 | (truth ? 2816 : 256));
        MarkRecorder.markEnd(b, 100663296);
    }

    public void emitIndexedCall(int a, int b, int c, int index24, int index16, int index8) {
        MarkRecorder.markStart(a, 151650441);
        MarkRecorder.markEnd(index8, 100663296);
    }

    public void emitWideCall(int index24, int index32, int index40, int index48, int a, int index64, int b, int c) {
        MarkRecorder.markStart(index24, 151715977);
        MarkRecorder.markEnd(c, 117440512);
    }

    public void emitWideCallAlt(int a, int b, int c, int index24, int index16, int index8) {
        emitIndexedCall(a, b, c, index24, index16, index8);
    }

    public void emitInvokeBranchAlt(int target, int a, Expression left, int b, Expression right, int c) {
        emitInvokeBranch(target, a, left, b, right, c);
    }

    public void emitMethodRef(int index24, int index16, int index8) {
        MarkRecorder.markStart(index24, 151060736);
        if (index16 >= 0)
            MarkRecorder.markStart(index24, 0xa000000 | index16 << 16 | 0x400);
        else
            MarkRecorder.markStart(index24, 167772416);
        MarkRecorder.markEnd(index8, 100663296);
        MarkRecorder.markEnd(index8, 369098752);
    }

    public void emitMethodRefAlt(int index24, int index16, int index8) {
        MarkRecorder.markStart(index24, 151060736);
        if (index16 >= 0)
            MarkRecorder.markStart(index24, 0xb000000 | index16 << 16 | 0x400);
        else
            MarkRecorder.markStart(index24, 184551424);
        MarkRecorder.markEnd(index8, 100663296);
        MarkRecorder.markEnd(index8, 369098752);
    }

    public void emitStackOp(int a, int num) {
        MarkRecorder.markStart(a, 151060736);
        MarkRecorder.markStart(a, 167772672);
        MarkRecorder.markEnd(num, 100663296);
        MarkRecorder.markEnd(num, 369098752);
    }

    public void emitArrayStore(int a, int b) {
        MarkRecorder.markStart(a, 152043776);
        MarkRecorder.markEnd(b, 100663296);
    }

    public void emitBranchZero(int a, int aa, int b, int c) {
        emitGuardedOp(a, 0, c, false);
    }

    public void emitGuardedOp(int a, int b, int c, boolean guard) {
        if (guard)
            return;
        MarkRecorder.markStart(a, 151782272);
        MarkRecorder.markEnd(c, 100663296);
    }

    public void emitLongOp(int a, int b, int c, int d, int e, int f) {
        MarkRecorder.markStart(a, 151520256);
        MarkRecorder.markEnd(f, 100663296);
    }

    public void emitCompareRef(int negate, int a, Expression left, int b, Expression right, int c) {
        MarkRecorder.markStart(left.getStart(), 16 << 24);
        MarkRecorder.markStart(right.getStart(), 16 << 24);
        if (b >= 0)
            MarkRecorder.markEnd(b, 352321536);
        MarkRecorder.markStart(negate, 151782225);
        MarkRecorder.markEnd(c, 100663296);
    }

    public void emitMonitor(int monitor_type, int a, int num) {
        MarkRecorder.markStart(monitor_type, 218107904);
    }

    public void emitFlagged(boolean flag, int a, int b, int index16, int index8, int c, int d) {
        MarkRecorder.markStart(a, 0x90c0480 | (flag ? 32 : 0));
        MarkRecorder.markEnd(d, 100663296);
    }

    public void emitConditional(boolean flag, int a, int n1, int n2, int n3) {
        if (!flag) {
            MarkRecorder.markStart(a, 136119296);
        } else {
            MarkRecorder.markStart(a, 134808320);
            MarkRecorder.markStart(a, 385884160);
        }
    }

    public void emitGuardedLoad(int a, int b) {
        emitGuardedOp(a, 0, b, false);
    }

    public void emitGuardedStore(int a, int b) {
        emitGuardedOp(a, 0, b, false);
    }

    public void emitListOp(int a, List b, int num, boolean c, boolean d) {
        if (b != null) {
            MarkRecorder.markStart(a, 0x9140000 | (d & c ? 3072 : 2048) | 4);
            MarkRecorder.markEnd(num, 100663296);
        }
        if (c && !d)
            MarkRecorder.markStart(a, 83886080);
    }

    public void emitJumpIf(int a, int b, int c, int d, int l) {
        if (b >= 0)
            MarkRecorder.markStart(a, 135726080);
        else
            MarkRecorder.markStart(a, 134808832);
    }
}
