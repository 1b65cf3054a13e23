/*
 * Opens the remote-teaching list screen for one type. open() puts the type string in the intent,
 * and onCreate reads it before the base page is set up. setTitle and obtainFragment then use it to
 * choose the title and to build a RemoteTeachFragment for that type.
 */
package com.jalnerex.ehealth.user.ui.remoteTeach;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.jalnerex.ehealth.user.base.SingleFragmentActivity;

/**
 * 演讲Activity
 */
public class RemoteTeachActivity extends SingleFragmentActivity<RemoteTeachFragment> {


    //远程教学
    private static final String TYPE_REMOTE_TEACH = "1";
    //慢病大讲堂
    private static final String TYPE_CHRONIC_DIESASE = "2";
    //跳转类型
    private static final String KEY_TYPE = "type";
    //接收到的类型
    private String mType;

    /**
     * 跳转到演讲Activity
     *
     * @param act  act
     * @param type 类型 远程教学  type = 1   慢病大讲堂 type=2
     */
    public static void open(Activity act, String type) {
        Intent intent = new Intent(act, RemoteTeachActivity.class);
        intent.putExtra(KEY_TYPE, type);
        act.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so mType is already set if base-class setup calls setTitle
        // or obtainFragment.
        mType = getIntent().getStringExtra(KEY_TYPE);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String setTitle() {
        // A switch on a null String throws NullPointerException, so the type extra must be
        // present. Any value other than "1" or "2" gives an empty title.
        switch (mType) {
            case TYPE_REMOTE_TEACH:
                return "远程教学";
            case TYPE_CHRONIC_DIESASE:
                return "慢病大讲堂";
            default:
                return "";
        }
    }

    @Override
    protected RemoteTeachFragment obtainFragment() {
        return RemoteTeachFragment.obtain(mType);
    }

}
