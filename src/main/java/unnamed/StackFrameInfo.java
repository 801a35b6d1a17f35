/*
 * Captures, at construction, a JDI frame's declaring type, method, this object and index. The live
 * StackFrame is fetched again by thread and depth whenever it is needed. Depth counts from the top
 * of the stack, while the index counts from the bottom.
 */
package unnamed;

import com.sun.jdi.InternalException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

public class StackFrameInfo {
    private ThreadReference thread;
    private int depth;
    private int index;
    private ReferenceType declaringType;
    private Method method;
    private ObjectReference thisObject;

    public StackFrameInfo(ThreadReference thread, int depth) {
        this.thread = thread;
        this.depth = depth;
        // Example: with 10 frames, depth 0 gives index 9 and depth 9 gives index 0.
        this.index = JdiSafe.getFrameCount(thread) - this.depth - 1;

        StackFrame frame = this.getFrame();
        // If the frame cannot be read, the type, method and this object stay null.
        if (frame == null) {
            return;
        }

        try {
            Location location = frame.location();
            this.declaringType = location.declaringType();
            this.method = location.method();

            this.thisObject = null;
            try {
                // JDI returns null here for static and native methods; an InternalException leaves
                // the field null as well.
                this.thisObject = frame.thisObject();
            } catch (InternalException ignored) {
            }
        } catch (InvalidStackFrameException | VMDisconnectedException | VMOutOfMemoryException ignored) {
        }
    }

    /**
     * Fetched anew on each call, because a JDI frame becomes invalid once its thread resumes.
     */
    public StackFrame getFrame() {
        return JdiSafe.getFrameSafe(this.thread, this.depth);
    }

    public ThreadReference getThread() {
        return this.thread;
    }

    public ReferenceType getReferenceType() {
        return this.declaringType;
    }

    public Method getMethod() {
        return this.method;
    }

    public int getIndex() {
        return this.index;
    }

    public ObjectReference getThisObject() {
        return this.thisObject;
    }

    public StackFrameVariables getVariables() {
        return new StackFrameVariables(this);
    }
}
