/*
 * Refreshes the local diagnosis list from the server and gives callers access to the stored data.
 * updateDiagnose requests the list, replaces the table through DiagnoseDBHelper, and posts an
 * UpdateDiagnoseEvent on EventBus. The event carries 0 on success or -1 on a failure path, so
 * callers listen for it instead of waiting on a return value. The static isGetdata flag drops
 * update calls while a request is outstanding. The other methods pass straight through to the
 * helper's synchronized database methods.
 */
package com.jalnerex.ehealth.user.utils.diagnose;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.core.util.CoreLogUtil;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.bean.DiagnoseItem;
import com.jalnerex.ehealth.user.events.UpdateDiagnoseEvent;
import com.jalnerex.ehealth.user.multiplePlatform.api.AspApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.req.GetDiagnoseListReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.net.resp.DiagnoseListResp;

import de.greenrobot.event.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DiagnoseHelper {
    private static final String TAG = DiagnoseHelper.class.getSimpleName();

    /**
     * True from the start of a request until onError or onComplete runs. While it is true,
     * updateDiagnose returns at once and posts no event.
     */
    private static boolean isGetdata = false;

    //更新诊断列表
    public static void updateDiagnose() {
        if (isGetdata) return;
        isGetdata = true;

        GetDiagnoseListReq req = new GetDiagnoseListReq();
        NetWorkOperationUtil.getApi(AspApi.class)
                .getDiagnoseList(req)
                .compose(RxScheduler.ioIoScheduler())
                .subscribe(new Observer<DiagnoseListResp>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(DiagnoseListResp resp) {
                        // Both code and result must equal the string "0". Any other value,
                        // including null, counts as a failed response.
                        if (!"0".equals(resp.getCode())
                                || !"0".equals(resp.getResult())) {
                            EventBus.getDefault().post(new UpdateDiagnoseEvent(-1));
                            CoreLogUtil.e(TAG, "获取诊断列表失败");
                            return;
                        }

                        // A good status with no body or no list still fails. An empty list passes
                        // this check and goes on to resetSource.
                        if (resp.getBody() == null || resp.getBody().getList() == null) {
                            EventBus.getDefault().post(new UpdateDiagnoseEvent(-1));
                            CoreLogUtil.e(TAG, "获取诊断列表失败");
                            return;
                        }

                        try {
                            // resetSource rolls back and rethrows when a write fails, so the old
                            // rows stay and the failure is reported here as -1.
                            DiagnoseDBHelper.getHelper().resetSource(resp.getBody().getList());
                        } catch (Exception e) {
                            EventBus.getDefault().post(new UpdateDiagnoseEvent(-1));
                            return;
                        }
                        CoreLogUtil.i(TAG, "获取诊断列表成功");

                        EventBus.getDefault().post(new UpdateDiagnoseEvent(0));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        EventBus.getDefault().post(new UpdateDiagnoseEvent(-1));
                        // Reset here as well as in onComplete, because a stream that ends with an
                        // error does not call onComplete.
                        isGetdata = false;
                    }

                    @Override
                    public void onComplete() {
                        isGetdata = false;
                    }
                });
    }


    /**
     * Runs the count on the calling thread. It returns false both for an empty table and for a
     * failed query.
     */
    public static boolean haveData() {
        return DiagnoseDBHelper.getHelper().haveData();
    }


    /**
     * Runs the search on the calling thread and returns an empty list when nothing matches.
     */
    public static List<DiagnoseItem> fuzzyQuery(String key) {
        return DiagnoseDBHelper.getHelper().fuzzyQuery(key);
    }

    public static void deleteAll() {
        DiagnoseDBHelper.getHelper().deleteAll();
    }
}
