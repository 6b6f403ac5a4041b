/*
 * Groups app-wide helpers: logging wrappers, shaping of names and URLs, document icons, and the
 * attachment flow. OpenAttachedDocument picks a file in the cache, or a local path, and runs
 * download on an IO thread inside an RxJava Observable whose items are percentages. Results are
 * observed on the main thread, reported to the listener through tell(), and the ready file is
 * handed to view(), which shares it through FileProvider. Apart from that flow, the helpers are
 * stateless static functions.
 */
package com.cybenex.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.cybenex.R;
import com.cybenex.content.new_models.Content;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import listeners.MediaViewListener;

/**
 * Small helpers used across the app.
 */
public final class Utilities {
    /**
     * Tag used by Log(Throwable); e and d take their own.
     */
    public static final String TAG = "HENetwork";

    private Utilities() {
    }

    /**
     * Writes a caught exception with its stack trace to the log.
     */
    public static void Log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so exceptions without a
        // message are still logged with their stack trace.
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }

    /**
     * Writes a message to the error log under the tag.
     */
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * "First Last", leaving out a missing or empty part.
     */
    public static String getUserName(String firstName, String lastName) {
        StringBuilder name = new StringBuilder();
        // A part that is blank after trimming is skipped. For example, getUserName("  Ann ", null)
        // gives "Ann", and two null parts give "".
        if (firstName != null && !firstName.trim().isEmpty()) {
            name.append(firstName.trim());
        }
        if (lastName != null && !lastName.trim().isEmpty()) {
            // The space is added only between two present parts, so the result never starts or
            // ends with one.
            if (name.length() > 0) {
                name.append(' ');
            }
            name.append(lastName.trim());
        }
        return name.toString();
    }

    /**
     * A name as a picture's placeholder and label show it: its parts, split at separator (kept
     * whole for an empty one), trimmed and joined by single spaces; "" for none.
     */
    public static String getName(String name, String separator) {
        if (name == null) {
            return "";
        }
        if (separator == null || separator.isEmpty()) {
            return name.trim();
        }
        StringBuilder joined = new StringBuilder();
        // Pattern.quote makes the separator match literally, so "." or "|" is not read as a regex.
        // For example, getName("a..b", ".") splits into "a", "" and "b", skips the empty part and
        // returns "a b".
        for (String part : name.split(java.util.regex.Pattern.quote(separator))) {
            if (!part.trim().isEmpty()) {
                joined.append(joined.length() > 0 ? " " : "").append(part.trim());
            }
        }
        return joined.toString();
    }

    /**
     * Lets the WebView's pages be inspected from a desktop browser, in debuggable builds only.
     */
    public static void enableWebViewDebugging(WebView webView) {
        // FLAG_DEBUGGABLE is set only for debuggable builds. setWebContentsDebuggingEnabled is
        // static and applies to every WebView in the process, not just this one.
        if ((webView.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The address of the file itself: the url without its query and fragment.
     */
    public static String getFileUrl(String url) {
        // The cut comes at whichever mark appears first. For "a/b.pdf#x?y", '#' at 7 precedes '?'
        // at 9, giving "a/b.pdf". With neither mark, the whole url is returned.
        int end = url.length();
        for (char mark : new char[]{'?', '#'}) {
            int at = url.indexOf(mark);
            if (at >= 0 && at < end) {
                end = at;
            }
        }
        return url.substring(0, end);
    }

    /**
     * The extension of the file the path names ("png" for ".../a.b/photo.png"), or "" when its
     * last segment has none.
     */
    public static String getFileExtension(String path) {
        // Only the text after the last '/' is examined, so dots in directory names are ignored.
        // The last dot wins: "a.tar.gz" gives "gz", ".hidden" gives "hidden", and a name ending in
        // '.' gives "".
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1) : "";
    }

    /**
     * The picture of a document type, by the file's extension (any case); a general file picture
     * for an extension it does not know.
     */
    public static int getAttachmentIconByExtension(String extension) {
        // Locale.ROOT keeps lowercasing free of language-specific rules, so "PDF" always becomes
        // "pdf".
        switch (extension.toLowerCase(Locale.ROOT)) {
            case "pdf":
                return R.drawable.ic_doc_pdf;
            case "doc":
            case "docx":
            case "odt":
            case "rtf":
                return R.drawable.ic_doc_word;
            case "xls":
            case "xlsx":
            case "ods":
            case "csv":
                return R.drawable.ic_doc_sheet;
            case "ppt":
            case "pptx":
            case "odp":
                return R.drawable.ic_doc_slides;
            case "zip":
            case "rar":
            case "7z":
                return R.drawable.ic_doc_zip;
            case "txt":
                return R.drawable.ic_doc_text;
            default:
                return R.drawable.ic_doc_file;
        }
    }

    /**
     * Brings an attachment into the app's cache, as cacheDir/attachments/(messageId, or mediaId
     * without one)-(file name), downloading it unless a copy is there already or refresh asks for a
     * new one, and, when open is set, shows it in an app that views its MIME type (guessed from the
     * name when null), with intentFlags added. A url that is not http(s) is a file of this device,
     * used where it is. The listener (may be null) hears of a download's start and percentage, and
     * then that the file is ready or could not be had; a file to open that cannot be had or shown
     * gives a toast.
     */
    public static void OpenAttachedDocument(Context context, int intentFlags, int mediaId, String url, boolean refresh, boolean open,
                                            String mimeType, String messageId, MediaViewListener listener) {
        // Only the exact lowercase prefixes count as remote; any other url is taken as a local
        // path.
        boolean remote = url.startsWith("http://") || url.startsWith("https://");
        // Prefixing messageId, or mediaId, keeps same-named files from different messages apart.
        // getFileUrl drops the query, so tokens don't enter the name. For example, messageId "m1"
        // with ".../doc.pdf?x=1" gives attachments/m1-doc.pdf.
        File file = remote ? new File(context.getCacheDir(), "attachments/" + (messageId != null ? messageId : String.valueOf(mediaId))
                + "-" + Uri.parse(getFileUrl(url)).getLastPathSegment()) : new File(Uri.parse(url).getPath());
        // A cached copy is reused unless refresh is set; local files are never downloaded.
        boolean download = remote && (refresh || !file.exists());
        if (download) {
            // onLoadStarted fires synchronously on the calling thread, before any background work
            // starts.
            tell(listener, () -> listener.onLoadStarted());
        }
        // The emitter carries download percentages. Throwing inside routes to the error handler,
        // and reaching onComplete routes to the completion handler.
        Observable.<Integer>create(emitter -> {
            if (download) {
                download(url, file, emitter);
            }
            // This check also covers a local url whose file doesn't exist, which has no download
            // step to fail.
            if (!file.exists()) {
                throw new FileNotFoundException(file.getPath());
            }
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                progress -> tell(listener, () -> listener.onProgress(progress)),
                error -> {
                    Log(error);
                    tell(listener, () -> listener.onLoadCancelled());
                    // The user sees a toast only when they asked to open the file; background
                    // prefetches fail quietly apart from the log and listener.
                    if (open) {
                        Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                },
                () -> {
                    tell(listener, () -> listener.onLoadComplete());
                    if (open) {
                        // view runs only after onLoadComplete, on the main thread where
                        // startActivity and Toast belong.
                        view(context, file, mimeType, intentFlags);
                    }
                });
    }

    /**
     * Lets listener calls be written as lambdas even when they declare checked exceptions.
     */
    private interface ListenerCall {
        void run() throws Exception;
    }

    /**
     * A null listener is skipped. An exception thrown by the listener is logged instead of
     * propagated, so it cannot stop the rest of the handler, such as the toast or view, or reach
     * RxJava.
     */
    private static void tell(MediaViewListener listener, ListenerCall call) {
        if (listener != null) {
            try {
                call.run();
            } catch (Exception e) {
                Log(e);
            }
        }
    }

    /**
     * Downloads into a part file of its own that becomes the file only when it is complete, telling the
     * percentage done whenever it grows (when the size is known).
     */
    private static void download(String url, File file, ObservableEmitter<Integer> progress) throws Exception {
        // Creates the attachments directory on first use; mkdirs does nothing when it exists.
        file.getParentFile().mkdirs();
        // createTempFile picks a unique name in the target directory. Two downloads of the same
        // file therefore don't write into each other, and the final rename stays within one
        // directory.
        File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Try-with-resources closes both streams before the rename below, so the part file is
        // complete on disk. An HTTP error status makes getInputStream throw, which reaches
        // onError.
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
            // getContentLengthLong is -1 when the server sends no length; size > 0 then never
            // holds, and no progress is emitted.
            long size = connection.getContentLengthLong();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                // A percentage is emitted only when its integer value rises. Starting shown at -1
                // lets 0 be reported. With size 20000 and full 8192-byte reads, the values are 40,
                // 81 and 100.
                if (size > 0 && done * 100 / size > shown) {
                    shown = (int) (done * 100 / size);
                    progress.onNext(shown);
                }
            }
        } finally {
            connection.disconnect();
        }
        // A failed rename is reported as a missing file, so it reaches the error path like a
        // failed download.
        if (!part.renameTo(file)) {
            throw new FileNotFoundException(file.getPath());
        }
    }

    private static void view(Context context, File file, String mimeType, int intentFlags) {
        // The caller's MIME type wins; otherwise it comes from the lowercased extension, which may
        // give null for an unknown one.
        String type = mimeType != null ? mimeType
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtension(file.getName()).toLowerCase(Locale.ROOT));
        // The authority is the package name plus ".files". getUriForFile throws
        // IllegalArgumentException when no provider with that authority covers the file's
        // directory.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | intentFlags);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
        }
    }

    public static int dpToPx(int dp, android.content.res.Resources resources) {
        // Scales by the screen density and rounds to the nearest pixel: 16 dp at density 2.75
        // gives 44 px.
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * The address a link preview is fetched for: the matched text, with http:// when it has no
     * scheme.
     */
    public static String GetUrlForPreview(String url) {
        return Uri.parse(url).getScheme() == null ? "http://" + url : url;
    }

    /**
     * True for an address the in-app browser cannot show: one with a scheme other than http or
     * https (market:, intent:, mailto: ...). An address without a scheme is a web page.
     */
    public static boolean checkForExternalBrowser(String url) {
        String scheme = Uri.parse(url).getScheme();
        return scheme != null && !scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https");
    }

    /**
     * Writes a debug line to the log under the tag.
     */
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    /**
     * Shows today's wishes, one line each, over whatever screen is open.
     */
    public static void showTodayWish(java.util.ArrayList<Content> wishes) {
        StringBuilder text = new StringBuilder();
        for (Content wish : wishes) {
            // Wishes without a title are skipped; the rest are joined by newlines, with no
            // trailing one.
            if (wish.getTitle() != null) {
                text.append(text.length() > 0 ? "\n" : "").append(wish.getTitle());
            }
        }
        // No toast is shown when no wish has a title. The application context lets it appear
        // without an activity reference.
        if (text.length() > 0) {
            Toast.makeText(com.cybenex.base.HENetworkApp.getAppContext(), text, Toast.LENGTH_LONG).show();
        }
    }
}
