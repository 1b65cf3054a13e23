/*
 * Shows a paged list of remote-teaching entries for one type. obtain stores the type in the
 * fragment arguments and onCreate reads it back. getData sends the type, page index and page size
 * to JavaApi.getRemoteTeachList and passes each outcome to updateData. Tapping a row opens that
 * entry's video URL, with its title, in VideoWebViewActivity.
 */
package com.jalnerex.ehealth.user.ui.remoteTeach;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.NetWorkOperationUtil;

import com.jalnerex.ehealth.user.base.SmartRecyclerViewFragment;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRemoteTeachReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RemoteTeachListResp;
import com.jalnerex.ehealth.user.multiplePlatform.observer.BaseObserver;
import com.jalnerex.ehealth.user.ui.VideoWebViewActivity;
import com.sytalor.common.adapter.CommBaseRecyclerViewAdapter;

/**
 * 远程教学列表Fragment
 */
public class RemoteTeachFragment extends SmartRecyclerViewFragment<RemoteTeachListResp.DataBean> {

    //跳转类型
    private static final String KEY_TYPE = "type";
    //接收到的类型
    private String mType;

    /**
     * Keeping the type in the arguments Bundle means Android hands it back when it recreates the
     * fragment.
     */
    public static RemoteTeachFragment obtain(String type) {
        RemoteTeachFragment fragment = new RemoteTeachFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key gives "". getArguments() is only non-null when the fragment was built
        // through obtain.
        mType = getArguments().getString(KEY_TYPE, "");
    }

    @Override
    protected RecyclerView.ItemDecoration obtainItemDecoration() {
        // Null means the base list gets no item decoration.
        return null;
    }

    @Override
    protected CommBaseRecyclerViewAdapter<RemoteTeachListResp.DataBean> obtainAdapter() {
        return new RemoteTeachAdapter(getActivity());
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Runs after super.initListener, so the base listeners are in place first. The position is
        // used as the adapter's own index.
        mAdapter.setOnItemListener((adapter, position) -> {
            RemoteTeachListResp.DataBean dataBean = adapter.getItem(position);
            VideoWebViewActivity.startCurrentAct(getActivity(), dataBean.getTitle(), dataBean.getVideo_url());
        });
    }

    @Override
    protected void getData(int pageIndex, int pageCount) {
        GetRemoteTeachReq req=new GetRemoteTeachReq(mType,pageIndex,pageCount);
        // ioMainScheduler runs the request on an IO thread and delivers the callbacks on the main
        // thread. The observer is tied to mRxManager.
        NetWorkOperationUtil.getApi(JavaApi.class)
                .getRemoteTeachList(req)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new BaseObserver<RemoteTeachListResp>(mRxManager) {
                    @Override
                    public void onSuccess(RemoteTeachListResp resp) throws Exception {
                        // true together with the page data tells updateData the load worked.
                        updateData(true, resp.getData(), null);
                    }
                    @Override
                    public void onCodeError(RemoteTeachListResp resp) throws Exception {
                        // On a server error code there is no data, only the reason text from the
                        // response.
                        updateData(false, null, resp.obtainReason());
                    }
                    @Override
                    public void doFinal() {
                        // Runs after either outcome, so the refresh or load-more indicator always
                        // stops.
                        rlSmart.finishAllRefresh();
                    }
                });
    }
}
