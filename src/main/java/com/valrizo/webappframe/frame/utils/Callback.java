/*
 * Declares a no-argument, no-result callback that callers implement to be notified.
 */
package com.valrizo.webappframe.frame.utils;

public interface Callback {
    void call();
}
