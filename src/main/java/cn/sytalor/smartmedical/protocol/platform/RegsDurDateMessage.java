/*
 * Builds the query for a doctor's registration dates in one hospital between a begin and an end
 * date, narrowed by a type string, and declares its response. Unlike RegDateMessage it takes no
 * department code, yet its response carries the same list of date beans.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.RegsDurDateBean;

import java.util.List;

public class RegsDurDateMessage extends BaseMessage {
  public static final String URL = "/hrs/servlet/getRegsDurDate";
  private RegsDurDateBody body;

  public RegsDurDateMessage(String hospitalCode,
      String doctorCode, String beginDate, String endDate,
      String type) {
    super();
    // Arguments reach the body in the constructor's own order (hospital, doctor, begin, end,
    // type); none is validated, so null or empty strings are kept as given.
    body =
        new RegsDurDateBody(this, hospitalCode, doctorCode, beginDate,
            endDate, type);
  }

  class RegsDurDateBody {
    final RegsDurDateMessage owner;
    private String hospitalCode; // 医院编码
    private String doctorCode; // 医生编码
    private String beginDate; // 开始日期
    private String endDate; // 截止日期
    private String type;

    public RegsDurDateBody(RegsDurDateMessage message, String hospitalCode,
        String doctorCode, String beginDate, String endDate, String type) {
      this.owner = message;
      this.hospitalCode = hospitalCode;
      this.doctorCode = doctorCode;
      this.beginDate = beginDate;
      this.endDate = endDate;
      this.type = type;
    }
  }

  public static class RegsDurDateResponse extends ResponseBase {
    private List<RegsDurDateBean> list;

    public List<RegsDurDateBean> getList() {
      return list;
    }

    public void setList(List<RegsDurDateBean> list) {
      this.list = list;
    }
  }
}
