/*
 * Reads stored users on a background thread and hands a deduplicated list to the controller's sdk
 * handler as message 111. Each record is keyed by its telephone, else e-mail, else user name, and
 * the first record per key is kept in query order with its user name replaced by that key. Any
 * exception yields type 1008 with no list, and the message is still sent.
 */
package com.telvovex.sdk.account;

import com.telvovex.sdk.common.listener.EventHolder;
import com.telvovex.sdk.common.log.SessionTracker;
import com.telvovex.sdk.login.db.UserRecord;
import com.telvovex.sdk.login.listener.OnUserListListener;
import com.miralor.client.entity.KSUserEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

final class UserListThread extends Thread {
    private AccountController manager;
    private OnUserListListener listener;

    UserListThread(AccountController manager2, OnUserListListener listener2) {
        this.manager = manager2;
        this.listener = listener2;
    }

    @Override
    public final void run() {
        EventHolder<KSUserEntity> holder = new EventHolder<>(this.listener);
        try {
            List<UserRecord> recordList = this.manager.sessionStore.queryUsers();
            List<KSUserEntity> dataList = new ArrayList<>();
            // Used as a set of keys already seen; the stored values are never read.
            HashMap<String, String> tempIndex = new HashMap<>();
            Iterator<UserRecord> iterator = recordList.iterator();
            while (iterator.hasNext()) {
                KSUserEntity ksUserEntity = iterator.next().getUserEntity();
                // Display name: telephone first, then e-mail, then user name; duplicates are skipped
                String judgeUserName = null;
                if (ksUserEntity.getTelephone() == null || "".equals(ksUserEntity.getTelephone())) {
                    if (ksUserEntity.getEmail() == null || "".equals(ksUserEntity.getEmail())) {
                        judgeUserName = ksUserEntity.getUserName();
                    } else {
                        judgeUserName = ksUserEntity.getEmail();
                    }
                } else {
                    judgeUserName = ksUserEntity.getTelephone();
                }
                // Example: two records with telephone 555 and different user names become one
                // entry named 555; HashMap accepts a null key, so records with all three fields
                // missing collapse into one entry.
                if (!tempIndex.containsKey(judgeUserName)) {
                    tempIndex.put(judgeUserName, "");
                    ksUserEntity.setUserName(judgeUserName);
                    dataList.add(ksUserEntity);
                }
            }
            holder.setType(0);
            holder.setObjectList(dataList);
        } catch (Exception e) {
            holder.setType(1008);
        }
        this.manager.sdk.getHandler().obtainMessage(111, holder).sendToTarget();
        // Recorded after the message is sent, on success and failure alike.
        SessionTracker.getInstance().recordEvent("uagt_qlul_ok");
    }
}
