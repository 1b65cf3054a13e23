/*
 * Streams an OkHttp response body into a temp file, resuming from a stored offset when the bean
 * requests ranges, and records progress and final status through UDDBHelper. save registers the
 * instance on EventBus for the length of the copy. That lets broken set the volatile pause and
 * cancel flags from the posting thread, and the read loop checks them after every read. Progress
 * goes to the NDLCenter for the bean's class every 64 reads. At normal end the temp file is
 * renamed to the real name; pause keeps it for a later resume, and cancel deletes it.
 */
package cn.sytalor.http.ud.dl.download.impl;

import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.ud.db.UDDBHelper;
import cn.sytalor.http.ud.db.consts.DLStatusConsts;
import cn.sytalor.http.ud.db.entity.DLDBEntity;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.contracts.IDLSave;
import cn.sytalor.http.ud.dl.download.enums.SaveFileStatus;
import cn.sytalor.http.ud.dl.download.event.DLEvent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 文件存储实现类
 */
class DLSaveImpl<D extends DLBean> implements IDLSave<D> {

    /**
     * 日志
     */
    private static final String TAG = DLSaveImpl.class.getSimpleName();

    /**
     * 读取缓存
     */
    private static final int DEFAULT_READ_CACHE = 1024 * 64;

    /**
     * 达到N个64kb
     */
    private static final int DEFAULT_COUNT = 64;

    /**
     * 用来区分是否是当前任务的广播
     */
    private String mUniqueKey = null;

    private Class<D> mClazz;

    /**
     * 标识当前下载是否已经删除了文件
     */
    private volatile boolean isCancel = false;

    /**
     * 是否暂停了下载
     */
    private volatile boolean isPause = false;


    /**
     * Instances come only from newImpl. The class is kept only to look up the matching NDLCenter.
     */
    private DLSaveImpl(Class<D> clazz) {
        this.mClazz = clazz;
    }

