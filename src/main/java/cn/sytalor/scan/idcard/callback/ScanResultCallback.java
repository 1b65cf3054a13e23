/*
 * Receives the filled ScanIdCardBean after a successful scan.
 */
package cn.sytalor.scan.idcard.callback;

import cn.sytalor.scan.idcard.bean.ScanIdCardBean;

public interface ScanResultCallback {
    void call(ScanIdCardBean bean);
}
