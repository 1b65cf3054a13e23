package cn.sytalor.smartmedical.protocol.bean;

/**
 * A registration date of the platform's date list: the same as a date of its duration list.
 */
public class RegDateBean extends RegsDurDateBean {
}
