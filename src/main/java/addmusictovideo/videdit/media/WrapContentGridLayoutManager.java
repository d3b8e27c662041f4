/*
 * Passes all four constructor arguments straight to GridLayoutManager and adds nothing, so it lays
 * out exactly as that class does.
 */
package addmusictovideo.videdit.media;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The grid's layout manager.
 */
public class WrapContentGridLayoutManager extends GridLayoutManager {
    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }
}
