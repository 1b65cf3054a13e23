/*
 * Parses one ICE candidate line into typed fields and writes it back out through toString, with
 * setters for address, priority and port so a caller can rewrite a candidate between the two
 * steps. The constructor reads the fixed prefix by position, then the optional raddr, rport and
 * tcptype tokens in that order, then any later key/value pairs. toString emits the fields in that
 * same order. Most numeric fields start at -1 and are printed only when non-negative, which keeps
 * absent values out of the output.
 */
package com.ralmenix.codec.ice;

public class IceCandidate2 {

  private int componentId = -1;
  private String foundation;
  private String transport;
  private int port = -1;
  private String address;
  private int priority = -1;
  private String candidateType;
  private RelatedAddress relatedAddress;
  private String tcpType;
  /**
   * Starts at 0, not -1, so toString prints "generation 0" even when the parsed line had no
   * generation token.
   */
  private int generation;
  private String ufrag;
  private String pwd;
  private int networkId = -1;
  private int networkCost = -1;

  public IceCandidate2(String candisateLine) {
    try {
      String[] seg = candisateLine.split(" ");
      int idx = 0;

      // Parsing happens only when the line has at least eight tokens and the seventh is "typ";
      // otherwise every field keeps its default. Tokens 0 to 5 are foundation, component,
      // transport, priority, address and port; for "candidate:1 1 udp 100 x 5000 typ host" this
      // gives foundation "1", port 5000 and type "host".
      if (seg.length >= 8 && "typ".equals(seg[6])) {
        foundation = seg[idx++].replace("candidate:", "");
        componentId = Integer.parseInt(seg[idx++]);
        transport = seg[idx++];
        priority = Integer.parseInt(seg[idx++]);
        address = seg[idx++];
        port = Integer.parseInt(seg[idx++]);
        // Skips the "typ" keyword, which was already checked above.
        idx++;
        candidateType = seg[idx++];

        relatedAddress = null;
        // Each optional keyword needs a value token after it, hence the idx + 2 bound. The
        // keywords are recognised only in the order raddr, rport, tcptype.
        if ((seg.length >= idx + 2) && "raddr".equals(seg[idx])) {
          // optional related address
          relatedAddress = new RelatedAddress();
          idx++;
          relatedAddress.setAddress(seg[idx++]);
        }

        if ((seg.length >= idx + 2) && "rport".equals(seg[idx])) {
          idx++;
          relatedAddress.setPort(Integer.parseInt(seg[idx++]));
        }

        if ((seg.length >= idx + 2) && "tcptype".equals(seg[idx])) {
          idx++;
          tcpType = seg[idx++];
        }

        // remaining tokens are read as key/value pairs
        while (idx + 1 < seg.length) {
          if ("generation".equals(seg[idx])) {
            generation = Integer.parseInt(seg[idx + 1]);
          } else if ("ufrag".equals(seg[idx])) {
            ufrag = seg[idx + 1];
          } else if ("pwd".equals(seg[idx])) {
            pwd = seg[idx + 1];
          } else if ("network-id".equals(seg[idx])) {
            networkId = Integer.parseInt(seg[idx + 1]);
          } else if ("network-cost".equals(seg[idx])) {
            networkCost = Integer.parseInt(seg[idx + 1]);
          }
          // Advances by pairs, so an unknown key is skipped together with its value, and a lone
          // trailing token is never read.
          idx += 2;
        }
      }
    } catch (Exception ex) {
      // A parse error such as a non-numeric port is only printed. Fields set before the error keep
      // their values, and the rest keep their defaults.
      ex.printStackTrace();
    }
  }

  public void setAddress(String address) {
    this.address = address;
  }

  public int getComponentId() {
    return componentId;
  }

  public void setPriority(int priority) {
    this.priority = priority;
  }

  public void setPort(int port) {
    this.port = port;
  }

  @Override
  public String toString() {
    // Rebuilds the line in the constructor's token order with single spaces, so a parsed line
    // comes back unchanged except for dropped unknown keys and added defaults.
    StringBuffer sBuf = new StringBuffer();

    sBuf.append("candidate:");
    sBuf.append(foundation);
    sBuf.append(" ");
    sBuf.append(componentId);
    sBuf.append(" ");
    sBuf.append(transport);
    sBuf.append(" ");
    sBuf.append(priority);
    sBuf.append(" ");
    sBuf.append(address);
    sBuf.append(" ");
    sBuf.append(port);
    sBuf.append(" ");
    sBuf.append("typ");
    sBuf.append(" ");
    sBuf.append(candidateType);

    // Both raddr and rport are written whenever a related address exists, so a port that was never
    // set prints as 0.
    if (relatedAddress != null) {
      sBuf.append(" ");
      sBuf.append("raddr");
      sBuf.append(" ");
      sBuf.append(relatedAddress.getAddress());
      sBuf.append(" ");
      sBuf.append("rport");
      sBuf.append(" ");
      sBuf.append(relatedAddress.getPort());
    }

    if (tcpType != null) {
      sBuf.append(" ");
      sBuf.append("tcptype");
      sBuf.append(" ");
      sBuf.append(tcpType);
    }

    if (generation >= 0) {
      sBuf.append(" ");
      sBuf.append("generation");
      sBuf.append(" ");
      sBuf.append(generation);
    }

    if (ufrag != null) {
      sBuf.append(" ");
      sBuf.append("ufrag");
      sBuf.append(" ");
      sBuf.append(ufrag);
    }

    if (pwd != null) {
      sBuf.append(" ");
      sBuf.append("pwd");
      sBuf.append(" ");
      sBuf.append(pwd);
    }

    if (networkId >= 0) {
      sBuf.append(" ");
      sBuf.append("network-id");
      sBuf.append(" ");
      sBuf.append(networkId);
    }

    if (networkCost >= 0) {
      sBuf.append(" ");
      sBuf.append("network-cost");
      sBuf.append(" ");
      sBuf.append(networkCost);
    }

    return sBuf.toString();
  }

}
