/*
 * A callback that a web loader calls when a reload finishes; WebNavigator implements it to stop
 * the pull-to-refresh animation.
 */
package com.valrizo.webappframe.ui.controller;

public interface RefreshListener {
    void onRefreshFinished();
}
