/*
 * Reads the stored readings of a USB meter and uploads them. onCreate registers for the permission
 * result and for attach and detach broadcasts, then starts from the device in the launch intent or
 * from the first attached device. requestPermissionAndRead gets access, and readDevice opens the
 * device on a worker thread, where readAll wakes the meter and readType fetches each record type.
 * Results come back to the UI thread into mDatas and the list. upload posts mDatas; on server
 * success, deleteOnDevice reopens the device and clears only the types not in mPartialTypes, which
 * readType fills when a type's records came back short or failed their checksum.
 */
package com.jalnerex.ehealth.user.ui.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sytalor.core.util.CoreGsonUtil;

import com.jalnerex.ehealth.commonlib.base.BaseActivity;
import com.jalnerex.ehealth.commonlib.bean.SelfExamDataItem;
import com.jalnerex.ehealth.commonlib.conast.LibActionFilter;
import com.jalnerex.ehealth.commonlib.httpClient.AsyncHttpClientUtils;
import com.jalnerex.ehealth.commonlib.httpClient.httpBase.BaseAspResp;
import com.jalnerex.ehealth.commonlib.utils.DataFormatConversionTools;
import com.jalnerex.ehealth.commonlib.utils.HealthDataUtil;
import com.jalnerex.ehealth.commonlib.utils.PreferenceConstants;
import com.jalnerex.ehealth.commonlib.utils.SharedPreferenceUtil;
import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.apiBean.AddMultipleSelfExamDatasMessage;
import com.jalnerex.ehealth.user.apiBean.CsReportDatasToPt;
import com.jalnerex.ehealth.user.ui.home.LoginUiUpgradeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 上传设备数据: reads the stored readings (blood glucose, uric acid, total cholesterol) of a
 * BeneCheck meter plugged in over USB, shows them, and uploads them as self-test data
 * (saveHealthExamInfoWithList). After an upload the meter's records are deleted so they are not
 * sent twice. Frames and checksums are those of {@link BeneCheckUtils}.
 * Upload needs a login; the login screen gets "from" = {@link #EXTRA_FROM_UPDATE_DATE_ACTIVITY}
 * and just closes itself afterwards.
 */
public class UpdateDataActivity extends BaseActivity {

    private static final String TAG = "usbdev";
    public static final String EXTRA_FROM_UPDATE_DATE_ACTIVITY = "UpdateDataActivity";
    /**
     * Private action of the permission PendingIntent; the receiver's filter listens for it, so the
     * user's answer arrives in onReceive.
     */
    private static final String ACTION_USB_PERMISSION = "cn.sytalor.smartmedical.USB_PERMISSION";
    /**
     * Milliseconds each bulkTransfer may block; a read that gets nothing in this time ends the
     * collecting loop in transfer.
     */
    private static final int TIMEOUT = 2000;
    /** One record answer of the meter is one 20-byte frame. */
    private static final int FRAME_SIZE = 20;

    private TextView tvUsbState;
    private ListView lvUsbData;
    private Button btnUpload;
    private ArrayAdapter<String> mAdapter;

    private UsbManager mUsbManager;
    private UsbDevice mDevice;
    /** Readings of the last read, in meter order. */
    private final List<CsReportDatasToPt.CsReportDataClass> mDatas = new ArrayList<>();
    /** Record types of the last read whose records were not all read; they stay on the meter. */
    private final Set<Integer> mPartialTypes = Collections.synchronizedSet(new HashSet<Integer>());
    /**
     * Set and cleared only on the UI thread, volatile so the value is current wherever it is read;
     * it keeps a second read from starting while one runs.
     */
    private volatile boolean isReading = false;

    private final BroadcastReceiver mUsbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // All three handled broadcasts carry the device in EXTRA_DEVICE; it can be null, so
            // each branch checks it.
            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            if (ACTION_USB_PERMISSION.equals(action)) {
                // A denied request or a missing device only updates the status text; nothing is
                // read.
                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && device != null) {
                    readDevice(device);
                } else {
                    tvUsbState.setText("未获得设备访问权限");
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                // A newly attached device goes through the same path as the first start: pick a
                // device, then ask for permission.
                findDevice();
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                // Clears the state only when the detached device is the one in use, compared by
                // device id; detaching any other device changes nothing.
                if (device != null && mDevice != null && device.getDeviceId() == mDevice.getDeviceId()) {
                    mDevice = null;
                    tvUsbState.setText("设备已断开，请连接设备");
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_data);
        setTitle("上传设备数据");

        tvUsbState = findViewById(R.id.tv_usb_state);
        lvUsbData = findViewById(R.id.lv_usb_data);
        btnUpload = findViewById(R.id.btn_upload_data);
        // The adapter owns its own list; showDatas replaces its whole content on each read and
        // after an upload.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvUsbData.setAdapter(mAdapter);
        btnUpload.setOnClickListener(v -> upload());

        mUsbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        // Android 13 and later require an exported flag on receivers registered at runtime; a
        // not-exported receiver still gets system USB broadcasts and this app's own permission
        // broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mUsbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUsbReceiver, filter);
        }

        // Launched by the system when the meter is plugged in.
        UsbDevice device = getIntent().getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Set when the system starts the activity for an attached device, so no lookup is needed.
        if (device != null) {
            mDevice = device;
            requestPermissionAndRead(device);
        } else {
            findDevice();
        }
    }

    private void findDevice() {
        // An empty device list shows the prompt and stops; the attach broadcast starts the search
        // again later.
        if (mUsbManager == null || mUsbManager.getDeviceList().isEmpty()) {
            tvUsbState.setText("未检测到设备，请连接设备");
            return;
        }
        // Takes whichever device the map yields first; a device without a bulk IN/OUT pair later
        // ends the read with 不支持的设备.
        mDevice = mUsbManager.getDeviceList().values().iterator().next();
        requestPermissionAndRead(mDevice);
    }

    private void requestPermissionAndRead(UsbDevice device) {
        if (mUsbManager.hasPermission(device)) {
            readDevice(device);
        } else {
            // From Android 12 on, the flag must be given; it is mutable so the system can add
            // EXTRA_DEVICE and EXTRA_PERMISSION_GRANTED to the intent, which the receiver reads.
            // The package makes the broadcast reach only this app.
            int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
            PendingIntent pi = PendingIntent.getBroadcast(this, 0,
                    new Intent(ACTION_USB_PERMISSION).setPackage(getPackageName()), flags);
            mUsbManager.requestPermission(device, pi);
        }
    }

    /**
     * Reads every record of the three types on a worker thread (bulk transfers block).
     */
    private void readDevice(final UsbDevice device) {
        // Drops a second request, for example an attach broadcast arriving while the first read is
        // running.
        if (isReading) {
            return;
        }
        isReading = true;
        // Partial marks belong to one read, so they are reset before readType can add new ones.
        mPartialTypes.clear();
        tvUsbState.setText("正在读取设备数据…");
        new Thread(() -> {
            final List<CsReportDatasToPt.CsReportDataClass> result = new ArrayList<>();
            String error = null;
            // openDevice gives null when the device can't be opened, which ends the read with
            // 设备打开失败.
            UsbDeviceConnection connection = mUsbManager.openDevice(device);
            if (connection == null) {
                error = "设备打开失败";
            } else {
                try {
                    // Inside try so the connection is closed even when readAll throws.
                    error = readAll(device, connection, result);
                } finally {
                    connection.close();
                }
            }
            final String err = error;
            runOnUiThread(() -> {
                // Reset before the isFinishing check so the flag never stays set.
                isReading = false;
                if (isFinishing()) {
                    return;
                }
                // Runs on error too; readAll returns its errors before any record is added, so the
                // list is then emptied.
                showDatas(result);
                tvUsbState.setText(err != null ? err : "共读取到 " + result.size() + " 条数据");
            });
        }).start();
    }

    /** Returns null on success, else the text to show. */
    private String readAll(UsbDevice device, UsbDeviceConnection connection,
                           List<CsReportDatasToPt.CsReportDataClass> out) {
        UsbEndpoint[] endpoints = claimBulkEndpoints(device, connection);
        if (endpoints == null) {
            return "不支持的设备";
        }
        UsbEndpoint in = endpoints[0];
        UsbEndpoint outEp = endpoints[1];
        // Only the presence of an answer is tested; its content is not checked.
        if (transfer(connection, outEp, in, BeneCheckUtils.CMD_CALL_DEVICE) == null) {
            return "设备无响应";
        }
        // The serial may be null or empty; readType stores it only when it is non-empty and the
        // type has records.
        String serial = connection.getSerial();
        // The three types are read one after another over the same claimed endpoints; a failing
        // type adds nothing and the next is still read.
        readType(connection, outEp, in, BeneCheckUtils.TYPE_GLU, BeneCheckUtils.CMD_GLU_GET_RECORDS_NUM,
                BeneCheckUtils.CMD_GLU_GET_DATA, PreferenceConstants.BLOOD_GLUCOSE_SERIAL, serial, out);
        readType(connection, outEp, in, BeneCheckUtils.TYPE_AU, BeneCheckUtils.CMD_UA_GET_RECORDS_NUM,
                BeneCheckUtils.CMD_UA_GET_DATA, PreferenceConstants.URIC_ACID_SERIAL, serial, out);
        readType(connection, outEp, in, BeneCheckUtils.TYPE_CHOL, BeneCheckUtils.CMD_CHOL_GET_RECORDS_NUM,
                BeneCheckUtils.CMD_CHOL_GET_DATA, PreferenceConstants.CHOLESTEROL_SERIAL, serial, out);
        return null;
    }

    private void readType(UsbDeviceConnection connection, UsbEndpoint out, UsbEndpoint in, int type,
                          byte[] cmdNum, byte[] cmdData, String serialKey, String serial,
                          List<CsReportDatasToPt.CsReportDataClass> result) {
        byte[] numAnswer = transfer(connection, out, in, cmdNum);
        // A missing answer, one shorter than 12 bytes or one with a bad checksum skips the type
        // without marking it partial.
        if (numAnswer == null || numAnswer.length < 12 || !BeneCheckUtils.checkCodeIsVerfiy(numAnswer)) {
            return;
        }
        byte[] num = BeneCheckUtils.getDataLength(numAnswer);
        // num[0] is the low byte and num[1] the high byte: if hexToInteger gives 5 and 1, count is
        // 5 + 256 × 1 = 261.
        int count = DataFormatConversionTools.hexToInteger(num[0]) + 256 * DataFormatConversionTools.hexToInteger(num[1]);
        if (count <= 0) {
            return;
        }
        if (!TextUtils.isEmpty(serial)) {
            SharedPreferenceUtil.putString(serialKey, serial);
        }
        // The data command carries the first record (bytes 10-11) and, here, the number of records.
        byte[] cmd = Arrays.copyOf(cmdData, cmdData.length + 2);
        // The count is appended low byte first: 261 becomes 0x05, 0x01, and transfer then waits
        // for 261 × 20 = 5220 bytes.
        cmd[cmd.length - 2] = (byte) (count & 0xFF);
        cmd[cmd.length - 1] = (byte) ((count >> 8) & 0xFF);
        byte[] dataAnswer = transfer(connection, out, in, cmd, count * FRAME_SIZE);
        // A short or missing answer leaves records on the meter that were never read, so the type
        // is marked and later not deleted.
        if (dataAnswer == null || dataAnswer.length < count * FRAME_SIZE) {
            mPartialTypes.add(type);
        }
        if (dataAnswer == null) {
            return;
        }
        // Each frame is checked on its own; a bad frame is dropped and marks its type partial,
        // while good frames of the same answer are kept.
        for (byte[] frame : BeneCheckUtils.splitPackageAction(dataAnswer)) {
            if (BeneCheckUtils.checkCodeIsVerfiy(frame)) {
                result.add(BeneCheckUtils.analysisDataAction(frame, type));
            } else {
                Log.w(TAG, "校验失败，丢弃一条记录");
                mPartialTypes.add(type);
            }
        }
    }

    /** Index 0 the bulk IN endpoint, 1 the bulk OUT endpoint; null when the device has none. */
    private UsbEndpoint[] claimBulkEndpoints(UsbDevice device, UsbDeviceConnection connection) {
        // Interfaces are tried in order and the first with both bulk directions that can be
        // claimed is used; with several bulk IN or OUT endpoints on one interface, the last one
        // found wins.
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface usbInterface = device.getInterface(i);
            UsbEndpoint in = null;
            UsbEndpoint out = null;
            for (int j = 0; j < usbInterface.getEndpointCount(); j++) {
                UsbEndpoint ep = usbInterface.getEndpoint(j);
                if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    continue;
                }
                if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
                    in = ep;
                } else {
                    out = ep;
                }
            }
            // Force true detaches a kernel driver bound to the interface; if claiming fails, the
            // search goes on with the next interface.
            if (in != null && out != null && connection.claimInterface(usbInterface, true)) {
                return new UsbEndpoint[]{in, out};
            }
        }
        return null;
    }

    private byte[] transfer(UsbDeviceConnection connection, UsbEndpoint out, UsbEndpoint in, byte[] cmd) {
        return transfer(connection, out, in, cmd, FRAME_SIZE);
    }

    /**
     * Sends one command (checksum appended) and collects up to expected bytes of answer.
     * Null when nothing was sent or nothing came back.
     */
    private byte[] transfer(UsbDeviceConnection connection, UsbEndpoint out, UsbEndpoint in, byte[] cmd, int expected) {
        byte[] frame = BeneCheckUtils.getCheckCodeIsVerfiy(cmd);
        // A negative result means the command was not sent, and null tells the caller the device
        // did not answer.
        if (connection.bulkTransfer(out, frame, frame.length, TIMEOUT) < 0) {
            return null;
        }
        // At least one frame long, so an answer fits even when expected is smaller.
        byte[] answer = new byte[Math.max(expected, FRAME_SIZE)];
        int total = 0;
        // At least one maximum packet, so a full packet never overflows the buffer.
        byte[] buffer = new byte[Math.max(in.getMaxPacketSize(), FRAME_SIZE)];
        // Ends once expected bytes are in, or at the first read that returns nothing or fails, for
        // example after TIMEOUT.
        while (total < expected) {
            int len = connection.bulkTransfer(in, buffer, buffer.length, TIMEOUT);
            if (len <= 0) {
                break;
            }
            // Bytes of the last packet beyond the room left in answer are dropped.
            int copy = Math.min(len, answer.length - total);
            System.arraycopy(buffer, 0, answer, total, copy);
            total += copy;
        }
        // Trimmed to what arrived, so readType can compare the length against count × 20 to detect
        // a short answer.
        return total == 0 ? null : Arrays.copyOf(answer, total);
    }

    private void showDatas(List<CsReportDatasToPt.CsReportDataClass> datas) {
        // mDatas is what upload sends, so it always mirrors the list shown.
        mDatas.clear();
        mDatas.addAll(datas);
        List<String> rows = new ArrayList<>();
        for (CsReportDatasToPt.CsReportDataClass data : datas) {
            HealthDataUtil.HealthDataTypeEnum typeEnum = toHealthType(data.getType());
            String name = typeEnum == null ? "" : typeEnum.getName();
            // Each row shows the record date, the type name (empty for an unknown type) and the
            // reading the parser put in systolicPressure.
            rows.add(data.getUserDate() + "  " + name + "  " + data.getSystolicPressure() + " mmol/L");
        }
        mAdapter.clear();
        mAdapter.addAll(rows);
        mAdapter.notifyDataSetChanged();
    }

    private void upload() {
        if (mDatas.isEmpty()) {
            showShortToast("没有可上传的数据");
            return;
        }
        // Without a login, the login screen opens and nothing is sent; the user has to press
        // upload again afterwards.
        if (!SharedPreferenceUtil.isLogin()) {
            Intent intent = new Intent(this, LoginUiUpgradeActivity.class);
            intent.putExtra("from", EXTRA_FROM_UPDATE_DATE_ACTIVITY);
            startActivity(intent);
            return;
        }
        // Empty when no portal id was stored.
        String portalId = SharedPreferenceUtil.getString("PORTAL_ID", "");
        ArrayList<SelfExamDataItem> items = new ArrayList<>();
        // Holds the types whose records may be deleted on the meter after a successful upload.
        final Map<Integer, Boolean> uploadedTypes = new HashMap<>();
        for (CsReportDatasToPt.CsReportDataClass data : mDatas) {
            HealthDataUtil.HealthDataTypeEnum typeEnum = toHealthType(data.getType());
            if (typeEnum == null) {
                continue;
            }
            // Records of a partial type are still uploaded, but their type is kept out of the
            // delete; parseInt can't fail here because toHealthType already parsed the same text.
            if (!mPartialTypes.contains(Integer.parseInt(data.getType()))) {
                uploadedTypes.put(Integer.parseInt(data.getType()), true);
            }
            items.add(new SelfExamDataItem(portalId, formatDate(data.getUserDate()),
                    data.getSystolicPressure(), typeEnum.getType()));
        }
        AsyncHttpClientUtils client = new AsyncHttpClientUtils(this, true);
        client.setOnResultListener((isOk, response, pagingResult) -> {
            // On a transport failure the response text is shown as it is.
            if (!isOk) {
                showShortToast(response);
                return;
            }
            BaseAspResp result = CoreGsonUtil.json2bean(response, BaseAspResp.class);
            if (result != null && result.isOk()) {
                showShortToast("数据上传成功");
                // Lets other screens that listen for saved self-test data refresh.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(LibActionFilter.SAVE_HEALTH_EXAM_DATA));
                // Deletes only after the server accepted the data, so a failed upload leaves every
                // record on the meter.
                deleteOnDevice(uploadedTypes);
                // Also empties mDatas, so pressing upload again shows 没有可上传的数据 instead of sending
                // the same records twice.
                showDatas(new ArrayList<>());
            } else {
                showShortToast(result == null ? "数据上传失败" : result.getReason());
            }
        });
        client.httpPost(AddMultipleSelfExamDatasMessage.ADDRESS, new AddMultipleSelfExamDatasMessage(items));
    }

    /** Clears the uploaded record types on the meter, if it is still plugged in. */
    private void deleteOnDevice(final Map<Integer, Boolean> types) {
        // mDevice is null after a detach, and then nothing is deleted.
        final UsbDevice device = mDevice;
        if (device == null || !mUsbManager.hasPermission(device)) {
            return;
        }
        new Thread(() -> {
            UsbDeviceConnection connection = mUsbManager.openDevice(device);
            if (connection == null) {
                return;
            }
            try {
                UsbEndpoint[] endpoints = claimBulkEndpoints(device, connection);
                if (endpoints == null) {
                    return;
                }
                // Delete answers are not checked; a failed delete just leaves the records for the
                // next read.
                if (types.containsKey(BeneCheckUtils.TYPE_GLU)) {
                    transfer(connection, endpoints[1], endpoints[0], BeneCheckUtils.CMD_GLU_DELETE_DATA);
                }
                if (types.containsKey(BeneCheckUtils.TYPE_AU)) {
                    transfer(connection, endpoints[1], endpoints[0], BeneCheckUtils.CMD_UA_DELETE_DATA);
                }
                if (types.containsKey(BeneCheckUtils.TYPE_CHOL)) {
                    transfer(connection, endpoints[1], endpoints[0], BeneCheckUtils.CMD_CHOL_DELETE_DATA);
                }
            } finally {
                connection.close();
            }
        }).start();
    }

    /** Meter record type (BeneCheckUtils.TYPE_*) to the app's self-test type. */
    private static HealthDataUtil.HealthDataTypeEnum toHealthType(String meterType) {
        int type;
        try {
            // A non-numeric type gives null; such rows get an empty name in the list and are
            // skipped by upload.
            type = Integer.parseInt(meterType);
        } catch (Exception e) {
            return null;
        }
        if (type == BeneCheckUtils.TYPE_GLU) {
            return HealthDataUtil.HealthDataTypeEnum.HEALTH_BLOOD_SUGAR;
        } else if (type == BeneCheckUtils.TYPE_AU) {
            return HealthDataUtil.HealthDataTypeEnum.HEALTH_UA;
        } else if (type == BeneCheckUtils.TYPE_CHOL) {
            return HealthDataUtil.HealthDataTypeEnum.HEALTH_CHOLESTEROL;
        }
        return null;
    }

    /** "2015-3-7 9:5:00" to "2015-03-07 09:05:00"; other text is kept as it is. */
    private static String formatDate(String date) {
        try {
            // Single pattern letters accept one- or two-digit fields, so padded and unpadded input
            // both parse.
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d H:m:s", Locale.CHINA);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            return out.format(in.parse(date));
        } catch (ParseException | NullPointerException e) {
            // A null date reaches parse as NullPointerException and text that doesn't match as
            // ParseException; both give the input back unchanged.
            return date;
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; a worker still running can post its result
        // afterwards, which the isFinishing check ignores.
        unregisterReceiver(mUsbReceiver);
        super.onDestroy();
    }
}
