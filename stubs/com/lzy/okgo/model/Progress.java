// Stand-in for OkGo (com.lzy.okgo), not served from a Maven registry: the state of one download
// as reported to a DownloadListener.
package com.lzy.okgo.model;

public class Progress {
    public String tag;
    public String url;
    public String folder;
    public String fileName;
    public String filePath;
    /** -1 while unknown */
    public long totalSize = -1;
    public long currentSize;
    /** 0..1, stays 0 until the size is known */
    public float fraction;
    /** Set for onError: the HTTP error or IO failure. */
    public Throwable exception;
}
