package com.seldeto.hlsip.message.utils;

import com.seldeto.hlsip.message.packet.Element;

/**
 * Builds the XML text of a packet piece by piece:
 * {@code openHalfElement("A")} writes {@code <A}, {@code optAttribute} adds {@code  k="v"},
 * {@code closeHalfElement()} writes {@code >}, {@code closeElement(null)} ends an empty element
 * with {@code />} and {@code closeElement("A")} writes {@code </A>}.
 */
public class XmlStringBuilder implements CharSequence {

    private final StringBuilder sb;

    public XmlStringBuilder() {
        sb = new StringBuilder();
    }

    public XmlStringBuilder openHalfElement(String name) {
        sb.append('<').append(name);
        return this;
    }

    public XmlStringBuilder closeHalfElement() {
        sb.append('>');
        return this;
    }

    /**
     * @param name the element to close; null closes the current empty element with "/>"
     */
    public XmlStringBuilder closeElement(String name) {
        if (name == null) {
            sb.append("/>");
        } else {
            sb.append("</").append(name).append('>');
        }
        return this;
    }

    /**
     * Adds the attribute only when the value is not null; the value is escaped.
     */
    public XmlStringBuilder optAttribute(String name, String value) {
        if (value != null) {
            sb.append(' ').append(name).append("=\"").append(escape(value)).append('"');
        }
        return this;
    }

    public XmlStringBuilder attribute(String name, String value) {
        sb.append(' ').append(name).append("=\"").append(escape(value == null ? "" : value)).append('"');
        return this;
    }

    public XmlStringBuilder appendElement(Element element) {
        return append(element.toXml());
    }

    /**
     * Appends text as it is; null appends nothing.
     */
    public XmlStringBuilder append(CharSequence text) {
        if (text != null) {
            sb.append(text);
        }
        return this;
    }

    public static String escape(CharSequence input) {
        StringBuilder out = new StringBuilder(input.length() + 16);
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            switch (c) {
                case '<':
                    out.append("&lt;");
                    break;
                case '>':
                    out.append("&gt;");
                    break;
                case '&':
                    out.append("&amp;");
                    break;
                case '"':
                    out.append("&quot;");
                    break;
                case '\'':
                    out.append("&apos;");
                    break;
                default:
                    out.append(c);
            }
        }
        return out.toString();
    }

    @Override
    public int length() {
        return sb.length();
    }

    @Override
    public char charAt(int index) {
        return sb.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return sb.subSequence(start, end);
    }

    @Override
    public String toString() {
        return sb.toString();
    }
}
