/*
 * Plain constants with no data. Moving one changes its ordinal and its place in values(), and with
 * it the order described below.
 */
package com.cybenex.autolinklibrary;

/**
 * The kinds of link the rich-text builders recognise. The builders walk values() in this order,
 * so hashtags are spanned first and mentions are replaced before e-mails and phones are matched.
 */
public enum LinkMode {
    MODE_HASHTAG,
    MODE_MENTION,
    MODE_URL,
    MODE_PHONE,
    MODE_EMAIL
}
