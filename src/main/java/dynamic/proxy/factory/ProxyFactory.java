/*
 * Finds and builds the implementation class of an abstract type by reflection, so a caller only
 * needs the type and the exact constructor signature. Every failure reaches the caller as an
 * unchecked exception.
 */
package dynamic.proxy.factory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates the concrete implementation of an abstract type: the class named after the type with an
 * "_Impl" suffix, in the same package, built through the constructor with the given parameter types.
 */
public final class ProxyFactory {

    private ProxyFactory() {
    }

    public static <T> T create(Class<T> type, Class<?>[] ctorTypes, Object[] args) {
        try {
            // The class name is the type's binary name plus _Impl (a.b.Foo gives a.b.Foo_Impl),
            // loaded and initialized through the type's own loader. asSubclass throws
            // ClassCastException, which is not caught here.
            Class<? extends T> implClass = Class.forName(type.getName() + "_Impl", true,
                    type.getClassLoader()).asSubclass(type);
            Constructor<? extends T> constructor = implClass.getDeclaredConstructor(ctorTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(args);
        } catch (InvocationTargetException e) {
            // Runtime exceptions thrown by the constructor pass through unchanged, while checked
            // exceptions and errors are wrapped.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException("cannot create " + type.getName() + "_Impl", cause);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("cannot create " + type.getName() + "_Impl", e);
        }
    }
}
