// Stand-in for the youth banner library (com.youth.banner, not served): page click callback.
package com.youth.banner.listener;

public interface OnBannerListener {

    /**
     * @param position index of the clicked page in the list given to Banner.setImages, from 0
     */
    void OnBannerClick(int position);
}
