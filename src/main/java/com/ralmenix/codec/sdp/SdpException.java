package com.ralmenix.codec.sdp;

/**
 * Checked exception thrown when an m= line is incomplete or has a null protocol.
 */
public class SdpException extends Exception {

  /**
   * Constructs an exception object without a detail message.
   */
  public SdpException() {
    super();
  }

  /**
   * Constructs an exception object with a formatted error message explaining
   * the situation in more detail.
   *
   * @param message the detailed error message explaining the exception in more
   *                detail.
   */
  public SdpException(String message) {
    super(message);
  }

}
