// Stand-in for update-app (com.vector.update_app), not served for the support library:
// holds the app's one ExceptionHandler, if it registered one.
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {

    private static ExceptionHandler handler;

    public static void init(ExceptionHandler exceptionHandler) {
        handler = exceptionHandler;
    }

    /** The registered handler, or null. */
    public static ExceptionHandler getInstance() {
        return handler;
    }
}
