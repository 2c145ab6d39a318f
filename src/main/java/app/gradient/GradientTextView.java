/*
 * Gives a text view an optional diagonal four-color gradient on its text and on its left compound
 * drawable, and a way to turn that gradient off. The constructor saves the paint's starting
 * shader. applyGradient swaps in a gradient shader and replaces the left drawable with a masked
 * copy built by drawableToBitmap and maskWithGradient. resetGradient puts back the saved shader
 * and tints the left drawable one color, and both operations log any exception and swallow it.
 */
package app.gradient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.core.content.ContextCompat;
import valtevel.wallpaper.free2018.R;
import logging.Logger;

public class GradientTextView extends AppCompatTextView {

    /**
     * LinearGradient receives null positions, so these four colors are spaced evenly along the
     * diagonal.
     */
    public static final int[] GRADIENT_COLORS = {Color.parseColor("#0455E5"), Color.parseColor("#0389F0"),
            Color.parseColor("#00D2FF"), Color.parseColor("#80E3F8")};

    /**
     * Holds the shader the text paint had at construction; resetGradient restores it.
     */
    public Shader defaultShader;

    public GradientTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This must run before any applyGradient call, or the saved shader would be the gradient
        // itself.
        saveDefaultShader();
    }

    public void applyGradient() {
        try {
            // The gradient spans from the top-left corner to the view's width and height at the
            // time of the call, so the result depends on the current size; CLAMP repeats the end
            // colors beyond both ends.
            Shader textShader = new LinearGradient(0f, 0f, getWidth(), getHeight(), GRADIENT_COLORS, null,
                    Shader.TileMode.CLAMP);
            getPaint().setShader(textShader);
            // Index 0 of the compound drawables array is the left drawable.
            Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                Bitmap drawableBitmap = drawableToBitmap(drawable);
                Bitmap bitmap = maskWithGradient(drawableBitmap);
                drawable = new BitmapDrawable(getResources(), bitmap);
                // Passing null for top, right and bottom leaves the masked left drawable as the
                // only compound drawable.
                setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        } catch (Exception e) {
            // Steps that already ran before a failure, such as setting the text shader, stay in
            // effect.
            Logger.logError(e);
        }
    }

    public void resetGradient() {
        try {
            getPaint().setShader(defaultShader);
            final Drawable drawable = getCompoundDrawables()[0];
            if (drawable != null) {
                // This tints whatever the left drawable is now, which after applyGradient is the
                // masked bitmap. SRC_IN keeps each pixel's alpha and replaces its color with the
                // resource color.
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getContext(), R.color.drawer_text_color), PorterDuff.Mode.SRC_IN));
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    public final Bitmap drawableToBitmap(Drawable drawable) {
        final Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            // This returns the drawable's own bitmap, not a copy; maskWithGradient only reads it.
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Any other drawable is rasterized at its intrinsic size. A drawable that reports no
            // intrinsic size (-1) makes createBitmap throw, and applyGradient catches that.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }

        return bitmap;
    }

    public final void saveDefaultShader() {
        defaultShader = getPaint().getShader();
    }

    // Paints the gradient over the opaque pixels of the bitmap only.
    public final Bitmap maskWithGradient(Bitmap bitmap) {
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // The result goes into a new bitmap, so the input bitmap is left unchanged.
        final Bitmap iconBitmapResult = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(iconBitmapResult);
        // Copying the density keeps the drawn icon at its source scale.
        canvas.setDensity(bitmap.getDensity());
        canvas.drawBitmap(bitmap, 0f, 0f, null);
        final Paint paint = new Paint();
        // This gradient spans the icon's own size, not the view's.
        paint.setShader(new LinearGradient(0f, 0f, width, height, GRADIENT_COLORS, null,
                Shader.TileMode.CLAMP));
        // SRC_IN keeps the alpha already drawn and takes the gradient's color. A pixel at alpha
        // 128 becomes gradient-colored at alpha 128, and a transparent pixel stays transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawRect(0f, 0f, width, height, paint);

        return iconBitmapResult;
    }
}
