/*
 * Binds rows of a chat-message cursor into a recycled chat_message_item layout, reading direction,
 * type, delivery status, body, sender jid and date by column name. The body is split on semicolons
 * so media types can carry a source and a duration, and the type picks the label, an image or a
 * tap-to-play voice. One MediaPlayer is shared by all rows: each tap releases the current one
 * before creating the next, and release lets the owning screen stop playback.
 */
package cn.sytalor.smartmedical.adapter;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytalor.smartmedical.R;
import cn.sytalor.smartmedical.photo.ImageLoader;
import cn.sytalor.smartmedical.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天记录：one row a message (ChatProvider's columns), the other side's on the left, ours on the
 * right with its state (sending, failed). By type: 0 text, 1 voice ("path or address;seconds", a tap
 * plays it), 2 picture (our file, or "thumbnail;original" addresses), 6 shared health record,
 * 7 video ("path or address;seconds"). In a group the sender's name is shown.
 */
public class ChatMessageAdapter extends CursorAdapter {
    private final boolean groupChat;
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
    /**
     * The one voice being played; null when nothing is playing or after release.
     */
    private MediaPlayer player;

    public ChatMessageAdapter(Context context, Cursor cursor, boolean groupChat) {
        super(context, cursor, 0);
        this.groupChat = groupChat;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.chat_message_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Direction 1 marks a message sent by us; any other value is laid out as the other side's.
        boolean mine = cursor.getInt(cursor.getColumnIndexOrThrow("direction")) == 1;
        int type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("delivery_status"));
        String message = cursor.getString(cursor.getColumnIndexOrThrow("message"));
        String jid = cursor.getString(cursor.getColumnIndexOrThrow("jid"));

        LinearLayout container = (LinearLayout) view.findViewById(R.id.chat_container);
        container.setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        ((TextView) view.findViewById(R.id.chat_time)).setText(
                timeFormat.format(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("date")))));
        TextView name = (TextView) view.findViewById(R.id.chat_name);
        name.setVisibility(groupChat && !mine ? View.VISIBLE : View.GONE);
        name.setText(jid != null && jid.indexOf('/') != -1 ? jid.substring(jid.indexOf('/') + 1) : jid);

        TextView content = (TextView) view.findViewById(R.id.chat_content);
        content.setBackgroundResource(mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
        ImageView image = (ImageView) view.findViewById(R.id.chat_image);
        // Rows are recycled, so the image is hidden and the click listener cleared before the type
        // decides what to show; otherwise a text row could keep an earlier voice row's listener or
        // picture.
        image.setVisibility(View.GONE);
        content.setOnClickListener(null);
        // A null body becomes one empty part so parts[0] exists for every type.
        String[] parts = message == null ? new String[]{""} : message.split(";");
        switch (type) {
            case 1:
                content.setText("[语音] " + seconds(parts) + "″");
                content.setOnClickListener(new PlayClickListener(parts[0]));
                break;
            case 2:
                content.setText("[图片]");
                image.setVisibility(View.VISIBLE);
                // Only the first part is loaded, which for a "thumbnail;original" body is the
                // thumbnail.
                ImageLoader.display(image, parts[0], R.drawable.chat_image_placeholder);
                break;
            case 6:
                content.setText("[健康数据]");
                break;
            case 7:
                content.setText("[视频] " + seconds(parts) + "″");
                break;
            default:
                content.setText(message);
                break;
        }
        TextView state = (TextView) view.findViewById(R.id.chat_status);
        // The state label shows only for our own messages whose status is not 1; status 3 reads as
        // failed and any other shown status as sending.
        state.setVisibility(mine && status != 1 ? View.VISIBLE : View.GONE);
        state.setText(context.getString(status == 3 ? R.string.chat_send_failed : R.string.chat_sending));
    }

    private static String seconds(String[] parts) {
        // The duration is the last part, so "/sdcard/v.amr;5" gives "5"; a body with no semicolon
        // gives "0".
        return parts.length > 1 ? parts[parts.length - 1] : "0";
    }

    /** Stops a voice that is playing. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    final class PlayClickListener implements View.OnClickListener {
        private final String source;

        PlayClickListener(String source) {
            this.source = source;
        }

        @Override
        public void onClick(View v) {
            release();
            player = new MediaPlayer();
            try {
                player.setDataSource(source);
                // prepare is synchronous, so the source is loaded on the calling thread before
                // start; on any failure the error is logged and the player released, which sets
                // the field back to null.
                player.prepare();
                player.start();
            } catch (Exception e) {
                LogUtil.error("ChatMessageAdapter", "play " + source + ": " + e.getMessage());
                release();
            }
        }
    }
}
