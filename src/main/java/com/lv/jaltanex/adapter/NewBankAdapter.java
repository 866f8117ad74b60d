/*
 * A NewBankEntity list adapter that adds no behavior of its own: its constructor registers three
 * item delegates with the MultiItemTypeAdapter base, in the order red, yellow, blue.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.NewBankRedItem;
import com.lv.jaltanex.adapter.itemDeleager.NewBankYellowItem;
import com.lv.jaltanex.adapter.itemDeleager.NewBankBlueItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.NewBankEntity;

public class NewBankAdapter extends MultiItemTypeAdapter<NewBankEntity> {

    /**
     * Rows take the red, yellow and blue delegates in turn (position % 3).
     */
    public NewBankAdapter() {
        super();
        addItemViewDelegate(new NewBankRedItem());
        addItemViewDelegate(new NewBankYellowItem());
        addItemViewDelegate(new NewBankBlueItem());
    }

}
