package cn.sytalor.smartmedical.protocol.platform;

/**
 * An order of a package of the mall (/hrs saveProductOrder).
 */
public class MedicalHealMallPackageRequestOrderMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/saveProductOrder";

	private RequestBody body;

	public MedicalHealMallPackageRequestOrderMessage(String productId) {
		body = new RequestBody();
		body.productId = productId;
	}

	static class RequestBody {
		String productId;
	}
}
