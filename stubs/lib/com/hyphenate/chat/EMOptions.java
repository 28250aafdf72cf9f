// Stand-in for the Hyphenate chat SDK: the options given to EMClient.init.
package com.hyphenate.chat;

public class EMOptions {
    private boolean acceptInvitationAlways = true;

    /**
     * true (the SDK default): an incoming invitation makes the sender a contact at once
     * (onContactAdded); false: it is kept pending and handed to onContactInvited.
     */
    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }
}
