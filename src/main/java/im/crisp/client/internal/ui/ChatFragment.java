/*
 * Hosts the chat screen: it inflates the layout, adds the header, messages and compose child
 * fragments on first creation, and drives the offline banner, the dead-session banner and an alert
 * strip based on the stored send state. A ChatFragmentListener and a network listener are
 * registered from onStart to onStop. Their callbacks move onto the activity's UI thread and reach
 * this class through the static ...For accessors, which forward to private methods. The confirm,
 * email and media dialogs share one tag in the parent fragment manager, and each is preceded by
 * clearing whatever fragment holds that tag. Whether the media-selection panel is visible is saved
 * in the instance state and restored when the fragment is recreated.
 */
package im.crisp.client.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import im.crisp.client.R;
import im.crisp.client.internal.chat.ChatController;
import im.crisp.client.internal.chat.ChatSocket;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.database.MessageDatabase;
import im.crisp.client.internal.dialog.ConfirmDialog;
import im.crisp.client.internal.dialog.DebugDialog;
import im.crisp.client.internal.dialog.EmailDialog;
import im.crisp.client.internal.dialog.MediaDialog;
import im.crisp.client.internal.event.Configuration;
import im.crisp.client.internal.event.SendStateEvent;
import im.crisp.client.internal.model.ActionButton;
import im.crisp.client.internal.model.Contact;
import im.crisp.client.internal.network.NetworkManager;
import im.crisp.client.internal.utils.InterviewStudioBinding;
import im.crisp.client.internal.util.Theme;
import im.crisp.client.internal.util.Theme.ThemeColor;

/**
 * The chat Fragment managing the header, messages list and compose field.
 */
public final class ChatFragment extends Fragment {

    /**
     * Three minutes in milliseconds: 3 * 60 * 1000 = 180000, the same span ChatFragmentListener
     * compares against a dead session's date.
     */
    private static final int         DEAD_SESSION_TIMEOUT     = 3 * 60 * 1000;
    /**
     * Bundle key under which onSaveInstanceState records whether the media-selection placeholder
     * was visible, read back in onCreateView.
     */
    private static final String      MEDIA_SELECTION_SHOWN_KEY   = "mediaSelectionShown";
    /**
     * Shared tag for the confirm, email and media dialogs in the parent fragment manager;
     * clearDialogFragment and dismissDialog find the current dialog through it.
     */
    private static final String      DIALOG_TAG               = "im.crisp.client.dialog";
    /**
     * Back-stack entry name given to the gallery transaction in showGallery, also passed by
     * popGallery.
     */
    private static final String      GALLERY_TAG              = "Gallery";

    /**
     * Theme color recorded by the first applyTheme call; zero means none recorded yet, and a later
     * call seeing a different current color recreates the activity.
     */
    private       int                          themeColor              = 0;

    private       LinearLayout                 deadBanner;
    private       View                         deadSeparator;

    private       LinearLayout                 offlineBanner;
    private       View                         offlineSeparator;
    private       AppCompatTextView            alertView;
    private       FrameLayout                  mediaSelectionPlaceholder;

    private       FloatingActionButton         debugFab;

    /**
     * Bound to this fragment at construction; added to ChatController in onStart and removed in
     * onStop.
     */
    private final ChatController.ChatListener  sessionListener = new ChatFragmentListener(this);

