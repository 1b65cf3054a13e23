/*
 * Holds four independent double amounts: three named shipping charges and a price. It has
 * accessors only, each amount is 0.0 until set, and nothing here chooses among the amounts or adds
 * them together.
 */
package cn.sytalor.smartmedical.protocol.bean;

public class FreightBean {
    private double ems;
    private double express;
    private double surfaceMail;
    private double price;

    public double getEms() {
        return ems;
    }

    public void setEms(double ems) {
        this.ems = ems;
    }

    public double getExpress() {
        return express;
    }

    public void setExpress(double express) {
        this.express = express;
    }

    public double getSurfaceMail() {
        return surfaceMail;
    }

    public void setSurfaceMail(double surfaceMail) {
        this.surfaceMail = surfaceMail;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
