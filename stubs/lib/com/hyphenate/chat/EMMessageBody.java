// Stand-in for the Hyphenate chat SDK: the base of message bodies.
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The body as one string, as the local store keeps it. */
    abstract String content();
}
