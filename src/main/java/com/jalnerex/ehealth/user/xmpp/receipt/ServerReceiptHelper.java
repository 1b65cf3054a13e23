/*
 * Tracks sent packet IDs with their send time in a static map shared by all callers. Each ID is
 * added when its message goes out. A server receipt sets that message's delivery_status to 2 and
 * drops its ID. Each call to SetMessageStatusToFailedIfOutOfTime sets status 3 on messages waiting
 * 5000 ms or longer and drops those entries.
 */
package com.jalnerex.ehealth.user.xmpp.receipt;

import android.content.ContentResolver;

import com.jalnerex.ehealth.user.UserApp;
import com.jalnerex.ehealth.user.xmpp.db.ChatDBUpdate;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smackx.receipts.DeliveryReceipt;

/**
 * 用于处理服务器返回的消息已接收的回执信息，如果因网路问题等异常情况导致该回执信息没有以网络包Packet的形式返回，则认为消息发送失败
 */
public class ServerReceiptHelper {
    /** 保存发送出而服务器还没有返回已收到消息回执的消息键值对（packetId -> 发送时间） */
    private static Map<String, Long> mNewMessageCacheMap = new ConcurrentHashMap<String, Long>();

    public static void dealServerReceipt(DeliveryReceipt deliveryReceipt) {
        // The receipt's ID is the packet ID of the original message, which is the key used both in
        // the map and in the chat rows.
        String packetId = deliveryReceipt.getId();
        ChatDBUpdate.changeMessageDeliveryStatus(UserApp.getInstance().getContentResolver(), packetId,
                2);

        ServerReceiptHelper.removeMessageFromCacheMap(packetId);
    }

    /**
     * 在map中添加一条新的发送出去的消息
     * @param packetId
     */
    public static void addNewMessageToCacheMap(String packetId){
        // Adding an ID already present overwrites its time, so the 5000 ms wait restarts.
        mNewMessageCacheMap.put(packetId, System.currentTimeMillis());
    }

    /**
     * 从map中移除一条发送成功的数据
     * @param packetId
     */
    public static void removeMessageFromCacheMap(String packetId){
        mNewMessageCacheMap.remove(packetId);
    }

    /**
     * Example: an ID added at time 1000 is kept by a sweep at 5999 (4999 ms old) and marked failed
     * by a sweep at 6000.
     */
    public static void SetMessageStatusToFailedIfOutOfTime(){
        if (mNewMessageCacheMap == null){
            mNewMessageCacheMap = new HashMap<String, Long>();
        }else if (mNewMessageCacheMap.isEmpty()){
            return;
        }
        // 开始处理currentMap,处理所有packetId超过规定接收回执时间的packetId对应的消息
        Iterator<Map.Entry<String, Long>> iterator = mNewMessageCacheMap.entrySet().iterator();
        Long currentTimeMillis = System.currentTimeMillis();
        ContentResolver contentResolver = null;
        while (iterator.hasNext()) {
            Map.Entry<String, Long> entry = iterator.next();
            String key = entry.getKey();
            Long value = entry.getValue();
            if (currentTimeMillis - value >= 5000) {
                //超过5秒钟，依然没有收到服务器的回执消息，则更改appDatabase中的该message为失败
                mNewMessageCacheMap.remove(key);
                // The resolver is fetched once per sweep, and only if some entry has expired.
                if (contentResolver == null)
                    contentResolver = UserApp.getInstance().getContentResolver();
                ChatDBUpdate.changeMessageDeliveryStatus(contentResolver, key, 3);
            }
        }
    }
}
