/*
 * Configures and launches the app's media pickers for images, videos, GIFs, audio, recordings and
 * documents, and turns shared-file intents into a preselected review gallery. Configuring entry
 * points such as openImage, openVideo, openFiles and the long openCategory call resetData, copy
 * their arguments into static fields, then go through a pick* dispatcher that picks a built-in or
 * third-party variant from useBuiltInPicker. Each variant reads those static fields only when it
 * builds its MediaAlbum request, so the fields form one shared configuration in which the latest
 * writer wins. Settings that resetData does not restore carry over between calls. Results come
 * back through PickCallback, and the album-based pickers then empty AlbumActivity's shared
 * selection.
 */
package app.mediapicker;

import theme.ButtonStyler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.cybenex.app.activities.SplashScreen;
import com.cybenex.base.ShareIntentData;
import com.cybenex.chat.new_models.GroupDetails;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;
import com.cybenex.hemediapicker.album.api.widget.Widget;
import com.cybenex.hemediapicker.album.app.album.AlbumActivity;
import com.cybenex.util.Utilities;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import fileutil.UriFileHelper;
import mediaapi.MediaAction;
import mediaapi.MediaAlbum;
import medialoader.MediaReader;
import medialoader.PathConvertTask;

public class MediaPicker {
    /**
     * Builders read these fields at the moment a picker is built, not when they are set.
     * maxSelectable feeds each builder's maxSelectable and maxCount each builder's maxCount, and
     * resetData puts them back to 3 and 10.
     */
    public static int maxSelectable = 3;
    public static int maxCount = 10;
    /**
     * Camera flags passed straight to the image, video and album builders; resetData restores true
     * and false.
     */
    public static boolean enableCamera = true;
    /**
     * Selects the variant in every pick* dispatcher: true opens the multipleChoice builder with
     * maxCount and preselected files, false the singleChoice one without them. resetData leaves it
     * alone, so it keeps the last value any entry point wrote.
     */
    public static boolean useBuiltInPicker = true;
    public static boolean showCamera = false;
    /**
     * Read only by the two audio pickers; handleMediaType sets it for the audio cases and
     * resetData restores true.
     */
    public static boolean withRecorder = true;
    public static boolean allowEdit = false;
    public static boolean isFullscreen = false;
    /**
     * Title for every picker's Widget; resetData restores the empty string.
     */
    public static String title = "";
    /**
     * Assigned only by the long openCategory and not cleared by resetData; both image variants,
     * the built-in video picker and the built-in document picker receive it.
     */
    public static GroupDetails groupDetails;
    /**
     * Holds the type chooser created by openCategory when several types are offered; each such
     * call replaces it with a new dialog.
     */
    public static MediaTypeDialog pickerDialog;

    /**
     * Preselected files for the built-in builders: selectedImages for the image, video, album and
     * GIF pickers, selectedDocs for documents, selectedAudios for audio. Entry points either point
     * these at the caller's list or at a new empty one, and only openSelectedMedia fills
     * selectedImages with a copy.
     */
    public static ArrayList<AlbumFile> selectedImages;
    public static ArrayList<AudioFile> selectedAudios;
    public static ArrayList<DocFile> selectedDocs;

    /**
     * Colours stay as "#RRGGBB" strings and are parsed by Color.parseColor only when a picker's
     * Widget is built, so a malformed value from a config map fails there with
     * IllegalArgumentException rather than when it is stored.
     */
    public static String defaultToolbarColor = "#1e88e5";
    public static String defaultStatusBarColor = "#1e88e5";
    public static String toolbarColor = defaultToolbarColor;
    public static String statusBarColor = defaultStatusBarColor;
    public static String toolbarTextColor = "#FFFFFF";

    /**
     * Passed to both document builders; set only by openFiles and not restored by resetData, so a
     * value given there also applies to later document pickers.
     */
    public static double maxFileSize = 100.0;
    /**
     * Set only by the long openCategory, from the Activity it receives; handleMediaType reads it
     * for DOCUMENTS on Android 11 and above.
     */
    public static StorageAccessCallback activityCallback;

