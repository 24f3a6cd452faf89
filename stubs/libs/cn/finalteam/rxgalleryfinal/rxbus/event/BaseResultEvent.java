/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal), which no registry serves here:
 * the common type of the gallery's result events.
 */
package cn.finalteam.rxgalleryfinal.rxbus.event;

public class BaseResultEvent {
}
