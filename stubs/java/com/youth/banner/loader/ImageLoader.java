// Stand-in for the Banner carousel library, which is not available from any registry.
// Written only from how this app calls it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Fills a banner page's ImageView from one entry of the images list. */
public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    /** Creates the view for one page; override to customise it. */
    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