    /**
     * Requested media kinds. handleMediaType maps each kind to a picker except GIPHY, which falls
     * to its default branch and opens nothing. The type a PickCallback receives is the one the
     * picker that ran reports, so PICK_AUDIO_WITH_RECORDER results arrive as PICK_AUDIO.
     */
    public enum MediaType {
        IMAGE, VIDEO, IMAGE_VIDEO, GIF, RECORDER, PICK_AUDIO, PICK_AUDIO_WITH_RECORDER, DOCUMENTS, GIPHY
    }

    public enum ViewMode {
        LIST, GRID
    }

    public enum SortOrder {
        SORT_DATE, SORT_COMMENT, SORT_LIKE
    }


    /**
     * Empties the selection list that AlbumActivity keeps in a static field, so the next album
     * session does not start with the files from the last one. It does nothing when that list is
     * null or already empty.
     */
    public static void clearSelectedAlbum() {
        if (AlbumActivity.selectedFiles != null && !AlbumActivity.selectedFiles.isEmpty()) {
            AlbumActivity.selectedFiles.clear();
        }
    }

    /**
     * Implemented by the Activity given to the long openCategory, which casts it. On Android 11
     * and above a DOCUMENTS request calls onStorageAccess(true, DOCUMENTS) and no picker is opened
     * from this class.
     */
    public interface StorageAccessCallback {
        void onStorageAccess(Boolean hasAccess, MediaType mediaType);
    }

    /**
     * Receives the outcome of one picker run. Every builder here null-checks the callback before
     * calling it, so a null callback opens a picker whose result is dropped. Some paths end with
     * no call at all: GIPHY, a share intent whose path does not resolve, and the Android 11
     * DOCUMENTS hand-off.
     */
    public interface PickCallback<T> {
        void onPicked(MediaType mediaType, ArrayList<T> mediaFiles);

        void onError(String error);
    }

    public enum ShareType {
        EXTERNAL_SHARE, INTERNAL_SHARE
    }

    /**
     * Preview flag for the image, album and document builders; it defaults to false and keeps the
     * last value an entry point wrote, since resetData does not touch it.
     */
    public static boolean enablePreview;

    /**
     * Restores the per-call settings before an entry point applies its own arguments.
     * useBuiltInPicker, enablePreview, isFullscreen, allowEdit, groupDetails, maxFileSize,
     * activityCallback and the selection lists are not reset, so they keep whatever an earlier
     * call set.
     */
    public static void resetData() {
        maxSelectable = 3;
        maxCount = 10;
        enableCamera = true;
        showCamera = false;
        withRecorder = true;
        title = "";
        toolbarColor = defaultToolbarColor;
        statusBarColor = defaultStatusBarColor;
        toolbarTextColor = "#FFFFFF";
    }

    /**
     * Reads the colours from a config map and falls back to the default for each missing key. The
     * status bar uses the same background key as the toolbar, so a map holding only
     * app_toolbar_background_color "#000000" gives toolbar and status bar "#000000" and text
     * "#FFFFFF".
     */
    public static void parseColorsFromMediaConfig(HashMap<String, String> mediaConfigMap) {
        try {
            toolbarColor = mediaConfigMap.containsKey("app_toolbar_background_color") ? mediaConfigMap.get("app_toolbar_background_color") : defaultToolbarColor;
            statusBarColor = mediaConfigMap.containsKey("app_toolbar_background_color") ? mediaConfigMap.get("app_toolbar_background_color") : defaultStatusBarColor;
            toolbarTextColor = mediaConfigMap.containsKey("app_toolbar_foreground_color") ? mediaConfigMap.get("app_toolbar_foreground_color") : "#FFFFFF";
        } catch (Exception e1) {
            toolbarColor = defaultToolbarColor;
            statusBarColor = defaultStatusBarColor;
            toolbarTextColor = "#FFFFFF";
        }
    }

