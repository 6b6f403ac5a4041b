/*
 * Subclasses supply the layout and bind a message's title, icon and action, and bindCommon records
 * which message the view now shows. loadMedia passes the attachment to
 * Utilities.OpenAttachedDocument together with a Progress tied to that message. Progress forwards
 * each callback only while the bound message still equals that message. downloadFile stands apart
 * and just passes a URL to the system download manager.
 */
package com.cybenex.chat.views;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import app.resources3.IdRes;

import com.cybenex.chat.new_models.Attachment;
import com.cybenex.chat.new_models.MessageHistory;
import com.cybenex.customview.BaseRelativeLayout;
import com.cybenex.util.Utilities;

import click.SafeClickListener;

import listeners.MediaViewListener;

/**
 * A chat bubble for a message's attachment: the subclass's layout (getResourceId) with an action
 * button (ivMediaAction) that fetches the file. How a fetch goes is told to the view itself when
 * it is a MediaViewListener, only while it still shows the message the fetch is for; the action
 * button hides while a fetch runs and comes back when one fails.
 */
public abstract class MediaView extends BaseRelativeLayout implements View.OnClickListener {
    /**
     * The inflated subclass layout, added as this view's only child by the constructor.
     */
    public View contentView;
    public View actionButton;
    public boolean autoLoadDisabled;
    public Context viewContext;
    /**
     * Compared through MessageHistory.equals, that is by message id or local id, so a new object
     * for the same message still counts as bound.
     */
    private MessageHistory boundMessage;

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        viewContext = context;
        // getResourceId is called from this constructor before a subclass's own fields are
        // initialised, so it must return its id without reading them.
        contentView = LayoutInflater.from(context).inflate(getResourceId(), this, false);
        addView(contentView);
        actionButton = contentView.findViewById(IdRes.ivMediaAction);
        // The layout must contain ivMediaAction, since findViewById returns null without it. Taps
        // reach this view's onClick through SafeClickListener, and each subclass implements
        // onClick.
        actionButton.setOnClickListener(new SafeClickListener(this));
    }

    public abstract int getResourceId();

    public abstract MessageHistory getMessageHistory() throws Exception;

    public abstract void bindTitle(MessageHistory messageHistory) throws Exception;

    public abstract void bindIcon(MessageHistory messageHistory) throws Exception;

    public abstract void bindAction(MessageHistory messageHistory) throws Exception;

    /**
     * Makes the view the message's: fetches started for a message shown before no longer reach it.
     */
    public void bindCommon(MessageHistory messageHistory) throws Exception {
        // Must be called on every rebind; a recycled view that keeps an old boundMessage would
        // still accept callbacks for that old message.
        boundMessage = messageHistory;
    }

    public void hideActionButton() {
        actionButton.setVisibility(GONE);
    }

    public void showActionButton() {
        actionButton.setVisibility(VISIBLE);
    }

    /**
     * Brings the attachment into the app's cache (a file of this device is there already).
     */
    public void loadMedia(MessageHistory messageHistory) {
        Attachment attachment = messageHistory.getAttachment();
        // Each fetch gets its own Progress holding this message, so a callback can be matched
        // against whatever message the view shows when it arrives.
        Utilities.OpenAttachedDocument(viewContext, 0, attachment.getMediaId(), attachment.getUrl(), false, false,
                attachment.getMimeType(), messageHistory.getMessageId(), new Progress(messageHistory));
    }

    /**
     * Hands the file at url to the system's download manager, which saves it in the shared
     * Downloads folder and shows a notification when it is done.
     */
    public void downloadFile(String url) {
        // The saved file takes the URL's last path segment as its name; for example, a URL ending
        // in /files/report.pdf saves as report.pdf.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, Uri.parse(url).getLastPathSegment());
        ((DownloadManager) viewContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
    }

    private final class Progress implements MediaViewListener {
        private final MessageHistory message;

        Progress(MessageHistory message) {
            this.message = message;
        }

        private MediaViewListener target() {
            // Null when the view has been rebound to another message or the subclass does not
            // implement MediaViewListener; every callback then does nothing.
            return message.equals(boundMessage) && MediaView.this instanceof MediaViewListener ? (MediaViewListener) MediaView.this : null;
        }

        @Override
        public void onLoadStarted() throws Exception {
            if (target() != null) {
                // The button is hidden only while the view still shows this message, so a fetch
                // for an earlier message never touches the button of the current one.
                hideActionButton();
                target().onLoadStarted();
            }
        }

        @Override
        public void onProgress(int progress) throws Exception {
            if (target() != null) {
                target().onProgress(progress);
            }
        }

        @Override
        public void onLoadComplete() throws Exception {
            if (target() != null) {
                // The button stays hidden after a completed fetch; the subclass's onLoadComplete
                // decides what to show in its place.
                target().onLoadComplete();
            }
        }

        @Override
        public void onLoadCancelled() throws Exception {
            if (target() != null) {
                // Shows the button again so the user can retry, but only when the cancelled fetch
                // belongs to the message now shown.
                showActionButton();
                target().onLoadCancelled();
            }
        }
    }
}
