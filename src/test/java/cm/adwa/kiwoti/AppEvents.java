/*
 * Records calls on reflective proxies of listener interfaces into one list, which await scans on
 * the test thread while idling Robolectric's main looper. The list is shared with whatever thread
 * calls a listener, so every access locks it.
 */
package cm.adwa.kiwoti;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Test support: listeners of the app's callback interfaces that record each call, and a wait that
 * runs the main looper until a call arrives. An error callback (onRequestError, onParseError, …)
 * fails the wait.
 */
public final class AppEvents {
    private final List<Object[]> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    public <T> T listener(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            // Object methods are answered without being recorded: equals and hashCode by identity,
            // and toString as the type name.
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getName();
            }
            // Each entry is the method name followed by its arguments, so a call with no arguments
            // gives a one-element array.
            Object[] call = new Object[1 + (args == null ? 0 : args.length)];
            call[0] = method.getName();
            if (args != null) {
                System.arraycopy(args, 0, call, 1, args.length);
            }
            synchronized (calls) {
                calls.add(call);
            }
            // The proxy returns false, 0 or 0L for those primitive return types and null for every
            // other type.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return Boolean.FALSE;
            }
            if (r == int.class) {
                return (Object) 0;
            }
            return r == long.class ? (Object) 0L : null;
        });
    }

    /** Waits (up to 10 s) for the next call named name; returns its arguments. */
    public Object[] await(String name) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (calls) {
                for (int i = 0; i < calls.size(); i++) {
                    Object[] call = calls.get(i);
                    if (call[0].equals(name)) {
                        // Removes the match and every call before it, so the next await only sees
                        // later calls.
                        calls.subList(0, i + 1).clear();
                        Object[] args = new Object[call.length - 1];
                        System.arraycopy(call, 1, args, 0, args.length);
                        return args;
                    }
                    String called = (String) call[0];
                    // An error-like call recorded ahead of the awaited name, such as
                    // onRequestError, fails the test at once. Calls after the match are not
                    // inspected.
                    if (called.contains("Error") || called.contains("Failed") || called.contains("Unavailable")
                            || called.startsWith("onNo") || called.contains("Missing") || called.contains("Rejected")
                            || called.contains("Exceeded")) {
                        fail(name + " expected, got " + called + " " + java.util.Arrays.toString(call));
                    }
                }
            }
            Thread.sleep(5);
        }
        fail("no " + name + " within 10 s; calls " + calls.size());
        // This line is never reached because fail throws; it only satisfies the compiler.
        return null;
    }
}
