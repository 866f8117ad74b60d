// Stands in for the NIM SDK's MsgServiceObserve: recent-contact observers, told whenever a session's messages or unread count change.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<List<RecentContact>>> observers = new ArrayList<>();

    public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    void onRecentContactChanged(List<RecentContact> contacts) {
        for (Observer<List<RecentContact>> observer : new ArrayList<>(observers)) {
            observer.onEvent(contacts);
        }
    }
}
