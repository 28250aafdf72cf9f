// Stand-in for the GSYVideoPlayer library (a renderer/device stand-in): a player view built in code
// with a back button and title on top, a start button in the middle and a fullscreen button at the
// bottom. It keeps the URL, title and play state (normal, playing, paused); nothing is decoded. The
// fullscreen copy is a second player laid over the activity's content.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.StandardVideoAllCallBack;

public abstract class GSYBaseVideoPlayer extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;

    protected StandardVideoAllCallBack mStandardVideoAllCallBack;

    private final ImageView backButton;
    private final TextView titleTextView;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private String url;
    private String title;
    private boolean cacheWithPlay;
    private int currentState = CURRENT_STATE_NORMAL;
    private boolean showFullAnimation = true;
    private boolean touchWiget = true;

    private GSYBaseVideoPlayer fullscreenPlayer;
    private GSYBaseVideoPlayer smallPlayer;
    private boolean hidStatusBar;
    private boolean hidActionBar;

    public GSYBaseVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(padding, padding, padding, padding);
        top.addView(backButton);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(titleTextView);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));

        startButton = new ImageView(context);
        startButton.setPadding(padding, padding, padding, padding);
        startButton.setOnClickListener(v -> clickStartIcon());
        addView(startButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullscreenButton.setPadding(padding, padding, padding, padding);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        showState();
    }

    // ---------------------------------------------------------------- views

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public ImageView getStartButton() {
        return startButton;
    }

    // ---------------------------------------------------------------- settings

    /** Keeps the URL and title (a null title shows none); the player goes back to the normal state. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        this.url = url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
        titleTextView.setText(title == null ? "" : title);
        currentState = CURRENT_STATE_NORMAL;
        showState();
        return url != null && !url.isEmpty();
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        this.touchWiget = isTouchWiget;
    }

    // ---------------------------------------------------------------- playing

    /** Starts "playing" the URL given to setUp; without one nothing happens. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        GSYVideoManager.instance().setCurrentPlayer(this);
        currentState = CURRENT_STATE_PLAYING;
        showState();
        fire(callback -> callback.onPrepared(url, title, this));
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING) {
            currentState = CURRENT_STATE_PAUSE;
            showState();
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            GSYVideoManager.instance().setCurrentPlayer(this);
            currentState = CURRENT_STATE_PLAYING;
            showState();
        }
    }

    /** Gives up the shared media player; the view goes back to the normal state. */
    public void release() {
        if (GSYVideoManager.instance().getCurrentPlayer() == this) {
            GSYVideoManager.instance().releaseMediaPlayer();
        } else {
            onMediaPlayerReleased();
        }
    }

    /** Called by GSYVideoManager when this player's media player is stopped. */
    public void onMediaPlayerReleased() {
        currentState = CURRENT_STATE_NORMAL;
        showState();
    }

    private void clickStartIcon() {
        boolean fullscreen = smallPlayer != null;
        switch (currentState) {
            case CURRENT_STATE_PLAYING:
                onVideoPause();
                fire(callback -> {
                    if (fullscreen) {
                        callback.onClickStopFullscreen(url, title, this);
                    } else {
                        callback.onClickStop(url, title, this);
                    }
                });
                break;
            case CURRENT_STATE_PAUSE:
                onVideoResume();
                fire(callback -> {
                    if (fullscreen) {
                        callback.onClickResumeFullscreen(url, title, this);
                    } else {
                        callback.onClickResume(url, title, this);
                    }
                });
                break;
            default:
                if (url == null || url.isEmpty()) {
                    fire(callback -> callback.onClickStartError(url, title, this));
                    return;
                }
                fire(callback -> callback.onClickStartIcon(url, title, this));
                startPlayLogic();
                break;
        }
    }

    private void showState() {
        startButton.setImageResource(currentState == CURRENT_STATE_PLAYING
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    // ---------------------------------------------------------------- fullscreen

    /**
     * Lays a copy of this player (same URL, title, state and callback) over the whole activity and
     * returns it. statusBar hides the status bar, actionBar the action bar, while it shows. Its back and
     * fullscreen buttons call clearFullscreenLayout().
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = findActivity(context);
        ViewGroup content = activity.findViewById(android.R.id.content);
        GSYBaseVideoPlayer player;
        try {
            player = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create the fullscreen player", e);
        }
        player.url = url;
        player.title = title;
        player.cacheWithPlay = cacheWithPlay;
        player.currentState = currentState;
        player.touchWiget = touchWiget;
        player.showFullAnimation = showFullAnimation;
        player.mStandardVideoAllCallBack = mStandardVideoAllCallBack;
        player.titleTextView.setText(title == null ? "" : title);
        player.showState();
        player.smallPlayer = this;
        player.backButton.setOnClickListener(v -> clearFullscreenLayout());
        player.fullscreenButton.setOnClickListener(v -> clearFullscreenLayout());
        content.addView(player, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        fullscreenPlayer = player;

        hidStatusBar = statusBar;
        if (statusBar) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        hidActionBar = false;
        if (actionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null && bar.isShowing()) {
                bar.hide();
                hidActionBar = true;
            }
        }
        GSYVideoManager.instance().handOver(this, player);
        fire(callback -> callback.onEnterFullscreen(url, title, player));
        return player;
    }

    /** Removes the fullscreen copy, takes back its state and shows the bars it hid. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer player = fullscreenPlayer;
        if (player == null) {
            return;
        }
        fullscreenPlayer = null;
        currentState = player.currentState;
        showState();
        if (player.getParent() instanceof ViewGroup) {
            ((ViewGroup) player.getParent()).removeView(player);
        }
        Activity activity = findActivity(player.getContext());
        if (hidStatusBar) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hidActionBar && activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                bar.show();
            }
        }
        GSYVideoManager.instance().handOver(player, this);
        fire(callback -> callback.onQuitFullscreen(url, title, this));
    }

    private static Activity findActivity(Context context) {
        Context current = context;
        while (current instanceof ContextWrapper) {
            if (current instanceof Activity) {
                return (Activity) current;
            }
            current = ((ContextWrapper) current).getBaseContext();
        }
        throw new IllegalArgumentException("the player needs an activity context");
    }

    private interface Event {
        void send(StandardVideoAllCallBack callback);
    }

    private void fire(Event event) {
        if (mStandardVideoAllCallBack != null) {
            event.send(mStandardVideoAllCallBack);
        }
    }
}
