/*
 * Asks for a remaining count for one service code. The no-argument constructor picks codeYcwz, the
 * other constructor accepts any code, and the response exposes the count as an int.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;
import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaResp;

public class GetServerResidueCountHttpData extends BaseJavaReq {

    public static final String codeYchz = "ychz";//远程会诊接口代码
    public static final String codeYcwz = "ycwz";//远程问诊接口代码
    public static final String codeYygh = "yygh";//预约挂号接口代码
    private Request body = new Request();

    public GetServerResidueCountHttpData() {
        body.setCode(codeYcwz);
    }

    /**
     * The code is passed through unchecked, so values other than the three constants are accepted.
     */
    public GetServerResidueCountHttpData(String code) {
        body.setCode(code);
    }

    public static class Response extends BaseJavaResp {
        private int data;//返回剩余次数

        /**
         * Returns 0 if data was never assigned, since that is Java's default for an int field.
         */
        public int getCount() {
            return data;
        }
    }

    private class Request {
        private String code;

        public void setCode(String code) {
            this.code = code;
        }
    }
}
