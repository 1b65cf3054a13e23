/*
 * Paged request body that adds a page number, 0 unless set.
 */
package com.jalnerex.ehealth.commonlib.httpClient.httpBase;

/**
 * 分页请求体
 */

public class BasePageNetReqBody extends BaseNetReqBody{
    public int PageNumber;
}
