package com.cybenex.chat.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows a picked GIF ("extra_chat_giphy_id", "extra_chat_giphy_url", "extra_chat_aspect_ratio")
 * for a caption and returns them with "extra_chat_caption".
 */
public class GiphyAddCaptionActivity extends AppCompatActivity {
}
