package cn.sytalor.smartmedical.protocol.bean;

/**
 * A doctor among the user's favourites.
 */
public class FavouriteDoctorBean extends DoctorBean {
}
