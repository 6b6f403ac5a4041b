/*
 * Sizes the preview to the GIF's shape once the view has a width and loads the image into it. On
 * send it returns the incoming id, url and ratio, with the caption, as the activity's result.
 */
package com.cybenex.chat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.cybenex.R;

import imageloading.ImageLoader;

/**
 * Shows a picked GIF ("extra_chat_giphy_id", "extra_chat_giphy_url", "extra_chat_aspect_ratio")
 * for a caption and returns them with "extra_chat_caption" (trimmed) when sent; closing it sends
 * nothing.
 */
public class GiphyAddCaptionActivity extends AppCompatActivity {
    public static final String EXTRA_ID = "extra_chat_giphy_id";
    public static final String EXTRA_URL = "extra_chat_giphy_url";
    public static final String EXTRA_ASPECT_RATIO = "extra_chat_aspect_ratio";
    public static final String EXTRA_CAPTION = "extra_chat_caption";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy_add_caption);
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing ratio counts as 1, a square.
        float ratio = getIntent().getFloatExtra(EXTRA_ASPECT_RATIO, 1f);
        ImageView preview = findViewById(R.id.ivGiphyPreview);
        // The preview takes the GIF's proportions across the screen's width.
        preview.post(() -> {
            // post runs after layout, so getWidth is the measured width rather than 0; worked: a
            // width of 1080 and a ratio of 1.5 give a height of 720, and a ratio of 0 or below
            // gives a square 1080.
            preview.getLayoutParams().height = ratio > 0 ? Math.round(preview.getWidth() / ratio) : preview.getWidth();
            preview.requestLayout();
        });
        ImageLoader.getInstance().load(this, url, preview, R.drawable.ic_content_placeholder);
        EditText caption = findViewById(R.id.etGiphyCaption);
        // Finishing without setResult leaves the result as cancelled.
        findViewById(R.id.ivGiphyClose).setOnClickListener(v -> finish());
        findViewById(R.id.ivGiphySend).setOnClickListener(v -> {
            // The id is copied unchanged from the starting intent; the activity reads it nowhere
            // else.
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_ID, getIntent().getStringExtra(EXTRA_ID))
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_ASPECT_RATIO, ratio)
                    .putExtra(EXTRA_CAPTION, caption.getText().toString().trim()));
            finish();
        });
    }
}
