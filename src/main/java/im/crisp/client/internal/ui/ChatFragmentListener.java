/*
 * Receives ChatController events and turns the ones it handles into changes on its ChatFragment,
 * reaching it only through ChatFragment's static ...For accessors. Most handlers post work to the
 * fragment's activity with runOnUiThread and do nothing when the fragment has no activity;
 * onSessionReset instead acts directly on the calling thread. Send-state changes reveal the chat
 * view, may show the dead-session banner and refresh the alerts. Failures of type
 * RetryableException open the confirm dialog with the exception's retry action. Several callbacks
 * have empty bodies.
 */
package im.crisp.client.internal.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import im.crisp.client.ChatActivity;
import im.crisp.client.Crisp;
import im.crisp.client.internal.chat.ChatController;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.UploadEvent;
import im.crisp.client.internal.database.MessageDatabase;
import im.crisp.client.internal.error.RetryableException;
import im.crisp.client.internal.event.CloseEvent;
import im.crisp.client.internal.event.Configuration;
import im.crisp.client.internal.event.ConnectionEvent;
import im.crisp.client.internal.event.ErrorEvent;
import im.crisp.client.internal.event.SendStateEvent;
import im.crisp.client.internal.event.UploadRequest;
import im.crisp.client.internal.model.ActionButton;
import im.crisp.client.internal.model.ChatMessage;
import im.crisp.client.internal.model.Contact;
import im.crisp.client.internal.model.SessionStatus;
import im.crisp.client.internal.network.NetworkManager;
import im.crisp.client.internal.util.Snippet;

import java.util.Date;
import java.util.List;

/**
 * Chat event listener that updates the chat fragment on the UI thread.
 */
class ChatFragmentListener implements ChatController.ChatListener {

    /**
     * The single fragment every handler targets, fixed at construction.
     */
    final ChatFragment fragment;

    public ChatFragmentListener(@NonNull ChatFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only shows the offline banner; no dialog is opened here.
     */
    private void showDialogAfterError() {
        ChatFragment.setOfflineVisibleFor(fragment, true);
    }

    /**
     * The cast holds because onFailure posts this only after an instanceof RetryableException
     * check.
     */
    private void handleException(Throwable exception) {
        ChatFragment.showConfirmDialogFor(fragment, ((RetryableException) exception).getRetryAction());
    }

    @Override
    public void onConnected() {
        FragmentActivity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // On connect, handleDeadSession runs on the UI thread with the same activity.
            chatActivity.runOnUiThread(() -> handleDeadSession(chatActivity));
        }
    }

    private void showDeadSessionBanner(@NonNull FragmentActivity chatActivity, @NonNull Configuration configuration) {
        ActionButton.ChatAction action = configuration.status.getAction();
        ChatFragment.showDeadBannerFor(fragment, chatActivity, action);
    }

    /**
     * Hides the offline banner only when NetworkManager reports a network; otherwise the banner
     * keeps its current state.
     */
    private void handleDeadSession(@NonNull FragmentActivity chatActivity) {
        Context appContext = chatActivity.getApplicationContext();
        boolean online = NetworkManager.isNetworkAvailable(appContext);
        if (online) {
            ChatFragment.setOfflineVisibleFor(fragment, false);
        }
    }

