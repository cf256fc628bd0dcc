// Part of the ad SDK stand-ins (ad services, not rebuilt): the plain placeholder that an ad
// of any stand-in shows in place of a creative — a coloured block with a label, a click area
// and a "Close" button; nothing is fetched.
package adstub;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Placeholder {
    public static final String TAG_AD = "ad_placeholder";
    public static final String TAG_CLOSE = "ad_close";

    private Placeholder() {
    }

    /** A block of the given colour with white label text; onClose null leaves out the button. */
    public static FrameLayout view(Context context, String label, int color, Runnable onClick, Runnable onClose) {
        FrameLayout frame = new FrameLayout(context);
        frame.setTag(TAG_AD);
        frame.setBackgroundColor(color);
        TextView text = new TextView(context);
        text.setText(label);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setMinHeight(120);
        if (onClick != null) text.setOnClickListener(v -> onClick.run());
        frame.addView(text, new FrameLayout.LayoutParams(-1, -1));
        if (onClose != null) {
            Button close = new Button(context);
            close.setTag(TAG_CLOSE);
            close.setText("Close");
            close.setOnClickListener(v -> onClose.run());
            frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
        return frame;
    }

    /** Covers the activity's content with a placeholder; Close takes it away again. */
    public static void showFullScreen(Activity activity, String label, int color,
                                      Runnable onShow, Runnable onClick, Runnable onClose) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View[] shown = new View[1];
        shown[0] = view(activity, label, color, onClick, () -> {
            content.removeView(shown[0]);
            onClose.run();
        });
        content.addView(shown[0], new FrameLayout.LayoutParams(-1, -1));
        onShow.run();
    }
}
