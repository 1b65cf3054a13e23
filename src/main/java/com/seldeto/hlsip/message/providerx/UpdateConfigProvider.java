/*
 * Yields a new UpdateConfig for each parse. parseElement ignores every tag, so the document is
 * walked but nothing is read from it.
 */
package com.seldeto.hlsip.message.providerx;

import com.seldeto.hlsip.message.packetx.UpdateConfig;

import org.xmlpull.v1.XmlPullParser;

public class UpdateConfigProvider extends SystemProvider<UpdateConfig> {
    @Override
    protected UpdateConfig createRealPush() {
        return new UpdateConfig();
    }

    @Override
    protected void parseElement(XmlPullParser parser, String elementName, UpdateConfig packet) {

    }
}
