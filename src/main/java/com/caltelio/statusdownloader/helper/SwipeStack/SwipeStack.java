/*
 * Lays out up to three adapter views over one another, moves the top one with a horizontal drag
 * and advances one card per completed swipe. currentPosition is the only cursor: fillStack
 * rebuilds every child from it on setAdapter, resetStack, each adapter change and after each
 * fly-out. onInterceptTouchEvent watches for a sideways drag, onTouchEvent moves the card, and
 * endDrag chooses between springing back and leaving.
 */
package com.caltelio.statusdownloader.helper.SwipeStack;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows the adapter's views as a stack of cards, the current one on top. The top card follows a
 * sideways drag; released past a third of the width it leaves to that side and the next card
 * comes on top, otherwise it goes back. A tap still reaches the card's own views.
 */
public class SwipeStack extends ViewGroup {

    /**
     * At most three cards are built at once; deeper items get views only when they reach the top
     * three.
     */
    private static final int STACK_SIZE = 3;
    private static final long ANIMATION_DURATION = 200L;

    private Adapter adapter;
    private SwipeStackListener listener;
    private SwipeProgressListener progressListener;
    // Adapter position of the top card
    private int currentPosition;
    private View topView;
    private float downX, downY;
    private boolean isDragging;
    private final int touchSlop;

    /**
     * Any adapter change rebuilds the cards from the current position, so the place in the stack
     * is kept.
     */
    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillStack();
        }
    };

    public SwipeStack(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null)
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        this.adapter = adapter;
        // resetStack and fillStack read the adapter without a null check, so setAdapter has to
        // come before them.
        adapter.registerDataSetObserver(dataSetObserver);
        resetStack();
    }

    public void setListener(SwipeStackListener listener) {
        this.listener = listener;
    }

    public void setSwipeProgressListener(SwipeProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Shows the first card on top again.
     */
    public void resetStack() {
        currentPosition = 0;
        fillStack();
    }

    private void fillStack() {
        removeAllViewsInLayout();
        // With five items and currentPosition 3, last is min(6, 5) - 1 = 4, so cards 4 and 3 are
        // built; at currentPosition 5 the loop runs zero times and topView becomes null.
        int last = Math.min(currentPosition + STACK_SIZE, adapter.getCount()) - 1;
        // Added from the deepest card up, so the current card is the last child and drawn on top
        for (int position = last; position >= currentPosition; position--) {
            View card = adapter.getView(position, null, this);
            int depth = position - currentPosition;
            // Each step down shrinks by 5%: depth 0 is 1.0, depth 1 is 0.95, depth 2 is 0.90.
            card.setScaleX(1f - 0.05f * depth);
            card.setScaleY(1f - 0.05f * depth);
            addViewInLayout(card, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        }
        topView = getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            // Every card is forced to the full area inside the padding, whatever size it asks for.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Taps go on to the card's views; a sideways drag is taken over from them
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            isDragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfSideways(event);
        }
        // Once a sideways drag is found this returns true, the children get a cancel and later
        // events come to onTouchEvent.
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (topView == null)
            return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // onInterceptTouchEvent has recorded where it began
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                if (isDragging) {
                    float dx = event.getX() - downX;
                    topView.setTranslationX(dx);
                    // Tilt grows with the drag: half the width tilts the card 5 degrees.
                    topView.setRotation(10f * dx / getWidth());
                    // Progress is dx over the width, clamped to -1..1: 540 px on a 1080 px stack
                    // reports 0.5.
                    if (progressListener != null)
                        progressListener.onSwipeProgress(currentPosition, Math.max(-1f, Math.min(1f, dx / getWidth())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a started drag reaches endDrag; a plain tap ends with no listener call.
                if (isDragging)
                    endDrag(event.getX() - downX);
                isDragging = false;
                return true;
        }
        return false;
    }

    private void startDragIfSideways(MotionEvent event) {
        float dx = event.getX() - downX;
        // A drag starts only past the touch slop and more sideways than vertical, so small jitters
        // and vertical scrolls stay with children and parents.
        if (!isDragging && topView != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
            isDragging = true;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag(float dx) {
        // Copied into a final local because the end action runs later and must report the card
        // that was released.
        final int position = currentPosition;
        if (progressListener != null)
            progressListener.onSwipeEnd(position);
        // On a 1080 px stack the card must be released at least 360 px from where the drag began
        // to leave; otherwise it animates back to rest.
        if (Math.abs(dx) < getWidth() / 3f) {
            topView.animate().translationX(0).rotation(0).setDuration(ANIMATION_DURATION);
            return;
        }
        final boolean toRight = dx > 0;
        // 1.5 widths out puts the card fully off screen before the stack is rebuilt.
        topView.animate().translationX(toRight ? getWidth() * 1.5f : -getWidth() * 1.5f)
                .setDuration(ANIMATION_DURATION)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        // Reported once the card has left, so a card that springs back selects nothing new
                        if (progressListener != null)
                            progressListener.onSwipeStart(position);
                        // Set from the captured position, so the end action moves exactly one card
                        // past the released one.
                        currentPosition = position + 1;
                        fillStack();
                        if (listener != null) {
                            if (toRight)
                                listener.onViewSwipedToRight(position);
                            else
                                listener.onViewSwipedToLeft(position);
                            // onStackEmpty follows the swipe callback of the last card, and fires
                            // only when a listener is set.
                            if (currentPosition >= adapter.getCount())
                                listener.onStackEmpty();
                        }
                    }
                });
    }

    public interface SwipeStackListener {
        void onViewSwipedToLeft(int position);

        void onViewSwipedToRight(int position);

        void onStackEmpty();
    }

    public interface SwipeProgressListener {
        void onSwipeStart(int position);

        void onSwipeProgress(int position, float progress);

        void onSwipeEnd(int position);
    }
}
