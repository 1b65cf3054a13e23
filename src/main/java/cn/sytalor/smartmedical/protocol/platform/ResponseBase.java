/*
 * Serves as the base for server replies: it holds a result code and a reason, both starting as
 * empty strings, and reports success only when the result equals "0".
 */
package cn.sytalor.smartmedical.protocol.platform;

public class ResponseBase {
  public static final String TOKEN_ERROR = "002";
  public static final String TOKEN_TIMEOUT = "003";
  public static final String METHOD_NOT_FOUND = "004";
  public static final String SERVER_ERROR = "005";
  public static final String FORMAT_ERROR = "001";
  private String result = "";// 0 成功 1失败
  private String reason = "";

  /**
   * Comparing from the literal makes a null result give false instead of throwing, and a new
   * response with its empty default also reads as not ok.
   */
  public boolean isOk() {
    return "0".equals(result);
  }

  @Override
  public String toString() {
    return "result:" + getResult() + ",reason:" + getReason();
  }

  public String getResult() {
    return result;
  }

  public void setResult(String result) {
    this.result = result;
  }

  public String getReason() {
    return reason;
  }

  public void setReason(String reason) {
    this.reason = reason;
  }

}
