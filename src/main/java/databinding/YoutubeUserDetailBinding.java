/*
 * Keeps the YouTube detail views passed to its constructor in final fields; it has no root field,
 * so the caller keeps the enclosing view itself.
 */
package databinding;

/**
 * Views of view_youtube_detail: the channel title and picture, the log-out button, the visibility menu anchor and the
 * visibility label.
 */
public final class YoutubeUserDetailBinding {
    public final android.widget.TextView channelTitle;
    public final de.hdodenhof.circleimageview.CircleImageView thumbnail;
    public final com.google.android.material.button.MaterialButton cancelAction;
    /**
     * Typed as plain View, so any view type can be passed in as the menu anchor, and callers cast
     * if they need more.
     */
    public final android.view.View menuButton;
    public final android.widget.TextView visibilityInfo;

    public YoutubeUserDetailBinding(
            android.widget.TextView channelTitle,
            de.hdodenhof.circleimageview.CircleImageView thumbnail,
            com.google.android.material.button.MaterialButton cancelAction,
            android.view.View menuButton,
            android.widget.TextView visibilityInfo
    ) {
        this.channelTitle = channelTitle;
        this.thumbnail = thumbnail;
        this.cancelAction = cancelAction;
        this.menuButton = menuButton;
        this.visibilityInfo = visibilityInfo;
    }
}
