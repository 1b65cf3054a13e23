/*
 * Plain record of qyId, xm and status with getters and setters. It extends DbManager and
 * implements Serializable with a fixed serialVersionUID of 1.
 */
package cn.sytalor.smartmedical.db.entitys;

import java.io.Serializable;

import org.database.orm.DbManager;

/**
 * 家属网关短信发送修改状态实体类
 */
public class UpdateStatusData extends DbManager implements Serializable {

    private static final long serialVersionUID = 1L;

    public String qyId;

    public String xm;

    public int status;

    public String getQyId() {
        return qyId;
    }

    public void setQyId(String qyId) {
        this.qyId = qyId;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The text starts with the label UpdateKinsfolkSMSStatusData rather than this class name, so
     * search logs for that label.
     */
    @Override
    public String toString() {
        return "UpdateKinsfolkSMSStatusData [qyId=" + qyId + ", xm=" + xm + ", status=" + status + "]";
    }

}
