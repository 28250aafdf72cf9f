// Stand-in for the Hyphenate chat SDK: the client entry point (init, login state kept across restarts, managers, worker thread for callbacks).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * In-process stand-in for the chat service, which can't be had. State lives on the device:
 * the logged-in user in SharedPreferences "hyphenate_standin" (so isLoggedInBefore() stays true
 * after a restart), conversations, contacts, blacklist and pending invitations in the SQLite
 * database "hyphenate_standin.db", each row owned by the chat user that made it.
 *
 * login(user, pwd, cb) succeeds for any non-blank user and password (nothing checks the
 * password). Callbacks and listeners run on one worker thread ("EMClient-worker"), as the real
 * SDK calls them off the main thread.
 *
 * Entry points for the service side and for tests (plain public methods):
 * - EMClient: waitForIdle() blocks until everything queued on the worker so far has run;
 *   deliverConnected(), deliverDisconnected(int EMError code) push connection events.
 * - EMChatManager: deliverMessage(EMMessage), deliverTextMessage(from, text), getSentMessages().
 * - EMContactManager: deliverContactInvited(username, reason), deliverFriendRequestAccepted,
 *   deliverFriendRequestDeclined, deliverContactAdded, deliverContactDeleted (username each);
 *   getContactUsernames(), getSentRequestUsernames(), getReceivedRequestUsernames().
 */
public class EMClient {
    private static final EMClient instance = new EMClient();

    private Context appContext;
    private ChatStore store;
    private EMOptions options = new EMOptions();
    private volatile String currentUser;

    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMContactManager contactManager = new EMContactManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "EMClient-worker");
        thread.setDaemon(true);
        return thread;
    });

    private EMClient() {
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * Opens the local store of this application. A second init with another application context
     * (a new process) starts afresh: the listeners of the old one are dropped.
     */
    public synchronized void init(Context context, EMOptions options) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (options != null) {
            this.options = options;
        }
        if (app == appContext && store != null) {
            return;
        }
        if (store != null) {
            store.close();
        }
        appContext = app;
        store = new ChatStore(app);
        currentUser = store.savedUser();
        chatManager.reset();
        chatManager.clearListeners();
        contactManager.clearListeners();
        connectionListeners.clear();
    }

    synchronized ChatStore store() {
        return store;
    }

    EMOptions options() {
        return options;
    }

    void runOnWorker(Runnable runnable) {
        worker.execute(runnable);
    }

    /** Blocks (up to 10 s) until every callback and listener call queued so far has run. */
    public void waitForIdle() {
        Future<?> marker = worker.submit(() -> {
        });
        try {
            marker.get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException("EMClient worker did not become idle", e);
        }
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        runOnWorker(() -> {
            int error = EMError.EM_NO_ERROR;
            String message = null;
            synchronized (EMClient.this) {
                if (store == null) {
                    error = EMError.GENERAL_ERROR;
                    message = "EMClient.init was not called";
                } else if (username == null || username.trim().length() == 0) {
                    error = EMError.INVALID_USER_NAME;
                    message = "invalid user name";
                } else if (password == null || password.trim().length() == 0) {
                    error = EMError.INVALID_PASSWORD;
                    message = "invalid password";
                } else if (currentUser != null && !currentUser.equals(username)) {
                    error = EMError.USER_ALREADY_LOGIN;
                    message = "another user is already logged in";
                } else {
                    store.saveLogin(username, password);
                    currentUser = username;
                    chatManager.reset();
                }
            }
            if (error != EMError.EM_NO_ERROR) {
                if (callback != null) {
                    callback.onError(error, message);
                }
                return;
            }
            if (callback != null) {
                callback.onSuccess();
            }
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        });
    }

    /** Logs out on the worker thread, then calls callback.onSuccess (callback may be null). */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        runOnWorker(() -> {
            synchronized (EMClient.this) {
                if (store != null) {
                    store.clearLogin();
                }
                currentUser = null;
                chatManager.reset();
            }
            if (callback != null) {
                callback.onSuccess();
            }
        });
    }

    /** True when a user logged in and has not logged out, also after a restart. */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    // ---- service side ----

    public void deliverConnected() {
        runOnWorker(() -> {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onConnected();
            }
        });
    }

    /** Pushes a lost connection with an EMError code (e.g. USER_LOGIN_ANOTHER_DEVICE, USER_REMOVED, USER_FORBIDDEN). */
    public void deliverDisconnected(final int error) {
        runOnWorker(() -> {
            for (EMConnectionListener listener : connectionListeners) {
                listener.onDisconnected(error);
            }
        });
    }
}
