/*
 * Builds the query for dates on which registration is offered, filtered by hospital, department,
 * doctor, registration type and a begin and end date, and declares the matching response. The
 * constructor copies its six strings unchanged into an inner body that references the message. The
 * response adds a list of date beans to the result and reason it inherits from ResponseBase.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;

import java.util.List;

public class RegDateMessage extends BaseMessage {
  public static final String URL = "/hrs/servlet/getRegDateList";
  private RegDateBody body;

  public RegDateMessage(String hospitalCode, String deptCode, String doctorCode,
      String regType, String beginDate, String endDate) {
    super();
    body =
        new RegDateBody(this, hospitalCode, deptCode, doctorCode, regType,
            beginDate, endDate);
  }

  class RegDateBody {
    final RegDateMessage owner;
    private String hospitalCode;
    private String deptCode;
    private String doctorCode;
    private String regType;
    private String beginDate;
    private String endDate;

    public RegDateBody(RegDateMessage message, String hospitalCode,
        String deptCode, String doctorCode, String regType, String beginDate,
        String endDate) {
      this.owner = message;
      this.hospitalCode = hospitalCode;
      this.deptCode = deptCode;
      this.doctorCode = doctorCode;
      this.regType = regType;
      this.beginDate = beginDate;
      this.endDate = endDate;
    }
  }

  /**
   * The list stays null until setList is called, so a response whose list was never filled returns
   * null, not an empty list.
   */
  public static class RegDateResponse extends ResponseBase {
    private List<RegsDurDateBean> list;

    public List<RegsDurDateBean> getList() {
      return list;
    }

    public void setList(List<RegsDurDateBean> list) {
      this.list = list;
    }
  }
}
