/*
 * Draws adapter item views as stacked rows, with the current item centred and shifted by a
 * fractional scrollOffset. scroll runs a ValueAnimator whose updates move currentItem through
 * setCurrentItem, so changing listeners hear each whole step, and scroll listeners bracket the
 * animation. onDraw measures, lays out and draws each row view by hand, reusing one view per row
 * slot.
 */
package daily.watchvideoapp.Class;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import daily.watchvideoapp.Adapter.WheelViewAdapter;

/**
 * Vertical wheel showing a few rows of its adapter's item views around the current item.
 * scroll(items, timeMs) animates on the main looper and ends on (start + items), wrapped when cyclic.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    /**
     * After setCurrentItem has run with a non-empty adapter, this lies within 0..count-1; it
     * starts at 0.
     */
    private int currentItem = 0;
    /**
     * The view height is split into this many rows, and onDraw divides by it, so it must be
     * positive.
     */
    private int visibleItems = 5;
    private boolean isCyclic = false;

    // Fraction of a row the wheel is moved away from the current item, -0.5..0.5.
    private float scrollOffset = 0;
    /**
     * Kept so that a new scroll can cancel the one still running.
     */
    private ValueAnimator scrollAnimator;
    // Item views reused from one draw to the next, one per row.
    private final List<View> rowViews = new ArrayList<>();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The cached views came from the previous adapter, so they are dropped rather than passed
        // to the new adapter as convert views.
        rowViews.clear();
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter or no items the call is ignored and currentItem keeps its value.
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (isCyclic) {
            // The double modulo keeps the result non-negative: index -1 with count 10 gives -1 %
            // 10 = -1, plus 10 is 9, and 9 % 10 = 9.
            index = ((index % count) + count) % count;
        } else {
            // Clamps to the ends: 12 with count 10 becomes 9, and -3 becomes 0.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Listeners fire only on a real change, so a move clamped against an end produces no
        // event.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Scrolls the wheel by itemsToScroll rows (negative scrolls the other way) over time ms.
     */
    public void scroll(final int itemsToScroll, int time) {
        // Cancelling a ValueAnimator also runs its end listeners, so the old scroll settles on its
        // target and reports finished before this one starts from there.
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
        }
        // Captured once; every update is relative to this start, not to the item reached so far.
        final int startItem = currentItem;
        for (OnWheelScrollListener listener : scrollingListeners) {
            listener.onScrollingStarted(this);
        }
        // The value runs from 0 to itemsToScroll; the decelerate interpolator moves it fast at
        // first and slowly at the end.
        scrollAnimator = ValueAnimator.ofFloat(0, itemsToScroll);
        scrollAnimator.setDuration(time);
        scrollAnimator.setInterpolator(new DecelerateInterpolator());
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float passed = (Float) animation.getAnimatedValue();
                // Example: 2.3 gives whole 2 and offset 0.3, while 2.6 gives whole 3 and offset
                // -0.4, so the offset stays within -0.5..0.5.
                int whole = Math.round(passed);
                scrollOffset = passed - whole;
                setCurrentItem(startItem + whole);
                invalidate();
            }
        });
        scrollAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                scrollOffset = 0;
                // Sets the exact target even if the last update rounded short of it, and resets
                // the offset so the row sits centred.
                setCurrentItem(startItem + itemsToScroll);
                invalidate();
                for (OnWheelScrollListener listener : scrollingListeners) {
                    // Finished is reported only after the final item and its change events.
                    listener.onScrollingFinished(WheelView.this);
                }
            }
        });
        scrollAnimator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 50 dp per row; at density 3 this is 150 px. The width also asks for one row height
        // unless the measure spec decides otherwise.
        int rowHeight = (int) (50 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(rowHeight, widthMeasureSpec),
                resolveSize(rowHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0 || getHeight() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        int width = getWidth();
        // Integer division: a height of 500 with 3 rows gives 166 px rows and leaves 2 px over.
        int rowHeight = getHeight() / visibleItems;
        // One extra row on each side covers rows partly scrolled into view: 5 visible rows gives
        // half = 3, so rows -3..3 and seven views.
        int half = visibleItems / 2 + 1;
        // The current item's row is centred, shifted by the part of a row the wheel has moved.
        float centreTop = (getHeight() - rowHeight) / 2f - scrollOffset * rowHeight;
        // Rows are drawn relative to the centre row, so a negative row lies above the current
        // item.
        for (int row = -half; row <= half; row++) {
            int index = currentItem + row;
            if (isCyclic) {
                // Cyclic mode wraps the index the same way setCurrentItem does.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                // Without wrapping, rows past either end are skipped and that space stays blank.
                continue;
            }
            // Each row position keeps its own slot, from 0 to 2 * half, so the adapter gets back
            // the view it returned for that row last time.
            int slot = row + half;
            while (rowViews.size() <= slot) {
                rowViews.add(null);
            }
            // The parent passed is null, and the view is never attached, so it is measured and
            // laid out here by hand before drawing.
            View view = viewAdapter.getItem(index, rowViews.get(slot), null);
            rowViews.set(slot, view);
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY));
            view.layout(0, 0, width, rowHeight);
            canvas.save();
            // Each row gets its own translated frame; save and restore keep the translations from
            // adding up.
            canvas.translate(0, centreTop + row * rowHeight);
            view.draw(canvas);
            canvas.restore();
        }
    }
}
