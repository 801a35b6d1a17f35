/*
 * Thread helpers: sleepQuietly sleeps and swallows interruption, and spinWaitOn reflectively calls
 * a public no-argument Thread method whose name the XOR helpers build when the class loads. If
 * that lookup fails, spinMethod stays null and spinWaitOn returns at once.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 线程工具方法
 */
public final class ThreadUtil {

    private static Method spinMethod = null;

    static {
        try {
            // Null parameter types ask getMethod for a public method taking no arguments; lookup
            // failures are swallowed.
            spinMethod =
                Thread.class.getMethod(
                    fromKeyChars(toKeyChars("")),
                    (Class[]) null);
        } catch (SecurityException | NoSuchMethodException e) {
        }
    }

    private ThreadUtil() {
    }

    /**
     * 使当前线程休眠。线程被中断时不抛出异常。
     */
    public static void sleepQuietly (int msecs) {
        try {
            Thread.currentThread();
            // Thread.sleep acts on the calling thread; when it is interrupted, the exception is
            // caught and the interrupt flag stays cleared, so callers cannot see the interrupt.
            Thread.sleep(msecs);
        } catch (InterruptedException e) {
        }
    }

    /**
     * 通过反射在给定线程上调用无参方法；方法不可用时不执行任何操作。
     * @param thr 目标线程
     */
    public static void spinWaitOn (Thread thr) {
        if (spinMethod == null) {
            return;
        }

        try {
            // Exceptions thrown by the invoked method arrive wrapped in InvocationTargetException
            // and are dropped along with access errors.
            spinMethod.invoke(thr, (Object[]) null);
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (ExceptionInInitializerError e) {
        }
    }

    /**
     * A single-character input is XORed with 1 before decoding.
     */
    private static char[] toKeyChars (String origin) {
        char keys[] = origin.toCharArray();
        if (keys.length == 1)
            keys[0] ^= 1;

        return keys;
    }

    /**
     * Each char of a copy is XORed with one of five key values chosen by index modulo 5, and the
     * result is interned.
     */
    private static String fromKeyChars (char encr[]) {
        char key[] = new char[encr.length];
        System.arraycopy(encr, 0, key, 0, key.length);
        for (int i = 0; i < key.length; ++i) {
            switch (i%5) {
            case 0:
                key[i] ^= '*';
                break;
            case 1:
                key[i] ^= '?';
                break;
            case 2:
                key[i] ^= 'S';
                break;
            case 3:
                key[i] ^= 'J';
                break;
            case 4:
            default:
                key[i] ^= 1;
                break;
            }
        }
        return (new String(key)).intern();
    }
}
