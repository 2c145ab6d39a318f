package app.wallpaper;

import android.animation.Animator;
import android.content.Context;

/**
 * Plays one animation on a dialog's view for the given duration.
 */
public class DialogAnimator {

    public final Context context;
    public Animator animation;

    public DialogAnimator(Context context) {
        this.context = context;
    }

    public void setAnimation(Animator animation) {
        this.animation = animation;
    }

    public void setDuration(long duration) {
        animation.setDuration(duration);
    }

    public void start() {
        animation.start();
    }
}
