// Stand-in for android-gif-drawable's GifImageView (pl.droidsonroids.gif). The served AAR decodes
// GIFs with a native library that does not load on the JVM, so this is a plain ImageView: a GIF
// resource shows its first frame, as Android's own bitmap decoder gives it.
package pl.droidsonroids.gif;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GifImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
