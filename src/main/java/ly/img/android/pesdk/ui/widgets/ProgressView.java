/*
 * Overlay layout that shows loading or export progress text. The constructor inflates the spinner
 * layout into itself, using the host's inflater when the context is an EditorHost, and registers
 * with the StateHandler outside edit mode, failing hard if none exists. updateProgressVisibility
 * shows the view with a matching message or hides it, and showExportProgress writes the percentage
 * while an export runs.
 */
package ly.img.android.pesdk.ui.widgets;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velvetro.swishLive.R;

import app.editor.EditorHost;
import app.editor.EditorHostDefaults;
import app.editor.view.StateRelativeLayout;
import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.utils.s_2;

/**
 * Editor load dataSource 进度条的父布局 StateRelativeLayout
 */
public class ProgressView extends StateRelativeLayout {

    public final TextView progressText;
    public final Resources resources = getResources();


    /**
     * ProgressView
     */
    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int layoutRes = R.layout.imgly_popup_activity_spinner;

        //获取editorHost 目的是获得上下文inflater
        Context editorHost = getContext();
        int hostFlags = EditorHostDefaults.flags;
        // Get inflater
        // ====================
        LayoutInflater inflater = editorHost instanceof EditorHost ? ((EditorHost) editorHost).getInflater() :
                LayoutInflater.from(editorHost);
        View view = inflater.inflate(layoutRes, this);
        progressText = view.findViewById(R.id.progress);
        try {
            if (!isInEditMode()) {
                StateHandler.d(getContext()).i(this);
            }
        } catch (StateHandler.StateHandlerNotFoundException e) {
            // Unlike EditorRootView, a missing StateHandler here ends construction with an
            // unchecked exception.
            throw new RuntimeException(e);
        }
    }


    /**
     * 更新进度显示
     */
    public final void updateProgressVisibility(ProgressState progressState) {
        boolean isExport = progressState.i.get();
        boolean isLoading = progressState.j.get();

        // Export is checked first, so when both flags are set the export message wins.
        if (isExport) {
            progressText.setText(R.string.pesdk_editor_text_exportProgressUnknown);
            setVisibility(View.VISIBLE);
        } else if (isLoading) {
            progressText.setText(R.string.pesdk_editor_text_loadProgressUnknown);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    /**
     * 显示导出进度
     */
    public final void showExportProgress(ProgressState progressState) {
        if (progressState.i.get()) {
            StringBuilder builder = new StringBuilder();
            s_2 exportProgress = progressState.k;
            float value;
            // The value is read while holding the lock of the progress object itself.
            synchronized (exportProgress) {
                value = exportProgress.a().floatValue();
            }
            //保留一位小数的百分比
            String progress = builder.append((int) (value * 1000.0F) / 10.0F).append("%").toString();
            String text = resources.getString(R.string.pesdk_editor_text_exportProgress, progress);
            progressText.setText(text);
        }
    }
}
