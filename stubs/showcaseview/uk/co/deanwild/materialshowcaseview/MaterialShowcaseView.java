/*
 * The Builder fills one overlay's fields, and show() attaches the overlay at once while it is
 * invisible, making it visible after the delay. onLayout and onDraw recompute the hole from the
 * target's window position on each pass. With no target, the mask has no hole and the text box
 * keeps the top position FrameLayout gives it.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView of the
 * MaterialShowcaseView library (not served by any registry). An overlay added to the activity's
 * decor view: a dark mask with a circular hole around the target view, the content text below the
 * target (above it when the target is in the lower half) and a dismiss text that removes the
 * overlay. The overlay takes all touches while shown. With singleUse(id) it shows once per id:
 * showing records the id in the SharedPreferences "material_showcaseview_prefs" (key
 * "status_" + id), and later shows for that id do nothing.
 */
public class MaterialShowcaseView extends FrameLayout {
    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final String STATUS = "status_";
    private static final int SEQUENCE_FINISHED = -1;
    private static final int MASK_COLOR = Color.parseColor("#dd335075");

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final LinearLayout contentBox;
    private final TextView contentTextView;
    private final TextView dismissTextView;
    private final int[] location = new int[2];
    private final int[] ownLocation = new int[2];
    private final float density;

    private View target;
    private int delayInMillis;
    private String singleUseId;

    public MaterialShowcaseView(Context context) {
        super(context);
        density = getResources().getDisplayMetrics().density;
        setWillNotDraw(false);
        setVisibility(INVISIBLE);
        maskPaint.setColor(MASK_COLOR);
        maskPath.setFillType(Path.FillType.EVEN_ODD);

        contentBox = new LinearLayout(context);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(24 * density);
        contentBox.setPadding(padding, padding, padding, padding);
        contentTextView = new TextView(context);
        contentTextView.setTextColor(Color.WHITE);
        contentTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        dismissTextView = new TextView(context);
        dismissTextView.setTextColor(Color.WHITE);
        dismissTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        dismissTextView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissTextView.setGravity(Gravity.CENTER);
        dismissTextView.setPadding(0, padding, 0, 0);
        dismissTextView.setVisibility(GONE);
        dismissTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(contentTextView);
        contentBox.addView(dismissTextView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Adds the overlay to the activity after the delay; false when a single-use id was shown
     * before.
     */
    public boolean show(Activity activity) {
        if (singleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            if (prefs.getInt(STATUS + singleUseId, 0) == SEQUENCE_FINISHED) {
                return false;
            }
            prefs.edit().putInt(STATUS + singleUseId, SEQUENCE_FINISHED).apply();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(this,
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Only switches visibility after the delay, whereas the library fades the overlay in with
        // an animation.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setVisibility(VISIBLE);
            }
        }, delayInMillis);
        return true;
    }

    public void hide() {
        // Removes the overlay at once, with no fade-out and no dismiss listener to notify, unlike
        // the library.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Centre x, centre y and radius of the hole around the target, in this view's coordinates.
     */
    private float[] targetCircle() {
        target.getLocationInWindow(location);
        getLocationInWindow(ownLocation);
        float cx = location[0] - ownLocation[0] + target.getWidth() / 2f;
        float cy = location[1] - ownLocation[1] + target.getHeight() / 2f;
        float radius = Math.max(target.getWidth(), target.getHeight()) / 2f + 10 * density;
        return new float[]{cx, cy, radius};
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (target == null) {
            return;
        }
        float[] circle = targetCircle();
        int height = contentBox.getMeasuredHeight();
        int y;
        if (circle[1] < getHeight() / 2f) {
            y = Math.round(circle[1] + circle[2]);
        } else {
            y = Math.round(circle[1] - circle[2]) - height;
        }
        contentBox.layout(0, y, right - left, y + height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (target != null) {
            float[] circle = targetCircle();
            maskPath.addCircle(circle[0], circle[1], circle[2], Path.Direction.CW);
        }
        canvas.drawPath(maskPath, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView showcaseView;

        public Builder(Activity activity) {
            this.activity = activity;
            showcaseView = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            showcaseView.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence dismissText) {
            showcaseView.dismissTextView.setText(dismissText);
            showcaseView.dismissTextView.setVisibility(VISIBLE);
            return this;
        }

        public Builder setContentText(CharSequence contentText) {
            showcaseView.contentTextView.setText(contentText);
            return this;
        }

        public Builder setDelay(int delayInMillis) {
            showcaseView.delayInMillis = delayInMillis;
            return this;
        }

        public Builder singleUse(String showcaseID) {
            showcaseView.singleUseId = showcaseID;
            return this;
        }

        public MaterialShowcaseView show() {
            showcaseView.show(activity);
            return showcaseView;
        }
    }
}
