package cn.sytalor.smartmedical.protocol.platform;

import java.util.List;

/**
 * The user's home-visit (上门服务) bookings, of a medical type and order type (empty: all), a page
 * at a time.
 */
public class GetHomeServiceBooksMessage extends BaseMessage {
	public static final String ADDRESS = "/hrs/servlet/searchHomeServiceBooksByUser";

	private GetHomeServiceBooksBody body;

	public GetHomeServiceBooksMessage(String medicalType, String orderType, int pageSize, int pageNum) {
		body = new GetHomeServiceBooksBody(medicalType, orderType);
		body.pageSize = pageSize;
		body.pageNum = pageNum;
	}

	class GetHomeServiceBooksBody extends BaseBody {
		private String medicalType;
		private String orderType;

		GetHomeServiceBooksBody(String medicalType, String orderType) {
			this.medicalType = medicalType;
			this.orderType = orderType;
		}
	}

	public static class GetHomeServiceBooksResponse extends ResponseBase {
		private List<VisitingService> list;

		public List<VisitingService> getList() {
			return list;
		}
	}

	/** A booking: the service, its provider, the day booked and its state. */
	public static class VisitingService {
		private String serviceName;
		private String serviceProviderName;
		private String bookDate;
		private String status;

		public String getServiceName() {
			return serviceName;
		}

		public String getServiceProviderName() {
			return serviceProviderName;
		}

		public String getBookDate() {
			return bookDate;
		}

		public String getStatus() {
			return status;
		}
	}
}
