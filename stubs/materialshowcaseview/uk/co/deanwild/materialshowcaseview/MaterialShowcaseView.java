/*
 * Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
 * that the app calls. One step of a tour: a dimmed layer over the activity that leaves its target
 * clear (a circle, or a rectangle), with the step's text and a dismiss button.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialShowcaseView extends FrameLayout {
    private final Activity activity;
    private final TextView content;
    private final Button dismiss;
    private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private boolean rectangle;

    MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        setClickable(true);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setPadding(48, 48, 48, 48);
        content = new TextView(activity);
        content.setTextColor(Color.WHITE);
        content.setTextSize(18);
        dismiss = new Button(activity);
        box.addView(content);
        box.addView(dismiss);
        // The text and button sit in a box centred on the screen wherever the target is, and the
        // button shows even with no dismiss text; the library places its content above or below
        // the target.
        addView(box, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void show(final MaterialShowcaseSequence sequence, long delay) {
        dismiss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) getParent()).removeView(MaterialShowcaseView.this);
                sequence.showNext();
            }
        });
        // After the delay the overlay is added at once with no fade-in, unlike the library, which
        // fades it in by default.
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup) activity.getWindow().getDecorView()).addView(MaterialShowcaseView.this,
                        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            }
        }, delay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.argb(200, 0, 0, 0));
        if (target == null) {
            return;
        }
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        target.getLocationInWindow(there);
        float left = there[0] - here[0], top = there[1] - here[1];
        if (rectangle) {
            canvas.drawRect(left, top, left + target.getWidth(), top + target.getHeight(), clear);
        } else {
            canvas.drawCircle(left + target.getWidth() / 2f, top + target.getHeight() / 2f,
                    Math.max(target.getWidth(), target.getHeight()) / 2f, clear);
        }
    }

    public static class Builder {
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismiss.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.content.setText(text);
            return this;
        }

        public Builder withRectangleShape(boolean rectangle) {
            view.rectangle = rectangle;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }
    }
}