    @Override
    public SaveFileStatus save(Response response, D bean, DLDBEntity entity) {
        // The key is stored before registering on the bus, so broken can filter events down to
        // this task.
        mUniqueKey = bean.getUniqueKey();
        ResponseBody body = response.body();
        if (null == body)
            return SaveFileStatus.FAILURE;

        // Stays 0 unless range is on and a stored entity exists; then it becomes the resume
        // offset.
        long currentSize = 0L;
        if (bean.isRange()) { // 需要断点
            // 如果不为空，代表当前下载的文件，已经下载过并且暂停了
            if (null != entity) {
                bean.setFileSize(entity.getFileSize());
                currentSize = entity.getCurrentSize();
            } else {
                // contentLength() returns -1 when the server sends no length, and that -1 is then
                // stored as the file size.
                bean.setFileSize(body.contentLength());

                // 没有下载详情, 自动保存下载
                UDDBHelper.getHelper().insertEntity(bean);
            }
        }

        RandomAccessFile raf = null;
        InputStream is = null;
        File dlTmpFile;
        try {
            // Registration sits inside the try so the finally block unregisters on every exit
            // path. Any event posted before this line is not received.
            EventBus.getDefault().register(this);
            dlTmpFile = new File(bean.getSaveRootPath(), bean.getFileName() + bean.getCacheSuffix());

            File root = new File(bean.getSaveRootPath());
            if (!root.exists())
                root.mkdirs();

            // Without range, the old partial file is discarded even if a stored entity had an
            // offset.
            if (!bean.isRange()) {
                dlTmpFile.delete();
                currentSize = 0;
            }

            // If the file is missing and cannot be created, the task is marked FAIL. The finally
            // block still runs and unregisters the instance.
            if (!dlTmpFile.exists() && !dlTmpFile.createNewFile()) {
                UDDBHelper.getHelper().updateDLStatus(bean.getUniqueKey(), DLStatusConsts.FAIL);

                CoreLogUtil.e(TAG, bean.getSaveRootPath() + File.separator + bean.getFileName() + "创建失败！");
                return SaveFileStatus.FAILURE; // 自己创建文件失败
            }

            is = body.byteStream();

            // Mode "rwd" makes every write go through to storage before it returns.
            raf = new RandomAccessFile(dlTmpFile, "rwd");
            // Seeking to the saved offset makes the new bytes from the body land right after the
            // part already on disk.
            if (bean.isRange() && 0 < currentSize) { // 支持断点
                raf.seek(currentSize);
            }

            byte[] cache = new byte[DEFAULT_READ_CACHE];
            int tmp;
            int count = 0;
            // The read runs before the flag checks, so when a flag is already set the last chunk
            // read is dropped unwritten. currentSize then still matches the bytes in the file.
            while ((tmp = is.read(cache, 0, DEFAULT_READ_CACHE)) != -1 && !isCancel && !isPause) {
                raf.write(cache, 0, tmp);
                currentSize += tmp;
                bean.setCurrentDLSize(currentSize);

                count++;
                // The count is of reads, not bytes. At most 64 × 64 KB, about 4 MB, passes between
                // updates, and less if reads return short chunks.
                if (count >= DEFAULT_COUNT) { // 每读取N次, 回调一次进度
                    getCenter().update(bean, currentSize);
                    count = 0;
                }
            }

            // 数据库更新进度
            UDDBHelper.getHelper().updateDLProgress(bean.getUniqueKey(), currentSize);

            // Pause is checked before cancel, so if both flags are set the temp file is kept and
            // the status becomes PAUSE.
            if (isPause) {
                UDDBHelper.getHelper().updateDLStatus(bean.getUniqueKey(), DLStatusConsts.PAUSE);
                return SaveFileStatus.PAUSE;
            }

            if (isCancel) {
                // Only the temp file is removed; the row stays in the database with status CANCEL.
                boolean isSuccess = dlTmpFile.delete();
                CoreLogUtil.i(TAG, dlTmpFile.getAbsolutePath() + " 删除结果 = " + isSuccess);

                UDDBHelper.getHelper().updateDLStatus(bean.getUniqueKey(), DLStatusConsts.CANCEL);

                return SaveFileStatus.CANCEL;
            }

            File dlFile = new File(bean.getSaveRootPath(), bean.getFileName());
            // On a failed rename the partial temp file is deleted and FAILURE is returned.
            if (!dlTmpFile.renameTo(dlFile)) {
                dlTmpFile.delete();
                return SaveFileStatus.FAILURE;
            }

            UDDBHelper.getHelper().updateDLStatus(bean.getUniqueKey(), DLStatusConsts.FINISH);

            return SaveFileStatus.SUCCESS;
        } catch (Exception e) {
            // Any exception, including an I/O error in the middle of the copy, marks the task
            // FAIL.
            UDDBHelper.getHelper().updateDLStatus(bean.getUniqueKey(), DLStatusConsts.FAIL);

            e.printStackTrace();
            return SaveFileStatus.FAILURE;
        } finally {
            // Unregistering first stops further events from reaching this instance. Each stream is
            // closed in its own try, so a failure closing one still lets the other close.
            EventBus.getDefault().unregister(this);

            if (null != is)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            if (null != raf)
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void broken(DLEvent event) {
        // mUniqueKey is null until save runs, and equals(null) is false, so no event is acted on
        // before then.
        if (!event.getUniqueKey().equals(mUniqueKey)) // 接到广播不是当前任务
            return;

        // Any state other than 1 or 2 is ignored. With POSTING mode this runs on the caller's
        // thread, which is why the flags are volatile.
        if (1 == event.getState()) { // 取消
            isCancel = true;
        } else if (2 == event.getState()) { // 暂停
            isPause = true;
        }

    }

    /**
     * 创建实例
     *
     * @param clazz
     * @param <D>
     * @return
     */
    static <D extends DLBean> DLSaveImpl<D> newImpl(Class<D> clazz) {
        // Each call returns a new instance with cleared flags and no key.
        return new DLSaveImpl<>(clazz);
    }

    /**
     * Looked up again by class on every progress tick.
     */
    private NDLCenter<D> getCenter() {
        return NDLCenter.getCenter(mClazz);
    }
}
