/*
 * A NotificationMessageEntity list adapter with no logic of its own: its constructor passes two
 * item delegates to the MultiItemTypeAdapter base, NotificationMessageOneItem first and
 * NotificationMessageTwoItem second.
 */
package com.lv.jaltanex.adapter;

import com.lv.jaltanex.adapter.itemDeleager.NotificationMessageOneItem;
import com.lv.jaltanex.adapter.itemDeleager.NotificationMessageTwoItem;
import com.lv.jaltanex.base.multi.rvadapter.MultiItemTypeAdapter;
import com.lv.jaltanex.entity.NotificationMessageEntity;

public class NotificationMessageAdapter extends MultiItemTypeAdapter<NotificationMessageEntity> {

    /**
     * Text-only notices (no url) use NotificationMessageOneItem, notices with a picture NotificationMessageTwoItem.
     */
    public NotificationMessageAdapter() {
        super();
        addItemViewDelegate(new NotificationMessageOneItem());
        addItemViewDelegate(new NotificationMessageTwoItem());
    }

}
