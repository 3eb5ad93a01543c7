/*
 * Gives every grid cell the same inset on all four sides, 4dp converted to pixels once in the
 * constructor.
 */
package ralsator.funnyvideos.presentation.list;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same spacing, 4dp scaled to the screen density, around every grid cell.
 */
public class GridItemDecorator extends RecyclerView.ItemDecoration {
    private final int mSpacing;

    public GridItemDecorator(Context context) {
        // Example: at density 2.625 this is round(10.5) = 11 pixels, so neighbouring cells end up
        // 22 pixels apart.
        mSpacing = Math.round(4 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mSpacing, mSpacing, mSpacing, mSpacing);
    }
}
