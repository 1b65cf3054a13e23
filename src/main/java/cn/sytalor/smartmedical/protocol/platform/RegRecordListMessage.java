/*
 * Builds a paged query for registration records, filtered and sorted by four strings, and declares
 * the response that carries a list of reservation beans. The constructor first builds the body
 * from the filter strings, then writes the page number and page size into it.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.MyReservationBean;

import java.util.List;

public class RegRecordListMessage extends BaseMessage {
  public static final String URL = "/hrs/servlet/getRegRecordList";
  private RegRecordListBody body;

  public RegRecordListMessage(String sortType, String visitTime, String status,
      String type, int pageSize, int pageNum) {
    super();
    body =
        new RegRecordListBody(this, sortType, visitTime, status,
            type);
    // 分页字段继承自 BaseBody
    body.pageNum = pageNum;
    body.pageSize = pageSize;
  }

  class RegRecordListBody extends BaseBody {
    final RegRecordListMessage owner;
    private String sortType;
    private String visitTime;
    private String status;
    private String type;

    public RegRecordListBody(RegRecordListMessage message, String sortType,
        String visitTime, String status, String type) {
      super();
      this.owner = message;
      this.sortType = sortType;
      this.visitTime = visitTime;
      this.status = status;
      this.type = type;
    }
  }

  public static class RegRecordListResponse extends ResponseBase {
    private List<MyReservationBean> list;

    public List<MyReservationBean> getList() {
      return list;
    }

    public void setList(List<MyReservationBean> list) {
      this.list = list;
    }

  }
}
