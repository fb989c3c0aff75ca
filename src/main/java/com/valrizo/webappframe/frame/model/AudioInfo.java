/*
 * Plain holder that pairs a recording's file path with its duration, both set once by the
 * constructor.
 */
package com.valrizo.webappframe.frame.model;

/**
 * 录音结果：文件路径与时长（毫秒）
 */
public class AudioInfo {
    public String filePath;
    public long time;

    public AudioInfo(String filePath, long time) {
        this.filePath = filePath;
        this.time = time;
    }
}
