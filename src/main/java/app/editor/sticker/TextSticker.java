/*
 * Sticker that draws a background drawable and auto-fitted text inside a width by height box
 * placed by the sticker matrix. width and height start at 0, and the boxes take their size only
 * when setBackground or setDrawable runs after those are set. setText and then layoutText must
 * follow before draw, which reads the built layout. alpha starts at 0, which paints the text
 * transparent until setAlpha is called.
 */
package app.editor.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.evlerix.problendphoto.R;

public class TextSticker extends Sticker {

    public final Context context;
    public Drawable background;

    //section textDrawPart
    public final Rect backgroundBounds;
    public final Rect textBounds;
    public int alpha;
    public int width;
    public int height;
    public float lineSpacingMultiplier = 1.0f;
    public int maxLines;
    public float minTextSize;
    public float textSize;
    public TextPaint textPaint;
    public Layout.Alignment alignment;
    public String text;
    public StaticLayout layout;

    public TextSticker(Context context) {
        this.context = context;
        this.background = null;
        this.background = ContextCompat.getDrawable(context, R.drawable.sticker_transparent_background);
        this.textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        // getWidth and getHeight2 are still 0 here, so both boxes start empty.
        this.backgroundBounds = new Rect(0, 0, getWidth(), getHeight2());
        this.textBounds = new Rect(0, 0, getWidth(), getHeight2());
        // Sizes follow the user font scale; e.g. scaledDensity 3 gives a 30 px floor and a 96 px
        // starting size.
        this.minTextSize = context.getResources().getDisplayMetrics().scaledDensity * 10.0f;
        this.textSize = context.getResources().getDisplayMetrics().scaledDensity * 32.0f;
        this.alignment = Layout.Alignment.ALIGN_CENTER;
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }


    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        if (background != null) {
            background.setBounds(backgroundBounds);
            background.draw(canvas);
        }
        canvas.restore();

        canvas.save();
        canvas.concat(matrix);

