/*
 * Builds the request, sent to ADDRESS, that records purchased service packages for an account. The
 * constructor reduces each PackageServiceBean to its id, keeping list order, and puts the ids in
 * the body with the account.
 */
package cn.sytalor.smartmedical.protocol.platform;

import cn.sytalor.smartmedical.protocol.bean.PackageServiceBean;

import java.util.ArrayList;
import java.util.List;

public class PurchasePackageServiceMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/saveServicePackageRecordServlet";
	private PurchasePackageServiceBody body;

	public PurchasePackageServiceMessage(String account, List<PackageServiceBean> list) {
		List<PurchasePackageService> purchases = new ArrayList<PurchasePackageService>();
		// A null list throws NullPointerException here; an empty list yields an empty purchase
		// list.
		for (PackageServiceBean bean : list) {
			purchases.add(new PurchasePackageService(bean.getId()));
		}

		this.body = new PurchasePackageServiceBody(account, purchases);
	}

	public static class PurchasePackageService {
		private String id;

		public PurchasePackageService(String id) {
			this.id = id;
		}
	}

	class PurchasePackageServiceBody {

		private String account;
		private List<PurchasePackageService> list;

		public PurchasePackageServiceBody(String account, List list) {
			this.account = account;
			this.list = list;
		}
	}
}
