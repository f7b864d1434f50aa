/*
 * Shows toasts and loads drawables through UbiaApplication's context, so callers need no Context
 * of their own. Every toast overload ends in the Context version.
 */
package com.melsaro.cywifi.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.sylato.UbiaApplication;

/** Short messages and drawables for the screens, from the application context. */
public class UIUtil {

    public static void showShortMessage(int resId) {
        // resId must be a string resource, since its text is looked up before the toast is built.
        showShortMessage(UbiaApplication.getContext(), UbiaApplication.getContext().getString(resId));
    }

    public static void showShortMessage(String message) {
        showShortMessage(UbiaApplication.getContext(), message);
    }

    public static void showShortMessage(Context context, String message) {
        // The application context keeps the toast from referencing an activity that may finish
        // while it shows. Toasts need a thread with a Looper, normally the main thread.
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** The drawable with its bounds set to its own size, as setCompoundDrawables needs. */
    public static Drawable getDrawable(int resId) {
        Drawable drawable = ContextCompat.getDrawable(UbiaApplication.getContext(), resId);
        if (drawable != null) {
            // Intrinsic sizes are already in pixels for the screen density, so no scaling is
            // applied here.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
