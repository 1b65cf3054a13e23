/*
 * Builds the request, sent to ADDRESS, that records purchased services for an account. Each
 * ServiceBean becomes a PurchaseService that holds its hosSerId as id and its count as text, in
 * list order.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.ServiceBean;

import java.util.ArrayList;
import java.util.List;

public class PurchaseServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/saveServiceRecord";
	private PurchaseServiceBody body;

	public PurchaseServiceMessage(String account, List<ServiceBean> list) {
		List<PurchaseService> purchases = new ArrayList<PurchaseService>();
		for (ServiceBean bean : list) {
			// Concatenating with an empty string turns the count into its text form, so a count of
			// 3 is sent as "3"; a null list fails at the loop with NullPointerException.
			purchases.add(new PurchaseService(bean.getHosSerId(), bean.getCount() + ""));
		}

		this.body = new PurchaseServiceBody(account, purchases);
	}

	//{
	//  id:服务ID,hosSerId
	//  count:数量
	//}
	public static class PurchaseService {
		private String id;
		private String count;
		public PurchaseService(String id, String count) {
			this.id = id;
			this.count = count;
		}
	}

	class PurchaseServiceBody {
		private String account;
		private List<PurchaseService> list;

		public PurchaseServiceBody(String account, List list) {
			this.account = account;
			this.list = list;
		}
	}
}
