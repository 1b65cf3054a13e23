/*
 * Checks a finished download by looking for the saved file under its root path and name, then
 * comparing the file's MD5 with an expected value. obtainHandler strips double quotes from the
 * expected string and builds the handler. handle then returns a DownloadHandleResult whose ok flag
 * and file path report the outcome.
 */
package cn.sytalor.version.upgrade.sub;

import android.text.TextUtils;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.version.upgrade.bean.DownloadHandleResult;
import cn.sytalor.version.upgrade.interfaces.IDownloadHandler;
import cn.sytalor.version.upgrade.util.Md5CaculateUtil;

import java.io.File;

/**
 * 更新文件默认处理器
 */
public class DefaultDownloadHandler implements IDownloadHandler {

    private static final String TAG = DefaultDownloadHandler.class.getSimpleName();

    /**
     * Expected MD5 with quotes removed; an empty or null value turns verification off.
     */
    private String verifyStr;

    /**
     * 获取处理器
     *
     * @param verifyStr 接口返回文件md5
     * @return DefaultDownloadHandler
     */
    public static DefaultDownloadHandler obtainHandler(String verifyStr) {
        // Removes every double quote, so a JSON-quoted value compares as its bare text.
        if (!TextUtils.isEmpty(verifyStr) && verifyStr.contains("\"")) {
            verifyStr = verifyStr.replace("\"", "");
        }
        return new DefaultDownloadHandler(verifyStr);
    }

    private DefaultDownloadHandler(String verifyStr) {
        this.verifyStr = verifyStr;
    }

    @Override
    public DownloadHandleResult handle(DLBean downLoadBean) {
        File destFile = new File(downLoadBean.getSaveRootPath(), downLoadBean.getFileName());
        DownloadHandleResult result = new DownloadHandleResult();
        if (destFile.exists() && destFile.isFile()) {
            if (TextUtils.isEmpty(verifyStr)) { // md5为空，不校验
                result.setOk(true);
                result.setFilePath(destFile.getAbsolutePath());
            } else {
                String fileMD5 = Md5CaculateUtil.getMD5(destFile);
                if (TextUtils.isEmpty(fileMD5)) {
                    result.setOk(false);
                    result.setFilePath(destFile.getAbsolutePath());
                    return result;
                }
                // The digest is uppercased and compared with equals, so verifyStr must be
                // uppercase hex to match.
                fileMD5 = fileMD5.toUpperCase();
                CoreLogUtil.i(TAG, "fileMD5 = " + fileMD5);
                CoreLogUtil.w(TAG, "verifyStr = " + verifyStr);
                result.setOk(verifyStr.equals(fileMD5));
                result.setFilePath(destFile.getAbsolutePath());
            }
        } else {
            // A missing path or a directory fails without a file path being set.
            result.setOk(false);
        }
        return result;
    }

}
