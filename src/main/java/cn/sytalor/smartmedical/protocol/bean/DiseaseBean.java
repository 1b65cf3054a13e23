package cn.sytalor.smartmedical.protocol.bean;

/**
 * An illness type a free question is about: its id and name.
 */
public class DiseaseBean {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
