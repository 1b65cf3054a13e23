/*
 * Contract for checking a downloaded file and reporting whether it passed.
 */
package cn.sytalor.version.upgrade.interfaces;

import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.version.upgrade.bean.DownloadHandleResult;

public interface IDownloadHandler {

    DownloadHandleResult handle(DLBean downLoadBean);
}
