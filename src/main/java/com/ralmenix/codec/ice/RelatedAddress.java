/*
 * Holds the address and port taken from an ICE candidate's raddr and rport tokens; the port stays
 * 0 until it is set.
 */
package com.ralmenix.codec.ice;

public class RelatedAddress {

  private String address;
  private int port;

  public RelatedAddress() {

  }

  public String getAddress() {
    return address;
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public int getPort() {
    return port;
  }

  public void setPort(int port) {
    this.port = port;
  }

}
