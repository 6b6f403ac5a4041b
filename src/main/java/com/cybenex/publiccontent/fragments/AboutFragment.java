/*
 * Shows an about screen built from a PublicAppStyle passed in the fragment arguments. onCreate
 * reads that style, and onViewCreated calls initViews to look up the views, wire the click
 * handlers and configure the WebView. initViews finishes by calling bindStyle, which fills the
 * description, logo, website and support email, or shows an error view when the description is
 * empty. The description HTML is base64-encoded into the WebView, and every finished page load
 * calls injectStyleSheet to add the bundled CSS. Taps inside the page are routed by hit-test type
 * to openLink, handleMediaLink or openMailOrPhoneLink instead of being loaded in the WebView
 * itself.
 */
package com.cybenex.publiccontent.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import analytics.Analytics;

import com.cybenex.base.BaseFragment;
import com.cybenex.dragtodismiss.DragToDismissActivity;
import com.cybenex.dragtodismiss.MediaData;
import com.cybenex.publiccontent.models.PublicAppStyle;
import com.cybenex.util.AppUtils;
import com.cybenex.util.Utilities;

import errors.ErrorType;
import errors.ErrorViewState;

import imageloading.ImageLoader;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import app.resources3.ColorRes;
import app.resources3.FeatureFlags;
import app.resources3.IdRes;
import app.resources3.LayoutRes;
import app.resources3.StringIds;

import theme.ButtonStyler;

import validation.EmailValidator;

import viewmodel.PublicContentViewModel;
import viewmodel.PublicContentViewModelFactory;

/**
 * This is the UI containing All the AboutFragment details
 *
 */
public class AboutFragment extends BaseFragment<PublicContentViewModel> {

    /**
     * These view references are null until initViews assigns them from rootView, so the methods
     * that use them must run after initViews.
     */
    public TextView websiteView;
    public TextView supportEmailView;
    /**
     * Read from the arguments in onCreate; create the fragment through newInstance so that
     * bindStyle and onPageFinished find it set.
     */
    public PublicAppStyle publicAppStyle;
    public WebView webView;
    public ImageView logoView;
    public TextView poweredByView;
    public Toolbar toolbar;
    /**
     * Set in onViewCreated before initViews runs; every findViewById lookup in this class goes
     * through it.
     */
    public View rootView;

    @Override
    public int getLayoutId() {
        return LayoutRes.fragment_public_content_about_tab;
    }

