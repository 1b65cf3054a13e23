package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.database.Cursor;

import cn.sytalor.smartmedical.db.ChatRoomContactProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像：the avatar addresses of a group's members, as the group's contacts (ChatRoomContactProvider)
 * hold them.
 */
public class AvatarUtil {

    public static String[] getRoomAvatarUrls(Context context, String roomJid) {
        List<String> urls = new ArrayList<String>();
        Cursor c = context.getContentResolver().query(ChatRoomContactProvider.CONTENT_URI,
                new String[]{"avatar_url"}, "room_jid = ?", new String[]{roomJid}, null);
        if (c != null) {
            while (c.moveToNext()) {
                urls.add(c.getString(0));
            }
            c.close();
        }
        return urls.toArray(new String[0]);
    }
}
