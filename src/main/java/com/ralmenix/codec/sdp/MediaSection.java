/*
 * Groups one parsed media line with the lines that followed it up to the next media line, and
 * prints them back as SDP text. The order is the media line, then the attributes list, then the
 * extra lines, each ended by CRLF. The lists are held by reference, so edits made through
 * getExtraLines show up in toString. All three must be set before toString is called.
 */
package com.ralmenix.codec.sdp;

import java.util.ArrayList;

public class MediaSection {

  protected MediaDescription mediaLine;
  private ArrayList<String> attributes;
  private ArrayList<String> extraLines;

  public MediaSection() {
  }

  public MediaDescription getMediaLine() {
    return mediaLine;
  }

  public void setMediaLine(MediaDescription mediaLine) {
    this.mediaLine = mediaLine;
  }

  public void setAttributes(ArrayList<String> attributes) {
    this.attributes = attributes;
  }

  public ArrayList<String> getExtraLines() {
    return extraLines;
  }

  public void setExtraLines(ArrayList<String> extraLines) {
    this.extraLines = extraLines;
  }

  @Override
  public String toString() {
    StringBuffer stringBuffer = new StringBuffer();
    stringBuffer.append(mediaLine.toSdpLine());

    for (String string : attributes) {
      stringBuffer.append(string);
      stringBuffer.append("\r\n");
    }

    for (String string : extraLines) {
      stringBuffer.append(string);
      stringBuffer.append("\r\n");
    }

    return stringBuffer.toString();
  }
}
