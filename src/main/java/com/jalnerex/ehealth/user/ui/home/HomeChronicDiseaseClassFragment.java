/*
 * Shows the first item of a remote-teaching list for a type string, with its title and cover
 * image, and opens the item's video when the image is tapped. getInstance puts the type into the
 * arguments, getBundleData copies it into mType, and getChronicDiseaseClassData sends it with
 * every request. The list is fetched again on every resume and each time the fragment is shown
 * again. A successful response stores the title and video URL as a tag on the title view, and the
 * image click listener reads the tag back from there.
 */
package com.jalnerex.ehealth.user.ui.home;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.sytalor.core.rx.RxScheduler;
import cn.sytalor.http.http.AbstractNetWorkOperationObserver;
import cn.sytalor.http.http.NetWorkOperationUtil;
import cn.sytalor.photo.util.PhotoGlideUtil;

import com.jalnerex.ehealth.user.R;
import com.jalnerex.ehealth.user.base.BaseMultiStateFragment;
import com.jalnerex.ehealth.user.multiplePlatform.api.JavaApi;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.request.GetRemoteTeachReq;
import com.jalnerex.ehealth.user.multiplePlatform.data.java.response.RemoteTeachListResp;
import com.jalnerex.ehealth.user.ui.VideoWebViewActivity;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class HomeChronicDiseaseClassFragment extends BaseMultiStateFragment {

    /**
     * Key used for the type both in the fragment arguments and in the saved instance state.
     */
    private static final String KEY_TYPE = "keyType";


    /**
     * Public, non-final type values that callers pass to getInstance; either one ends up in mType
     * and is sent with the request.
     */
    public static String TYPE_CHRONIC_DISEASE_CLASS = "2";
    public static String TYPE_VIDEO_REMOTE_TEACH = "1";

    private TextView tvTitleChronicIllnessTeach;
    private ImageView ivChronicIllnessTeach;

    /**
     * Type sent in every list request; filled only through getBundleData.
     */
    private String mType;


    /**
     * Builds the fragment with the type in its arguments, so getBundleData can read it back when
     * the base class hands over the bundle.
     */
    public static HomeChronicDiseaseClassFragment getInstance(String type) {
        HomeChronicDiseaseClassFragment homeRemoteDiseaseFragment = new HomeChronicDiseaseClassFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TYPE, type);
        homeRemoteDiseaseFragment.setArguments(args);
        return homeRemoteDiseaseFragment;
    }

    @Override
    protected int getContentViewLayoutResId() {
        return R.layout.fragment_home_chronic_disease_class;
    }

    @Override
    protected void getBundleData(Bundle bundle) {
        super.getBundleData(bundle);
        // Bundle.getString returns null if the key is absent, and that null would then be sent in
        // the request.
        mType = bundle.getString(KEY_TYPE);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the current type back under the same key the arguments use, so a saved bundle
        // carries it too.
        outState.putString(KEY_TYPE, mType);
    }


    @Override
    public void reLoad() {
        getChronicDiseaseClassData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning to this screen always refetches the list.
        reLoad();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refetches only when the fragment is being shown rather than hidden, and only once
        // isAttachView is set, so no request runs before the views exist.
        if (isAttachView && !hidden) {
            reLoad();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Both views are looked up under flMultiRoot, the container the base class inflates the
        // layout into.
        tvTitleChronicIllnessTeach = flMultiRoot.findViewById(R.id.tvTitleChronicIllnessTeach);
        ivChronicIllnessTeach = flMultiRoot.findViewById(R.id.ivChronicIllnessTeach);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivChronicIllnessTeach.setOnClickListener(view -> {
            // The tag is set only after a successful, non-empty response, so until then a tap does
            // nothing; instanceof is already false for null.
            if (tvTitleChronicIllnessTeach.getTag() != null && tvTitleChronicIllnessTeach.getTag() instanceof String[]) {
                String[] tag = (String[]) tvTitleChronicIllnessTeach.getTag();
                // Index 0 is the title and index 1 the video URL, in the order they are written
                // into the tag below.
                VideoWebViewActivity.startCurrentAct(getActivity(), tag[0], tag[1]);
            }
        });
    }

    private void getChronicDiseaseClassData() {
        GetRemoteTeachReq getRemoteTeachReq = new GetRemoteTeachReq(mType, 1, 3);
        // The loading view covers the screen until onResponse switches to the content, empty or
        // error view.
        showLoadingView();
        NetWorkOperationUtil.getApi(JavaApi.class).getRemoteTeachList(getRemoteTeachReq)
                .compose(RxScheduler.ioMainScheduler())
                .subscribe(new AbstractNetWorkOperationObserver<RemoteTeachListResp>(mRxManager) {
                    @Override
                    public void onResponse(boolean isSuccess, RemoteTeachListResp responseInfo, String errorMessage, Disposable d) {
                        if (isSuccess) {
                            // Three outcomes: null data gives the error view and a toast, an empty
                            // list gives the empty view, and anything else shows the first entry.
                            List<RemoteTeachListResp.DataBean> data = responseInfo.getData();
                            if (data != null) {
                                if (data.size() == 0) {
                                    showEmptyView();
                                } else {
                                    showContentView();
                                    // Only element 0 is displayed; any further entries in the
                                    // response are ignored.
                                    RemoteTeachListResp.DataBean dataBean = responseInfo.getData().get(0);
                                    String video_img = dataBean.getVideo_img();
                                    String[] strings = new String[2];
                                    strings[0] = dataBean.getTitle();
                                    strings[1] = dataBean.getVideo_url();
                                    // The tag carries the title and URL to the click listener,
                                    // because the listener has no other access to the response.
                                    tvTitleChronicIllnessTeach.setTag(strings);
                                    // The cover image loads into the clickable ImageView, showing
                                    // loading_def_pic as the placeholder.
                                    PhotoGlideUtil.loadImage(mBaseActivity, video_img, R.drawable.loading_def_pic, ivChronicIllnessTeach);
                                    tvTitleChronicIllnessTeach.setText(dataBean.getTitle());
                                }
                            } else {
                                showErrorView();
                                showShortToast(errorMessage);
                            }
                        } else {
                            showErrorView();
                            showShortToast(errorMessage);
                        }
                    }
                });
    }


}
