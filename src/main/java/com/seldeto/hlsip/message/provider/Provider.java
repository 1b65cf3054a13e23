/*
 * Base for parsers that turn the XML at an XmlPullParser's current position into an element of
 * type M.
 */
package com.seldeto.hlsip.message.provider;

import com.seldeto.hlsip.message.packet.Element;

import org.xmlpull.v1.XmlPullParser;

public abstract class Provider<M extends Element> {

    public abstract M parse(XmlPullParser parser) throws Exception;
}
