/*
 * Models one SDP media line: media type, port, optional port count, protocol and format list.
 * toSdpLine renders these back into a line. The parser fills the object through the setters, and
 * later code edits the format vector in place, which toSdpLine then reads.
 */
package com.ralmenix.codec.sdp;

import java.util.Locale;
import java.util.Vector;

public class MediaDescription implements Cloneable {

  protected String prefix = "m=", mediaType;
  protected int port, portCount;
  protected String protocol;
  protected Vector<String> formats = new Vector<String>();

  public void setMediaType(String mediaType) {
    this.mediaType = mediaType;
  }

  public void setPort(int port) {
    this.port = port;
  }

  public void setPortCount(int portCount) {
    this.portCount = portCount;
  }

  public void setProtocol(String protocol) {
    this.protocol = protocol;
  }

  public void setFormats(Vector<String> formats) {
    this.formats = formats;
  }

  /**
   * Rejects a null protocol with SdpException instead of storing it.
   */
  public void setProtocolChecked(String protocol) throws SdpException {
    if (protocol != null) {
      setProtocol(protocol);
    } else {
      throw new SdpException("The protocol is null");
    }

  }

  /**
   * Returns the live vector, not a copy, so callers can reorder it. An empty list yields null
   * unless matchEmpty is true.
   */
  public Vector<String> getFormats(boolean matchEmpty) {
    if (matchEmpty || (formats.size() != 0)) {
      return formats;
    } else {
      return null;
    }
  }

  private String joinFormats() {
    StringBuilder sb = new StringBuilder(formats.size() * 3);
    for (int i = 0; i < formats.size(); i++) {
      sb.append(formats.elementAt(i));
      if (i < (formats.size() - 1)) {
        sb.append(" ");
      }
    }
    return sb.toString();
  }

  public String toSdpLine() {
    String builder = "";
    builder = "m=";

    // Without a media type, the port is left out as well.
    if (mediaType != null) {
      builder += (mediaType.toLowerCase(Locale.US) + " " + this.port);
    }

    // The count is appended only when it is above 1; for example, port 5000 with count 2 gives
    // "5000/2". A count of 0 or 1 prints just the port.
    if (this.portCount > 1) {
      builder += ("/" + this.portCount);
    }

    if (this.protocol != null) {
      builder += (" " + this.protocol);
    }

    // A non-null but empty list still adds a trailing space after the protocol.
    if (formats != null) {
      builder += " " + joinFormats();
    }

    builder += "\r\n";
    return builder;

  }

  /**
   * Returns a clone with its own copy of the format list so you can change it
   * without affecting the original instance.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    MediaDescription md = (MediaDescription) super.clone();
    if (this.formats != null) {
      md.formats = (Vector<String>) this.formats.clone();
    }
    return md;
  }

}
