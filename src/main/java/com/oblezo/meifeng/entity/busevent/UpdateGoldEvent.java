/*
 * Wraps a single float gold amount; built with no arguments it holds 0.0 until setGold is called.
 */
package com.oblezo.meifeng.entity.busevent;

public class UpdateGoldEvent {

    public UpdateGoldEvent(){}

    public UpdateGoldEvent(float gold){
        this.gold = gold;
    }

    private float gold;

    public float getGold() {
        return gold;
    }

    public void setGold(float gold) {
        this.gold = gold;
    }
}
