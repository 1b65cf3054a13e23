package cn.sytalor.smartmedical.protocol.bean;

/**
 * A service of an order's details (服务明细): its name, provider, price, how many were bought and
 * how many are used.
 */
public class ServiceDetailBean {

	private String serviceName;
	private String serviceProviderName;
	private String price;
	private int count;
	private int usedCount;

	public String getServiceName() {
		return serviceName;
	}

	public String getServiceProviderName() {
		return serviceProviderName;
	}

	public String getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}

	public int getUsedCount() {
		return usedCount;
	}
}
