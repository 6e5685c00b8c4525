/*
 * Holds one rank row's color string and display name, both read by RankAdapter.
 */
package com.ZALBERIO.punchcard_release;

public class RankModel {

    public String color;
    public String name;
    public RankModel(String color,String name){
    this.color=color;
    this.name=name;
    }
}
