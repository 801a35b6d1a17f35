package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.InvalidStackFrameException;
import com.sun.jdi.Location;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectCollectedException;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VMDisconnectedException;
import com.sun.jdi.VMOutOfMemoryException;

public final class StackFrameEntry implements StackEntry {
    private String description;
    private boolean failed;
    private String message;
    private Location location;
    private ThreadReference thread;
    private String className;
    private String sourceName;
    private int lineNumber;
    private int frameIndex;
    private static String[] strings = new String[] {xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};

    public StackFrameEntry(StackFrame frame, int frameIndex) {
        this.frameIndex = frameIndex;
        try {
            this.location = frame.location();
            this.thread = frame.thread();
            Method method = this.location.method();
            this.className = method.location().declaringType().name();
            this.lineNumber = -1;
            boolean isNative = method.isNative();
            if (!isNative) {
                this.lineNumber = this.location.lineNumber();
                if (this.lineNumber != -1) {
                    try {
                        this.sourceName = this.location.sourceName();
                    } catch (AbsentInformationException ex) {
                        // no source information; the source name stays unset
                    }
                }
            }
            StringBuilder builder = new StringBuilder(this.className + "" + method.name() + strings[8]);

            if (isNative) {
                builder.append(strings[6]);
            } else {
                if (this.sourceName == null) {
                    builder.append(strings[2]);
                } else {
                    builder.append(this.sourceName);
                }
                builder.append(strings[0] + this.lineNumber);
            }
            builder.append("");
            long codeIndex = this.location.codeIndex();
            if (codeIndex >= 0L) {
                builder.append(strings[5] + codeIndex);
            }
            this.description = builder.toString();
            return;
        } catch (ObjectCollectedException ex) {
            this.description = strings[4];
        } catch (VMDisconnectedException ex) {
            this.description = strings[1];
        } catch (VMOutOfMemoryException ex) {
            this.description = strings[7];
        } catch (InvalidStackFrameException ex) {
            this.description = strings[3];
        }
        this.failed = true;
    }

    public StackFrameEntry(String message) {
        this.failed = true;
        this.message = message;
        this.description = message;
    }

    public boolean isError() {
        return this.failed;
    }

    public String getErrorMessage() {
        return this.message;
    }

    public Location getLocation() {
        return this.location;
    }

    public ThreadReference getThread() {
        return this.thread;
    }

    public String getClassName() {
        return this.className;
    }

    public String getSourceName() {
        return this.sourceName;
    }

    public int getLineNumber() {
        return this.lineNumber;
    }

    @Override
    public String toString() {
        return this.description;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof StackFrameEntry)) {
            return false;
        } else {
            StackFrameEntry other = (StackFrameEntry) o;
            if ((this.location == null ? 1 : 0) != (other.location == null ? 1 : 0)) {
                return false;
            } else if ((this.thread == null ? 1 : 0) != (other.thread == null ? 1 : 0)) {
                return false;
            } else {
                return (this.location == null || this.location.equals(other.location)) && (this.thread == null || this.thread.equals(other.thread));
            }
        }
    }

    @Override
    public int hashCode() {
        return (this.location == null ? 0 : this.location.hashCode()) + (this.thread == null ? 0 : this.thread.hashCode());
    }

    public int getFrameIndex() {
        return this.frameIndex;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x57;
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
        int index = 0;
        int length = data.length;
        while (length > index) {
            switch (index % 5) {
                case 0:
                    data[index] ^= 0x33;
                    break;
                case 1:
                    data[index] ^= 0x20;
                    break;
                case 2:
                    data[index] ^= 0x6b;
                    break;
                case 3:
                    data[index] ^= 0x3e;
                    break;
                default:
                    data[index] ^= 0x57;
                    break;
            }
            ++index;
        }
        return new String(data).intern();
    }
}
