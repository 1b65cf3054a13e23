package cn.sytalor.smartmedical.ui;

/**
 * An expert to ask: his price, the doctor and where he works.
 */
public class ExpertPriceItem {

	String price;
	String doctorName;
	String doctorTitle;
	String department;
	String hospital;
	String specialty;

	public ExpertPriceItem(ExpertAskMoreFragement fragment) {
	}
}
