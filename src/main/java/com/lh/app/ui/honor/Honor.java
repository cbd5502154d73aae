/*
 * Mutable pair of an honor's text and the URI string of its image. The no-argument constructor
 * leaves both null for filling through the setters.
 */
package com.lh.app.ui.honor;

/**
 * 一条荣誉：描述文字和图片的 URI 字符串（roommate_honor 表的一行）。
 */
public class Honor {
    private String content;
    private String imageLocation;

    public Honor() {
    }

    public Honor(String content, String imageLocation) {
        this.content = content;
        this.imageLocation = imageLocation;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageLocation() {
        return imageLocation;
    }

    public void setImageLocation(String imageLocation) {
        this.imageLocation = imageLocation;
    }
}
