/*
 * Hands out one cached page per tab index: a conversation list for 0 and a contact list for 1. The
 * pages live in a static map shared by every caller, so later calls reuse the same page unless its
 * screen is finishing.
 */
package tsou.com.equipmentonline.fragment;

import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.chat.ContactListFragment;
import tsou.com.equipmentonline.chat.ConversationListFragment;

public class FragmentFactory {
    /**
     * Keyed by tab index and holds a single page per index.
     */
    private static Map<Integer, Fragment> map = new HashMap<Integer, Fragment>();

    public static Fragment createFragment(int position) {
        Fragment fragment = map.get(position);
        // A page still held by a finishing main screen can't join the new one: make a fresh page.
        if (fragment == null || (fragment.getActivity() != null && fragment.getActivity().isFinishing())) {
            if (position == 0) {
                fragment = new ConversationListFragment();
            } else if (position == 1) {
                fragment = new ContactListFragment();
            }
            // Any index other than 0 or 1 leaves fragment null, so nothing is cached and null is
            // returned.
            if (fragment != null) {
                map.put(position, fragment);
            }

        }
        return fragment;
    }
}
