// Stand-in for the Hyphenate chat SDK: the group manager. The app has no group chat, so the stand-in keeps no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    EMGroupManager() {
    }

    /** Loads the local groups into memory; this stand-in keeps none. */
    public void loadAllGroups() {
    }
}
