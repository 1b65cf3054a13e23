/*
 * Paging fields that list request bodies inherit; both stay zero until set.
 */
package cn.sytalor.smartmedical.protocol.platform;

public class BaseBody {
	/**	页数和页码 */
	public int pageSize;
	public int pageNum;
}
