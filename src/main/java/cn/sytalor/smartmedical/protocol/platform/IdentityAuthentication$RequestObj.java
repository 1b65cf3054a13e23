/*
 * Adds one level of nesting, so the identity fields sit under obj instead of directly in the
 * message body.
 */
package cn.sytalor.smartmedical.protocol.platform;

class IdentityAuthentication$RequestObj {
        private Object obj;

        public IdentityAuthentication$RequestObj(String sfzImgPaths, String userId, String sfzh, int type) {
            this.obj = new IdentityAuthentication$RequestBody(sfzImgPaths, userId, sfzh, type);
        }
    }
