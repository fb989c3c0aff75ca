// Stand-in for OkGo (com.lzy.okgo), not served from a Maven registry: the state of one download
// as reported to a DownloadListener.
package com.lzy.okgo.model;

public class Progress {
    /** 0..1, stays 0 until the size is known */
    public float fraction;
}
