/*
 * Holds a name, image, id, description, send text and result flag; the single constructor assigns
 * every field, so the initial values are always replaced by its arguments.
 */
package com.ZALBERIO.punchcard_release;

public class Person3 {
    String mName;
    String mImage;
    String mId;
    String mDesc="ندارد";
    String mSend=" - ";
    boolean result=false;
    public Person3(String name, String image, String id, String desc, String send, boolean result) {
        mName = name;
        mImage = image;
        mId = id;
        mDesc = desc;
        mSend = send;
        this.result = result;

    }
}
