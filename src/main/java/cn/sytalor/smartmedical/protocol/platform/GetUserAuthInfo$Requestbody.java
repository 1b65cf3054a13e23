/*
 * Holds the user id for the authentication info request.
 */
package cn.sytalor.smartmedical.protocol.platform;

class GetUserAuthInfo$Requestbody {
        String userId;

        public GetUserAuthInfo$Requestbody(String userId) {
            this.userId = userId;
        }
    }
