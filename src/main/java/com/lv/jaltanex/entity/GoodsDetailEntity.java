package com.lv.jaltanex.entity;

/**
 * Pairs one ShopDetailInfoEntity with an int state. Until the setters run, entity is null and
 * state is 0.
 */
public class GoodsDetailEntity {

    private ShopDetailInfoEntity entity;
    private int state;

    public ShopDetailInfoEntity getEntity() {
        return entity;
    }

    public void setEntity(ShopDetailInfoEntity entity) {
        this.entity = entity;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
