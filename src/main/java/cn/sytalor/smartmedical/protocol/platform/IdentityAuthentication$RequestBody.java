/*
 * Holds the four identity fields, stored unchanged; IdentityAuthentication$RequestObj builds this
 * object and keeps it under its obj field.
 */
package cn.sytalor.smartmedical.protocol.platform;

class IdentityAuthentication$RequestBody {
        String sfzImgPaths;
        String userId;
        String sfzh;
        int type;

        public IdentityAuthentication$RequestBody(String sfzImgPaths, String userId, String sfzh, int type) {
            this.sfzImgPaths = sfzImgPaths;
            this.userId = userId;
            this.sfzh = sfzh;
            this.type = type;
        }
    }