    /**
     * Each pick* dispatcher reads useBuiltInPicker as it stands at call time: the built-in variant
     * is multi-select with preselection, and the third-party variant is single-choice.
     */
    public static void pickFromDocuments(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openDocumentsBuiltin(context, callback);
        } else {
            openDocumentsThirdParty(context, callback);
        }
    }

    /**
     * withRecorder must already hold the wanted value here, because both audio variants read it
     * while building; handleMediaType and resetData are where it gets set.
     */
    public static void pickAudio(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openAudioBuiltin(context, callback);
        } else {
            openAudioThirdParty(context, callback);
        }
    }

    public static void pickImage(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openImageBuiltin(context, callback);
        } else {
            openImageThirdParty(context, callback);
        }
    }

    public static void pickImageVideo(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openImageVideoBuiltin(context, callback);
        } else {
            openImageVideoThirdParty(context, callback);
        }
    }

    /**
     * Maps a requested MediaType to its picker. It is used both for a single-type openCategory and
     * for the chooser dialog's pick. It does not call resetData, so whatever configuration the
     * last entry point left is what the picker is built with.
     */
    public static void handleMediaType(Context context, MediaType mediaType, PickCallback callback) {
        switch (mediaType) {
            case IMAGE:
                pickImage(context, callback);
                break;
            case VIDEO:
                pickVideo(context, callback);
                break;
            case IMAGE_VIDEO:
                pickImageVideo(context, callback);
                break;
            case GIF:
                pickGif(context, callback);
                break;
            case RECORDER:
                recordAudio(context, callback);
                break;
            case PICK_AUDIO:
                // withRecorder is written before pickAudio because the audio builders read it at
                // build time. The value then stays for later calls until resetData or the other
                // audio case changes it.
                withRecorder = false;
                pickAudio(context, callback);
                break;
            case PICK_AUDIO_WITH_RECORDER:
                withRecorder = true;
                pickAudio(context, callback);
                break;
            case DOCUMENTS:
                // On Android 11 and above the hosting activity handles document access itself
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && activityCallback != null) {
                    // Only the long openCategory overload sets activityCallback; after any other
                    // entry point the built-in document picker opens instead.
                    activityCallback.onStorageAccess(true, mediaType);
                } else {
                    pickFromDocuments(context, callback);
                }
                break;
            // GIPHY lands here: nothing opens and the callback is never called.
            default:
                break;
        }
    }

    /**
     * Opens the audio picker, not recordAudio. resetData leaves withRecorder true, so whichever
     * audio variant useBuiltInPicker selects is built with its recorder option on. The
     * recorder-only screen is reached through MediaType.RECORDER instead.
     */
    public static void openRecorder(Activity context, boolean isBuiltInPicker, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        resetData();
        parseColorsFromMediaConfig(mediaConfigMap);
        useBuiltInPicker = isBuiltInPicker;
        pickAudio(context, callback);
    }

    /**
     * Configures and opens an image picker. Camera, preview and variant come from the arguments,
     * and the remaining fields come from resetData defaults or earlier calls.
     */
    public static void openImage(Activity context, boolean useBuiltInPicker, boolean enableCamera, boolean showCamera, boolean enablePreview, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        // resetData has to run before the argument fields are written, or it would put
        // enableCamera and showCamera back to their defaults.
        resetData();
        MediaPicker.enableCamera = enableCamera;
        MediaPicker.showCamera = showCamera;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.useBuiltInPicker = useBuiltInPicker;
        MediaPicker.enablePreview = enablePreview;
        pickImage(context, callback);
    }

    /**
     * Full setup for a category launch. It resets the settings, applies every flag, stores the
     * Activity as the storage callback and starts with empty selections, then defers to the short
     * overload to show the chooser or open the single type. The context must implement
     * StorageAccessCallback, or the cast throws ClassCastException before anything opens.
     */
    public static void openCategory(Activity context, MediaType[] mediaTypes, boolean useBuiltInPicker, boolean enableCamera, boolean showCamera, GroupDetails groupDetails, boolean enablePreview, boolean isFullscreen, HashMap mediaConfigMap, PickCallback callback) {
        resetData();
        MediaPicker.activityCallback = (StorageAccessCallback) context;
        MediaPicker.enableCamera = enableCamera;
        MediaPicker.showCamera = showCamera;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.useBuiltInPicker = useBuiltInPicker;
        MediaPicker.groupDetails = groupDetails;
        MediaPicker.enablePreview = enablePreview;
        MediaPicker.isFullscreen = isFullscreen;
        // Fresh lists mean no earlier selection is preselected in the document or image pickers
        // opened from this call.
        selectedDocs = new ArrayList<>();
        selectedImages = new ArrayList<>();
        // Delegates only after every field is set, so the chooser and each picker it leads to see
        // this call's configuration.
        openCategory(context, mediaTypes, callback);
    }

    /**
     * Shows a chooser when several types are given, or opens the one type directly. mediaTypes
     * must hold at least one entry, because an empty array reaches mediaTypes[0] and throws
     * ArrayIndexOutOfBoundsException.
     */
    public static void openCategory(Activity context, MediaType[] mediaTypes, PickCallback callback) {
        WeakReference<Activity> weakReference = new WeakReference<>(context);

        // Nothing is shown for an Activity that is finishing, and the callback is not called in
        // that case.
        if (weakReference.get() != null && !weakReference.get().isFinishing()) {
            if (mediaTypes.length > 1) {
                // The listener routes the chosen type through openGallery, so a dialog choice
                // follows the same path as a single-type call. The picker is built from the static
                // configuration as it stands when the user chooses.
                pickerDialog = new MediaTypeDialog(context, mediaTypes, new MediaTypeDialog.OnMediaTypeSelectedListener() {
                    @Override
                    public void onMediaTypeSelected(MediaType mediaType) {
                        openGallery(context, mediaType, callback);
                    }
                });

                if (!pickerDialog.isShowing()) {
                    pickerDialog.show();
                }
            } else {
                // A single type skips the dialog entirely.
                handleMediaType(context, mediaTypes[0], callback);
            }
        }
    }

    /**
     * Alias for handleMediaType, used by the chooser dialog.
     */
    public static void openGallery(Context context, MediaType mediaType, PickCallback callback) {
        handleMediaType(context, mediaType, callback);
    }

    /**
     * Opens the document picker with the caller's files preselected. The list is stored by
     * reference in selectedDocs, and the maxFileSize, preview and fullscreen values set here
     * persist afterwards because resetData does not restore them.
     */
    public static void openFiles(Activity context, boolean useBuiltInPicker, boolean enablePreview, boolean isFullscreen, ArrayList<DocFile> files, double maxFileSize, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        resetData();
        MediaPicker.selectedDocs = files;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.useBuiltInPicker = useBuiltInPicker;
        MediaPicker.maxFileSize = maxFileSize;
        MediaPicker.enablePreview = enablePreview;
        MediaPicker.isFullscreen = isFullscreen;
        pickFromDocuments(context, callback);
    }

    /**
     * Opens the built-in album picker directly, whatever useBuiltInPicker holds, with the caller's
     * files preselected and the maxCount of 10 that resetData sets.
     */
    public static void openImagesOld(Activity context, boolean enableCamera, boolean showCamera, boolean enablePreview, ArrayList<AlbumFile> files, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        resetData();
        MediaPicker.enableCamera = enableCamera;
        MediaPicker.showCamera = showCamera;
        MediaPicker.selectedImages = files;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.enablePreview = enablePreview;
        openImageVideoBuiltin(context, callback);
    }

    /**
     * Same as openImagesOld except that the maxCount argument goes to openImageVideoWithLimit and
     * reaches the builder, while the static maxCount field stays at 10.
     */
    public static void openImages(Activity context, boolean enableCamera, boolean showCamera, boolean enablePreview, int maxCount, ArrayList<AlbumFile> files, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        resetData();
        MediaPicker.enableCamera = enableCamera;
        MediaPicker.showCamera = showCamera;
        MediaPicker.selectedImages = files;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.enablePreview = enablePreview;
        openImageVideoWithLimit(context, maxCount, callback);
    }

    /**
     * Sets the camera flags and variant, then opens a video picker. groupDetails and
     * selectedImages keep whatever an earlier call left in them, and the built-in variant reads
     * both.
     */
    public static void openVideo(Activity context, boolean useBuiltInPicker, boolean enableCamera, boolean showCamera, HashMap<String, String> mediaConfigMap, PickCallback callback) {
        resetData();
        MediaPicker.enableCamera = enableCamera;
        MediaPicker.showCamera = showCamera;
        parseColorsFromMediaConfig(mediaConfigMap);
        MediaPicker.useBuiltInPicker = useBuiltInPicker;
        pickVideo(context, callback);
    }

    /**
     * Builds a multi-select album picker for images and videos from the static fields. The result
     * always reports IMAGE_VIDEO, whatever kinds the list holds.
     */
    public static void openImageVideoBuiltin(Context context, PickCallback callback) {
        MediaAlbum.album(context)
                .multipleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .enableCamera(enableCamera)
                .enablePreview(enablePreview)
                .allowEdit(allowEdit)
                .maxCount(maxCount)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE_VIDEO, list);
                        }
                        // Runs on both the result path and the error path, so the next album
                        // session starts without this one's selection.
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Opens a single-column, checkable gallery over a given list, starting at position, to review
     * files that were already chosen. It does not call resetData, so camera flag, title and
     * colours come from the current static fields.
     */
    public static void openSelectedMedia(Context context, int position, boolean showCamera, GroupDetails groupDetails, ArrayList<AlbumFile> files, PickCallback callback) {
        selectedImages = new ArrayList<>();
        selectedImages.addAll(files);
        // AlbumActivity.selectedFiles takes the caller's list itself, while selectedImages holds a
        // copy, so the shared selection and the builder's preselection are separate list objects.
        AlbumActivity.selectedFiles = files;
        MediaAlbum.gallery(context)
                .showCamera(showCamera)
                .groupDetails(groupDetails)
                .enableCamera(enableCamera)
                .columnCount(1)
                .allowEdit(allowEdit)
                .checkable(true)
                .currentPosition(position)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE_VIDEO, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Turns the first URI of a share intent into a local path, converts it to AlbumFile entries
     * through PathConvertTask, and opens them preselected in openSelectedMedia. Colours come from
     * the app theme instead of a config map. If no path resolves, nothing opens and the callback
     * is never called.
     */
    public static void openSharedFile(Context context, ShareIntentData shareIntentData, PickCallback callback) {
        try {
            // The mask keeps only the RGB bits, so the colour prints as six hex digits. A theme
            // colour of 0xFF1E88E5 becomes "#1E88E5", the form that Color.parseColor reads later.
            statusBarColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getPrimaryColor(context)));
            toolbarColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getPrimaryColor(context)));
            toolbarTextColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getForegroundColor(context)));
        } catch (Exception e) {
            statusBarColor = MediaPicker.defaultStatusBarColor;
            toolbarColor = MediaPicker.defaultToolbarColor;
            toolbarTextColor = "#FFFFFF";
            Utilities.Log(e);
        }

        shareIntentData.isMultiple();
        String filePath = shareIntentData.getFilePath();

        // Only the first URI is used. getUris must hold at least one, or get(0) throws
        // IndexOutOfBoundsException.
        Uri uri = shareIntentData.getUris().get(0);
        String fileName = SplashScreen.getFileName(context, uri);
        // Without a display name, the last segment of filePath is used: "/a/b/photo.jpg" gives
        // "photo.jpg". A path with no slash gives the whole string, because lastIndexOf returns -1
        // and substring starts at 0.
        if (TextUtils.isEmpty(fileName)) {
            fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        }
        String path = UriFileHelper.getPathFromUri(context, uri, fileName);

        if (!TextUtils.isEmpty(path)) {
            MediaReader localMediaLoader = new MediaReader(null);
            PathConvertTask asyncTask = new PathConvertTask(localMediaLoader, new PathConvertTask.Callback() {
                @Override
                public void onConverted(ArrayList<AlbumFile> albumFiles) {
                    AlbumActivity.selectedFiles = new ArrayList<>();
                    AlbumActivity.selectedFiles = albumFiles;

                    // Every converted file is marked checked, so the gallery opens with all of
                    // them selected.
                    for (int i = 0; i < albumFiles.size(); i++) {
                        albumFiles.get(i).setChecked(true);
                    }

                    // showCamera is false and groupDetails is null, so the review screen has no
                    // camera entry and no group.
                    MediaPicker.openSelectedMedia(context, 0, false, null, albumFiles, new PickCallback() {
                        @Override
                        public void onPicked(MediaType mediaType, ArrayList items) {
                            if (callback != null) {
                                // AlbumActivity.selectedFiles is pointed at items before the
                                // callback, and the clearSelectedAlbum call right after empties
                                // that same list. A receiver that keeps items beyond onPicked
                                // needs its own copy.
                                AlbumActivity.selectedFiles = items;
                                callback.onPicked(MediaType.IMAGE_VIDEO, items);
                            }
                            clearSelectedAlbum();
                        }

                        @Override
                        public void onError(String error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                            clearSelectedAlbum();
                        }
                    });
                }

                @Override
                public void onStart() {

                }
            });
            // Hands over the single resolved path; the flow continues in onConverted.
            asyncTask.execute(path);
        }
    }

    /**
     * Multi-URI form of openSharedFile. Every URI is resolved to a path, the ones that resolve are
     * converted in one task, and the review gallery opens with all of them checked. URIs whose
     * path comes back null are skipped.
     */
    public static void openSharedFiles(Context context, ShareIntentData shareIntentData, PickCallback callback) {
        try {
            statusBarColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getPrimaryColor(context)));
            toolbarColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getPrimaryColor(context)));
            toolbarTextColor = String.format("#%06X", (0xFFFFFF & ButtonStyler.getForegroundColor(context)));
        } catch (Exception e) {
            statusBarColor = MediaPicker.defaultStatusBarColor;
            toolbarColor = MediaPicker.defaultToolbarColor;
            toolbarTextColor = "#FFFFFF";
            Utilities.Log(e);
        }

        ArrayList<String> paths = new ArrayList<>();
        shareIntentData.isMultiple();
        String filePath = shareIntentData.getFilePath();
        ArrayList<Uri> uris = shareIntentData.getUris();
        for (Uri uri : uris) {
            String fileName = SplashScreen.getFileName(context, uri);
            if (TextUtils.isEmpty(fileName)) {
                // The fallback name comes from the intent's single filePath, so every URI without
                // a display name gets the same name.
                fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
            }
            String path = UriFileHelper.getPathFromUri(context, uri, fileName);
            if (path != null) {
                paths.add(path);
            }
        }

        // With no resolved paths, nothing opens and the callback is not called.
        if (!paths.isEmpty()) {
            MediaReader localMediaLoader = new MediaReader(null);
            PathConvertTask asyncTask = new PathConvertTask(localMediaLoader, new PathConvertTask.Callback() {
                @Override
                public void onConverted(ArrayList<AlbumFile> albumFiles) {
                    AlbumActivity.selectedFiles = new ArrayList<>();
                    AlbumActivity.selectedFiles = albumFiles;

                    for (int i = 0; i < albumFiles.size(); i++) {
                        albumFiles.get(i).setChecked(true);
                    }

                    MediaPicker.openSelectedMedia(context, 0, false, null, albumFiles, new PickCallback() {
                        @Override
                        public void onPicked(MediaType mediaType, ArrayList items) {
                            if (callback != null) {
                                // As in openSharedFile, items is emptied by clearSelectedAlbum
                                // once onPicked returns.
                                AlbumActivity.selectedFiles = items;
                                callback.onPicked(MediaType.IMAGE_VIDEO, items);
                            }
                            clearSelectedAlbum();
                        }

                        @Override
                        public void onError(String error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                            clearSelectedAlbum();
                        }
                    });
                }

                @Override
                public void onStart() {

                }
            });
            // All resolved paths go to one task, so a single onConverted receives every file.
            asyncTask.execute(paths.toArray(new String[paths.size()]));
        }
    }

    /**
     * Resolves one URI under a caller-given file name, converts it and opens it for review like
     * openSharedFile. It keeps the current colours, passes groupDetails through and reports the
     * result as IMAGE. enableCamera is written to the static field that openSelectedMedia reads,
     * and is also passed as its showCamera argument.
     */
    public static void openImageFromUri(Context context, Uri uri, String fileName, GroupDetails groupDetails, boolean enableCamera, PickCallback callback) {
        MediaPicker.enableCamera = enableCamera;
        String path = UriFileHelper.getPathFromUri(context, uri, fileName);

        // An empty or null path stops here without calling the callback.
        if (!TextUtils.isEmpty(path)) {
            MediaReader localMediaLoader = new MediaReader(null);
            PathConvertTask asyncTask = new PathConvertTask(localMediaLoader, new PathConvertTask.Callback() {
                @Override
                public void onConverted(ArrayList<AlbumFile> albumFiles) {
                    AlbumActivity.selectedFiles = new ArrayList<>();
                    AlbumActivity.selectedFiles = albumFiles;

                    for (int i = 0; i < albumFiles.size(); i++) {
                        albumFiles.get(i).setChecked(true);
                    }

                    MediaPicker.openSelectedMedia(context, 0, enableCamera, groupDetails, albumFiles, new PickCallback() {
                        @Override
                        public void onPicked(MediaType mediaType, ArrayList items) {
                            if (callback != null) {
                                AlbumActivity.selectedFiles = items;
                                // items is emptied by the clearSelectedAlbum that follows, for the
                                // same reason as in openSharedFile.
                                callback.onPicked(MediaType.IMAGE, items);
                            }
                            clearSelectedAlbum();
                        }

                        @Override
                        public void onError(String error) {
                            if (callback != null) {
                                callback.onError(error);
                            }
                            clearSelectedAlbum();
                        }
                    });
                }

                @Override
                public void onStart() {

                }
            });
            asyncTask.execute(path);
        }
    }

    /**
     * Identical to openImageVideoBuiltin except that the maxCount parameter shadows the static
     * field. The limit therefore comes from the caller and shared state is left unchanged.
     */
    public static void openImageVideoWithLimit(Context context, int maxCount, PickCallback callback) {
        MediaAlbum.album(context)
                .multipleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .enableCamera(enableCamera)
                .enablePreview(enablePreview)
                .allowEdit(allowEdit)
                .maxCount(maxCount)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE_VIDEO, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Single-choice document picker limited only by maxFileSize, with no preselection. Unlike the
     * album pickers, it does not call clearSelectedAlbum.
     */
    public static void openDocumentsThirdParty(Context context, PickCallback callback) {
        MediaAlbum.document(context)
                .singleChoice()
                .maxFileSize(maxFileSize)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<DocFile>>() {
                    @Override
                    public void onAction(ArrayList<DocFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.DOCUMENTS, list);
                        }
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
                .start();
    }

    /**
     * Single-choice image picker that carries groupDetails and the camera and preview flags, but
     * no maxCount or preselected files. It reports IMAGE.
     */
    public static void openImageThirdParty(Context context, PickCallback callback) {
        MediaAlbum.image(context)
                .singleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .groupDetails(groupDetails)
                .enableCamera(enableCamera)
                .enablePreview(enablePreview)
                .allowEdit(allowEdit)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Multi-select document picker with selectedDocs preselected, capped by maxCount and
     * maxFileSize, and fullscreen when isFullscreen is set. It is reached through
     * pickFromDocuments when useBuiltInPicker is true.
     */
    public static void openDocumentsBuiltin(Context context, PickCallback callback) {
        MediaAlbum.document(context)
                .multipleChoice()
                .showCamera(showCamera)
                .groupDetails(groupDetails)
                .maxCount(maxCount)
                .enablePreview(enablePreview)
                .fullscreen(isFullscreen)
                .selectedFiles(selectedDocs)
                .maxFileSize(maxFileSize)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<DocFile>>() {
                    @Override
                    public void onAction(ArrayList<DocFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.DOCUMENTS, list);
                        }
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
                .start();
    }

    /**
     * Single-choice video picker without preview, maxCount or preselection; reports VIDEO.
     */
    public static void openVideoThirdParty(Context context, PickCallback callback) {
        MediaAlbum.video(context)
                .singleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .enableCamera(enableCamera)
                .allowEdit(allowEdit)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.VIDEO, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Multi-select video picker that preselects from selectedImages, the same list the image and
     * album pickers use, so a selection left there also shows up here.
     */
    public static void openVideoBuiltin(Context context, PickCallback callback) {
        MediaAlbum.video(context)
                .multipleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .groupDetails(groupDetails)
                .enableCamera(enableCamera)
                .allowEdit(allowEdit)
                .maxCount(maxCount)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.VIDEO, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Reached from openVideo and from the VIDEO case of handleMediaType.
     */
    public static void pickVideo(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openVideoBuiltin(context, callback);
        } else {
            openVideoThirdParty(context, callback);
        }
    }

    /**
     * Opens the recorder screen with only the title and colours configured. The result is reported
     * as RECORDER, and no selection clearing follows.
     */
    public static void recordAudio(Context context, PickCallback callback) {
        MediaAlbum.recorder(context)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AudioFile>>() {
                    @Override
                    public void onAction(ArrayList<AudioFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.RECORDER, list);
                        }
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
                .start();
    }

    /**
     * Multi-select image picker with selectedImages preselected and the result reported as IMAGE;
     * the built-in target of pickImage.
     */
    public static void openImageBuiltin(Context context, PickCallback callback) {
        MediaAlbum.image(context)
                .multipleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .groupDetails(groupDetails)
                .enableCamera(enableCamera)
                .enablePreview(enablePreview)
                .allowEdit(allowEdit)
                .maxCount(maxCount)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Multi-select audio picker with selectedAudios preselected. Results always report PICK_AUDIO,
     * even when PICK_AUDIO_WITH_RECORDER was requested.
     */
    public static void openAudioBuiltin(Context context, PickCallback callback) {
        MediaAlbum.audio(context)
                .multipleChoice()
                .withRecorder(withRecorder)
                .maxCount(maxCount)
                .selectedFiles(selectedAudios)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AudioFile>>() {
                    @Override
                    public void onAction(ArrayList<AudioFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.PICK_AUDIO, list);
                        }
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
                .start();
    }

    /**
     * Single-choice album picker for images and videos; like the built-in variant, it reports
     * IMAGE_VIDEO.
     */
    public static void openImageVideoThirdParty(Context context, PickCallback callback) {
        MediaAlbum.album(context)
                .singleChoice()
                .maxSelectable(maxSelectable)
                .showCamera(showCamera)
                .enableCamera(enableCamera)
                .enablePreview(enablePreview)
                .allowEdit(allowEdit)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.IMAGE_VIDEO, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Single-choice audio picker that honours withRecorder but takes no maxCount or preselection.
     */
    public static void openAudioThirdParty(Context context, PickCallback callback) {
        MediaAlbum.audio(context)
                .singleChoice()
                .withRecorder(withRecorder)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AudioFile>>() {
                    @Override
                    public void onAction(ArrayList<AudioFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.PICK_AUDIO, list);
                        }
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                    }
                })
                .start();
    }

    /**
     * Single-choice GIF picker configured only with title and colours.
     */
    public static void openGifThirdParty(Context context, PickCallback callback) {
        MediaAlbum.gif(context)
                .singleChoice()
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.GIF, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Multi-select GIF picker that, like the video picker, preselects from selectedImages.
     */
    public static void openGifBuiltin(Context context, PickCallback callback) {
        MediaAlbum.gif(context)
                .multipleChoice()
                .maxCount(maxCount)
                .selectedFiles(selectedImages)
                .widget(
                        Widget.newBuilder(context)
                                .title(title)
                                .statusBarColor(Color.parseColor(statusBarColor))
                                .toolbarColor(Color.parseColor(toolbarColor))
                                .titleColor(Color.parseColor(toolbarTextColor))
                                .build()
                )
                .onResult(new MediaAction<ArrayList<AlbumFile>>() {
                    @Override
                    public void onAction(ArrayList<AlbumFile> list) {
                        if (callback != null) {
                            callback.onPicked(MediaType.GIF, list);
                        }
                        clearSelectedAlbum();
                    }
                })
                .onError(new MediaAction<String>() {

                    @Override
                    public void onAction(String error) {
                        if (callback != null) {
                            callback.onError(error);
                        }
                        clearSelectedAlbum();
                    }
                })
                .start();
    }

    /**
     * Reached only from the GIF case of handleMediaType.
     */
    public static void pickGif(Context context, PickCallback callback) {
        if (useBuiltInPicker) {
            openGifBuiltin(context, callback);
        } else {
            openGifThirdParty(context, callback);
        }
    }
}
