/*
 * Collects the chat screen's message actions around one Context, list adapter, image loader and
 * XMPPService, all supplied to the constructor. sendChatMessage maps a numeric message kind to the
 * matching XMPPService send call and unpacks file paths and lengths from the content string.
 * popView builds a long-press menu for one message and handles the choice: copy, delete the stored
 * row, open ContactsActivity to share, or save a picture through setPhoto. setPhoto loads an image
 * with the FDImageLoader and writes the bitmap to the device gallery.
 */
package com.jalnerex.ehealth.user.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.jalnerex.ehealth.commonlib.utils.FDImageLoader;
import com.jalnerex.ehealth.commonlib.utils.FDImageLoaderListener;
import com.jalnerex.ehealth.commonlib.widget.ActionItem;
import com.jalnerex.ehealth.commonlib.widget.QuickAction;
import com.jalnerex.ehealth.user.ui.chat.ContactsActivity;
import com.jalnerex.ehealth.user.xmpp.db.ChatProvider;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;

import java.io.File;

public class ChatUtil {
    Adapter adapter;
    AudioManager audioManager;
    Context mContext;
    FDImageLoader fdImageLoader;
    XMPPService xmppService;

    /**
     * popView later casts the adapter to BaseAdapter and the context to FragmentActivity, so other
     * kinds of object make those menu actions throw ClassCastException.
     */
    public ChatUtil(Context context, Adapter adapter, FDImageLoader fdImageLoader, AudioManager audioManager, XMPPService xmppService) {
        this.adapter = adapter;
        this.audioManager = audioManager;
        this.mContext = context;
        this.fdImageLoader = fdImageLoader;
        this.xmppService = xmppService;
    }

    /**
     * position selects the message kind: 0 text, 6 case, 2 picture, 1 voice, 7 video, 8 and 9
     * special. Any other value sends nothing. The constant 2 is passed unchanged to every send
     * call.
     */
    public void sendChatMessage(int position, String to, String content, String url, String url2, String isChat, String isRelay, String healthRecordsId) {
        if (position == 0) {
            this.xmppService.sendTextMessage(to, content, url, url2, 2, isChat, isRelay, healthRecordsId);
        } else if (position == 6) {
            this.xmppService.sendCaseMessage(to, content, url, url2, 2, isChat, isRelay, healthRecordsId);
        } else if (position == 2) {
            // Only the part before the first ';' is used as the file path, so "/a/b.jpg;x" sends
            // the file /a/b.jpg.
            content = content.split(";")[0];
            File file = new File(content);
            this.xmppService.sendPictureMessage(to, file, url, url2, 2, isChat, isRelay, healthRecordsId);
        } else if (position == 1) {
            // Voice content must be "path;number". For example, "/a/v.amr;12" sends the file
            // /a/v.amr with 12 as the long argument. A missing second field throws
            // ArrayIndexOutOfBoundsException, and a non-numeric one throws NumberFormatException.
            String[] contentParts = content.split(";");
            File file = new File(contentParts[0]);
            this.xmppService.sendVoiceMessage(to, file, Long.parseLong(contentParts[1]), url, url2, 2, isChat, isRelay, healthRecordsId);
        } else if (position == 7) {
            // Uses the same "path;number" layout and has the same failure cases as voice.
            String[] contentParts = content.split(";");
            File file = new File(contentParts[0]);
            this.xmppService.sendVideoMessage(to, file, Long.parseLong(contentParts[1]), url, url2, 2, isChat, isRelay, healthRecordsId);
        } else if (position == 9 || position == 8) {
            // The position is passed on so the service can tell kind 8 from kind 9.
            this.xmppService.sendSpecialMsg(position, to, content, url, url2, 2, isChat, isRelay, healthRecordsId);
        }
    }

