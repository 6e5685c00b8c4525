package com.ZALBERIO.punchcard_release;

/**
 * A colleague to rate: display name, relation id and avatar address.
 */
public class Person5 {
    public String mName;
    public String mId;
    public String mImage;
    public Person5(String name, String id, String image) {
        mName = name;
        mId = id;
        mImage = image;
    }
}