    @Override
    public void onDisconnected() {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // A disconnect always shows the offline banner while an activity is attached.
            chatActivity.runOnUiThread(this::showDialogAfterError);
        }
    }

    @Override
    public void onContactRequested(@NonNull Contact.Type type) {
    }

    @Override
    public void onSessionReset() {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // The reset and finish run on the calling thread, not posted. Only a ChatActivity is
            // finished; any other host activity stays open.
            Crisp.resetChatSession(chatActivity);

            if (chatActivity instanceof ChatActivity) {
                chatActivity.finish();
            }
        }
    }

    @Override
    public void onMediaDialogRequested() {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // Opens the media dialog through showMediaDialog, which replaces any dialog under the
            // shared tag.
            chatActivity.runOnUiThread(this::toggleMediaForListener);
        }
    }

    private void toggleMediaForListener() {
        ChatFragment.showMediaDialogFor(fragment);
    }

    @Override
    public void onGalleryClosed() {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            ChatFragment chatFragmentView = fragment;
            chatActivity.runOnUiThread(() -> popGalleryForListener(chatFragmentView));
        }
    }

    private static void popGalleryForListener(@NonNull ChatFragment chatFragmentView) {
        ChatFragment.popGalleryFor(chatFragmentView);
    }

    @Override
    public void onSendStateChanged(@NonNull SendStateEvent event) {
        FragmentActivity chatActivity = fragment.getActivity();
        if (chatActivity == null) {
            return;
        }

        // These three runnables are posted in order; runOnUiThread runs them at once when already
        // on the UI thread and queues them otherwise, so the order holds either way.
        chatActivity.runOnUiThread(this::showChatView);

        SessionStatus lastMessage = event.getStatus();
        Configuration  configuration = MessageDatabase.getInstance().getConfiguration();
        // Show the dead session banner once the session has been dead for more than 3 minutes
        if (configuration != null && configuration.settings.deadBannerEnabled &&
                lastMessage != null && lastMessage.getType() == SessionStatus.Type.DEAD &&
                new Date().getTime() - lastMessage.getDate().getTime() > 180000L) {
            // Example: a DEAD status dated 200000 ms ago passes (200000 > 180000) and the banner
            // shows; one dated 120000 ms ago does not. The posted task uses the configuration read
            // above.
            chatActivity.runOnUiThread(() -> showDeadSessionBanner(chatActivity, configuration));
        }
        chatActivity.runOnUiThread(this::updateAlertsForListener);
    }

    /**
     * With no view yet, nothing happens and the email dialog stays; otherwise the dialog is
     * dismissed and the view made visible.
     */
    private void showChatView() {
        View itemView = fragment.getView();
        if (itemView != null) {
            ChatFragment.dismissDialogFor(fragment);
            itemView.setVisibility(View.VISIBLE);
        }
    }

    private void updateAlertsForListener() {
        ChatFragment.updateAlertsFor(fragment);
    }

    @Override
    public void onMessageSent(@NonNull ChatMessage message) {
    }

    @Override
    public void onMessageUpdated(@NonNull ChatMessage message) {
    }

    @Override
    public void onMessageDelivered(@NonNull ChatMessage message) {
    }

    @Override
    public void onMessageReceived(@NonNull ChatMessage message) {
    }

    @Override
    public void onMessageRead(@NonNull ChatMessage message) {
    }

    @Override
    public void onMessageRemoved(@NonNull ChatMessage message) {
    }

    @Override
    public void onConnection(@NonNull ConnectionEvent event) {
    }

    @Override
    public void onError(@NonNull ErrorEvent event) {
    }

    @Override
    public void onClose(@NonNull CloseEvent event) {
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration configuration) {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // A configuration change re-applies the theme, which recreates the activity if the
            // theme color differs from the recorded one.
            chatActivity.runOnUiThread(this::refreshAlertsForListener);
        }
    }

    private void refreshAlertsForListener() {
        ChatFragment.applyThemeFor(fragment);
    }

    @Override
    public void onSnippet(@NonNull Snippet snippet) {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            ChatFragment chatFragmentView = fragment;
            // A snippet event only hides the media-selection panel.
            chatActivity.runOnUiThread(() -> resetSessionFor(chatFragmentView));
        }
    }

    @Override
    public void onUploadStarted(@NonNull UploadEvent event) {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            ChatFragment chatFragmentView = fragment;
            // Starting an upload hides the media-selection panel.
            chatActivity.runOnUiThread(() -> refreshAlertsFor(chatFragmentView));
        }
    }

    @Override
    public void onUploadRequest(@NonNull UploadRequest request) {
    }

    @Override
    public void onFailure(@NonNull Throwable exception) {
        if (exception instanceof RetryableException) {
            Activity chatActivity = fragment.getActivity();
            if (chatActivity != null) {
                // Failures that are not RetryableException get no UI response here.
                chatActivity.runOnUiThread(() -> handleException(exception));
            }
        }
    }

    @Override
    public void onGalleryOpened(@NonNull FileMessage message) {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            // The gallery is added to the parent back stack under GALLERY_TAG, so onGalleryClosed
            // can pop it.
            chatActivity.runOnUiThread(() -> handleGalleryItem(message));
        }
    }

    private void handleGalleryItem(@NonNull FileMessage message) {
        ChatFragment.showGalleryFor(fragment, message);
    }

    @Override
    public void onTimestamps(@NonNull List<Long> timestamps) {
    }

    @Override
    public void onMediaSelectionToggled(boolean lastResponse) {
        Activity chatActivity = fragment.getActivity();
        if (chatActivity != null) {
            ChatFragment chatFragmentView = fragment;
            // The boolean is not consulted; each call flips the panel from its current visibility.
            chatActivity.runOnUiThread(() -> showDialogFor(chatFragmentView));
        }
    }

    private static void showDialogFor(@NonNull ChatFragment chatFragmentView) {
        ChatFragment.toggleMediaSelectionFor(chatFragmentView);
    }

    private static void resetSessionFor(@NonNull ChatFragment chatFragmentView) {
        ChatFragment.hideMediaSelectionFor(chatFragmentView);
    }

    private static void refreshAlertsFor(@NonNull ChatFragment chatFragmentView) {
        ChatFragment.hideMediaSelectionFor(chatFragmentView);
    }

}
