/*
 * Carries one ShopAllInfoEntity as an event payload, stored and read back through a plain setter
 * and getter.
 */
package com.lv.jaltanex.event;

import com.lv.jaltanex.entity.ShopAllInfoEntity;

public class UpdateShopInfoEvent {
    private ShopAllInfoEntity shopAllInfoEntity;

    public ShopAllInfoEntity getShopAllInfoEntity() {
        return shopAllInfoEntity;
    }

    public void setShopAllInfoEntity(ShopAllInfoEntity shopAllInfoEntity) {
        this.shopAllInfoEntity = shopAllInfoEntity;
    }
}
