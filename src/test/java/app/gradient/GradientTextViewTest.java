/*
 * Checks that applyGradient on a laid-out GradientTextView puts a LinearGradient shader on the
 * text paint and replaces the left compound icon with a new BitmapDrawable. It also checks that
 * resetGradient restores the original shader and tints that masked icon with the drawer text
 * colour in SRC_IN mode.
 */
package app.gradient;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.graphics.drawable.*;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import valtevel.wallpaper.free2018.R;

@RunWith(RobolectricTestRunner.class)
public class GradientTextViewTest {

    @Test
    public void applyGradientMasksTextAndIconAndResetRestoresShaderAndTintsIcon() {
        Context context = RuntimeEnvironment.getApplication();
        GradientTextView view = new GradientTextView(context, null);
        // Keeps the paint's first shader so the reset can be checked against that same object.
        Shader original = view.getPaint().getShader();
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.tab_icon);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Gives the view a nonzero 200 by 50 size before the gradient is applied.
        view.layout(0, 0, 200, 50);

        view.applyGradient();
        assertTrue(view.getPaint().getShader() instanceof LinearGradient);
        Drawable masked = view.getCompoundDrawables()[0];
        assertTrue(masked instanceof BitmapDrawable);
        assertNotSame(icon, masked);

        view.resetGradient();
        assertSame(original, view.getPaint().getShader());
        // The colour filter is checked on the masked drawable kept from before the reset, not on
        // the first icon.
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(context, R.color.drawer_text_color),
                PorterDuff.Mode.SRC_IN), masked.getColorFilter());
    }
}
