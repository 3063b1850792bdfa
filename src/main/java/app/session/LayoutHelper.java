/*
 * Inflates overlay layouts into a container for a BaseActivity. Each overlay starts invisible, and
 * the caller decides when to show it.
 */
package app.session;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvelio.iShop.BaseActivity;
import com.alvelio.iShop.R;

public class LayoutHelper {

    /**
     * Adds the overlay layout, a RelativeLayout, invisible to parent and returns it. The
     * connection-failure layout's retry button goes to the activity's onClick; msg, when given,
     * becomes the overlay's text.
     */
    public static RelativeLayout inflateInto(BaseActivity activity, ViewGroup parent, int layoutResId, String msg) {
        // Passing parent with attach false gives the overlay parent's layout params but still
        // returns the overlay itself. The cast requires the layout root to be a RelativeLayout.
        RelativeLayout overlay = (RelativeLayout) activity.getLayoutInflater().inflate(layoutResId, parent, false);
        if (layoutResId == R.layout.connecation_failure_view) {
            overlay.findViewById(R.id.connection_retry).setOnClickListener(activity);
        }
        // Any layout that is given a message must contain an overlay_text TextView, or setText
        // throws NullPointerException.
        if (msg != null) {
            ((TextView) overlay.findViewById(R.id.overlay_text)).setText(msg);
        }
        parent.addView(overlay);
        // The overlay is added first and then hidden, so it takes its place in parent without
        // appearing yet.
        overlay.setVisibility(View.INVISIBLE);
        return overlay;
    }
}
