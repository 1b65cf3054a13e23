package com.jalnerex.ehealth.commonlib.upload_package;

import com.jalnerex.ehealth.commonlib.bean.UploadBean;


import java.util.ArrayList;
import java.util.List;

public class UploadImgThread extends BaseUploadThread {

    private List<UploadBean> mBeen;
    private String mTag;

    public UploadImgThread(List<UploadBean> been, String tag) {
        mBeen = been;
        mTag = tag;
    }

    /**
     * The single bean is wrapped in a mutable list because run() removes items from it.
     */
    public UploadImgThread(UploadBean bean, String tag) {
        List<UploadBean> been = new ArrayList<>();
        been.add(bean);
        this.mBeen = been;
        mTag = tag;
    }

    @Override
    public void run() {
        super.run();
        // Consumes the list from the front and empties the caller's list. Cancel is checked only
        // between files; uploadFile handles it inside a file.
        while (!isCancel && mBeen != null && !mBeen.isEmpty()) {
            UploadBean bean = mBeen.remove(0);
            boolean fileExist = UploadUtil.fileExist(bean);
            if (fileExist) {
                UploadUtil.uploadFile(bean, this, mTag);
            } else {
                // A missing file is published as FAILED under the tag without any upload attempt.
                UploadPublisher.create().sendMsg(new UploadLink(false, bean.getFilePath(), mTag, UploadStatus.FAILED, bean.getCustomizedKey()));
            }

        }
    }
}
