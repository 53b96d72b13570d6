// Stand-in for the editor SDK's editor context (activity or its themed wrapper): state handler, config, inflaters, host.
package app.editor;

import android.content.Context;
import android.view.LayoutInflater;

import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public interface EditorHost {

    StateHandler getStateHandler();

    BaseEditorActivity.EditorThemeWrapper getThemeWrapper();

    AssetConfig getConfig();

    LayoutInflater getInflater();

    LayoutInflater getThemedInflater(int theme);

    BaseEditorActivity getHost();

    /** The context views of the editor are made in. */
    default Context getThemedContext() {
        Context wrapper = getThemeWrapper();
        return wrapper != null ? wrapper : getHost();
    }

    /** The activity that starts other activities for the editor. */
    default BaseEditorActivity q() {
        return getHost();
    }
}
