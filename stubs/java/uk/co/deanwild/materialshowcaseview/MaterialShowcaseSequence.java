// Stand-in for the showcase library's MaterialShowcaseSequence: shows its items one after the other; with an id, only once (progress kept in the app's preferences).
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedList;
import java.util.Queue;

public class MaterialShowcaseSequence implements MaterialShowcaseView.Listener {
    static final String PREFS_NAME = "material_showcaseview_prefs";
    static final int SEQUENCE_FINISHED = -1;

    private final Activity activity;
    private final Queue<MaterialShowcaseView> queue = new LinkedList<>();
    private ShowcaseConfig config;
    private String sequenceId;
    private int position = 0;

    public MaterialShowcaseSequence(Activity activity) {
        this.activity = activity;
    }

    public MaterialShowcaseSequence(Activity activity, String sequenceId) {
        this(activity);
        singleUse(sequenceId);
    }

    public MaterialShowcaseSequence singleUse(String sequenceId) {
        this.sequenceId = sequenceId;
        return this;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    public MaterialShowcaseSequence addSequenceItem(MaterialShowcaseView view) {
        if (config != null) view.setConfig(config);
        queue.add(view);
        return this;
    }

    public boolean hasFired() {
        return sequenceId != null && prefs().getInt("status_" + sequenceId, 0) == SEQUENCE_FINISHED;
    }

    /** Starts at the first item not seen yet; a finished single-use sequence shows nothing. */
    public void start() {
        if (sequenceId != null) {
            int done = prefs().getInt("status_" + sequenceId, 0);
            if (done == SEQUENCE_FINISHED) return;
            for (int i = 0; i < done && !queue.isEmpty(); i++) queue.poll();
            position = done;
        }
        showNext();
    }

    private void showNext() {
        MaterialShowcaseView next = queue.poll();
        if (next == null) {
            if (sequenceId != null) prefs().edit().putInt("status_" + sequenceId, SEQUENCE_FINISHED).apply();
            return;
        }
        next.setListener(this);
        next.show(activity);
    }

    @Override
    public void onDismissed(MaterialShowcaseView view) {
        position++;
        if (sequenceId != null) prefs().edit().putInt("status_" + sequenceId, position).apply();
        showNext();
    }

    private SharedPreferences prefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
