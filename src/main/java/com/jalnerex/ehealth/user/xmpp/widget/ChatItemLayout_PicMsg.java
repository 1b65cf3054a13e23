/*
 * Chat-list image view. setMessage parses a semicolon-separated list of image paths, stores them
 * as view tags, and loads a local photo file when one exists, otherwise the original image
 * address. Whether the message came from the current user decides both the left or right layout
 * and which field counts are accepted.
 */
package com.jalnerex.ehealth.user.xmpp.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.commonlib.utils.StringUtils;
import com.jalnerex.ehealth.user.R;

import java.io.File;

/**
 * 图片消息
 */
public class ChatItemLayout_PicMsg extends FrameLayout {
    private Context context;
    private ImageView ivImg;

    private boolean isFromMe;

    public ChatItemLayout_PicMsg(Context context, boolean isFromMe) {
        super(context);
        init(context, isFromMe);
    }

    public ChatItemLayout_PicMsg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When inflated from XML, the view is treated as coming from the current user.
        init(context, true);
    }

    private void init(Context context, boolean isFromMe) {
        this.context = context;
        this.isFromMe = isFromMe;

        if (isInEditMode())
            return;

        int resId = isFromMe ? R.layout.widget_layout_chat_pic_msg_right
                : R.layout.widget_layout_chat_pic_msg_left;
        LayoutInflater.from(context).inflate(resId, this, true);
        ivImg = (ImageView) findViewById(R.id.pic_imageView);
    }

    public void setImage(String url) {
        PhotoGlideUtil.loadImage(context, url, ivImg);
    }

    public void setMessage(final Activity activity, String msg) {
        if (TextUtils.isEmpty(msg))
            return;

        String splitor = ";";
        String[] msgs = msg.split(splitor);
        String pathCamera = null;
        String imgPathCompress = null;
        String imgPathOriginal = null;

        // 发送方：图片地址;缩略图地址;原图地址 or 拍照图地址 or 缩略图地址;原图地址
        // 接收方：图片地址;缩略图地址;原图地址 or 缩略图地址;原图地址
        if (isFromMe) {
            // Sender side: 1 part is a local photo path, 2 parts are thumbnail and original, and 3
            // parts are all three. For example, "p;t;o" gives pathCamera p, imgPathCompress t and
            // imgPathOriginal o.
            if (msgs.length == 1) {
                pathCamera = msgs[0];
            } else if (2 == msgs.length) {
                imgPathCompress = msgs[0];
                imgPathOriginal = msgs[1];
            } else if (msgs.length == 3) {
                pathCamera = msgs[0];
                imgPathCompress = msgs[1];
                imgPathOriginal = msgs[2];
            }
        } else {
            // The receiver side accepts only 3 or 2 parts; any other count leaves all three paths
            // null.
            if (msgs.length == 3) {
                pathCamera = msgs[0];
                imgPathCompress = msgs[1];
                imgPathOriginal = msgs[2];
            } else if (2 == msgs.length) {
                imgPathCompress = msgs[0];
                imgPathOriginal = msgs[1];
            }
        }

        // Tags are set on every call, even to null, so a reused view never keeps paths from an
        // earlier message.
        setTag(R.id.pic_local, pathCamera);
        setTag(R.id.pic_thumb_url, imgPathCompress);
        setTag(R.id.pic_source_url, imgPathOriginal);
        File picFile = null;
        if (!TextUtils.isEmpty(pathCamera)) {
            picFile = new File(pathCamera);
        }
        // An existing local file wins over the remote original; the thumbnail is stored only as a
        // tag. With neither, the image is left as it was.
        if (picFile != null && picFile.exists()) {
            setImage("file://" + pathCamera);
        } else {
            if (!StringUtils.isEmpty(imgPathOriginal)) {
                setImage(imgPathOriginal);
            }
        }

    }

}
