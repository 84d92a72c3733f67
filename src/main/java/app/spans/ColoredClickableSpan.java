/*
 * A base span that draws link text in the accent colour without an underline and fills its
 * background with the primary colour while pressed is true. Both colours are read once in the
 * constructor, and SpanMovementMethod sets and clears pressed during touches.
 */
package app.spans;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import com.veltenia.muslimscholars.R;

public abstract class ColoredClickableSpan extends ClickableSpan {

    public boolean pressed;
    public final int linkColor;
    public final int highlightColor;

    public ColoredClickableSpan(Context context) {
        linkColor = ContextCompat.getColor(context, R.color.colorAccent);
        highlightColor = ContextCompat.getColor(context, R.color.colorPrimary);
    }

    @Override
    public void updateDrawState(TextPaint drawState) {
        super.updateDrawState(drawState);
        drawState.setColor(linkColor);
        drawState.bgColor = pressed ? highlightColor : Color.TRANSPARENT;
        drawState.setUnderlineText(false);
    }

}
