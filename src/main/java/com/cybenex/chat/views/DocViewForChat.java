/*
 * Shows one document attachment inside a chat message bubble: a file-type icon, the file name and
 * an action button, all bound from a MessageHistory through a DocPresenter. setChatDocView creates
 * the presenter and calls bind. After that, clicks and getMessageHistory take the message from the
 * presenter. Tapping the action button starts loadMedia, and the load callbacks hide the type icon
 * while loading and show it again on completion or cancel. Tapping the bubble either asks for
 * permissions for zip files, with the download finished in onPermissionResult, or opens the
 * attachment directly.
 */
package com.cybenex.chat.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.resources3.IdRes;
import app.resources3.LayoutRes;

import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.customview.BaseRelativeLayout;
import com.cybenex.util.Utilities;

import listeners.MediaViewListener;

import presenters.DocPresenter;

import click.SafeClickListener;

public class DocViewForChat extends MediaView implements MediaViewListener {
    public ImageView docTypeIcon;
    public TextView docNameText;
    /**
     * Created in setChatDocView; onClick and getMessageHistory read it without a null check, so
     * setChatDocView must run before the view is clicked or queried.
     */
    public DocPresenter presenter;
    public RelativeLayout bubbleBackground;
    /**
     * Written on every bubble tap that an in-progress attachment does not block, but read only by
     * onPermissionResult, which is reached on the zip path.
     */
    public String pendingUrl;

    public DocViewForChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DocViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The shorter constructors chain here with zero style values. If initViews throws, the error
     * is only logged and any view field after the failing lookup stays null.
     */
    public DocViewForChat(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        try {
            initViews();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /**
     * Looks the child views up in contentView, which comes from MediaView; the bubble's clicks go
     * through a SafeClickListener that calls back into this view's onClick.
     */
    public final void initViews() throws Exception {
        docTypeIcon = contentView.findViewById(IdRes.ivDocType);
        docNameText = contentView.findViewById(IdRes.tvDocName);
        bubbleBackground = contentView.findViewById(IdRes.msg_bubble_background);
        bubbleBackground.setOnClickListener(new SafeClickListener(this));
    }

    /**
     * Auto-loads only when the attachment has a non-empty URL that does not start with "https:",
     * is not deleted, and auto-load is not disabled; the type icon is hidden for the load. Every
     * other case, including a null attachment, shows the action button instead.
     */
    @Override
    public void bindAction(MessageHistory messageHistory) throws Exception {
        if (messageHistory.getAttachment() != null && !TextUtils.isEmpty(messageHistory.getAttachment().getUrl()) && !messageHistory.getAttachment().getUrl().startsWith("https:")) {
            if (!messageHistory.getAttachment().isDeleted() && !autoLoadDisabled) {
                hideActionButton();
                docTypeIcon.setVisibility(View.GONE);
                loadMedia(messageHistory);
            } else {
                showActionButton();
            }
        } else {
            showActionButton();
        }
    }

    @Override
    public void bindCommon(MessageHistory messageHistory) throws Exception {
        super.bindCommon(messageHistory);
    }

    @Override
    public void bindTitle(MessageHistory messageHistory) throws Exception {
        if (messageHistory.getAttachment() != null && !TextUtils.isEmpty(messageHistory.getAttachment().getFileName())) {
            docNameText.setText(messageHistory.getAttachment().getFileName());
            docNameText.setVisibility(VISIBLE);
        } else {
            docNameText.setVisibility(GONE);
        }
    }

    /**
     * Hides the action button, and shows the icon picked by extension only for a non-deleted
     * attachment with a non-empty extension; getAttachment is expected to be non-null here.
     */
    @Override
    public void bindIcon(MessageHistory messageHistory) throws Exception {
        hideActionButton();
        if (!TextUtils.isEmpty(messageHistory.getAttachment().getExtension()) && !messageHistory.getAttachment().isDeleted()) {
            docTypeIcon.setImageResource(Utilities.getAttachmentIconByExtension(messageHistory.getAttachment().getExtension()));
            docTypeIcon.setVisibility(View.VISIBLE);
        } else {
            docTypeIcon.setVisibility(View.GONE);
        }
    }

    public Context getCurrentContext() {
        return viewContext;
    }

    @Override
    public MessageHistory getMessageHistory() throws Exception {
        return presenter.getMessageHistory();
    }

    @Override
    public int getResourceId() {
        return LayoutRes.layout_chat_docview;
    }

    @Override
    public void onPermissionResult(int requestCode) {
        try {
            // Request code 1 is the one passed to checkPermissions in onClick. pendingUrl holds
            // the full URL saved at click time, query string included.
            if (requestCode == 1 && !TextUtils.isEmpty(pendingUrl)) {
                downloadFile(pendingUrl);
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onLoadComplete() throws Exception {
        docTypeIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        try {
            // The action button path hides the type icon, as onLoadStarted does, before loading
            // the presenter's current message.
            if (view == actionButton) {
                docTypeIcon.setVisibility(View.GONE);
                loadMedia(presenter.getMessageHistory());
            } else if (view == bubbleBackground) {
                // Taps while the attachment is in progress are ignored.
                if (!presenter.getMessageHistory().getAttachment().isInProgress()) {
                    pendingUrl = presenter.getMessageHistory().getAttachment().getUrl();
                    String path = pendingUrl;
                    // Drop any query string before checking the extension
                    if (path.contains("?")) {
                        path = path.substring(0, path.indexOf('?'));
                    }
                    // The query string is dropped only for the extension check, so it sees "zip",
                    // e.g. "files/a.zip?t=1" gives "files/a.zip". The download, like other files,
                    // uses the full original URL, query included.
                    if (Utilities.getFileExtension(path).equalsIgnoreCase("zip")) {
                        // Zip files wait for permissions under request code 1; any other file is
                        // opened at once with its media id, full URL, MIME type and message id,
                        // passing this view as the listener.
                        checkPermissions(BaseRelativeLayout.PERMISSIONS, 1);
                    } else
                        Utilities.OpenAttachedDocument(getCurrentContext(), 0, presenter.getMessageHistory().getAttachment().getMediaId(), presenter.getMessageHistory().getAttachment().getUrl(), false, true, presenter.getMessageHistory().getAttachment().getMimeType(), presenter.getMessageHistory().getMessageId(), this);
                }
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    @Override
    public void onLoadCancelled() throws Exception {
        docTypeIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onProgress(int progress) throws Exception {

    }

    /**
     * The type icon stays hidden from load start until onLoadComplete or onLoadCancelled shows it
     * again.
     */
    @Override
    public void onLoadStarted() throws Exception {
        docTypeIcon.setVisibility(GONE);
    }

    /**
     * Each call replaces the previous presenter with one bound to the new message.
     */
    public void setChatDocView(MessageHistory messageHistory) throws Exception {
        presenter = new DocPresenter(this, messageHistory);
        presenter.bind();
    }

}
