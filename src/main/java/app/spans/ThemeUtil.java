/*
 * Reads android:colorBackground from the AppTheme style, returning 0 if the style does not set it,
 * and recycles the TypedArray before returning.
 */
package app.spans;

import android.content.Context;
import android.content.res.TypedArray;

import com.veltenia.muslimscholars.R;

public class ThemeUtil {
    public static int getBackgroundColor(Context context) {
        TypedArray typedValue = context.obtainStyledAttributes(R.style.AppTheme, new int[]{android.R.attr.colorBackground});
        int backgroundColor = typedValue.getColor(0, 0);
        typedValue.recycle();
        return backgroundColor;
    }
}
