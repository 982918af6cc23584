/*
 * Mutable piece of content. Code fills it through setters before it is sent, or it is filled from
 * received JSON. index has a setter but no getter, so it is only written by code here, not read.
 */
package com.oblezo.meifeng.entity;

/**
 * One piece of published content, sent and received as JSON: type 1 is text, 2 an image whose
 * content is its url and whose size is its pixel size; index is its place among the pieces.
 */
public class PublishContent extends Entity {

    private int type;
    private String content;
    private sizeBean size;
    private int index;

    public String getContent() {
        return content;
    }

    public sizeBean getSize() {
        return size;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSize(sizeBean size) {
        this.size = size;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Width and height are kept as strings, so a value such as "750" must be parsed before any
     * arithmetic.
     */
    public static class sizeBean extends Entity {

        private String width;
        private String height;

        public String getHeight() {
            return height;
        }

        public String getWidth() {
            return width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setWidth(String width) {
            this.width = width;
        }
    }
}
