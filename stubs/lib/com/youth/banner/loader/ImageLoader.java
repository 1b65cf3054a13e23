// Stand-in for the youth banner library (com.youth.banner, not served): the image loader that a
// Banner asks to make and fill one ImageView per page.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    /**
     * Fills imageView from path (whatever the caller put in the Banner's image list: a url, a
     * drawable id, ...).
     */
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /**
     * Makes the view of one page. Subclasses may style the plain ImageView made here.
     */
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
