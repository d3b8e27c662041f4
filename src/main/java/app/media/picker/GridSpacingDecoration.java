/*
 * Gives every grid cell a 1 dp bottom gap and splits a 1 dp side gap by the cell's position modulo
 * 4.
 */
package app.media.picker;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.base.util.CommonUtils;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int bottomSpacing = -1;
    private int sideSpacing = -1;

    @Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state){

    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams)view.getLayoutParams();
        params.getViewLayoutPosition();

        outRect.set(0, 0, 0, 0);

        // -1 marks spacing not yet computed. dip2px needs a Context, which is first available here
        // from a view.
        if (this.bottomSpacing == -1){
            this.bottomSpacing =  CommonUtils.dip2px(view.getContext(), 1);
            this.sideSpacing =  CommonUtils.dip2px(view.getContext(), 1);
        }

        int position = parent.getChildLayoutPosition(view);

        outRect.bottom = bottomSpacing;

        // Positions 0, 4, 8 get space on the right and positions 3, 7 on the left, and the two
        // between get half on each side. With a side spacing of 3 px, each half is 1 px by integer
        // division.
        switch (position % 4) {
            case 0: {
                outRect.right = sideSpacing;
                break;
            }
            case 1:
            case 2: {
                outRect.right = sideSpacing / 2;
                outRect.left = sideSpacing / 2;
                break;
            }
            default:
                outRect.left = sideSpacing;
                break;
        }
    }



}
