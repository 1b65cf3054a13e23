/*
 * Stand-in for RxGalleryFinal (cn.finalteam.rxgalleryfinal): a picked picture plus the path of its cropped version.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class ImageCropBean extends MediaBean {

    private String cropPath;

    public String getCropPath() {
        return cropPath;
    }

    public void setCropPath(String cropPath) {
        this.cropPath = cropPath;
    }
}
