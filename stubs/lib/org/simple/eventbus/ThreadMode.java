// Stand-in for the AndroidEventBus library: where a subscriber method runs (MAIN: the main thread,
// POST: the posting thread, ASYNC: a background thread).
package org.simple.eventbus;

public enum ThreadMode {
    MAIN,
    POST,
    ASYNC
}
