/*
 * Inflates the search layout into itself and wires its input field to a listener set through
 * setSearchViewListener. Every text change is passed on as it happens, and a search action hides
 * the soft keyboard and hands over the trimmed text. Until a listener is set, both events are
 * dropped without error.
 */
package tsou.com.equipmentonline.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tsou.com.equipmentonline.R;

/**
 * Search bar: an input field (search_et_input) and a tappable hint line (search_tv_input, hidden
 * unless a screen shows it instead of the field). Typing reports each change; the keyboard's
 * search or enter key starts the search.
 */
public class SearchView extends LinearLayout {

    private final EditText mInput;
    private SearchViewListener mListener;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_search, this, true);
        mInput = (EditText) findViewById(R.id.search_et_input);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Fires on every change, including text set from code, so the listener also hears
                // the cleared field when the text is removed.
                if (mListener != null) {
                    mListener.onRefreshAutoComplete(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A keyboard search button, or a hardware enter key on its down event only, starts
                // one search; returning true consumes the action, and any other action returns
                // false so the system's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setSearchViewListener(SearchViewListener listener) {
        mListener = listener;
    }

    private void search() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden before the listener runs, and trimming turns blank input into an
        // empty string, which the listener still receives.
        imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        if (mListener != null) {
            mListener.onSearch(mInput.getText().toString().trim());
        }
    }

    public interface SearchViewListener {
        /** The text of the field changed. */
        void onRefreshAutoComplete(String text);

        /** The user asked to search for text (trimmed). */
        void onSearch(String text);
    }
}
