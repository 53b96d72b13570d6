/*
 * Drives the chat compose bar: a text input, a smiley toggle, an attachment button that turns into
 * a spinning progress view while uploading, and two alternative send buttons. Text goes to
 * ChatController.sendMessage, and the input clears only when the controller reports that same
 * message as sent; when composePreviewEnabled is set, a TextWatcher also sends
 * whitespace-normalized composing previews. Attachments flow from the dialog to the picker
 * contract, then handleAttachment, then ChatController.startUpload; the controller answers through
 * onUploadRequest, which checks quota and size before running a FileUploadTask whose callbacks
 * send the file message and reset the spinner. The pending attachment lives in MessageDatabase,
 * and chatListener is registered in onStart and removed in onStop, which also cancels any running
 * upload.
 */
package im.crisp.client.internal.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.j0_2;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import im.crisp.client.Crisp;
import im.crisp.client.R;
import im.crisp.client.internal.attachment.Attachment;
import im.crisp.client.internal.chat.ChatController;
import im.crisp.client.internal.chat.ChatController.ChatListener;
import im.crisp.client.internal.content.FileMessage;
import im.crisp.client.internal.content.TextContent;
import im.crisp.client.internal.content.UploadEvent;
import im.crisp.client.internal.data.Message;
import im.crisp.client.internal.data.MessageUpdate;
import im.crisp.client.internal.dialog.AttachmentDialog;
import im.crisp.client.internal.event.CloseEvent;
import im.crisp.client.internal.event.Configuration;
import im.crisp.client.internal.event.ConnectionEvent;
import im.crisp.client.internal.event.ErrorEvent;
import im.crisp.client.internal.event.SendStateEvent;
import im.crisp.client.internal.event.UploadRequest;
import im.crisp.client.internal.network.FileUploadTask;
import im.crisp.client.internal.store.MessageDatabase;
import im.crisp.client.internal.util.Snippet;
import im.crisp.client.internal.util.Theme;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import s0.k0_2;

@SuppressWarnings({"WeakerAccess", "SameParameterValue"})
public final class ComposeFragment extends Fragment implements FileUploadTask.UploadCallback {
    // Registered as a field initializer so it exists before the fragment starts, as the Activity
    // Result API requires; the picked Uri, Uri.EMPTY on cancel, or null is passed to
    // handleAttachment.
    private final ActivityResultLauncher<Integer> attachmentPicker = registerForActivityResult(new AttachmentContract(), this::handleAttachment);

    // Error codes understood only by showAttachmentError, which maps each one to a snackbar
    // string.
    private static final int ERROR_CANCELLED = 0;
    private static final int ERROR_ACCESS = 1;
    private static final int ERROR_QUOTA = 2;
    private static final int ERROR_SIZE = 3;
    private static final int ERROR_ALERT = 4;

    private LinearLayout rootLayout;
    private View separator;
    private EditText input;
    private AppCompatCheckBox smileyButton;
    private FrameLayout attachmentContainer;
    private AppCompatImageButton attachButton;
    private ProgressBar uploadProgress;
    private AppCompatImageButton sendButton;
    private AppCompatImageButton sendAttachmentButton;

    // One-shot flag set just before a programmatic setChecked so that onSmileyCheckedChanged
    // swallows that single callback instead of asking the controller for the picker again.
    private boolean suppressCheckEvent;

    // Non-null only while an upload runs; onStop cancels it, and both upload callbacks reset it to
    // null.
    private FileUploadTask uploadTask;
    private ObjectAnimator spinnerAnimator;

