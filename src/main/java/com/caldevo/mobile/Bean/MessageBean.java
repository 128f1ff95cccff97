/*
 * Holds one message summary: an int type code and four strings, all public and also reachable
 * through accessors. The strings are null until set.
 */
package com.caldevo.mobile.Bean;

public class MessageBean {
    public int msgTypeCode;
    public String msgType;
    /**
     * The unread count is a string, so showing or comparing it as a number needs parsing and a
     * null check.
     */
    public String notReadCount;
    public String lastMsgTime;
    public String msgTitle;

    public int getMsgTypeCode() {
        return msgTypeCode;
    }

    public void setMsgTypeCode(int msgTypeCode) {
        this.msgTypeCode = msgTypeCode;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(String lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }
}
