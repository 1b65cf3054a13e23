/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): base of the results delivered to a subscriber.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
