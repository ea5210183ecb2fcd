/*
 * Stand-in for the MaterialShowcaseView library, which no registry here serves: only the members
 * that the app calls. Shows its steps one after another, and a sequence id only once: its
 * completion is kept in the app's preferences.
 */
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialShowcaseSequence {
    static final String PREFS = "material_showcaseview_prefs";

    private final Activity activity;
    private final String sequenceId;
    private final List<MaterialShowcaseView> steps = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private int next;

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this.activity = activity;
        this.sequenceId = sequenceId;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView step) {
        steps.add(step);
        return this;
    }

    public MaterialShowcaseSequence addSequenceItem(View target, String content, String dismissText) {
        return addSequenceItem(new MaterialShowcaseView.Builder(activity).setTarget(target)
                .setContentText(content).setDismissText(dismissText).build());
    }

    public void start() {
        if (!prefs().getBoolean(sequenceId, false)) {
            showNext();
        }
    }

    void showNext() {
        if (next < steps.size()) {
            steps.get(next++).show(this, config.delay);
        } else {
            prefs().edit().putBoolean(sequenceId, true).apply();
        }
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
