// Stand-in for the SmileRating view (com.hsalf.smilerating), which no package registry here serves.
// Five smileys side by side, 0 (worst) to 4 (best), drawn as circles, the chosen one filled. A tap
// chooses the smiley under it (the width in five equal parts) and tells the listener, and whether
// that smiley was already chosen.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SmileRating extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSmileySelectionListener onSmileySelectionListener;
    private int selectedSmile = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.onSmileySelectionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int smiley = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            boolean reselected = smiley == selectedSmile;
            selectedSmile = smiley;
            invalidate();
            if (onSmileySelectionListener != null) {
                onSmileySelectionListener.onSmileySelected(smiley, reselected);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float part = getWidth() / 5f;
        float radius = Math.min(part, getHeight()) * 0.4f;
        for (int i = 0; i < 5; i++) {
            paint.setStyle(i == selectedSmile ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(part * i + part / 2, getHeight() / 2f, radius, paint);
        }
    }

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }
}