    // Forwards the attachment dialog's result to onAttachmentResult.
    private final j0_2 resultListener = (requestKey, result) -> onAttachmentResult(requestKey, result);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstaceState) {
        rootLayout = (LinearLayout) inflater.inflate(R.layout.crisp_fragment_compose, parent, false);
        separator = rootLayout.findViewById(R.id.crisp_separator_compose);
        input = rootLayout.findViewById(R.id.crisp_edittext_compose);
        input.setImeOptions(EditorInfo.IME_ACTION_SEND);
        input.setRawInputType(InputType.TYPE_CLASS_TEXT);
        smileyButton = rootLayout.findViewById(R.id.crisp_button_smiley_add);
        attachmentContainer = rootLayout.findViewById(R.id.crisp_attachment_container);
        attachButton = rootLayout.findViewById(R.id.crisp_button_attachment_add);
        uploadProgress = rootLayout.findViewById(R.id.crisp_progress_attachment);
        sendButton = rootLayout.findViewById(R.id.crisp_button_send_noattachment);
        sendAttachmentButton = rootLayout.findViewById(R.id.crisp_button_send_attachment);
        // Theme and listeners need the views found above, and startSpinner must create
        // spinnerAnimator before setUploadingState(true) below calls start on it.
        applyThemeColors();
        bindListeners();
        startSpinner();
        // Brings back the uploading look when the view is recreated while the stored pending
        // attachment already has a URL.
        Attachment attachment = MessageDatabase.getInstance().getPendingAttachment();
        if (attachment != null && (attachment.getUrl() != null)) {
            setUploadingState(true);
        }
        return rootLayout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Controller events reach this fragment only between onStart and onStop.
        ChatController.getInstance().addListener(chatListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // A running upload is abandoned when the fragment stops: the task is cancelled, the
        // pending attachment is dropped and the spinner is reset on the main thread.
        if (uploadTask != null) {
            uploadTask.cancel(true);
            uploadTask = null;
            MessageDatabase.getInstance().clearPendingAttachment();
            Crisp.runOnMainThread(() -> onUploadCancelled());
        }
        ChatController.getInstance().removeListener(chatListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The spinner repeats forever, so it is ended here rather than left running on a view that
        // is gone.
        if (spinnerAnimator != null) {
            spinnerAnimator.end();
        }
    }

    // Runs from onCreateView and again on each configuration event, so the preview watcher follows
    // the current composePreviewEnabled setting, and a missing configuration counts as disabled.
    private void bindListeners() {
        smileyButton.setOnCheckedChangeListener(this::onSmileyCheckedChanged);
        attachButton.setOnClickListener(this::onAttachClick);
        sendAttachmentButton.setOnClickListener(this::onSendAttachmentClick);
        sendButton.setOnClickListener(this::onSendTextClick);
        input.setOnEditorActionListener(this::onEditorAction);
        Configuration config = MessageDatabase.getInstance().getConfiguration();
        if ((config != null) && config.settings.composePreviewEnabled) {
            input.addTextChangedListener(this.textWatcher);
        } else {
            input.removeTextChangedListener(this.textWatcher);
        }
    }

    private void applyThemeColors() {
        final Theme.ThemeColor themeColor = Theme.ThemeColor.getThemeColor();
        int accentColor = themeColor.getRegular();
        // The separator uses the 600 shade at 18% opacity; the other parts use the regular accent
        // color.
        separator.setBackgroundColor(Theme.ThemeColor.addAlpha(themeColor.getShade600(), 0.18f));
        input.setHintTextColor(accentColor);
        // Checked and unchecked states map to the same accent color, so the smiley icon keeps one
        // tint when toggled.
        ColorStateList tintColorButtonSmiley = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{}
                },
                new int[]{accentColor, accentColor}
        );
        w0.b_2.c(smileyButton, tintColorButtonSmiley);
        // A single empty state set matches every state, giving one fixed tint for the other
        // buttons and the progress view.
        ColorStateList tintColorButtons = new ColorStateList(
                new int[][]{
                        new int[]{}
                },
                new int[]{accentColor}
        );
        w0.g.c(attachButton, tintColorButtons);
        k0_2.i_2.q(sendAttachmentButton, tintColorButtons);
        k0_2.i_2.q(sendButton, tintColorButtons);
        uploadProgress.setProgressTintList(tintColorButtons);
        uploadProgress.setBackgroundTintList(tintColorButtons);
        // The attachment area is hidden unless the configuration enables file transfer; a missing
        // configuration hides it too.
        attachmentContainer.setVisibility(isAttachmentEnabled() ? View.VISIBLE : View.GONE);
    }

    // Sends a composing preview only at word boundaries, that is when the single character
    // replaced or inserted is whitespace, so not every keystroke is sent.
    private final TextWatcher textWatcher = new TextWatcher() {
        private final String spaceRegex = "\\s+";
        private final String leadingSpaceRegex = "^\\s+";
        private final Pattern whitespacePattern = Pattern.compile("\\s");
        private final Pattern trailingSpacePattern = Pattern.compile("\\s+$");

        private String beforeText;
        private String changedText;
        private String lastSentText;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Stores the text about to be replaced (count characters from start), for example the
            // removed space when one is deleted.
            beforeText = s.subSequence(start, count + start).toString();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Stores the newly inserted characters; typing one space gives " ", pasting gives the
            // whole pasted run.
            this.changedText = s.subSequence(start, count + start).toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            final int textLength = text.length();

            // Either send button shows only while the input holds any text.
            setSendButtonVisible(textLength != 0);

            // Clearing the input after a preview was sent sends one null, not-composing signal,
            // and lastSentText is reset so it is not repeated.
            if (textLength == 0 && lastSentText != null) {
                lastSentText = null;
                ChatController.getInstance().sendComposing((String) null, false);
            } else if (whitespacePattern.matcher(beforeText).matches() || whitespacePattern.matcher(changedText).matches()) {
                // A whitespace was typed or removed: send the trimmed, normalized text as preview
                text = text.replaceFirst(leadingSpaceRegex, "");
                // Worked example: "  hi   there " loses its leading spaces, becoming "hi   there
                // "; when only spaces were typed, the length is 0 and nothing is sent.
                final int changedTextLength = text.length();
                if (changedTextLength > 0) {
                    // Trailing whitespace is cut at the match start, so "hi   there " becomes "hi
                    // there"; without a match the text is kept whole.
                    Matcher m = trailingSpacePattern.matcher(text);
                    if (m.find()) {
                        text = text.substring(0, m.start());
                    } else {
                        text = text.substring(0, changedTextLength);
                    }
                    // Runs of whitespace collapse to one space, so "hi   there" is sent as "hi
                    // there".
                    text = text.replaceAll(spaceRegex, " ");
                    // Typing a second space after a word leaves the normalized text unchanged, and
                    // the duplicate is not sent.
                    if (!text.equals(lastSentText)) {
                        lastSentText = text;
                        ChatController.getInstance().sendComposing(text, true);
                    }
                }
            }
        }
    };

    // Most events are ignored; the handled ones switch to the UI thread through the activity, and
    // each is skipped when the fragment has no activity.
    private final ChatListener chatListener = new ChatListener() {
        @Override
        public void onDisconnected() {
        }

        @Override
        public void onMessageSent(Message message) {
            // Only the message sent from this bar clears the input, so messages sent elsewhere
            // leave the draft untouched.
            if (message.equals(ComposeFragment.this.pendingMessage)) {
                ComposeFragment.this.pendingMessage = null;
                ComposeFragment.this.input.setText(null);
            }
        }

        @Override
        public void onMessageFailed(Message message) {
        }

        @Override
        public void onConnected() {
        }

        @Override
        public void onMessageChange(MessageUpdate.Change change) {
        }

        @Override
        public void onSessionCleared() {
        }

        @Override
        public void onReconnecting() {
        }

        @Override
        public void onSessionLoaded() {
        }

        @Override
        public void onUploadEvent(UploadEvent event) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    // An upload event unchecks the smiley toggle, and the flag keeps that change
                    // from requesting the picker.
                    if (smileyButton.isChecked()) {
                        suppressCheckEvent = true;
                        smileyButton.setChecked(false);
                    }
                });
            }
        }

        @Override
        public void onUploadRequest(UploadRequest event) {
            // Answer from the controller to startUpload, which carries the upload target, the size
            // limit and the quota state for the pending attachment.
            MessageDatabase database = MessageDatabase.getInstance();
            final Context context = getContext();
            // Without a context no upload task can be built, so the attempt ends with an access
            // error.
            if (context == null) {
                showAccessError();
                database.clearPendingAttachment();
                return;
            }
            Attachment attachment = database.getPendingAttachment();
            // An answer for another or stale attachment is ignored, and the current pending
            // attachment is left in place.
            if (attachment == null || !attachment.getId().equals(event.getId())) return;
            int limit = event.getSizeLimit();
            int size = attachment.getSize();
            // Limit shown in decimal megabytes, for example 10000000 / 1000 / 1000 = 10.
            Log.d("UPLOAD", "(limit: " + limit / 1000 / 1000 + "MB, resource: " + event.getResource() + ")");
            // Quota is checked before size; both failures fall through to clearing the pending
            // attachment below.
            if (!event.isQuotaAvailable()) {
                showAttachmentError(ERROR_QUOTA);
            } else if (size > limit) {
                showAttachmentError(ERROR_SIZE);
            } else {
                // If the resource cannot be stored on the attachment, the upload is dropped before
                // any task starts.
                if (!database.setAttachmentResource(attachment, event.getResource())) {
                    showAccessError();
                    database.clearPendingAttachment();
                    return;
                }
                // UI changes are posted to the main thread because this callback may arrive off
                // it; the task reports back to this fragment through onUploadSuccess or
                // onUploadFailure.
                Crisp.runOnMainThread(() -> setUploadingState(true));
                uploadTask = new FileUploadTask(context, attachment.getUri(), event.getSignedUrl(), attachment.getType(), size, ComposeFragment.this);
                uploadTask.execute();
                return;
            }
            // Reached only after the quota or size error; the success path returns before this
            // line.
            database.clearPendingAttachment();
        }

        @Override
        public void onMessageSending(Message message) {
        }

        @Override
        public void onMessageRemoved(Message message) {
        }

        @Override
        public void onMessageUpdated(Message message) {
        }

        @Override
        public void onMessageReceived(Message message) {
        }

        @Override
        public void onFileMessage(FileMessage event) {
        }

        @Override
        public void onError(Throwable error) {
        }

        @Override
        public void onClose(CloseEvent event) {
        }

        @Override
        public void onConnection(ConnectionEvent event) {
        }

        @Override
        public void onErrorEvent(ErrorEvent event) {
        }

        @Override
        public void onSendStateChanged(SendStateEvent event) {
            final Activity activity = getActivity();
            if (activity != null) {
                // A locked send state disables and dims the controls until the controller unlocks
                // it.
                activity.runOnUiThread(() -> setControlsEnabled(!event.isLocked()));
            }
        }

        @Override
        public void onConfigurationReceived(Configuration configuration) {
            final Activity activity = getActivity();
            if (activity != null) {
                // A new configuration can change colors, the file-transfer switch and the preview
                // switch, so both setup steps run again.
                activity.runOnUiThread(() -> {
                    applyThemeColors();
                    bindListeners();
                });
            }
        }

        @Override
        public void onSnippetSelected(Snippet snippet) {
            final Activity activity = getActivity();
            if (activity != null) {
                activity.runOnUiThread(() -> {
                    // The snippet text plus a separating space goes at the end of the draft, and
                    // the toggle is unchecked without triggering a picker request.
                    input.getText().append(snippet.toText()).append(' ');
                    suppressCheckEvent = true;
                    smileyButton.setChecked(false);
                });
            }
        }

        @Override
        public void onMessageIdsChanged(List<Long> ids) {
        }

        @Override
        public void onSmileyPickerRequestResult(boolean granted) {
            // When the picker is refused, the toggle flips back to its previous state, undoing the
            // user's click.
            if (!granted) {
                final Activity activity = getActivity();
                if (activity != null) {
                    // Revert the check state without notifying the controller again
                    activity.runOnUiThread(() -> {
                        suppressCheckEvent = true;
                        smileyButton.setChecked(!smileyButton.isChecked());
                    });
                }
            }
        }
    };

    /** @noinspection unused*/
    private void onSmileyCheckedChanged(CompoundButton button, boolean checked) {
        // Every user toggle, on or off, asks the controller for the picker with true; the answer
        // comes back through onSmileyPickerRequestResult.
        if (suppressCheckEvent) {
            suppressCheckEvent = false;
        } else {
            ChatController.getInstance().requestSmileyPicker(true);
        }
    }
    // Message most recently handed to sendMessage, matched in onMessageSent to decide whether to
    // clear the input.
    private Message pendingMessage;

    /** @noinspection unused*/
    private void onAttachClick(View v) {
        // Does nothing when detached; resultListener is passed with this fragment to the parent
        // manager before the dialog is shown.
        if (isAdded()) {
            final FragmentManager parentFragmentManager = getParentFragmentManager();
            parentFragmentManager.Z(this, this.resultListener);
            AttachmentDialog sheet = AttachmentDialog.newInstance();
            sheet.show(parentFragmentManager, null);
        }
    }

    private void onAttachmentResult(String requestKey, Bundle result) {
        // Positive chooses the photo picker and negative the generic file picker; neutral and any
        // other value close the dialog without picking.
        switch (result.getInt("im.crisp.client.internal.ui.fragment.dialog.AttachmentDialogFragment.RESULT_EXTRA")) {
            case DialogInterface.BUTTON_POSITIVE: {
                this.attachmentPicker.launch(AttachmentContract.REQUEST_PHOTO);
                break;
            }
            case DialogInterface.BUTTON_NEGATIVE: {
                this.attachmentPicker.launch(AttachmentContract.REQUEST_FILE);
                break;
            }
            case DialogInterface.BUTTON_NEUTRAL:
            default: {
                break;
            }
        }
    }

    // Read fresh from MessageDatabase at each call, so theme and button choice follow the latest
    // configuration.
    private boolean isAttachmentEnabled() {
        final Configuration config = MessageDatabase.getInstance().getConfiguration();
        return (config != null) && config.settings.fileTransferEnabled;
    }

    private void setControlsEnabled(boolean enabled) {
        input.setEnabled(enabled);
        smileyButton.setEnabled(enabled);
        attachButton.setEnabled(enabled);
        // Controls are dimmed to 25% opacity while disabled; the send buttons are left as they
        // are.
        rootLayout.setAlpha(enabled ? 1.0f : 0.25f);
    }

    // Swaps the attach button for the spinner and back, and relies on startSpinner having created
    // spinnerAnimator.
    private void setUploadingState(boolean isUploading) {
        if (isUploading) {
            uploadProgress.setVisibility(View.VISIBLE);
            attachButton.setVisibility(View.GONE);
            spinnerAnimator.start();
        } else {
            attachButton.setVisibility(View.VISIBLE);
            uploadProgress.setVisibility(View.GONE);
            spinnerAnimator.end();
        }
    }

    // Two layouts exist for the send action, and only the one matching the file-transfer setting
    // is shown or hidden.
    private void setSendButtonVisible(boolean isVisible) {
        View button = isAttachmentEnabled() ? sendAttachmentButton : sendButton;
        button.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /** @noinspection unused*/
    private void onSendTextClick(View v) {
        sendMessage();
    }

    /** @noinspection unused*/
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning false leaves the editor action unconsumed, so the default handling of the key
        // still runs.
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendMessage();
        }
        return false;
    }

    /** @noinspection unused*/
    private void onSendAttachmentClick(View v) {
        sendMessage();
    }

    private void sendMessage() {
        String text = input.getText().toString();
        // An empty input sends nothing; the text is otherwise sent as typed, without the preview
        // normalization.
        if (text.isEmpty()) return;
        // Kept in pendingMessage so the input clears only when the controller confirms this same
        // instance.
        pendingMessage = Message.fromContent(new TextContent(text));
        ChatController.getInstance().sendMessage(pendingMessage);
    }

    @Override
    public void onUploadSuccess() {
        MessageDatabase database = MessageDatabase.getInstance();
        Attachment attachment = database.getPendingAttachment();
        if (attachment != null) {
            Message message = Message.fromContent(new FileMessage(attachment.getName(), attachment.getType(), attachment.getUrl()));
            ChatController.getInstance().sendMessage(message);
        } else {
            showAttachmentError(ERROR_ALERT);
        }
        uploadTask = null;
        database.clearPendingAttachment();
        // The pending attachment is cleared in both cases before the spinner is reset on the main
        // thread.
        Crisp.runOnMainThread(() -> onUploadCompleted());
    }

    @Override
    public void onUploadFailure(int code) {
        // 499 means the upload was cancelled
        showAttachmentError(code == 499 ? ERROR_CANCELLED : ERROR_ALERT);
        Log.d("UPLOAD", "FAILURE: " + code);
        // Like success, failure clears the task and the pending attachment so a new attachment can
        // be picked.
        uploadTask = null;
        MessageDatabase.getInstance().clearPendingAttachment();
        Crisp.runOnMainThread(() -> onUploadFailed());
    }

    // Each of these three endings resets the same uploading state; they are separate only in how
    // they are reached.
    private void onUploadCancelled() {
        setUploadingState(false);
    }

    private void onUploadCompleted() {
        setUploadingState(false);
    }

    private void onUploadFailed() {
        setUploadingState(false);
    }

    // The picker result is either a Uri, Uri.EMPTY when the user cancelled, or null when a
    // successful result carried no data.
    private void handleAttachment(Uri data) {
        if (data != null) {
            // A cancelled picker ends quietly with no snackbar.
            if (Uri.EMPTY.equals(data)) {
                return;
            }
            final Context context = getContext();
            if (context != null) {
                Attachment attachment = Attachment.fromUri(context, data);
                // Success returns early; a missing context, an unreadable Uri or a refused
                // startUpload all fall through to the access error.
                if ((attachment != null) && ChatController.getInstance().startUpload(attachment)) {
                    return;
                }
            }
        }
        showAccessError();
    }

    private void showAccessError() {
        showAttachmentError(ERROR_ACCESS);
    }

    private void startSpinner() {
        // Keyframes at 0, 180 and 360 degrees with a null (linear) interpolator and infinite
        // repeats give one steady turn per second. It starts at once only while the progress view
        // is visible; otherwise setUploadingState starts it.
        PropertyValuesHolder spinnerRotation = PropertyValuesHolder.ofKeyframe("rotation",
                Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(0.5f, 180f),
                Keyframe.ofFloat(1f, 360f));
        spinnerAnimator = ObjectAnimator.ofPropertyValuesHolder(uploadProgress, spinnerRotation);
        spinnerAnimator.setDuration(1000);
        spinnerAnimator.setInterpolator(null);
        spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        if (uploadProgress.getVisibility() == View.VISIBLE) {
            spinnerAnimator.start();
        }
    }

    // Maps a request code to a chooser intent and the returned result to a single Uri; only
    // REQUEST_PHOTO and REQUEST_FILE are sent by this fragment.
    public static final class AttachmentContract extends ActivityResultContract<Integer, Uri> {
        private static final int REQUEST_PHOTO = 30105;
        private static final int REQUEST_FILE = 29155;

        @NonNull
        @Override
        public Intent createIntent(@NonNull Context context, @NonNull Integer input) {
            final Resources resources = context.getResources();
            String pickerTitle = resources.getString(R.string.crisp_attachment_sheet_file);
            final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            // Only one item may be picked, matching the single Uri that parseResult returns.
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            // Photos restrict the type to images and use the photo title; files accept any type
            // with the default file title, and another code leaves the type unset.
            switch (input) {
                case AttachmentContract.REQUEST_PHOTO:
                    intent.setType("image/*");
                    pickerTitle = resources.getString(R.string.crisp_attachment_sheet_photo);
                    break;
                case AttachmentContract.REQUEST_FILE:
                    intent.setType("*/*");
                    break;
            }
            return Intent.createChooser(intent, pickerTitle);
        }

        @Override
        public Uri parseResult(int resultCode, @Nullable Intent intent) {
            // Any non-OK result, including a back press, becomes Uri.EMPTY so the caller can tell
            // a cancel from missing data.
            if (resultCode != Activity.RESULT_OK) return Uri.EMPTY;
            return (intent != null) ? intent.getData() : null;
        }

        /**
         * Private constructor, so only the enclosing fragment can create the contract.
         */
        private AttachmentContract() {
        }
    }

    private void showAttachmentError(int error) {
        // Skipped when the fragment is detached, since resources and the anchor view are
        // unavailable then.
        if (isAdded()) {
            Resources resources = getResources();
            Theme.ThemeColor themeColor = Theme.ThemeColor.getThemeColor();
            int backgroundColor = themeColor.getRegular();
            int textColor = resources.getColor(R.color.crisp_white_regular);
            String message;
            switch (error) {
                case ERROR_CANCELLED: {
                    message = resources.getString(R.string.crisp_attachment_snackbar_error_cancelled);
                    break;
                }
                case ERROR_QUOTA: {
                    message = resources.getString(R.string.crisp_chat_chat_form_attach_alert_quota);
                    break;
                }
                case ERROR_SIZE: {
                    message = resources.getString(R.string.crisp_chat_chat_form_attach_alert_size);
                    break;
                }
                case ERROR_ALERT: {
                    message = resources.getString(R.string.crisp_chat_chat_form_attach_alert_error);
                    break;
                }
                // ERROR_ACCESS and any unknown code share the access message.
                case ERROR_ACCESS:
                default: {
                    message = resources.getString(R.string.crisp_attachment_snackbar_error_access);
                    break;
                }
            }
            Snackbar snackbar = Snackbar.make(attachButton, message, Snackbar.LENGTH_LONG);
            // The snackbar, anchored to the attach button, takes the accent color as background,
            // and the next line casts its first child to reach the message view and set white
            // text.
            snackbar.getView().setBackgroundTintList(ColorStateList.valueOf(backgroundColor));
            ((SnackbarContentLayout) ((ViewGroup) snackbar.getView()).getChildAt(0)).getMessageView().setTextColor(textColor);
            snackbar.show();
        }
    }
}
