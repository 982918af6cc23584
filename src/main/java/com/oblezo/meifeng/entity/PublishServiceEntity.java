/*
 * Row model for a multi-item list adapter: getItemType hands the row type to the adapter so it can
 * pick a layout for each row. Fields for every row kind sit on one class, and a row uses only
 * those its type needs. Numeric inputs stay text until submission.
 */
package com.oblezo.meifeng.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 发布服务编辑列表的一行：type 5 标题/天数/价格/人数，4 封面，3 添加按钮，2 图片，1 文字。
 * 标题、天数、价格、人数按输入的文字保存，提交时再转成数字。
 */
public class PublishServiceEntity extends Entity implements MultiItemEntity {
    private int type;
    private PublishContent character;
    private String title;
    private String time;
    /**
     * Kept as typed text, for example "12.5", and converted only when submitted.
     */
    private String price;
    private String number;
    private String pic;

    /**
     * Leaves type at 0, which matches none of the row types until setType runs.
     */
    public PublishServiceEntity() {
    }

    public PublishServiceEntity(int type) {
        this.type = type;
    }

    /**
     * getItemType and getType read the same field, so setType also changes the layout chosen at
     * the next bind.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PublishContent getCharacter() {
        return character;
    }

    public void setCharacter(PublishContent character) {
        this.character = character;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
