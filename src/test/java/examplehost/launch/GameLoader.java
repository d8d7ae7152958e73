/*
 * Intercepts each JUnit test method, skips the normal call, and reruns the method on a fresh
 * instance of its class loaded by Launch's class loader. Test code and the game classes it uses
 * therefore come from the same loader.
 */
package examplehost.launch;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;

/** Runs each test method on an instance of its class loaded by the game's class loader, where the mixins apply. */
public final class GameLoader implements InvocationInterceptor {
    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extension) throws Throwable {
        // Skipping first stops JUnit from also running the test on its own instance from the
        // ordinary class loader.
        invocation.skip();
        ClassLoader loader = Launch.loader();
        Class<?> type = Class.forName(context.getExecutable().getDeclaringClass().getName(), true, loader);
        Constructor<?> make = type.getDeclaredConstructor();
        make.setAccessible(true);
        // The method is looked up by name with no parameter types, so only parameterless test
        // methods can be run this way.
        Method test = type.getDeclaredMethod(context.getExecutable().getName());
        test.setAccessible(true);
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // Lookups through the context loader find the game's classes during the test. The finally
        // block restores the previous loader even when the test fails.
        thread.setContextClassLoader(loader);
        try {
            test.invoke(make.newInstance());
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so JUnit reports the test's own assertion error.
            throw e.getCause();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }
}
