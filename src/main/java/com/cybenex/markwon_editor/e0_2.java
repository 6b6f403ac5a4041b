package com.cybenex.markwon_editor;

import io.noties.markwon.editor.handler.StrongEmphasisEditHandler;

/**
 * Shows **strong** and __strong__ text in bold while editing.
 */
public class e0_2 extends StrongEmphasisEditHandler {
}
