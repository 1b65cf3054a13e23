/*
 * Models an unlock message with lock number, client type, operate id and scene strings. The caller
 * chooses the header suffix, and UnlockProvider passes RSP. When the base packet asks for its
 * Info, getMessageInfo copies the current fields into one reused UnlockInfo. Its toPacketAttrs
 * then writes them as capitalised attributes, the same names that UnlockProvider reads.
 */
package com.seldeto.hlsip.message.packetx;

import com.seldeto.hlsip.message.packet.message.Header;
import com.seldeto.hlsip.message.packet.message.Info;
import com.seldeto.hlsip.message.packet.message.MessagePacket;
import com.seldeto.hlsip.message.utils.XmlStringBuilder;

public class Unlock extends MessagePacket {
    public static final String TYPE = "UNLOCK";

    private String lockNumber;

    private String clientType;

    private String operateId;

    private String scene;

    private UnlockInfo mInfo;

    public Unlock(Header.Suffix suffix) {
        super(suffix);
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public void setLockNumber(String lockNumber) {
        this.lockNumber = lockNumber;
    }

    public void setOperateId(String operateId) {
        this.operateId = operateId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getClientType() {
        return clientType;
    }

    public String getOperateId() {
        return operateId;
    }

    public String getScene() {
        return scene;
    }

    public String getLockNumber() {
        return lockNumber;
    }

    @Override
    protected Info getMessageInfo() {
        // The info object is made once and refilled on each call, so setter calls made later still
        // reach the next serialized form.
        if (mInfo == null) {
            mInfo = new UnlockInfo();
        }
        mInfo.clientType = clientType;
        mInfo.lockNumber = lockNumber;
        mInfo.scene = scene;
        mInfo.operateId = operateId;
        return mInfo;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    private class UnlockInfo extends Info {
        private String lockNumber;

        private String clientType;

        private String operateId;

        private String scene;

        @Override
        protected void toPacketAttrs(XmlStringBuilder builder) {
            // These attribute names must stay equal to the ones read in
            // UnlockProvider.parseRealInfo, or a written packet would parse back with null fields.
            builder.optAttribute("LockNumber", lockNumber);
            builder.optAttribute("Scene", scene);
            builder.optAttribute("ClientType", clientType);
            builder.optAttribute("OperateId", operateId);
        }
    }
}
