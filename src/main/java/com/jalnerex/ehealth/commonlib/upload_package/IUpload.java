package com.jalnerex.ehealth.commonlib.upload_package;

import com.jalnerex.ehealth.commonlib.bean.UploadBean;


import java.util.List;

/**
 * Queue operations on UploadBean entries, each in a single-bean form and, where shown, a list
 * form.
 */
public interface IUpload {

    void add(UploadBean uploadBean);

    void addList(List<UploadBean> uploadBeans);

    void delete(UploadBean uploadBean);

    void jumpQueue(UploadBean uploadBean);

    void jumpQueue(List<UploadBean> uploadBeans);

    void cancelAll();

}
