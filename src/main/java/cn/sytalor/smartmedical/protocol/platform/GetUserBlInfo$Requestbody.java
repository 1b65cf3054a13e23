/*
 * Holds the record id and type string for the record info request; both are stored as given.
 */
package cn.sytalor.smartmedical.protocol.platform;

class GetUserBlInfo$Requestbody {

        String blId;

        String type;

        public GetUserBlInfo$Requestbody(String blId, String type) {
            this.blId = blId;
            this.type = type;
        }
    }
