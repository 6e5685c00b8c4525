package com.ZALBERIO.punchcard_release.emogi_recycleview;

/**
 * One mood of the mood list: its name and its drawable.
 */
public class ImageModel {
    private long id;
    private String imageName;
    private int imagePath;

    public void setId(long id) {
        this.id = id;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public int getImagePath() {
        return imagePath;
    }

    public void setImagePath(int imagePath) {
        this.imagePath = imagePath;
    }
}
