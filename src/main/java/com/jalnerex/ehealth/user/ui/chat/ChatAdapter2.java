/*
 * Binds a cursor of chat message rows to list rows and renders each row according to its direction
 * and message type. getView reads the row's columns, picks one of three row layouts through
 * getItemViewType, and reuses a ViewHolder whose container is emptied on every bind. It then adds
 * one custom child view for the type: text, picture, voice, system notice, prescription, drugstore
 * or audit. Picture taps open a viewer over chatImgUrlList, which getChatImgUrlList builds from
 * the whole cursor. Voice rows share one MediaPlayer and playingVoicePacketId, so a tap stops any
 * current clip, redraws the list and can chain into the next unread clip. Several helpers move the
 * one shared cursor, so getView reads every column of its row before calling them.
 */
package com.jalnerex.ehealth.user.ui.chat;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.core.util.CoreToastUtil;
import cn.sytalor.photo.ui.PhotoViewActivity;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.dialog.CustomerDialog;
import com.jalnerex.ehealth.commonlib.utils.FDImageLoader;
import com.jalnerex.ehealth.commonlib.utils.FDUnitUtil;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.commonlib.utils.TimeUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.bean.ItemBtnModel;
import com.jalnerex.ehealth.user.bean.MakePrescriptionMsgBean;
import com.jalnerex.ehealth.user.enums.GetDrugWayEnum;
import com.jalnerex.ehealth.user.helper.XmppAccountHelper;
import com.jalnerex.ehealth.user.ui.healthRecord.MedicalRecordActivity;
import com.jalnerex.ehealth.user.ui.healthRecord.RxDetailActivity;
import com.jalnerex.ehealth.user.ui.personal.myOrder.DrugOrderDetailForSignActivity;
import com.jalnerex.ehealth.user.utils.ChatUtil;
import com.jalnerex.ehealth.user.widget.SelectAlertDialog;
import com.jalnerex.ehealth.user.xmpp.XMPPHelper;
import com.jalnerex.ehealth.user.xmpp.db.ChatRoomContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.ContactProvider;
import com.jalnerex.ehealth.user.xmpp.db.entitys.Contact;
import com.jalnerex.ehealth.user.xmpp.service.XMPPService;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemDoctorInfoLayout;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemDrugAuditNoPassLayout;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemDrugAuditPassLayout;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_CommitBtn;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_HealthKnowledge;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_HealthManagerGreetings;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_HistoryPrescripton;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_MapMsg;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_NormalMsg;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PicMsg;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemLayout_PreviewMsg;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemPatientInfoLayout;
import com.jalnerex.ehealth.user.xmpp.widget.ChatItemRxAuditPassLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatAdapter2 extends SimpleCursorAdapter {

    public static final String TAG = "ChatAdapter2";
    /**
     * showTime hides a row's timestamp when the previous row is at most this far earlier; e.g.
     * previous 10:00:00 and this 10:00:45 hides it, while 10:01:30 shows it.
     */
    private static final int MSG_DATE_INTERVAL = 1000 * 60; // 聊天信息日期间隔 毫秒
    private static final int DELAY_NEWMSG = 200;
    private LayoutInflater mInflater;
    private ChatActivity mActivity;
    /**
     * Configured once in the constructor and shared with ChatUtil, so the directory, size limit
     * and corner radius set there apply to every image it loads.
     */
    private FDImageLoader fdImageLoader;
    /**
     * The peer's jid, alias and avatar; setDoctorInfo replaces all three without redrawing, so the
     * new values show from the next bind.
     */
    private String mWithJabberID, mWithAlias;
    /**
     * Passed along when a failed message is resent; the service type also goes to the type 502
     * audit layout.
     */
    private String mWithServiceId, mWithServiceType;
    //是否群聊
    private boolean isGroupChat = false;
    /**
     * Set to 0 each time the cursor content changes.
     */
    long preChatDate = 0;
    XMPPService xmppService;
    /**
     * Group-chat sender cache keyed by jid, built lazily by dealGroupChat; only senders found in
     * the chat room contact table are stored, and nothing here clears it.
     */
    private Map<String, Contact> chatRoomContactMap = null;
    private Map<String, String> uploadPicMap = new HashMap<String, String>();
    //聊天中的图片地址列表
    private ArrayList<String> chatImgUrlList;
    /**
     * toAvatarUrl is the peer's avatar for incoming one-to-one rows; fromAvatarUrl is the user's
     * own, read from preferences once, so a later change is not seen by this adapter.
     */
    private String toAvatarUrl = null;
    private String fromAvatarUrl = null;
    /**
     * Packet id of the clip now playing, "" when none; getView animates the row whose packet id
     * matches, so every change is followed by notifyDataSetChanged.
     */
    private String playingVoicePacketId;
    AnimationDrawable animationDrawable;
    boolean isPlayingVoice = false;
    /**
     * True when the clip being played was unread when tapped; only then does the completion
     * callback auto-play the next unread incoming clip.
     */
    private boolean currentPlayIsUnreadVoice;
    /**
     * The single player for all voice rows; null when idle, and released and set to null on stop,
     * on completion and when prepare fails.
     */
    MediaPlayer mPlayer;
    AudioManager am;
    ChatUtil chatUtil;

    public ChatAdapter2(ChatActivity activity, Cursor cursor, String[] from, String toAvatarUrl, XMPPService service,
                        String jid, String alias, String mServiceId, String mServiceType) {
        // Layout 0 and a null "to" array are passed because getView is overridden and inflates its
        // own layouts by view type.
        super(activity, 0, cursor, from, null);
        playingVoicePacketId = "";
        currentPlayIsUnreadVoice = false;
        mActivity = activity;
        mInflater = LayoutInflater.from(activity);
        fromAvatarUrl = SharedPreferenceUtil.getString("USER_AVATAR_URL", "");
        xmppService = service;
        this.toAvatarUrl = toAvatarUrl;
        mWithJabberID = jid;
        mWithAlias = alias;

        mWithServiceId = mServiceId;
        mWithServiceType = mServiceType;

        fdImageLoader = FDImageLoader.getInstance(mActivity);
        fdImageLoader.setImageSubDirInSDCard("SmartMedical/imageViews");
        fdImageLoader.setImageUpperLimitPix(1000);
        fdImageLoader.setBitmapShow(true);
        fdImageLoader.setRound(FDUnitUtil.dp2px(mActivity, 3.0F));

        am = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);

        // ChatUtil gets this adapter, the loader, the audio manager and the service; resends and
        // long-press popups all go through it.
        chatUtil = new ChatUtil(mActivity, this, fdImageLoader, am, service);

        CoreLogUtil.i(TAG, "AllMessageSize" + cursor.getCount());
        // The picture list is built once here; onContentChanged does not rebuild it, so
        // getChatImgUrlList must be called again for rows added later.
        getChatImgUrlList();

    }

    public void setToAvatarUrl(String toAvatarUrl) {
        this.toAvatarUrl = toAvatarUrl;
    }

    public void getChatImgUrlList() {
        chatImgUrlList = new ArrayList<String>();
        Cursor cursor = getCursor();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            String body = cursor.getString(cursor
                    .getColumnIndex("message"));
            int isFromMe = cursor.getInt(cursor
                    .getColumnIndex("direction"));
            //1是自己发送
            boolean isMeMsg = 1 == isFromMe;

            int msgType = cursor.getInt(cursor
                    .getColumnIndex("type"));
            if (msgType == 2) {
                //ids[2]为原始图，[1]为缩略图
                String[] ids = body.split(";");
                String localUrl = null;
                String thumbUrl = null;
                String sourceUrl = null;
                if (isMeMsg) {
                    // An outgoing body with one field is only the local path; with two fields it
                    // is thumbnail;source.
                    if (ids.length == 1) {
                        localUrl = ids[0];
                    } else if (ids.length == 2) {
                        //发送前 ,发送成功后
                        thumbUrl = ids[0];
                        sourceUrl = ids[1];
                    } else if (ids.length == 3) {
                        //发送前 ,发送成功后
                        localUrl = ids[0];
                        thumbUrl = ids[1];
                        sourceUrl = ids[2];
                    }
                } else {
                    // Incoming bodies use local;thumb;source or thumb;source; a single-field
                    // incoming body yields no URL.
                    if (ids.length == 3) {
                        localUrl = ids[0];
                        thumbUrl = ids[1];
                        sourceUrl = ids[2];
                    } else if (ids.length == 2) {
                        thumbUrl = ids[0];
                        sourceUrl = ids[1];
                    }
                }
                if (!TextUtils.isEmpty(localUrl)) {
                    chatImgUrlList.add("file://" + localUrl);
                } else if (!TextUtils.isEmpty(sourceUrl)) {
                    chatImgUrlList.add(sourceUrl);
                } else if (!TextUtils.isEmpty(thumbUrl)) {
                    chatImgUrlList.add(thumbUrl);
                }
            }

        }

    }

    /**
     * 根据点击的cursor想对应的位置,获取前面部分非图片消息的个数
     */
    private int getNoImgCount(int position) {
        Cursor cursor = getCursor();
        // Counts earlier non-picture rows; e.g. rows [text, picture, voice, picture] with a tap at
        // position 3 give 2, so the viewer opens list index 1, the second picture.
        int count = 0;
        for (int i = 0; i < position; i++) {
            cursor.moveToPosition(i);
            int msgType = cursor.getInt(cursor.getColumnIndex("type"));
            if (msgType != 2) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onContentChanged() {
        // Resets before the superclass requeries and redraws.
        preChatDate = 0;
        super.onContentChanged();

    }

    /**
     * Swaps the fail marker for the spinner, then resends through ChatUtil with the original
     * packet id and the stored service id and type. If the activity refuses to send or there is no
     * service, nothing is sent and the spinner stays until the next bind recomputes it from
     * delivery_status.
     */
    void resendMessage(ViewHolder holder, int msgType, String jid, String message, String roomName, String roomJid, String packetId, View v) {
        holder.chat_pb.setVisibility(View.VISIBLE);
        holder.sendFailPic.setVisibility(View.GONE);

        if (mActivity.checkCanSentMessage()) {
            if (xmppService == null) return;
            chatUtil.sendChatMessage(msgType, jid, message, roomName, roomJid, packetId, mWithServiceId, mWithServiceType);
        }
    }

    /**
     * voice_status 0 means unread. An incoming clip is marked read in the activity and its dot
     * hidden at once, even when nothing plays. The tapped view's tag carries the local voice path
     * that getView set from the body's first field; with no tag the tap does nothing more. A tap
     * on the playing clip stops it. A tap on another clip stops the current one, records the new
     * packet id, redraws so the new row animates, and plays it.
     */
    void onVoiceClick(int voice_status, boolean isMeMsg, String packetId, ViewHolder holder, int position, View v) {
        //判断是否是未读
        currentPlayIsUnreadVoice = voice_status == 0;
        if (!isMeMsg) {
            mActivity.voiceStatusSetRead(packetId);
            holder.ivVoiceUnread.setVisibility(View.GONE);
        }
        if (v.getTag() == null) {
            currentPlayIsUnreadVoice = false;
            return;
        }
        String voicePath = (String) v.getTag();
        if (packetId.equals(playingVoicePacketId)) {//点击的是正在播放的语音
            playingVoicePacketId = "";
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.stop();
                mPlayer.release();
                mPlayer = null;
            }
            // Pairs with registerSensorManager in playVoice, so the sensor is dropped whenever
            // playback is stopped here.
            mActivity.cancelSensorManager();
            notifyDataSetChanged();
        } else {//点击的是其它语音
            if (!TextUtils.isEmpty(playingVoicePacketId)) {//正在播放其它语音
                playingVoicePacketId = "";

                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                    mPlayer.release();
                    mPlayer = null;
                }
                mActivity.cancelSensorManager();
            }
            playingVoicePacketId = packetId;
            notifyDataSetChanged();
            playVoice(position, voicePath);
        }
    }

    /**
     * Option 0 is passed for own messages and 1 for received ones; returning true consumes the
     * long press so no click follows.
     */
    boolean onImageLongClick(boolean isMeMsg, String message, String _id, int msgType, View v) {
        if (isMeMsg) {
            chatUtil.popView(message, _id, msgType, v, 0);
        } else {
            chatUtil.popView(message, _id, msgType, v, 1);
        }
        return true;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Every column is read up front because showTime, getNoImgCount and the group-chat lookup
        // move this same cursor.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        long date = cursor.getLong(cursor
                .getColumnIndex("date"));
        final int _id = cursor.getInt(cursor
                .getColumnIndex("_id"));
        final String message = cursor.getString(cursor
                .getColumnIndex("message"));
        int isFromMew = cursor.getInt(cursor
                .getColumnIndex("direction"));
        //1是自己发送
        boolean isMeMsg = 1 == isFromMew;
        String jid = cursor.getString(cursor
                .getColumnIndex("jid"));
        int msgType = cursor.getInt(cursor
                .getColumnIndex("type"));
        String packetId = cursor.getString(cursor
                .getColumnIndex("packet_id"));
        int status = cursor.getInt(cursor
                .getColumnIndex("delivery_status"));
        final String roomName = cursor
                .getString(cursor
                        .getColumnIndex("room_name"));
        int voice_status = cursor
                .getInt(cursor
                        .getColumnIndex("voice_status"));
        String roomJid = cursor
                .getString(cursor
                        .getColumnIndex("room_jid"));
        ViewHolder holder;
        // A new view is inflated by view type: 0 incoming, 1 outgoing, 2 system.
        if (view == null) {
            int type = getItemViewType(position);
            if (type == 0) {
                view = mInflater.inflate(R.layout.chat_item_left2, null);
            } else if (1 == type) {
                view = mInflater.inflate(R.layout.chat_item_right2, parent,
                        false);
            } else if (2 == type) {
                view = mInflater.inflate(R.layout.chat_item_system, parent,
                        false);
            }
            holder = buildHolder(view);
            view.setTag(holder);
        } else {
            // A recycled row keeps its old child views, so reset empties the container before this
            // bind adds a fresh child.
            holder = (ViewHolder) view.getTag();
            holder.reset();
        }

        // The bubble background; 0 clears it, which is used for pictures.
        int container_right_left = 0;

        if (isMeMsg) {

            if (msgType == 2) {
                container_right_left = 0;
            } else {
                container_right_left = R.drawable.dialog_chat_right_green;
            }
            // Status 3 shows the fail marker, except for types 4 and 5, which show neither marker
            // nor spinner.
            if (status == 3) {//发送失败
                holder.chat_pb.setVisibility(View.GONE);
                holder.sendFailPic.setVisibility(View.VISIBLE);
                if (msgType == 4 || msgType == 5) {
                    holder.chat_pb.setVisibility(View.GONE);
                    holder.sendFailPic.setVisibility(View.GONE);
                }
            } else if (status == 0
                    || status == 1) { // 发送中
                // A pending message (status 0 or 1) shows the spinner only for ten seconds after
                // its date; e.g. one still pending 12 s after sending shows the fail marker, so it
                // can be resent.
                if (System.currentTimeMillis() - date < 10 * 1000) { // 10秒钟内不显示重发
                    holder.chat_pb.setVisibility(View.VISIBLE);
                    holder.sendFailPic.setVisibility(View.GONE);
                } else {
                    holder.chat_pb.setVisibility(View.GONE);
                    holder.sendFailPic.setVisibility(View.VISIBLE);
                }
            } else {
                holder.chat_pb.setVisibility(View.GONE);
                holder.sendFailPic.setVisibility(View.GONE);
            }

            // The tag remembers which URL this ImageView last loaded, so a recycled row reloads
            // only when the URL differs.
            String tag = holder.avatar.getTag(R.id.def_image_view_tag) == null ? "" : (String) holder.avatar.getTag(R.id.def_image_view_tag);
            if (!TextUtils.isEmpty(fromAvatarUrl) && !fromAvatarUrl.equals(tag)) {
                holder.avatar.setTag(R.id.def_image_view_tag, fromAvatarUrl);
                PhotoGlideUtil.loadCirclePatientAvatar(mActivity, fromAvatarUrl, holder.avatar);
            }

            // The listener is built with the row's values needed by resendMessage.
            holder.sendFailPic.setOnClickListener(new ChatAdapter2ViewClickListener(this, holder, msgType, jid, message, roomName, roomJid, packetId));
        } else {//接收的消息


            if (holder.tvSystemMsg != null) {
                holder.tvSystemMsg.setVisibility(View.VISIBLE);
                // System text is left-aligned for type -1 and centred for every other type. The
                // gravity is applied just before the next draw.
                holder.tvSystemMsg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        holder.tvSystemMsg.getViewTreeObserver().removeOnPreDrawListener(this);
                        if (-1 == msgType) {
                            //将状态条设置在左边
                            holder.tvSystemMsg.setGravity(Gravity.LEFT);
                        } else {
                            holder.tvSystemMsg.setGravity(Gravity.CENTER);
                        }

                        return true;
                    }
                });
            }
            // Incoming type -1 returns here, so the later type -1 branch only ever handles
            // outgoing rows.
            if (msgType == -1) {
                if (holder.tvSystemMsg != null) {
                    holder.tvSystemMsg.setText(message);
                }
                showTime(position, holder, date);
                return view;
            }
            // Incoming types 100 to 199 are system rows; every subtype returns before the bubble
            // background is set.
            if (msgType >= 100 && msgType < 200) {
                showTime(position, holder, date);
                // 156 hides both time and text and shows only the patient info layout.
                if (156 == msgType) {
                    holder.time.setVisibility(View.GONE);
                    holder.tvSystemMsg.setVisibility(View.GONE);
                    ChatItemPatientInfoLayout infoLayout = new ChatItemPatientInfoLayout(mActivity);
                    infoLayout.setMessage(mActivity, message);
                    holder.container.addView(infoLayout);
                } else if (106 == msgType) {
                    holder.tvSystemMsg.setVisibility(View.GONE);
                    ChatItemDoctorInfoLayout infoLayout = new ChatItemDoctorInfoLayout(mActivity);
                    infoLayout.setMessage(mActivity, message);
                    holder.container.addView(infoLayout);
                } else if (101 == msgType) {
                    String[] sysMessage = message.split(";");
                    // A type 101 body needs at least ten ";" fields, and field 3 is the text
                    // shown. Shorter bodies show no text.
                    if (sysMessage.length >= 10) {
                        String message14 = sysMessage[3];
                        holder.tvSystemMsg.setText(message14);
                    } else {
                        holder.tvSystemMsg.setText("");
                    }
                } else if (105 == msgType) {

                    // Type 105 needs at least five ";" fields: field 3 becomes the text, and a
                    // resubmit button asks for confirmation with this row's _id. Shorter bodies
                    // add nothing.
                    String[] loginSuccess = message.split(";");
                    if (loginSuccess != null && loginSuccess.length >= 5) {
                        String systemMsg = loginSuccess[3];

                        holder.tvSystemMsg.setText(systemMsg);

                        ChatItemLayout_CommitBtn commitBtn = new ChatItemLayout_CommitBtn(mActivity);
                        commitBtn.setMessage(message, v -> {
                            showRepeatCommitDialog(_id + "", message);
                        });
                        holder.container.addView(commitBtn);
                    }
                } else if (102 == msgType) {
                    // Type 102 works like 105, but a shorter body shows the whole message and
                    // keeps the container empty.
                    String[] loginSuccess = message.split(";");
                    if (loginSuccess != null) {
                        if (loginSuccess.length >= 5) {
                            String systemMsg = loginSuccess[3];
                            holder.tvSystemMsg.setText(systemMsg);

                            ChatItemLayout_CommitBtn commitBtn = new ChatItemLayout_CommitBtn(mActivity);
                            commitBtn.setMessage(message, v -> {
                                showRepeatCommitDialog(_id + "", message);
                            });
                            holder.container.addView(commitBtn);
                        } else {
                            holder.tvSystemMsg.setText(message);
                            holder.container.removeAllViews();
                        }
                    }
                } else {
                    // Any other type in 100 to 199 shows the raw body.
                    holder.tvSystemMsg.setText(message);
                }
                return view;
            } else if (500 == msgType) {
                showTime(position, holder, date);
                drugAuditPassCustomView(holder, message);
                return view;
            } else if (502 == msgType) {
                showTime(position, holder, date);
                ChatItemDrugAuditNoPassLayout auditNoPassLayout = new ChatItemDrugAuditNoPassLayout(mActivity);
                auditNoPassLayout.setMsg(message, mWithServiceType);
                holder.container.addView(auditNoPassLayout);
                holder.tvSystemMsg.setVisibility(View.GONE);
                return view;
            }

            // Incoming non-system rows get the white bubble, except pictures, which get none.
            container_right_left = msgType == 2 ? 0 : R.drawable.dialog_chat_left_white;

            // In group chat each sender's name and avatar are looked up by jid; in one-to-one chat
            // the peer avatar is used and incoming voice rows show an unread dot while
            // voice_status is 0.
            if (isGroupChat) {
                dealGroupChat(holder, jid);

            } else {
                //显示未读点
                holder.ivVoiceUnread.setVisibility((1 == msgType && voice_status == 0) ? View.VISIBLE : View.GONE);
                showAvatar(holder);
            }
        }

        // Applied after both direction branches so one call covers outgoing and incoming rows.
        holder.container.setBackgroundResource(container_right_left);


        if (msgType == 2) {
            ChatItemLayout_PicMsg msgLayout = new ChatItemLayout_PicMsg(mActivity, isMeMsg);
            msgLayout.setMessage(mActivity, message);
            // The viewer opens only if the picture layout tagged the view with at least one URL,
            // at list index position minus the earlier non-picture rows.
            msgLayout.setOnClickListener(v -> {
                String localUrl = (String) v.getTag(R.id.pic_local);
                String thumbUrl = (String) v.getTag(R.id.pic_thumb_url);
                String sourceUrl = (String) v.getTag(R.id.pic_source_url);
                if (TextUtils.isEmpty(localUrl) && TextUtils.isEmpty(thumbUrl) && TextUtils.isEmpty(sourceUrl)) {
                    return;
                }
                //获取前面部分非图片消息的个数,需要减去,才能对应
                int noImgCount = getNoImgCount(position);
                PhotoViewActivity.jump(mActivity, chatImgUrlList, position - noImgCount);
            });

            msgLayout.setOnLongClickListener(new ChatAdapter2ItemLongClickListener(this, isMeMsg, message, _id + "", msgType));
            holder.container.addView(msgLayout);

        } else if (msgType == 1) {
            ChatItemLayout_NormalMsg itemLayout_normalMsg = new ChatItemLayout_NormalMsg(mActivity, isMeMsg);
            holder.voiceTime.setVisibility(View.VISIBLE);
            // Only the row of the clip now playing gets the animated drawable, and it is restarted
            // on each bind because the child view is new.
            if (packetId.equals(playingVoicePacketId)) {
                itemLayout_normalMsg.setImageViewResource(isMeMsg ? R.drawable.voice_playing_r : R.drawable.voice_playing_l);
                ((AnimationDrawable) itemLayout_normalMsg.getImageViewDrawable()).start();
            } else {
                itemLayout_normalMsg.setImageViewResource(isMeMsg ? R.drawable.chat_right_voice_playing_0 : R.drawable.chat_left_voice_playing_0);
            }
            //voicePath;voiceTime
            String[] split = message.split(";");
            // Duration comes from field 2 when the body has three or more fields, otherwise from
            // field 1 for own messages, otherwise "0"; e.g. incoming "p;x;7" gives 7, own "p;12"
            // gives 12, and incoming "p;12" gives 0.
            String voiceTime = "0";
            if (split.length >= 3) {
                voiceTime = split[2];
            } else if (isMeMsg && split.length >= 2) {
                voiceTime = split[1];
            }

            holder.voiceTime.setText(voiceTime + "\"");
            itemLayout_normalMsg.setContent(getVoiceLengthString(voiceTime));

            // The first field is the local path; it is set as the tag on both views because
            // onVoiceClick reads the tapped view's tag.
            holder.container.setTag(split[0]);
            itemLayout_normalMsg.setTag(split[0]);

            // The same click and long-press listeners go on the container and the layout, so a tap
            // on either one toggles playback.
            View.OnClickListener voiceClickListener = new ChatAdapter2ItemClickListener(this, voice_status, isMeMsg, packetId, holder, position);
            holder.container.setOnClickListener(voiceClickListener);
            itemLayout_normalMsg.setOnClickListener(voiceClickListener);
            View.OnLongClickListener longClickListener = v -> {
                chatUtil.popView(message, _id + "", msgType, v, 0);
                return true;
            };
            itemLayout_normalMsg.setOnLongClickListener(longClickListener);
            holder.container.setOnLongClickListener(longClickListener);
            holder.container.addView(itemLayout_normalMsg);
        } else if (msgType == 50) {
            setMakePrescriptionCompletedMsg(holder, message);

        } else if (msgType == 51) {//历史的处方
            setHistoryPrescriptionMsg(holder, message);

        } else if (msgType == 52) {//处方开成功
            setTextV(holder, message, _id + "", msgType, isMeMsg);

        } else if (msgType == 53) {//处方开失败
            setTextV(holder, message, _id + "", msgType, isMeMsg);

        } else if (msgType == 54) {
            healthKnowledgeCustomView(holder,message);
        }else if (9 == msgType) {
            setSelectDrugstoreMsg(holder, message);

        } else if (msgType == 8) {
            setDrugstoreInfoMsg(holder, message);

        } else if (msgType == 200) {
            setRxAuditPassView(holder, message);
        } else if (msgType == 10) {
            healthManagerGreetingsCustomView(holder, message);
        }else if (msgType == 202) {
            setTextV(holder, message, _id + "", msgType, isMeMsg);
        } else {

            setTextV(holder, message, _id + "", msgType, isMeMsg);
        }

        // Every row that reaches here gets its timestamp decided against the previous row.
        showTime(position, holder, date);
        // Only outgoing type -1 rows get here; they show the body in the time field and hide
        // bubble and avatar. All other rows force both visible, since reset does not restore them.
        if (msgType == -1) {
            holder.container.setVisibility(View.GONE);
            holder.avatar.setVisibility(View.GONE);
            holder.time.setText(message);
            holder.time.setVisibility(View.VISIBLE);

        } else {
            holder.avatar.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void showAvatar(ViewHolder holder) {

        // The peer avatar loads only when the URL is non-empty and differs from the view's
        // remembered one; an empty URL leaves whatever image the view already shows.
        String tag = holder.avatar.getTag(R.id.def_image_view_tag) == null ? "" : (String) holder.avatar.getTag(R.id.def_image_view_tag);
        if (!TextUtils.isEmpty(toAvatarUrl) && !toAvatarUrl.equals(tag)) {
            holder.avatar.setTag(R.id.def_image_view_tag, toAvatarUrl);
            PhotoGlideUtil.loadCircleDoctorAvatar(mActivity, toAvatarUrl, holder.avatar);
        }
        holder.avatar.setOnClickListener(v -> {
            if (XmppAccountHelper.isDoctorAccount(mWithJabberID)) {
                XmppAccountHelper.getDoctorIdFromJid(mWithJabberID);

                if (!TextUtils.isEmpty(mWithServiceId)) {
                    "0".equals(mWithServiceId);
                }
            }
        });
    }

    /**
     * The first row always shows its time; any other row compares with the previous row's date,
     * which moves the shared cursor to position - 1.
     */
    private void showTime(int position, ViewHolder holder, long date) {
        // 判断消息日期是否显示
        boolean showDate = true;
        Cursor cursor = getCursor();
        if (position != 0) {
            cursor.moveToPosition(position - 1);
            long predate = cursor.getLong(cursor
                    .getColumnIndex("date"));
            if (predate + MSG_DATE_INTERVAL >= date) {
                showDate = false;
            }
        }
        if (showDate) {
            String dateStr = TimeUtil.getChatTime(date);
            holder.time.setText(dateStr);
            holder.time.setVisibility(View.VISIBLE);
        } else {
            holder.time.setVisibility(View.GONE);
        }
    }

    private void playVoice(final int position, String voicePath) {
        try {
            File file = new File(voicePath);
            if (file.exists()) {
                // Playback starts only when no player exists; onVoiceClick first releases a player
                // that is playing.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                    mPlayer.setDataSource(voicePath);
                    mPlayer.prepare();
                    // On completion the player is released and the sensor dropped. If the finished
                    // clip was unread, the next unread incoming clip after this position is marked
                    // read, made the playing one and played, so a run of unread clips plays in
                    // order.
                    mPlayer.setOnCompletionListener(mp -> {
                        mPlayer.release();
                        mActivity.cancelSensorManager();
                        mPlayer = null;
                        //如果当前播放的是未读语音,则自动播放下一条未读语音
                        if (currentPlayIsUnreadVoice) {
                            // The search starts after the finished clip's position, so earlier
                            // unread clips are never replayed.
                            int nextPosition = getNextUnreadVoice(position);
                            //表示已经没有未读语音需要播放,直接退出
                            if (-1 == nextPosition) {
                                playingVoicePacketId = "";
                                notifyDataSetChanged();
                            } else {//表示后面还有未读消息,直接播放,更新对应数据
                                // getItem returns the adapter's cursor moved to that position,
                                // which is why the id and body are read from it directly.
                                Cursor cursor = (Cursor) getItem(nextPosition);
                                playingVoicePacketId = cursor.getString(cursor
                                        .getColumnIndex("packet_id"));
                                String body = cursor.getString(cursor
                                        .getColumnIndex("message"));

                                String[] split = body.split(";");
                                //设置为已阅
                                mActivity.voiceStatusSetRead(playingVoicePacketId);
                                notifyDataSetChanged();
                                // The first body field is the local file path, the same one
                                // getView puts in the voice views' tags.
                                playVoice(nextPosition, split[0]);
                            }

                        } else {
                            playingVoicePacketId = "";
                            notifyDataSetChanged();
                        }
                    });
                    // The sensor is registered just before start, and each stop path cancels it.
                    mActivity.registerSensorManager();
                    mPlayer.start();
                }
            } else {
                Toast.makeText(mActivity, "文件不存在", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("", "prepare() failed");
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }
    }

    //停止语音播放
    public void control() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
    }

    /**
     * 返回下一条未读语音的索引
     */
    private int getNextUnreadVoice(int position) {
        int count = getCount();
        if (count <= position + 1) {
            return -1;
        }
        // The first later row that is incoming, of type 1 and has voice_status 0 wins; -1 means
        // there is none.
        for (int i = position + 1; i < getCount(); i++) {
            Cursor cursor = (Cursor) getItem(i);
            int isMeMsg = cursor.getInt(cursor.getColumnIndex("direction"));
            boolean isMyMsg = isMeMsg == 1;
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int read_status = cursor.getInt(cursor.getColumnIndex("voice_status"));
            if (!isMyMsg && 1 == type && read_status == 0) {
                return i;
            }

        }
        return -1;
    }

    /**
     * 健康知识推送
     *
     * @param holder
     * @param message
     */
    private void healthKnowledgeCustomView(ViewHolder holder,String message){
        // Used for type 54 rows; the layout parses the body itself.
        ChatItemLayout_HealthKnowledge healthKnowledge=new ChatItemLayout_HealthKnowledge(mActivity);
        healthKnowledge.setMessage(mActivity,message);
        holder.container.addView(healthKnowledge);
    }
    /**
     * 健康管家消息
     *
     * @param holder
     * @param message
     */
    private void healthManagerGreetingsCustomView(ViewHolder holder, String message) {
        // Used for type 10 rows; the body is not passed to the layout.
        ChatItemLayout_HealthManagerGreetings healthManagerGreetings = new ChatItemLayout_HealthManagerGreetings(mActivity);
        holder.container.addView(healthManagerGreetings);

    }

    private void drugAuditPassCustomView(ViewHolder holder, String message) {
        ChatItemDrugAuditPassLayout drugAuditPassLayout = new ChatItemDrugAuditPassLayout(mActivity);
        holder.container.setVisibility(View.GONE);
        holder.tvSystemMsg.setText(message);
    }

    /**
     * 选择取药方式消息
     */
    private void setSelectDrugstoreMsg(ViewHolder holder, String message) {
        // Used for type 9 rows. A tap opens the choice dialog only while the activity's
        // getGetDrugWay returns 0; afterwards it shows a toast instead.
        ChatItemLayout_PreviewMsg customView = new ChatItemLayout_PreviewMsg(mActivity);
        customView.setTipMessage(message);
        customView.setGotoDetailText("点击进入 >");
        customView.setOnClickListener(v -> {
            if (mActivity.getGetDrugWay() == 0) {
                showSelectDrugstoreDialog();
            } else {
                CoreToastUtil.showShort("您已经选择过取药方式了，不能重复选取！");
            }
        });

        holder.container.addView(customView);
    }
    /**
     * 制处方消息
     *
     * @param holder
     * @param message
     */
    private void setMakePrescriptionCompletedMsg(ViewHolder holder, String message) {
        ChatItemLayout_PreviewMsg customView = new ChatItemLayout_PreviewMsg(mActivity);

        MakePrescriptionMsgBean msgBean=null;
        try {
            // The body's first three fields build the bean. A body with fewer fields throws, and
            // the catch falls back to empty fields with the default text. A tap opens the
            // prescription detail for a non-empty visit id, or the medical record list with
            // argument 2 otherwise.
            String[] split = message.split(";");
            msgBean=new MakePrescriptionMsgBean(split[0], split[1],split[2]);

        }catch (Exception e){
            msgBean=new MakePrescriptionMsgBean("", "",mActivity.getString(R.string.chat_msg_make_prescription_completed));
        }
        customView.setTipMessage(msgBean.getContent());
        customView.setGotoDetailText("点击查看 >");
        customView.setTag(msgBean);
        customView.setOnClickListener(v -> {
            MakePrescriptionMsgBean messageBean = (MakePrescriptionMsgBean) v.getTag();
            if (TextUtils.isEmpty(messageBean.getVisitId())) {
                MedicalRecordActivity.startAction(mActivity,2);
            } else {
                RxDetailActivity.startAction(mActivity, messageBean.getVisitId());
            }
        });
        holder.container.addView(customView);
    }
    /**
     * 处方审核通过
     */
    private void setRxAuditPassView(ViewHolder holder, String message) {
        ChatItemRxAuditPassLayout customView = new ChatItemRxAuditPassLayout(mActivity);
        String[] split = message.split(";");
        boolean isSign=false;
        String orderId = message;
        // A single-field body is the order id and counts as unsigned. A multi-field body needs at
        // least five fields, with the order id in field 3 and "1" in field 4 meaning signed; e.g.
        // "a;b;c;O1;1" opens order O1's detail.
        if (split.length != 1){
            orderId = split[3];
            isSign = "1".equals(split[4]);

        }
        String finalOrderId = orderId;
        boolean finalIsSign = isSign;
        customView.setOnClickListener(view->{
            //判断是否已经签收,签收了就到订单详情,否则到处方详情
            if (finalIsSign){
                DrugOrderDetailForSignActivity.startCurrentActivity(mActivity, finalOrderId);
            }else{
                //进入处方详情
                if (mActivity.mVisitId!=null){
                    // Unsigned rows open the activity's current visit, and do nothing while
                    // mVisitId is null.
                    RxDetailActivity.startAction(mActivity,mActivity.mVisitId);
                }
            }

        });
        holder.container.addView(customView);
    }


    /**
     * 查看历史处方
     *
     * @param holder
     * @param message
     */
    private void setHistoryPrescriptionMsg(ViewHolder holder, String message) {
        // Used for type 51 rows; the layout receives the raw body.
        ChatItemLayout_HistoryPrescripton customView = new ChatItemLayout_HistoryPrescripton(mActivity);
        customView.setMessage(message);
        holder.container.addView(customView);
    }

    /**
     * 展示药店信息
     *
     * @param holder
     * @param message
     */
    private void setDrugstoreInfoMsg(ViewHolder holder, String message) {
        // Used for type 8 rows.
        ChatItemLayout_MapMsg customView = new ChatItemLayout_MapMsg(mActivity);
        customView.setMessage(mActivity, message);
        holder.container.addView(customView);
    }

    private void setTextV(ViewHolder holder, final String message, final String _id, final int msgType, boolean isMeMsg) {
        ChatItemLayout_NormalMsg normalMsg = new ChatItemLayout_NormalMsg(mActivity, isMeMsg);
        // The body is converted to a spannable before display. The long-press menu is attached to
        // the container with option 0 whatever the direction.
        normalMsg.setContent(XMPPHelper.convertNormalStringToSpannableString(mActivity, message, false));
        View.OnLongClickListener listener = v -> {
            chatUtil.popView(message, _id, msgType, v, 0);
            return true;
        };
        holder.container.setOnLongClickListener(listener);
        //如果是链接，需要设置按下点击的背景色
        normalMsg.setOnTouchListener((view, motionEvent) -> {
            // Press state is mirrored onto the container so the bubble highlights; returning false
            // lets the text view still handle its own clicks and links.
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) { //按下
                holder.container.setPressed(true);
            } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                holder.container.setPressed(false);
            }
            return false;
        });
        holder.container.addView(normalMsg);
    }


    private ViewHolder buildHolder(View view) {
        // Views missing from the inflated layout are left null, which is why getView and reset
        // null-check some of them.
        ViewHolder holder = new ViewHolder();
        holder.container = (RelativeLayout) view.findViewById(R.id.chat_container);
        holder.time = (TextView) view.findViewById(R.id.datetime);
        holder.avatar = (ImageView) view.findViewById(R.id.avatar);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.sendFailPic = (TextView) view.findViewById(R.id.chat_fail);
        holder.chat_pb = (ProgressBar) view.findViewById(R.id.chat_pb);
        holder.voiceTime = (TextView) view.findViewById(R.id.tv_voice_time);
        holder.ivVoiceUnread = (ImageView) view.findViewById(R.id.iv_voice_unread);
        holder.tvSystemMsg = (TextView) view.findViewById(R.id.tv_system_msg);
        return holder;
    }

    public void SetIsGroupChat(boolean isGroup) {
        // Chooses between dealGroupChat and showAvatar for incoming rows on the next bind.
        isGroupChat = isGroup;
    }

    private String getVoiceLengthString(String timeStr) {
        StringBuilder stringBuilder = new StringBuilder("  ");

        // Builds padding that widens the bubble: two spaces plus one per second, capped at 20;
        // e.g. "7" gives 9 spaces and "45" gives 22. A non-numeric duration throws
        // NumberFormatException.
        int lengthVoice = Integer.parseInt(timeStr);
        if (lengthVoice >= 20) {
            lengthVoice = 20;
        }
        for (int i = 0; i < lengthVoice; i++) {
            stringBuilder.append(" ");
        }
        return stringBuilder.toString();
    }

    @Override
    public int getItemViewType(int position) {
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // 0--> Income;1 -->Outgoing
        int isMeMsg = cursor.getInt(cursor
                .getColumnIndex("direction"));
        int messageType = cursor.getInt(cursor
                .getColumnIndex("type"));
        // Incoming system types map to 2 and other incoming rows to 0; any non-zero direction maps
        // to 1. Most listed values already fall in 100 to 199; -1, 500 and 502 are the extra ones.
        // This must match getView's early-return branches so that system rows get the system
        // layout.
        if (0 == isMeMsg) {
            if (messageType == 100
                    || messageType == 156
                    || messageType == -1
                    || messageType == 106
                    || messageType == 103
                    || messageType == 101
                    || messageType == 102
                    || messageType == 104
                    || messageType == 105
                    || messageType == 500
                    || messageType == 502
                    || (messageType >= 100 && messageType < 200)) {
                return 2;
            }

            return 0;
        } else {
            return 1;
        }
    }

    public Long getItemTime(int position) {
        // Moves the shared cursor and returns the row's date as a boxed Long.
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        return cursor.getLong(cursor
                .getColumnIndex("date"));
    }

    private void showSelectDrugstoreDialog() {
        List<ItemBtnModel> btnList = new ArrayList<>();
        // The radio buttons follow this list's order, which the index-based code below relies on.
        btnList.add(new ItemBtnModel(GetDrugWayEnum.TAKE_TO_STORE.getWayName(), GetDrugWayEnum.TAKE_TO_STORE.getCode()));
        btnList.add(new ItemBtnModel(GetDrugWayEnum.HOME_DELIVEY.getWayName(), GetDrugWayEnum.HOME_DELIVEY.getCode()));
        btnList.add(new ItemBtnModel(GetDrugWayEnum.NO_PAY_DRUG.getWayName(), GetDrugWayEnum.NO_PAY_DRUG.getCode()));

        SelectAlertDialog dialog = new SelectAlertDialog(mActivity, "我将为您开处方，请选择取药方式", "确定", "取消", btnList) {
            @Override
            protected void onPositiveBtnClick(ItemBtnModel itemBtnModel) {
                // The chosen button's tag is cast to Integer, so the tags must be the enum codes
                // given above.
                ChatAdapter2.this.mActivity.dealGetDrugStyle((Integer) itemBtnModel.getBtnTag());
            }
        };

        RadioGroup radioGroup = dialog.getRadioGroup();
        // The first three radio children are made non-clickable, and the third one, the
        // NO_PAY_DRUG option, is checked before showing.
        for (int i = 0; i < btnList.size(); i++) {
            radioGroup.getChildAt(i).setClickable(false);
        }
        radioGroup.check(radioGroup.getChildAt(2).getId());

        dialog.show();
    }

    /**
     * Built once per inflated row by buildHolder and kept in the row view's tag for reuse.
     */
    public static class ViewHolder {
        RelativeLayout container;
        TextView time;
        ImageView avatar;
        TextView name;
        TextView sendFailPic;
        ProgressBar chat_pb;
        TextView voiceTime;
        ImageView ivVoiceUnread;//未读
        TextView tvSystemMsg;


        /**
         * Clears only the container's tag, click listener and children and the voice-time text;
         * getView sets all other views' state on each bind.
         */
        public void reset() {

            if (container != null) {
                container.setTag(null);
                container.setOnClickListener(null);
                container.removeAllViews();
            }

            if (voiceTime != null) {

                voiceTime.setText("");
                voiceTime.setVisibility(View.GONE);
            }

        }
    }

    /**
     * 更新医生信息
     */
    public void setDoctorInfo(String jid, String alias, String avatarUrl) {
        // Nothing is redrawn here; rows pick up the new peer values on their next bind.
        mWithJabberID = jid;
        mWithAlias = alias;
        toAvatarUrl = avatarUrl;
    }

    /**
     * 群聊
     *
     * @param holder
     * @param from
     */
    private void dealGroupChat(ViewHolder holder, final String from) {
        String alias = from;
        // The cache is created on the first group-chat row.
        if (chatRoomContactMap == null) {
            chatRoomContactMap = new HashMap<>();
        }
        if (chatRoomContactMap.containsKey(from)) {
            alias = chatRoomContactMap.get(from).getAlias();
        } else {
            // On a cache miss the chat room contact table is queried by jid; a hit builds a
            // Contact and caches it. Senders not found there are not cached, so both queries run
            // again on every bind of their rows.
            Cursor chatRoomCursor = mActivity.getContentResolver().query(
                    ChatRoomContactProvider.CONTENT_URI, null,
                    "jid=?",
                    new String[]{from}, null);
            Contact contact = null;

            if (chatRoomCursor.moveToFirst()) {
                contact = new Contact();
                contact.setJid(from);

                alias = chatRoomCursor
                        .getString(chatRoomCursor
                                .getColumnIndexOrThrow("alias"));
                contact.setAlias(alias);

                String avatar = chatRoomCursor.getString(chatRoomCursor
                        .getColumnIndexOrThrow("avatar_url"));
                contact.setAvatar(avatar);
                chatRoomContactMap.put(from, contact);
            }
            chatRoomCursor.close();

            // 通讯录里面
            Cursor rosCursor = mActivity.getContentResolver().query(
                    ContactProvider.CONTENT_URI, null,
                    "jid=?",
                    new String[]{from}, null);
            // When both tables have the jid, the contact table's alias overrides the cached one,
            // and its avatar fills in only if none is stored. The cached Contact object is updated
            // in place.
            if (contact != null && rosCursor.moveToFirst()) {

                alias = rosCursor.getString(rosCursor
                        .getColumnIndexOrThrow("alias"));
                contact.setAlias(alias);

                String avatar = rosCursor
                        .getString(rosCursor
                                .getColumnIndexOrThrow("avatar_url"));
                if (avatar != null && contact.getAvatar() == null) {
                    contact.setAvatar(avatar);
                }
            }
            rosCursor.close();
        }
        // A name that is still the raw jid is cut before its last "@"; e.g. "u123@host" shows
        // "u123".
        if (from.equals(alias) && !TextUtils.isEmpty(from)
                && from.lastIndexOf("@") != -1) {
            alias = from.substring(0, from.lastIndexOf("@"));
        }
        holder.name.setText(alias);
        holder.name.setVisibility(View.VISIBLE);
        // An avatar is loaded only for senders held in the cache; others show the default one.
        if (chatRoomContactMap.containsKey(from)) {
            // The cached avatar URL is passed even when null, so senders without an avatar get the
            // loader's default.
            String avatarUrl = chatRoomContactMap.get(from).getAvatar();
            PhotoGlideUtil.loadCirclePatientAvatar(mActivity, avatarUrl, holder.avatar);
        } else {
            PhotoGlideUtil.loadCirclePatientAvatar(mActivity, null, holder.avatar);
        }

    }

    /**
     * Asks the user to confirm. Confirming passes this row's _id as a string and the raw body to
     * the activity's repeatCommitOrder; cancelling does nothing.
     */
    private void showRepeatCommitDialog(final String _id, final String message) {
        new CustomerDialog(mActivity, -1, "", "确定要重新提交该问诊吗？", true, true) {
            @Override
            public void positiveBtnClickListener() {
                ChatAdapter2.this.mActivity.repeatCommitOrder(_id, message);
            }

            @Override
            public void navigationBtnClickListener() {

            }
        }.showDialog();
    }

}
