/*
 * Requests a department list by code, always for the first page of 50. The response is a list of
 * parent departments, each holding its child departments with a code and a name.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseListBody;

import java.io.Serializable;
import java.util.List;

public class GetDepartmentListHttpData extends BaseJavaReq {

    private Request body = new Request();

    public GetDepartmentListHttpData(String deptCode) {
        // setDeptcode also sets the paging, so the page values come from there and not from this
        // constructor.
        body.setDeptcode(deptCode);
    }

    /**
     * This is a non-static inner class, so each instance belongs to an enclosing
     * GetDepartmentListHttpData. Its fields have getters but no setters.
     */
    public class DepartmentChildBean implements Serializable {
        private String deptcode;
        private String name;

        /**
         * Returns the deptcode field under a different name.
         */
        public String getCode() {
            return deptcode;
        }

        public String getName() {
            return name;
        }
    }

    public class DepartmentBean {
        private String parentName;
        private List<DepartmentChildBean> childDept;

        public String getParentName() {
            return parentName;
        }

        public List<DepartmentChildBean> getChildDept() {
            return childDept;
        }
    }

    public static class Response extends BaseJavaResp {
        List<DepartmentBean> data;

        public List<DepartmentBean> getData() {
            return data;
        }
    }

    private class Request extends BaseListBody {
        private String deptcode;

        public void setDeptcode(String deptcode) {
            this.deptcode = deptcode;
            // Every call resets paging to page 1 with 50 items, along with storing the code.
            setPageSize(50);//返回50个
            setPageNum(1);
        }
    }

}