        // Text as wide as the sticker is centred in the full height; otherwise it is centred
        // inside textBounds, offset by its corner. E.g. height 300 and layout height 100 shift
        // down 100.
        if (textBounds.width() == getWidth()) {

            canvas.translate(0, (getHeight2() / 2) - layout.getHeight() / 2);
        } else {
            canvas.translate(textBounds.left, textBounds.top + (textBounds.height() / 2) - layout.getHeight() / 2);

        }
        textPaint.setAlpha(alpha);
        layout.draw(canvas);
        canvas.restore();
    }


    @Override
    public int getHeight2() {
        return height;
    }


    @Override
    public int getWidth() {
        return width;
    }


    public TextSticker layoutText() {
        int textHeight = textBounds.height();
        int textWidth = textBounds.width();
        String mText = text;
        // Missing text, an empty box or a non-positive size leaves layout untouched, possibly
        // still null.
        if (mText == null || mText.length() <= 0 || textHeight <= 0 || textWidth <= 0 || textSize <= 0) {
            return this;
        }
        float textBoxHeight = textHeight;
        float textBoxWidth = textWidth;
        float textSizeTmp = textSize;

        int textHeightTmp = measureTextHeight(mText, (int) textBoxWidth, textSizeTmp);
        // Shrinks in 2 px steps, and Math.max clamps the last step to exactly minTextSize so the
        // equality test below can match; e.g. 96 down to a 30 floor goes 96, 94, ..., 32, 30.
        while (textHeightTmp > textBoxHeight) {
            if (textSizeTmp > minTextSize)
                textSizeTmp = Math.max(textSizeTmp - 2, minTextSize);
            else {
                break;
            }
            textHeightTmp = measureTextHeight(mText, (int) textBoxWidth, textSizeTmp);
        }


        // Still too tall at the floor: lay out at that size without padding to find the last line
        // that fits, then cut the text there.
        if (textSizeTmp == minTextSize && textHeightTmp > textBoxHeight) {
            TextPaint tempTextPaint = new TextPaint(textPaint);
            tempTextPaint.setTextSize(textSizeTmp);


            StaticLayout layoutTmp = null;
            if (Build.VERSION.SDK_INT >= 23) {
                layoutTmp = StaticLayout.Builder.obtain(mText, 0, mText.length(), tempTextPaint, (int) textBoxWidth)
                        .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                        .setLineSpacing(0, lineSpacingMultiplier)
                        .setIncludePad(false)
                        .build();
            } else {
                layoutTmp = new StaticLayout(mText, tempTextPaint, (int) textBoxWidth, Layout.Alignment.ALIGN_NORMAL, lineSpacingMultiplier, 0, false);
            }


            if (layoutTmp.getLineCount() > 0) {
                // getLineForVertical gives the line at the box's bottom edge; the line before it
                // is taken as the last kept line.
                int lastLine = layoutTmp.getLineForVertical((int) textBoxHeight) - 1;

                if (lastLine >= 0) {
                    int start = layoutTmp.getLineStart(lastLine);
                    int end = layoutTmp.getLineEnd(lastLine);
                    float lineWidth = layoutTmp.getLineWidth(lastLine);
                    float ellipseWidth = tempTextPaint.measureText("");

                    // Drops characters from the end one at a time, re-measuring from the line
                    // start, until the line fits the box width; setText then keeps only text
                    // before end.
                    while (!(textBoxWidth >= lineWidth + ellipseWidth)) {
                        end--;
                        lineWidth = tempTextPaint.measureText(mText.subSequence(start, end + 1).toString());
                    }

                    setText(mText.subSequence(0, end) + "");
                }
            }
        }

        // measureTextHeight left textPaint at the last size tried, so the chosen size is set here;
        // textSize is unchanged, so the next call starts over from it.
        textPaint.setTextSize(textSizeTmp);


        // The final layout uses the possibly truncated text field, the sticker's alignment, and
        // font padding as measureTextHeight does.
        if (Build.VERSION.SDK_INT >= 23) {
            layout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, textBounds.width())
                    .setAlignment(alignment)
                    .setLineSpacing(0, lineSpacingMultiplier)
                    .setIncludePad(true)
                    .build();
        } else {
            layout = new StaticLayout(text, textPaint, textBounds.width(), alignment, lineSpacingMultiplier, 0, true);
        }
        return this;
    }

    /**
     * Resets both boxes to the current width and height, so it must follow any size change for
     * text and background to use the new size.
     */
    public TextSticker setBackground(Drawable background) {
        this.background = background;
        backgroundBounds.set(0, 0, getWidth(), getHeight2());
        textBounds.set(0, 0, getWidth(), getHeight2());
        return this;
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Nullable
    @Override
    public Drawable getDrawable() {
        return background;
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }


    @Override
    public void release() {
        if (background != null) {
            background = null;
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public Sticker setDrawable(@NonNull Drawable drawable) {
        setBackground(drawable);
        return this;
    }


    /**
     * Sets textPaint's size as a side effect, then returns the height of the text wrapped at width
     * with normal alignment.
     */
    public int measureTextHeight(CharSequence text, int width, float textSize) {
        textPaint.setTextSize(textSize);

        StaticLayout staticLayout = null;
        if (Build.VERSION.SDK_INT >= 23) {
            staticLayout = StaticLayout.Builder.obtain(text, 0, text.length(), textPaint, width)
                    .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                    .setLineSpacing(0, lineSpacingMultiplier)
                    .setIncludePad(true)
                    .build();
        } else {
            staticLayout = new StaticLayout(
                    text, textPaint, width, Layout.Alignment.ALIGN_NORMAL,
                    lineSpacingMultiplier, 0, true);
        }

        return staticLayout.getHeight();
    }


    /**
     * Also writes a debug log line; it does not rebuild the layout, so layoutText must be called
     * again.
     */
    public TextSticker setText(String text) {
        this.text = text;
        Log.d("ttttt", "love: " + text + "   vv: " + this.text);

        return this;
    }

}
