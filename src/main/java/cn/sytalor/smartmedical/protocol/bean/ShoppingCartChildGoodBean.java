/*
 * Mutable holder for one seller's share of a shopping cart: seller identity and contact fields,
 * three shipping cost figures as doubles, and the seller's goods, each reached through a plain
 * getter and setter.
 */
package cn.sytalor.smartmedical.protocol.bean;

import java.util.ArrayList;

public class ShoppingCartChildGoodBean {
	private String sellerName;
	private String sellerId;
	private double EMS;
	private double express;
	private double surface_mail;
	private String contactor;
	private String account;
	/**
	 * Stays null until setCommodityList is called; the setter keeps the caller's list itself, so
	 * later changes to that list show through getCommodityList.
	 */
	private ArrayList<GoodBean> commodityList;
	public String getSellerName() {
		return sellerName;
	}
	public void setSellerName(String sellerName) {
		this.sellerName = sellerName;
	}
	public ArrayList<GoodBean> getCommodityList() {
		return commodityList;
	}
	public void setCommodityList(ArrayList<GoodBean> commodityList) {
		this.commodityList = commodityList;
	}
	public String getSellerId() {
		return sellerId;
	}
	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}
	public double getEMS() {
		return EMS;
	}
	/**
	 * The parameter is spelled eMS, so the bare name EMS below refers to the field without needing
	 * this.
	 */
	public void setEMS(double eMS) {
		EMS = eMS;
	}
	public double getExpress() {
		return express;
	}
	public void setExpress(double express) {
		this.express = express;
	}
	public double getSurface_mail() {
		return surface_mail;
	}
	public void setSurface_mail(double surface_mail) {
		this.surface_mail = surface_mail;
	}
	public String getAccount() {
		return account;
	}
	public void setAccount(String account) {
		this.account = account;
	}
	public String getContactor() {
		return contactor;
	}
	public void setContactor(String contactor) {
		this.contactor = contactor;
	}
	
}