    @Override
    public void onRetry(int retry) {
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onScreenVisible() {
    }

    @Override
    public boolean hasContent() {
        // Always false, whatever the views currently hold.
        return false;
    }

    @Override
    public Class getViewModelClass() {
        return PublicContentViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory getViewModelFactory() {
        // Needs the fragment to be attached, because getActivity() supplies both the application
        // and the activity.
        return new PublicContentViewModelFactory(getActivity().getApplication(), getActivity());
    }

    public AboutFragment() { }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment AboutFragment.
     */
    public static AboutFragment newInstance(PublicAppStyle appStyle) {
        AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        // Uses the same key that onCreate reads, so the style is restored with the arguments when
        // the framework re-creates the fragment.
        args.putParcelable("PUBLIC_CONTENT_ABOUT_EXTRA", appStyle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            publicAppStyle = getArguments().getParcelable("PUBLIC_CONTENT_ABOUT_EXTRA");
        }
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppUtils.applyTheme(getActivity(), Analytics.getInstance(getActivity()));
        this.rootView = view;
        // Any exception during setup is printed and swallowed, so a failure leaves the screen
        // partly bound rather than crashing the activity.
        try {
            if (toolbar != null)
                ButtonStyler.setupToolbar(getActivity(), toolbar, getString(StringIds.about));
            initViews();
            setupPoweredByText();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only mailto: and tel: URLs start an activity: mailto: opens a compose screen via
     * ACTION_SENDTO and tel: opens the dialer via ACTION_DIAL. An empty URL, or an http URL, does
     * nothing here.
     */
    public final void openMailOrPhoneLink(String url) throws Exception {
        if (!TextUtils.isEmpty(url) && url.startsWith("mailto:")) {
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
            startActivity(intent);
        } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
        }
    }

    /**
     * A non-empty URL goes to FeatureFlags.openUrl with an empty third argument and both flags
     * false, and an empty URL shows a toast instead. Errors are printed, not rethrown, despite the
     * throws clause.
     */
    public final void openLink(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                FeatureFlags.openUrl(getActivity(), url, "", false, false);
            } else {
                Toast.makeText(getActivity(), getString(StringIds.url_not_found), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty description hides the web view. Otherwise every literal backslash-&quot; sequence
     * is removed before loading, so say \&quot;hi\&quot; becomes say hi.
     */
    public final void renderDescription(String description) throws Exception {
        if (!TextUtils.isEmpty(description)) {
            webView.setVisibility(View.VISIBLE);
            loadHtmlData(description.replace("\\&quot;", ""));
        } else {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after rootView is set. It finds the views, attaches the click handlers, configures
     * the WebView and its client, and calls bindStyle last so every view that bindStyle touches
     * already exists.
     */
    public final void initViews() throws Exception {
        toolbar = rootView.findViewById(IdRes.app_bar);
        if (toolbar != null) {
            ButtonStyler.setupToolbar(getActivity(), toolbar, getActivity().getResources().getString(StringIds.about_us));
        }

        webView = rootView.findViewById(IdRes.webview);
        logoView = rootView.findViewById(IdRes.ivLogo);
        poweredByView = rootView.findViewById(IdRes.tvPoweredBy);
        supportEmailView = rootView.findViewById(IdRes.tvAboutSupportEmail);
        websiteView = rootView.findViewById(IdRes.tvWebsite);

        // LinkMovementMethod lets URLSpans in these texts respond to taps.
        poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
        supportEmailView.setMovementMethod(LinkMovementMethod.getInstance());
        websiteView.setMovementMethod(LinkMovementMethod.getInstance());


        websiteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text itself is parsed as the URI, so whatever bindStyle set as the
                // website is what ACTION_VIEW opens.
                if (!TextUtils.isEmpty(websiteView.getText().toString())) {
                    try {
                        Uri uri = Uri.parse(websiteView.getText().toString());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        handleError(e);
                    }
                }
            }
        });

        supportEmailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only text that passes EmailValidator starts a mail, and the getActivity() check
                // skips the call once the fragment has been detached.
                if (!TextUtils.isEmpty(supportEmailView.getText().toString()) && EmailValidator.isValid(supportEmailView.getText().toString())) {
                    try {
                        if (getActivity() != null)
                            AppUtils.sendEmail(getActivity(), supportEmailView.getText().toString());
                    } catch (Exception e) {
                        handleError(e);
                    }
                }
            }
        });

        webView.getSettings().setStandardFontFamily("Noto Sans");
        // The default size is derived from the fixed-font default plus 3, so a fixed default of 13
        // gives 16.
        webView.getSettings().setDefaultFontSize(webView.getSettings().getDefaultFixedFontSize() + 3);

        // JavaScript must be on for the javascript: URL in injectStyleSheet to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        webView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Moves go on to the WebView as well, so the page scrolls
                return false;
            }
        });
        webView.setDrawingCacheEnabled(false);

        /**
         * Manage the link navigation in our App directly rather than asking the user's browser
         */
        webView.setWebViewClient(new WebViewClient() {

            // Routes by the hit test of the last tap: anchors go to openLink, images go to
            // handleMediaLink and anything else goes to openMailOrPhoneLink. Every routed case
            // returns true so the WebView does not navigate by itself; false is returned only when
            // a route throws.
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                try {
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (request != null && request.getUrl() != null) {
                            openLink(request.getUrl().toString());
                        }
                        return true;
                    } else if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        handleMediaLink(request.getUrl().toString());
                        return true;
                    } else {
                        openMailOrPhoneLink(request.getUrl().toString());
                        return true;
                    }
                } catch (Exception e) {
                    handleError(e);
                }
                return false;
            }

            // String-URL overload with the same routing as the request-based one above; anchor
            // taps with an empty URL are consumed without action.
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                try {
                    WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                    if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE)) {
                        if (!TextUtils.isEmpty(url)) {
                            openLink(url);
                        }
                        return true;
                    } else if (hitTestResult != null && (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                        handleMediaLink(url);
                        return true;
                    } else {
                        openMailOrPhoneLink(url);
                        return true;
                    }
                } catch (Exception e) {
                    handleError(e);
                }
                return false;
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Runs after every load, so the style sheet is added to each page, including every
            // description load. When the finished page is about:blank, the description is loaded
            // again from publicAppStyle.
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    injectStyleSheet();
                    if (url.equalsIgnoreCase("about:blank")) {
                        loadHtmlData(publicAppStyle.getDescription());
                    }
                } catch (Exception e) {
                    handleError(e);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                final AlertDialog.Builder builder;
                builder = new AlertDialog.Builder(getActivity());
                String message;

                // The primary error code picks the message. Codes not listed here fall back to a
                // fixed English string, and the want_continue text is appended in every case.
                switch (error.getPrimaryError()) {
                    case SslError.SSL_NOTYETVALID:
                        message = getString(StringIds.certificate_not_valid);
                        break;
                    case SslError.SSL_EXPIRED:
                        message = getString(StringIds.certificate_expired);
                        break;
                    case SslError.SSL_IDMISMATCH:
                        message = getString(StringIds.certificate_hostname_mismatch);
                        break;
                    case SslError.SSL_UNTRUSTED:
                        message = getString(StringIds.certificate_not_trusted);
                        break;
                    default:
                        message = "SSL Certificate error.";
                }
                message += getString(StringIds.want_continue);
                final AlertDialog dialog = builder.create();
                dialog.setTitle(getString(StringIds.ssl_certificate_error));
                dialog.setMessage(message);

                // The positive button calls proceed() and the negative button calls cancel() on
                // the handler passed in with this error.
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(StringIds.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.proceed();
                    }
                });
                dialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(StringIds.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                dialog.show();
            }
        });

        Utilities.enableWebViewDebugging(webView);
        // Called after the WebView client is set, so the first description load already reaches
        // onPageFinished.
        bindStyle(publicAppStyle);

    }

    /**
     * the css file is injected into the webview with the description so that the links in
     * the text which comes from the api is styled accordingly
     */
    public final void injectStyleSheet() {
        try {
            // The buffer is sized by available() and filled by a single read(). The bytes are then
            // base64-encoded with NO_WRAP so the CSS fits on one line inside a JavaScript string
            // literal without escaping quotes or line breaks.
            InputStream inputStream = getResources().getAssets().open("style_rich_text.css");

            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();

            String encoded = Base64.encodeToString(buffer, Base64.NO_WRAP);
            // Each call appends a new style element to the page's head.
            webView.loadUrl("javascript:(function() {" +
                    "var parent = document.getElementsByTagName('head').item(0);" +
                    "var style = document.createElement('style');" +
                    "style.type = 'text/css';" +
                    // The browser BASE64-decodes the string into the style sheet
                    "style.innerHTML = window.atob('" + encoded + "');" +
                    "parent.appendChild(style)" +
                    "})()");
        } catch (Exception e) {
            // on failure just skip loading the style sheet
            e.printStackTrace();
        }
    }

    /**
     * Decides by the extension of Utilities.getFileUrl(url). png, jpg, jpeg or gif, in any case,
     * open the single image in DragToDismissActivity with the web view passed along. Any other
     * extension goes to FeatureFlags.openFile, and an empty URL does nothing.
     */
    public final void handleMediaLink(String url) throws Exception {
        try {
            if (!TextUtils.isEmpty(url)) {
                String fileUrl = Utilities.getFileUrl(url);
                String extension = Utilities.getFileExtension(fileUrl);

                if (extension.equalsIgnoreCase("png") ||
                        extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")
                        || extension.equalsIgnoreCase("gif")) {
                    try {
                        ArrayList<MediaData> imageData = new ArrayList<>();
                        MediaData data = new MediaData();
                        data.setType(-1);
                        data.setUrl(url);
                        imageData.add(data);
                        DragToDismissActivity.start(getActivity(), imageData, -1, -1, webView, false);
                    } catch (Exception e1) {
                        // A failure to open the image viewer is only logged and never reaches
                        // handleError.
                        Utilities.Log(e1);
                    }
                } else {
                    FeatureFlags.openFile(getContext(), url, "", false, false);
                }
            } else if (!TextUtils.isEmpty(url) && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
            }
        } catch (Exception e) {
            handleError(e);
        }
    }

    /**
     * Binds the about details of the public app style to the views.
     *
     * @param publicAppStyle the public content about model
     * @throws Exception the exception
     */
    public final void bindStyle(final PublicAppStyle publicAppStyle) throws Exception {
        // An empty description counts as no data: the error view is shown, and the logo, website
        // and email views stay as the layout defines them. Otherwise each optional part is made
        // visible only when its value is non-empty, and hidden when it is empty.
        if (!TextUtils.isEmpty(publicAppStyle.getDescription())) {
            renderDescription(publicAppStyle.getDescription());
            // The logo URL comes from Analytics for the activity, not from publicAppStyle.
            String imageUrl = Analytics.getLogoUrl(getActivity());
            if (!TextUtils.isEmpty(imageUrl)) {
                logoView.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().loadImage(getActivity(), imageUrl, logoView);
            } else {
                logoView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(publicAppStyle.getWebsite())) {
                websiteView.setVisibility(View.VISIBLE);
                websiteView.setText(publicAppStyle.getWebsite());
                // Runs after setText, so it rewrites whatever URLSpans the TextView holds for the
                // new text.
                stripLinkUnderlines(websiteView);
            } else {
                websiteView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(publicAppStyle.getSupportEmail())) {
                supportEmailView.setVisibility(View.VISIBLE);
                supportEmailView.setText(publicAppStyle.getSupportEmail());
                stripLinkUnderlines(supportEmailView);
            } else {
                supportEmailView.setVisibility(View.GONE);
            }
        } else {
            showError(new ErrorViewState(getString(StringIds.no_data_found), ErrorType.ERROR_VIEW));
        }
    }

    /**
     * Load the html content in webview
     *
     * @param html
     * @throws UnsupportedEncodingException
     */
    public final void loadHtmlData(final String html) throws UnsupportedEncodingException {
        // The cache is cleared first. The HTML is then encoded as UTF-8 bytes and base64, so
        // loadData needs no percent-escaping of characters such as # or %.
        webView.clearCache(true);
        String encodedDescription = Base64.encodeToString(html.getBytes("UTF-8"), Base64.DEFAULT);
        webView.loadData(encodedDescription, "text/html; charset=utf-8", "base64");
    }

    /**
     * The text comes from an HTML string resource, with links coloured by
     * aboutDescriptionLinkColor, and a click anywhere on the view opens a fixed website via
     * ACTION_VIEW. Only Resources.NotFoundException is caught here; other exceptions reach the
     * catch in onViewCreated.
     */
    public final void setupPoweredByText() throws Exception {
        try {
            poweredByView.setLinkTextColor(getResources().getColor(ColorRes.aboutDescriptionLinkColor));
            poweredByView.setText(Html.fromHtml(getString(StringIds.poweredByHE)));
            poweredByView.setMovementMethod(LinkMovementMethod.getInstance());
            poweredByView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Uri uri = Uri.parse("https://www.sdkvendor.example");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        handleError(e);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            handleError(e);
        }
    }

    /**
     * Strip underlines that separate links
     */
    public final void stripLinkUnderlines(TextView textView) {
        // Copies the text into a SpannableString and swaps each URLSpan for a URLSpanNoUnderline
        // over the same start and end, keeping its URL. Text without URLSpans is set back
        // unchanged.
        Spannable s = new SpannableString(textView.getText());
        URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = s.getSpanStart(span);
            int end = s.getSpanEnd(span);
            s.removeSpan(span);
            span = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span, start, end, 0);
        }
        textView.setText(s);
    }


    /**
     * This is used to remove all underlines separating links.
     */
    public class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        /**
         * Keeps the parent's link styling, such as the colour, and then turns only the underline
         * off.
         */
        @Override
        public void updateDrawState(TextPaint drawState) {
            super.updateDrawState(drawState);
            drawState.setUnderlineText(false);
        }
    }
}
