/*
 * Runnable that reads the UiStateMenu from its call context and hands it to the ToolContainer,
 * which attaches every panel on the tool stack that is not yet attached.
 */
package ly.img.android.pesdk.ui.widgets;

import imagesizes.CallContext;
import ly.img.android.pesdk.ui.model.state.UiStateMenu;
import ly.img.android.pesdk.utils.ThreadUtils;

/**
 * 将tool添加到ToolContainer的任务
 *
 * @see ToolContainer#attachTools(UiStateMenu)
 */

public final class ToolStackTask extends ThreadUtils.f_2 {
    public final ToolContainer toolContainer;
    public final CallContext context;

    public ToolStackTask(ToolContainer toolContainer, CallContext context) {
        this.toolContainer = toolContainer;
        this.context = context;
    }

    @Override
    public final void run() {
        //获取菜单状态
        UiStateMenu uiStateMenu = context.getStateModel(UiStateMenu.class);
        toolContainer.attachTools(uiStateMenu);
    }
}
