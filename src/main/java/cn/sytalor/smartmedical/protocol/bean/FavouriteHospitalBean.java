package cn.sytalor.smartmedical.protocol.bean;

/**
 * A hospital among the user's favourites.
 */
public class FavouriteHospitalBean extends HospitalBean {
}
