/*
 * An empty subclass whose callback handling all comes from the inherited library activity.
 */
package cn.sytalor.smartmedical.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
