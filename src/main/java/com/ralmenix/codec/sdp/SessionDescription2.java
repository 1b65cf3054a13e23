/*
 * Holds a parsed SDP as session-level lines followed by media sections. The parser also sets
 * separate audio and video references to sections that are in the media list, so edits made
 * through either reference show up in toString. toString writes each session line with CRLF, then
 * the text of each section in list order. The getters return the live lists.
 */
package com.ralmenix.codec.sdp;

import java.util.ArrayList;

public class SessionDescription2 {

  private ArrayList<String> sessionLines;
  private ArrayList<MediaSection> mediaList;
  private MediaSection audioMedia;
  private MediaSection videoMedia;

  public SessionDescription2() {
    sessionLines = new ArrayList<>();
    mediaList = new ArrayList<>();
    audioMedia = null;
    videoMedia = null;
  }

  @Override
  public String toString() {
    StringBuffer buffer = new StringBuffer();

    for (String string : sessionLines) {
      buffer.append(string);
      buffer.append("\r\n");
    }

    for (MediaSection string : mediaList) {
      buffer.append(string.toString());
    }

    return buffer.toString();
  }

  public ArrayList<String> getSessionLines() {
    return sessionLines;
  }

  public ArrayList<MediaSection> getMediaList() {
    return mediaList;
  }

  public MediaSection getAudioMedia() {
    return audioMedia;
  }

  public void setAudioMedia(MediaSection audioMedia) {
    this.audioMedia = audioMedia;
  }

  public MediaSection getVideoMedia() {
    return videoMedia;
  }

  public void setVideoMedia(MediaSection videoMedia) {
    this.videoMedia = videoMedia;
  }
}
