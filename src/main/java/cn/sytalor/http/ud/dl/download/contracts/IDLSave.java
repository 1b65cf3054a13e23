/*
 * Writes an HTTP response body to disk for a bean, using a stored entity to resume. broken
 * receives DLEvent signals that stop a running write.
 */
package cn.sytalor.http.ud.dl.download.contracts;

import cn.sytalor.http.ud.db.entity.DLDBEntity;
import cn.sytalor.http.ud.dl.download.bean.DLBean;
import cn.sytalor.http.ud.dl.download.enums.SaveFileStatus;
import cn.sytalor.http.ud.dl.download.event.DLEvent;

import okhttp3.Response;

public interface IDLSave<D extends DLBean> {

    SaveFileStatus save(Response response, D bean, DLDBEntity entity);

    void broken(DLEvent event);
}
