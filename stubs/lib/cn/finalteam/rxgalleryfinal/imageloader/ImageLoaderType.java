/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): image loader choice (kept only for the API; images are picked by the system picker).
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    PICASSO, GLIDE, UNIVERSAL, FRESCO
}
