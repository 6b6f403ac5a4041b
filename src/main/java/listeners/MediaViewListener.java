/*
 * Progress callbacks for one attachment fetch; each may throw Exception, which every caller must
 * catch or declare.
 */
package listeners;

/**
 * Told how the fetching of a media view's attachment goes: started, percent done, complete, or
 * given up.
 */
public interface MediaViewListener {
    void onLoadStarted() throws Exception;

    void onProgress(int progress) throws Exception;

    void onLoadComplete() throws Exception;

    void onLoadCancelled() throws Exception;
}
