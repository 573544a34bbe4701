/*
 * Forwards an uncaught error to the pre-handler returned by a static Thread getter that is found
 * by reflection, but only on Android releases below API 28.
 */
package app.crash;

import D3.D_2;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import l3.a_2;
import l3.j_2;
import l3.l_2;

public final class PreHandlerCrashHandler extends a_2 implements j_2 {
    // Holds this until the reflective lookup has run, then the found method or null.
    private volatile Object _preHandler;

    public PreHandlerCrashHandler() {
        super(D_2.a);
        _preHandler = this;
    }

    public void dispatchUncaught(l_2 context, Throwable error) throws IllegalAccessException, InvocationTargetException {
        // On API 28 and newer nothing happens and the error is not passed on.
        if (Build.VERSION.SDK_INT < 28) {
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
            Object obj = this._preHandler;
            Method foundMethod;
            // Any value other than this means the lookup already ran, so the cached Method,
            // possibly null, is reused.
            if (obj != this) {
                foundMethod = (Method) obj;
            } else {
                try {
                    foundMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // A non-public or non-static method is treated as absent, because it is later
                    // invoked with a null receiver and no arguments.
                    if (!Modifier.isPublic(foundMethod.getModifiers()) || !Modifier.isStatic(foundMethod.getModifiers())) {
                        foundMethod = null;
                    }
                } catch (Throwable unused) {
                    foundMethod = null;
                }
                this._preHandler = foundMethod;
            }
            // The instanceof check also turns a null result into no handler, so nothing is called.
            Object handlerResult = foundMethod != null ? foundMethod.invoke(null, new Object[0]) : null;
            if (handlerResult instanceof Thread.UncaughtExceptionHandler) {
                uncaughtExceptionHandler = (Thread.UncaughtExceptionHandler) handlerResult;
            } else {
                uncaughtExceptionHandler = null;
            }
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), error);
            }
        }
    }
}