    /**
     * The menu is built from type and relay. The click handler acts on each item's action id, not
     * on its label, so a "删除" item with id 1 or 2 goes to whatever branch that id selects for the
     * message's type. message carries the text to copy, the value to share, or a ';'-separated
     * record for saving; id is the ChatProvider row _id.
     */
    public void popView(final String message, final String id, final int type, View view, final int relay) {
        QuickAction dropList = new QuickAction(this.mContext, 0);
        if (type == 0) {
            dropList.addActionItem(new ActionItem(1, "复制"));
            dropList.addActionItem(new ActionItem(3, "删除"));
        } else if (type == 6) {
            if (relay == 0) {
                dropList.addActionItem(new ActionItem(2, "删除"));
            } else {
                dropList.addActionItem(new ActionItem(1, "删除"));
            }
        } else if (type == 2) {
            if (relay == 0) {
                dropList.addActionItem(new ActionItem(3, "删除"));
            } else {
                dropList.addActionItem(new ActionItem(1, "保存"));
                dropList.addActionItem(new ActionItem(3, "删除"));
            }
        } else {
            dropList.addActionItem(new ActionItem(2, "删除"));
        }
        // type and relay are captured as finals here, so a click acts on the message the menu was
        // opened for.
        dropList.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
            @Override
            public void onItemClick(QuickAction source, int pos, final int actionId) {
                if (actionId == 1) {
                    if (type == 0) {
                        ((ClipboardManager) ChatUtil.this.mContext.getSystemService(Context.CLIPBOARD_SERVICE)).setText(message);
                        Toast.makeText(ChatUtil.this.mContext, "内容已复制", Toast.LENGTH_SHORT).show();
                    } else if (type == 2) {
                        if (relay == 0) {
                            // Sharing opens ContactsActivity with the message as healthRecordsId,
                            // the type as a string and an id extra. The host activity gets the
                            // outcome in onActivityResult under request code 600. The return stops
                            // any further handling.
                            Intent intent = new Intent(ChatUtil.this.mContext, ContactsActivity.class);
                            intent.putExtra("healthRecordsId", message);
                            intent.putExtra("type", "share");
                            intent.putExtra("share_type", type + "");
                            intent.putExtra("id", 1);
                            ((FragmentActivity) ChatUtil.this.mContext).startActivityForResult(intent, 600);
                            return;
                        }
                        // 保存
                        String path = message.split(";")[2];
                        setPhoto(path);
                    } else if (type == 6) {
                        if (relay == 0) {
                            Intent intent = new Intent(ChatUtil.this.mContext, ContactsActivity.class);
                            intent.putExtra("healthRecordsId", message);
                            intent.putExtra("type", "share");
                            intent.putExtra("share_type", type + "");
                            intent.putExtra("id", 1);
                            ((FragmentActivity) ChatUtil.this.mContext).startActivityForResult(intent, 600);
                            return;
                        } else {
                            // The row is deleted from ChatProvider by its _id.
                            // notifyDataSetChanged then asks the list to redraw without that
                            // message.
                            ChatUtil.this.mContext.getContentResolver().delete(ChatProvider.CONTENT_URI, "_id=?", new String[]{id});
                            ((BaseAdapter) ChatUtil.this.adapter).notifyDataSetChanged();
                            return;
                        }
                    } else {
                        Intent intent = new Intent(ChatUtil.this.mContext, ContactsActivity.class);
                        intent.putExtra("healthRecordsId", message);
                        intent.putExtra("type", "share");
                        intent.putExtra("share_type", type + "");
                        intent.putExtra("id", 1);
                        ((FragmentActivity) ChatUtil.this.mContext).startActivityForResult(intent, 600);
                        return;
                    }
                } else if (actionId == 2) {
                    if (type == 0) {
                        Intent intent = new Intent(ChatUtil.this.mContext, ContactsActivity.class);
                        intent.putExtra("healthRecordsId", message);
                        intent.putExtra("type", "share");
                        intent.putExtra("share_type", type + "");
                        // This share path sends id 2, whereas the actionId 1 branches send 1.
                        intent.putExtra("id", 2);
                        ((FragmentActivity) ChatUtil.this.mContext).startActivityForResult(intent, 600);
                    } else if (type == 2) {
                        if (relay == 0) {
                            ChatUtil.this.mContext.getContentResolver().delete(ChatProvider.CONTENT_URI, "_id=?", new String[]{id});
                            ((BaseAdapter) ChatUtil.this.adapter).notifyDataSetChanged();
                        } else {
                            Intent intent = new Intent(ChatUtil.this.mContext, ContactsActivity.class);
                            intent.putExtra("healthRecordsId", message);
                            intent.putExtra("type", "share");
                            intent.putExtra("share_type", type + "");
                            intent.putExtra("id", 2);
                            ((FragmentActivity) ChatUtil.this.mContext).startActivityForResult(intent, 600);
                        }
                    } else {
                        ChatUtil.this.mContext.getContentResolver().delete(ChatProvider.CONTENT_URI, "_id=?", new String[]{id});
                        ((BaseAdapter) ChatUtil.this.adapter).notifyDataSetChanged();
                    }
                } else if (actionId == 3) {
                    ChatUtil.this.mContext.getContentResolver().delete(ChatProvider.CONTENT_URI, "_id=?", new String[]{id});
                    ((BaseAdapter) ChatUtil.this.adapter).notifyDataSetChanged();
                }
            }
        });
        // The popup is anchored to the pressed view.
        dropList.show(view);
    }

    /**
     * The save only happens when the loader calls back with a bitmap. A null bitmap stores nothing
     * and shows no toast.
     */
    public void setPhoto(String path) {
        // This ImageView is never attached to a layout. It only serves as the load target, hidden
        // with GONE.
        ImageView imageView = new ImageView(this.mContext);
        imageView.setVisibility(View.GONE);
        this.fdImageLoader.displayImage(path, imageView);
        this.fdImageLoader.setFDImageLoaderListener(new FDImageLoaderListener() {
            @Override
            public void bitmap(Bitmap bitmap, String imagerUrl) {
            }

            @Override
            public void bitmap(Bitmap bitmap, View view) {
                if (bitmap != null) {
                    // The bitmap is added to the shared image store through the ContentResolver,
                    // titled "myPhoto".
                    MediaStore.Images.Media.insertImage(ChatUtil.this.mContext.getContentResolver(), bitmap, "myPhoto", "this is a Photo");
                    Toast.makeText(ChatUtil.this.mContext, "图片已保存", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
