// Stand-in for update-app (com.vector.update_app), not served for the support library:
// told about an exception met while updating the app.
package com.vector.update_app.listener;

public interface ExceptionHandler {

    void onException(Exception e);
}
