package cn.sytalor.smartmedical.protocol.platform;

import java.util.ArrayList;
import java.util.List;

/**
 * An order of one service of the mall at the amount shown (/hrs saveServiceRecord).
 */
public class MedicalHealMallServiceRequestOrderMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/saveServiceRecord";

	private RequestBody body;

	public MedicalHealMallServiceRequestOrderMessage(String serviceId, double totalPrice) {
		body = new RequestBody();
		Item item = new Item();
		item.id = serviceId;
		body.list.add(item);
		body.totalPrice = totalPrice;
	}

	static class RequestBody {
		List<Item> list = new ArrayList<Item>();
		double totalPrice;
	}

	static class Item {
		String id;
		String count = "1";
	}
}
