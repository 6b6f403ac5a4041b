package com.cybenex.markwon_editor;

import io.noties.markwon.editor.handler.EmphasisEditHandler;

/**
 * Shows *emphasis* and _emphasis_ in italics while editing.
 */
public class g_2 extends EmphasisEditHandler {
}
