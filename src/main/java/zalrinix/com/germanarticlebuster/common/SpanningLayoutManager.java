/*
 * A linear layout manager that never scrolls and stretches its items so they share the content
 * area equally along its orientation. Every path that creates layout params sends them through
 * applyDividedSize: params built from XML attributes, params built from existing params, and the
 * default params. Each child therefore gets its share when its params are generated. Both
 * canScroll methods return false, so all items have to fit inside the view.
 */
package zalrinix.com.germanarticlebuster.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SpanningLayoutManager extends LinearLayoutManager {

    public SpanningLayoutManager(Context context) {
        super(context);
    }

    public SpanningLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private int getContentWidth() {
        return getWidth() - getPaddingRight() - getPaddingLeft();
    }

    private int getContentHeight() {
        return getHeight() - getPaddingBottom() - getPaddingTop();
    }

    // Divides the available space evenly between the items along the layout orientation.
    private RecyclerView.LayoutParams applyDividedSize(RecyclerView.LayoutParams lp){
        if(getOrientation() == RecyclerView.HORIZONTAL) {
            // Each item's size is the padded content size divided by the item count, then rounded.
            // A 1000 px width with 20 px padding on each side and 3 items gives 960 / 3 = 320
            // each. With 1000 px of content and 3 items, each gets 333, so rounding can leave a
            // pixel or two unused.
            lp.width = (int)Math.round((double)getContentWidth() / getItemCount());
        }else if(getOrientation() == RecyclerView.VERTICAL) {
            lp.height = (int)Math.round((double)getContentHeight() / getItemCount());
        }
        return lp;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        RecyclerView.LayoutParams lp = super.generateLayoutParams(c, attrs);
        applyDividedSize(lp);
        return lp;
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        RecyclerView.LayoutParams ret = super.generateLayoutParams(lp);
        applyDividedSize(ret);
        return ret;
    }

    @Override
    public boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return super.checkLayoutParams(lp);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        RecyclerView.LayoutParams p = super.generateDefaultLayoutParams();
        applyDividedSize(p);
        return p;
    }

}
