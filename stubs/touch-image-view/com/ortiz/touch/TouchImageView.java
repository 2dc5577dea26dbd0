/* Stand-in for TouchImageView (not served by any registry): a plain ImageView that shows its image
 * and never zooms, so it never scrolls horizontally; the reader's extra settings (device height,
 * read control, an app interface passed here as Object) are only kept. */
package com.ortiz.touch;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private int deviceHeight;
    private Object readControl;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDevice_h(int device_h) {
        deviceHeight = device_h;
    }

    public void setReadControl(Object readControl) {
        this.readControl = readControl;
    }

    public boolean canScrollHorizontallyFroyo(int direction) {
        return canScrollHorizontally(direction);
    }
}
