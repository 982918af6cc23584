/*
 * Holds desnationName and the isMyDesnation flag, which is written through setMyDesnation and read
 * through isMyDesnation.
 */
package com.oblezo.meifeng.entity;

public class DesinationEntity extends Entity {

    private String desnationName;
    private boolean isMyDesnation;

    /**
     * Leaves desnationName null; the flag starts false in both constructors.
     */
    public DesinationEntity(){}

    public DesinationEntity(String desnationName){
        this.desnationName = desnationName;
    }

    public String getDesnationName() {
        return desnationName;
    }

    public boolean isMyDesnation() {
        return isMyDesnation;
    }

    public void setDesnationName(String desnationName) {
        this.desnationName = desnationName;
    }

    public void setMyDesnation(boolean myDesnation) {
        isMyDesnation = myDesnation;
    }
}
