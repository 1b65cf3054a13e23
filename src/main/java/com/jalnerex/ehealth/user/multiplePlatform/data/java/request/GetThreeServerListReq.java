/*
 * Requests the service list for one village code, paged by page number and page size.
 */
package com.jalnerex.ehealth.user.multiplePlatform.data.java.request;

import com.jalnerex.ehealth.user.multiplePlatform.base.BaseJavaReq;

public class GetThreeServerListReq extends BaseJavaReq {


  private Body body;

  /**
   * Page number and size are strings here, unlike the int paging in other requests, so callers
   * convert them first. For example, page 1 of 10 passes "1" and "10". Nothing checks that the
   * values are numeric.
   */
  public GetThreeServerListReq(String villageCode, String pageNumber, String pageSize) {
    body = new Body(villageCode,pageNumber,pageSize);
  }

  private static class Body{
    String villageCode;
    String pageNumber;
    String pageSize;
    public Body(String villageCode, String pageNumber, String pageSize) {
      this.villageCode = villageCode;
      this.pageNumber = pageNumber;
      this.pageSize = pageSize;
    }
    /**
     * These setters can change values after construction, but because Body is private, only the
     * outer class can reach them.
     */
    public void setVillageCode(String villageCode) {
      this.villageCode = villageCode;
    }

    public void setPageNumber(String pageNumber) {
      this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
      this.pageSize = pageSize;
    }

    public String getVillageCode() {
      return villageCode;
    }

    public String getPageNumber() {
      return pageNumber;
    }

    public String getPageSize() {
      return pageSize;
    }
  }
}
