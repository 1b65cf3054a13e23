/*
 * Holds one goods row of a mall list: its id, name, current price, thumbnail and sales count, all
 * read-only to callers.
 */
package cn.sytalor.smartmedical.protocol.bean;

/**
 * A goods item of the mall's goods lists.
 */
public class GoodsBean {

	private String id;
	private String name;
	private double currentPrice;
	private String thumLogo; // 缩略图
	private int salesVolume;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public double getCurrentPrice() {
		return currentPrice;
	}

	public String getThumLogo() {
		return thumLogo;
	}

	public int getSalesVolume() {
		return salesVolume;
	}
}
