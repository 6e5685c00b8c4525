/*
 * Holds a name and an id, both set once by the constructor.
 */
package com.ZALBERIO.punchcard_release;

public class Person {
    public String mName;
    public String mId;
    public Person(String name, String id) {
        mName = name;
        mId = id;
    }
}
