/*
 * An SdpException created without a message, so getMessage yields null.
 */
package com.ralmenix.codec.sdp;

public class SdpDetailException extends SdpException {

  public SdpDetailException() {
    super();
  }

  @Override
  public String getMessage() {
    return super.getMessage();
  }

}
