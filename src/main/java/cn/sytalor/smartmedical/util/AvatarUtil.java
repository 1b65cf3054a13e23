package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.sytalor.smartmedical.db.ChatRoomContactProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 头像：the avatar addresses of a group's members, as the group's contacts (ChatRoomContactProvider)
 * hold them.
 */
public class AvatarUtil {

    /** Fetches again the avatars of the contacts (their accounts, comma-separated). */
    public static void refreshAvatars(Context context, String ids, String username) {
        AvatarLoader.loadAvatars(context, ids, username);
    }

    public static String[] getMemberAvatars(Context context, String roomJid) {
        return getRoomAvatarUrls(context, roomJid);
    }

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

    /**
     * The avatar kept for a contact or a group (the file "&lt;local part&gt;.jpg" that XMPPService and
     * AvatarLoader.saveAvatar write), or null when there is none; isRoom names which of the two the
     * jid is, both are kept alike.
     */
    public static Bitmap loadAvatar(Context context, String jid, boolean isRoom) {
        File file = FileManager.getInstance().getFile(jid.split("@")[0] + ".jpg");
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }
}
