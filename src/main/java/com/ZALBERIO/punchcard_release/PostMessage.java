package com.ZALBERIO.punchcard_release;

/**
 * One item of a message thread: the server's message (mine false) or the user's own report.
 */
public class PostMessage {
    public final String mText;
    public final boolean mMine;

    /** The third flag is false at every call and is not kept. */
    public PostMessage(String text, boolean mine, boolean flag) {
        mText = text;
        mMine = mine;
    }
}
