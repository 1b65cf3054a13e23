/*
 * Callback that receives a loaded Bitmap together with either a View or its image URL string.
 */
package com.jalnerex.ehealth.commonlib.utils;

import android.graphics.Bitmap;
import android.view.View;

public interface FDImageLoaderListener {

    void bitmap(Bitmap bitmap, View view);

    void bitmap(Bitmap bitmap, String imageUrl);

}
