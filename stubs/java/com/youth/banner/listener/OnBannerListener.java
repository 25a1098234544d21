// Stand-in for the Banner carousel library, which is not available from any registry.
// Written only from how this app calls it.
package com.youth.banner.listener;

/** Called when a banner page is tapped. */
public interface OnBannerListener {
    /** @param position 0-based index into the list given to {@code Banner.setImages}. */
    void OnBannerClick(int position);
}
