// Stand-in for update-app (com.vector.update_app), not served for the support library:
// holds the app's ExceptionHandler; the app registers none, so there is none to hand out.
package com.vector.update_app.listener;

public class ExceptionHandlerHelper {

    private static ExceptionHandler handler;

    /** The registered handler, or null. */
    public static ExceptionHandler getInstance() {
        return handler;
    }
}
