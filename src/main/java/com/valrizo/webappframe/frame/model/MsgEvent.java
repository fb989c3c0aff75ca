/*
 * Event payload with public fields. The no-argument constructor leaves eventType and shareType at
 * 0 and content null.
 */
package com.valrizo.webappframe.frame.model;

/**
 * EventBus 消息：0 回首页，1 可见区域截图，2 整页截图，3 分享面板（content 为链接）
 */
public class MsgEvent {
    public int eventType;
    public String content;
    public int shareType;

    public MsgEvent() {
    }

    public MsgEvent(int eventType, String content, int shareType) {
        this.eventType = eventType;
        this.content = content;
        this.shareType = shareType;
    }
}
