package cn.sytalor.smartmedical.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

/**
 * Avatars kept as files in the app's cache folder, one per address.
 */
public class AvatarLoader {

    /** The cache file of the avatar at url. */
    public static File getCacheFile(Context context, String url) {
        return new File(context.getCacheDir(), "avatar_" + Integer.toHexString(url.hashCode()));
    }

    /** The avatar at url as cached, or null when it was never fetched. */
    public static Bitmap getCachedAvatar(Context context, String url) {
        File file = getCacheFile(context, url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    /**
     * Fetches again the avatars of the contacts (their accounts, comma-separated) from the addresses
     * the contacts hold; username is the account whose contacts they are.
     */
    public static void loadAvatars(Context context, String ids, String username) {
        for (String id : ids.split(",")) {
            android.database.Cursor c = context.getContentResolver().query(
                    cn.sytalor.smartmedical.db.ContactProvider.CONTENT_URI, new String[]{"jid", "avatar_url"},
                    "jid LIKE ?", new String[]{id + "@%"}, null);
            while (c.moveToNext()) {
                if (c.getString(1) != null && !c.getString(1).isEmpty()) {
                    saveAvatar(context, c.getString(0), c.getString(1));
                }
            }
            c.close();
        }
    }

    /**
     * Fetches the avatar at url (in the background) and keeps it as the avatar of jid, the file
     * AvatarUtil.loadAvatar reads.
     */
    public static void saveAvatar(Context context, final String jid, final String url) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    FileManager.getInstance().saveBitmap(jid.split("@")[0] + ".jpg", bitmap);
                }
            } catch (Exception e) {
                LogUtil.error("AvatarLoader", "saveAvatar: " + e.getMessage());
            }
        }).start();
    }
}
