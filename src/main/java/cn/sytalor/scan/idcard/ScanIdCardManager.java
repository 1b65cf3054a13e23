/*
 * Drives an ID-card scan from a host Activity. The constructor configures and starts a recognition
 * engine. startScanIdCard either opens the capture screen or asks for the camera permission, and
 * the host must forward its onRequestPermissionsResult and onActivityResult calls to the two
 * register methods. A granted permission opens the capture screen. Its result is unpacked from the
 * returned CardInfo into a ScanIdCardBean and handed to the caller's callback. release shuts the
 * engine down when the host is done.
 */
package cn.sytalor.scan.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import cn.sytalor.core.util.CoreDgPermissionUtil;
import cn.sytalor.scan.idcard.bean.ScanIdCardBean;
import cn.sytalor.scan.idcard.callback.ScanResultCallback;

import com.idcard.CardInfo;
import com.idcard.TFieldID;
import com.idcard.TRECAPIImpl;
import com.idcard.TengineID;
import com.turui.bank.ocr.CaptureActivity;

public class ScanIdCardManager {
    private Activity mActivity;
    private CoreDgPermissionUtil mDgPermissionUtil;
    /**
     * Both request codes, 0x9090 (37008) and 0x8080 (32896), fit in the lower 16 bits. They must
     * differ because each result handler filters on its own code.
     */
    public static int REQUEST_CODE_CHECK_CAMERA_PERMISSION = 0x9090;
    private static int REQUEST_CODE_SCAN_ID_CARD = 0x8080;
    private String mCameraPermission = Manifest.permission.CAMERA;
    private TRECAPIImpl engineDemo;

    public ScanIdCardManager(Activity activity) {
        this.mActivity = activity;
        init();
    }

    private void init() {
        mDgPermissionUtil = new CoreDgPermissionUtil(mActivity);
        // These are static fields on the capture activity, so the settings apply to every later
        // launch in the process, not only this manager's.
        CaptureActivity.tengineID = TengineID.TIDCARD2; //设置识别类型为身份证识别
        CaptureActivity.ShowCopyRightTxt = "由图睿信息提供技术支持";
        engineDemo = new TRECAPIImpl(); //创建引擎引用
        engineDemo.TR_GetEngineTimeKey();
        // The engine is started once per manager, and this same started instance is passed to the
        // capture screen in jumpScanAty.
        engineDemo.TR_StartUP(mActivity, engineDemo.TR_GetEngineTimeKey()); //引擎授权
    }

    public void startScanIdCard() {
        if (mDgPermissionUtil.isHasPermission(mCameraPermission)) {
            jumpScanAty();
        } else {
            mDgPermissionUtil.checkDgPermissionWithRequestCode(new String[]{mCameraPermission}, REQUEST_CODE_CHECK_CAMERA_PERMISSION);
        }
    }

    private void jumpScanAty() {
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        //传递engine对象，
        intent.putExtra("engine", engineDemo);
        mActivity.startActivityForResult(intent, REQUEST_CODE_SCAN_ID_CARD);
    }

    /**
     * Does nothing unless the request code matches, the capture screen reported success, and both
     * the intent and the callback are present. A missing cardinfo extra is also ignored.
     */
    public void registerOnActivityResult(int requestCode, int resultCode, Intent data, ScanResultCallback callback) {
        // 识别成功，回调
        if (requestCode == REQUEST_CODE_SCAN_ID_CARD && resultCode == CaptureActivity.RESULT_SCAN_IDCAD_OK && data != null) {
            CardInfo info = (CardInfo) data.getSerializableExtra("cardinfo");
            if (info != null && callback != null) {
                ScanIdCardBean bean = new ScanIdCardBean();
                bean.setName(info.getFieldString(TFieldID.NAME));//姓名
                bean.setIdCard(info.getFieldString(TFieldID.NUM));//身份证号
                bean.setNation(info.getFieldString(TFieldID.FOLK));//民族
                bean.setSex(info.getFieldString(TFieldID.SEX));//性别
                bean.setAddress(info.getFieldString(TFieldID.ADDRESS));// 地址
                bean.setBirthday(info.getFieldString(TFieldID.BIRTHDAY));// 年月日
                callback.call(bean);
            }
        }
    }

    public void registerOnRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (REQUEST_CODE_CHECK_CAMERA_PERMISSION == requestCode) {
            // 权限请求被中断时数组可能为空
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(mCameraPermission)) {
                // Only the first permission and result are checked, because exactly one permission
                // is requested. A denial shows the no-reminder dialog instead of opening the
                // capture screen.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    jumpScanAty();
                } else {
                    mDgPermissionUtil.showDialogForNoRemind(mCameraPermission, null);
                }
            }
        }
    }

    public void release() {
        if (engineDemo != null) {
            engineDemo.TR_ClearUP();
        }
    }
}
