/*
 * Holds a family bed application. The fields are private and have no getters or setters, so the
 * constructor is the only place they are set, and it stores each argument unchanged.
 */
package cn.sytalor.smartmedical.protocol.platform;

class FamilyBedMessage$FamilyBedBody {
        private String id;
        /**申请医院名称*/
        private String hospitalName;
        /**申请人(病人名称)*/
        private String name;
        /**性别*/
        private String sex;
        /**申请人电话*/
        private String mobile;
        /**病人身份证号*/
        private String sfzh;
        /**家床对象表主键*/
        private String masterId;

        /**
         * All seven parameters are Strings, so passing two of them in the wrong order still
         * compiles and silently fills the wrong fields.
         */
        public FamilyBedMessage$FamilyBedBody(String id, String hospitalName, String name, String sex, String mobile,
                             String sfzh, String masterId) {
            this.id = id;
            this.hospitalName = hospitalName;
            this.name = name;
            this.sex = sex;
            this.mobile = mobile;
            this.sfzh = sfzh;
            this.masterId = masterId;
        }
    }