    /**
     * Each callback posts its work to the activity's UI thread before touching views; when
     * getActivity() returns null the event is dropped.
     */
    private final NetworkManager.NetworkListener connectionListener = new NetworkManager.NetworkListener() {

        // The banner is hidden only if the chat socket is connected too, so network returning
        // while the socket is down leaves it showing.
        private void handleAvailable() {
            if (ChatSocket.isConnected()) {
                ChatFragment.setOfflineVisibleFor(ChatFragment.this, false);
            }
        }

        private void handleLost() {
            ChatFragment.setOfflineVisibleFor(ChatFragment.this, true);
        }

        @Override
        public void onNetworkAvailable() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::handleAvailable);
            }
        }

        @Override
        public void onNetworkLost() {
            Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(this::handleLost);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.crisp_fragment_chat, container, false);

        deadBanner = rootView.findViewById(R.id.crisp_banner_status_dead);
        AppCompatTextView deadLinkText = rootView.findViewById(R.id.crisp_link_banner_dead);
        // The link text from the layout is passed through InterviewStudioBinding.format and the
        // result replaces it.
        deadLinkText.setText(InterviewStudioBinding.format(deadLinkText.getText().toString()));
        deadSeparator = rootView.findViewById(R.id.crisp_separator_banner_dead);
        offlineBanner = rootView.findViewById(R.id.crisp_banner_offline);
        offlineSeparator = rootView.findViewById(R.id.crisp_separator_banner_offline);
        alertView = rootView.findViewById(R.id.crisp_alert);
        mediaSelectionPlaceholder = rootView.findViewById(R.id.crisp_fragment_media_selection_placeholder);

        debugFab = rootView.findViewById(R.id.crisp_fab_debug);
        // The debug button starts hidden; a tap opens the debug dialog through onHelpClick.
        debugFab.setVisibility(View.GONE);
        debugFab.setOnClickListener(this::onHelpClick);

        // Child fragments are added only on first creation, because on recreation the child
        // fragment manager restores them; adding again would duplicate them. Only the panel's
        // visibility is restored here.
        if (savedInstanceState != null) {
            boolean shown = savedInstanceState.getBoolean(MEDIA_SELECTION_SHOWN_KEY);
            if (shown) {
                mediaSelectionPlaceholder.setVisibility(View.VISIBLE);
            }
            else {
                // Besides hiding the placeholder, hideMediaSelection removes any media-selection
                // fragment restored into it.
                hideMediaSelection();
            }
        }
        else {
            initFragments();
            hideMediaSelection();
        }

        // On first creation this records the theme color; on later views it can recreate the
        // activity if the color changed meanwhile.
        applyTheme();
        // Runs on every view creation; showChatView in the listener later dismisses this
        // EmailDialog when a send-state event arrives.
        showEmailDialog();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        // The placeholder's visibility is the single record of whether the panel is open;
        // toggleMediaSelection reads the same value.
        boolean shown = mediaSelectionPlaceholder.getVisibility() == View.VISIBLE;
        outState.putBoolean(MEDIA_SELECTION_SHOWN_KEY, shown);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Listeners are attached only while started, so no chat or network event reaches these
        // views while the fragment is stopped.
        ChatController.getInstance().addListener(sessionListener);
        NetworkManager.addListener(connectionListener);
    }

    @Override
    public void onStop() {
        // Listeners are removed before super.onStop so no callback runs against a stopping
        // fragment.
        ChatController.getInstance().removeListener(sessionListener);
        NetworkManager.removeListener(connectionListener);

        super.onStop();
    }

    /**
     * Does nothing if the fragment is not added or N() returns true; otherwise it replaces the
     * tagged dialog with a confirm dialog whose cancel finishes the activity and whose retry runs
     * onConfirm.
     */
    private void showConfirmDialog(@NonNull final Runnable onConfirm) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        // Removing the current tagged dialog first keeps at most one dialog under DIALOG_TAG at a
        // time.
        clearDialogFragment(fragmentManager);

        DialogFragment confirmDialog = ConfirmDialog.newInstance(new ConfirmDialog.Listener() {

            @Override
            public void onCancel() {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }

            @Override
            public void onRetry() {
                onConfirm.run();
            }
        });
        confirmDialog.show(fragmentManager, DIALOG_TAG);
    }

    /**
     * Only an EmailDialog under the shared tag is dismissed; a confirm or media dialog holding the
     * tag stays on screen.
     */
    private void dismissDialog() {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        Fragment dialogFragment = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (!(dialogFragment instanceof EmailDialog)) {
            return;
        }

        ((EmailDialog) dialogFragment).dismiss();
    }

    /**
     * Builds a transaction on the given manager, passes the tagged fragment to k() if one exists,
     * adds the transaction to the back stack without a name, then calls f(); the back-stack entry
     * is added even when no tagged fragment is found.
     */
    private void clearDialogFragment(@NonNull FragmentManager fragmentManager) {
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        Fragment dialogFragment = fragmentManager.findFragmentByTag(DIALOG_TAG);
        if (dialogFragment != null) {
            transaction.k(dialogFragment);
        }
        transaction.addToBackStack(null);
        transaction.f();
    }

    /**
     * Header, messages and compose fragments go into their placeholders in a single child
     * transaction, so they are added together.
     */
    private void initFragments() {
        FragmentManager  fragmentManager  = getChildFragmentManager();
        BackStackRecord transaction = new BackStackRecord(fragmentManager);

        FullScreenSelectionBinding headerFragment = new FullScreenSelectionBinding();
        transaction.doAddOp(R.id.crisp_fragment_header_placeholder, headerFragment, null, 1);

        MessagesFragment messagesFragment = new MessagesFragment();
        transaction.doAddOp(R.id.crisp_fragment_messages_placeholder, messagesFragment, null, 1);

        ComposeFragment composeFragment = new ComposeFragment();
        transaction.doAddOp(R.id.crisp_fragment_compose_placeholder, composeFragment, null, 1);

        transaction.f();
    }

    private void toggleMediaSelection() {
        boolean shown = mediaSelectionPlaceholder.getVisibility() == View.VISIBLE;
        if (shown) {
            hideMediaSelection();
        }
        else {
            showMediaSelection();
        }
    }

    /**
     * Returns early if the fragment is not added or N() returns true; otherwise it adds a new
     * MediaSelectionFragment, and only then makes the placeholder visible, so a skipped call
     * leaves the saved visibility unchanged.
     */
    private void showMediaSelection() {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        BackStackRecord transaction = new BackStackRecord(fragmentManager);

        MediaSelectionFragment mediaSelectionFragment = new MediaSelectionFragment();
        transaction.doAddOp(R.id.crisp_fragment_media_selection_placeholder, mediaSelectionFragment, null, 1);

        transaction.f();

        mediaSelectionPlaceholder.setVisibility(View.VISIBLE);
    }

    private void hideMediaSelection() {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        // The lookup by container id finds whichever fragment currently sits in the media
        // placeholder; if none, only the visibility changes.
        mediaSelectionPlaceholder.setVisibility(View.GONE);

        Fragment mediaSelectionFragment = fragmentManager.findFragmentById(R.id.crisp_fragment_media_selection_placeholder);
        if (mediaSelectionFragment != null) {
            BackStackRecord transaction = new BackStackRecord(fragmentManager);
            transaction.k(mediaSelectionFragment);
            transaction.f();
        }
    }

    private void setOfflineVisible(boolean visible) {
        offlineBanner.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clearing the click listener drops the lambda that held the action and the context passed to
     * showDeadBanner.
     */
    private void hideDeadBanner() {
        deadBanner.setOnClickListener(null);
        deadBanner.setVisibility(View.GONE);
    }

    private void applyTheme() {
        // Separators and the debug button get the theme's 600 shade passed through addAlpha with
        // 0.18.
        int theme= ThemeColor.addAlpha(ThemeColor.getThemeColor().getShade600(), 0.18f);
        deadSeparator.setBackgroundColor(theme);
        offlineSeparator.setBackgroundColor(theme);
        debugFab.setBackgroundColor(theme);

        // First call: store the current color. Later calls with a different color: dismiss the
        // email dialog and recreate the activity so the whole UI is rebuilt in the new color. If
        // the current color is itself 0, the stored value stays 0 and the next call records it
        // again instead of recreating.
        if (themeColor == 0) {
            themeColor = Theme.getCurrentColor();
        }
        else if (Theme.getCurrentColor() != themeColor) {
            Activity activity = getActivity();
            if (activity != null) {
                dismissDialog();
                activity.recreate();
            }
        }
    }

    /**
     * Picks the alert from the stored send state: an invalid email wins over a reply warning, and
     * a missing configuration or send state hides the strip.
     */
    private void updateAlerts() {
        if (!isAdded()) {
            return;
        }

        MessageDatabase database = MessageDatabase.getInstance();
        SendStateEvent sendState = database.getSendState();
        Configuration            configuration = database.getConfiguration();

        if (configuration == null || sendState == null) {
            hideAlerts();
            return;
        }

        if (sendState.isEmailInvalid()) {
            showEmailAlert();
        }
        else if (sendState.shouldWarnReply()) {
            showReplyAlert(configuration);
        }
        else {
            hideAlerts();
        }
    }

    /**
     * Called from onCreateView; clears whatever holds the shared tag, then shows a new EmailDialog
     * under it.
     */
    private void showEmailDialog() {
        FragmentManager fragmentManager = getParentFragmentManager();
        clearDialogFragment(fragmentManager);
        EmailDialog.newInstance().show(fragmentManager, DIALOG_TAG);
    }

    private void showEmailAlert() {
        Resources resources = getResources();
        alertView.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_red_background));
        alertView.setText(resources.getText(R.string.crisp_chat_chat_alerts_email_invalid));
        // Tapping the red alert asks ChatController for an email change.
        alertView.setOnClickListener(ChatFragment::onResetClick);
        alertView.setVisibility(View.VISIBLE);
    }

    private void showReplyAlert(@NonNull Configuration configuration) {
        // Phone-only means the channel list has exactly one entry and it is PHONE: [PHONE] gives
        // the phone texts and a phone request, [PHONE, EMAIL] falls to the email texts.
        boolean isPhoneOnly = (configuration.settings.getChannels().contains(Contact.Type.PHONE) && configuration.settings.getChannels().size() == 1);
        // In either branch, isForced chooses between the force and default wording.
        boolean isReplyForce = configuration.settings.isForced();
        Resources resources = getResources();
        alertView.setBackgroundColor(resources.getColor(R.color.crisp_chat_alert_yellow_background));
        if (isPhoneOnly) {
            alertView.setText(resources.getText(isReplyForce ? R.string.crisp_chat_chat_alerts_warn_reply_phone_force : R.string.crisp_chat_chat_alerts_warn_reply_phone_default));
            alertView.setOnClickListener(ChatFragment::onPhoneAlertClick);
        }
        else {
            alertView.setText(resources.getText(isReplyForce ? R.string.crisp_chat_chat_alerts_warn_reply_email_force : R.string.crisp_chat_chat_alerts_warn_reply_email_default));
            alertView.setOnClickListener(ChatFragment::onEmailAlertClick);
        }
        alertView.setVisibility(View.VISIBLE);
    }

    private void hideAlerts() {
        alertView.setOnClickListener(null);
        alertView.setVisibility(View.GONE);
    }

    /**
     * These static handlers ignore the View argument; they exist so they can be passed as
     * OnClickListener method references.
     */
    private static void onResetClick(View view) {
        ChatController.getInstance().requestEmailChange();
    }

    private static void onPhoneAlertClick(View view) {
        ChatController.getInstance().requestContact(Contact.Type.PHONE);
    }

    private static void onEmailAlertClick(View view) {
        ChatController.getInstance().requestContact(Contact.Type.EMAIL);
    }

    /**
     * The context here is the activity that ChatFragmentListener handed to showDeadBanner.
     */
    private static void onDeadBannerClick(ActionButton.ChatAction action, Context context, View view) {
        action.perform(context);
    }

    /**
     * The debug dialog is shown with a null tag, so clearDialogFragment never removes it and it
     * can sit beside a tagged dialog.
     */
    private void onHelpClick(View view) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        DebugDialog helpDialog = DebugDialog.newInstance();
        helpDialog.show(fragmentManager, null);
    }

    /**
     * The click lambda captures context and action; hideDeadBanner clears it again.
     */
    private void showDeadBanner(@NonNull Context context, @NonNull ActionButton.ChatAction action) {
        if (!isAdded()) {
            return;
        }

        deadBanner.setOnClickListener(view -> onDeadBannerClick(action, context, view));
        deadBanner.setVisibility(View.VISIBLE);
    }

    private void showMediaDialog() {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        clearDialogFragment(fragmentManager);

        MediaDialog mediaDialog = MediaDialog.newInstance();
        mediaDialog.show(fragmentManager, DIALOG_TAG);
    }

    /**
     * Adds a GalleryFragment into the crisp_fragment_gallery container of the parent manager and
     * records the transaction on the back stack under GALLERY_TAG. Returns early if the fragment
     * is not added or N() returns true.
     */
    private void showGallery(@NonNull FileMessage message) {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        GalleryFragment galleryFragment = GalleryFragment.newInstance(message);
        BackStackRecord transaction = new BackStackRecord(fragmentManager);
        transaction.doAddOp(R.id.crisp_fragment_gallery, galleryFragment, null, 1);
        transaction.addToBackStack(GALLERY_TAG);
        transaction.f();
    }

    private void popGallery() {
        if (!isAdded()) {
            return;
        }

        FragmentManager fragmentManager = getParentFragmentManager();
        if (fragmentManager.N()) {
            return;
        }

        fragmentManager.R(-1, GALLERY_TAG, 1);
    }

    // Accessors used by ChatFragmentListener.

    public static void popGalleryFor(ChatFragment chatFragment) {
        chatFragment.popGallery();
    }

    /**
     * Each accessor forwards straight to the private method without switching threads; callers
     * post to the UI thread first, as ChatFragmentListener does with runOnUiThread.
     */
    public static void showDeadBannerFor(ChatFragment chatFragment, Context context, ActionButton.ChatAction action) {
        chatFragment.showDeadBanner(context, action);
    }

    public static void showGalleryFor(ChatFragment chatFragment, FileMessage message) {
        chatFragment.showGallery(message);
    }

    public static void showConfirmDialogFor(ChatFragment chatFragment, Runnable onConfirm) {
        chatFragment.showConfirmDialog(onConfirm);
    }

    /**
     * Also called by this fragment's own network listener, not only by ChatFragmentListener.
     */
    public static void setOfflineVisibleFor(ChatFragment chatFragment, boolean visible) {
        chatFragment.setOfflineVisible(visible);
    }

    public static void hideMediaSelectionFor(ChatFragment chatFragment) {
        chatFragment.hideMediaSelection();
    }

    public static void toggleMediaSelectionFor(ChatFragment chatFragment) {
        chatFragment.toggleMediaSelection();
    }

    public static void showMediaDialogFor(ChatFragment chatFragment) {
        chatFragment.showMediaDialog();
    }

    public static void updateAlertsFor(ChatFragment chatFragment) {
        chatFragment.updateAlerts();
    }

    public static void dismissDialogFor(ChatFragment chatFragment) {
        chatFragment.dismissDialog();
    }

    public static void applyThemeFor(ChatFragment chatFragment) {
        chatFragment.applyTheme();
    }

}
