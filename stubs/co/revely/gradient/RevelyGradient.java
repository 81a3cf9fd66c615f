// Stand-in for RevelyGradient (not served from Maven Central): a left-to-right linear gradient background.
package co.revely.gradient;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RevelyGradient {

    private int[] colors;

    private RevelyGradient() {
    }

    public static RevelyGradient linear() {
        return new RevelyGradient();
    }

    public RevelyGradient colors(int[] colors) {
        this.colors = colors;
        return this;
    }

    public void onBackgroundOf(View view) {
        view.setBackground(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors));
    }
}
