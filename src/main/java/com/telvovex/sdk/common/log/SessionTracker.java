/*
 * Builds one text record of user actions per session and sends it through LogReporter with code
 * "99". It sends when the outermost session ends, or when a session ends with "exit_crash" or
 * "exit_not_init". beginSession opens a session or a nested one, recordEvent appends
 * "elapsedMillis:name," entries, and endSession closes the innermost level. The ended flag gates
 * the work: while it is true, recordEvent and endSession do nothing. All three public methods are
 * synchronized on the single instance and swallow any exception.
 */
package com.telvovex.sdk.common.log;

import com.telvovex.sdk.account.ContextHolder;

import java.util.Stack;

/**
 * 会话事件跟踪器
 */
public final class SessionTracker {

    /** 会话事件跟踪器 全局唯一实例 */
    private static SessionTracker instance = new SessionTracker();

    /** event sequence cache */
    private StringBuilder buffer = new StringBuilder();

    /** whether the session is completed or not */
    private boolean ended = true;

    /** log reporter with user info */
    private LogReporter reporter = null;

    /** event count */
    private int eventCount = 0;

    /** the maximum of events for buffer */
    private static int MAX_EVENTS = 1000;

    /** the start time of session */
    private long sessionStart = 0;

    /**
     * Names of open nested sessions, innermost on top; its size sets the index in the sub markers.
     */
    private Stack<String> stack = new Stack<String>();

    /** get SessionTracker instance */
    public static synchronized SessionTracker getInstance() {
        return instance;
    }

    /** end session and clean up data */
    private synchronized void reset() {
        // eventCount is left as is here; beginSession zeroes it when the next session opens.
        this.stack.clear();
        this.buffer = new StringBuilder();
        this.ended = true;
    }

    /**
     * Begin session.
     *
     * @param eventName  the event name
     */
    public synchronized void beginSession(String eventName) {
        try {
            if (this.reporter == null) {
                this.reporter = LogReporter.getInstance(ContextHolder.getInstance().getSession());
            }

            // A new session writes its absolute start time, e.g. sessionStart 5000 gives
            // "5000:session_start,"; later entries hold milliseconds since that time.
            if (this.ended) {
                this.buffer = new StringBuilder();
                this.ended = false;
                this.eventCount = 0;
                this.stack.clear();
                this.sessionStart = System.currentTimeMillis();
                this.buffer.append(this.sessionStart).append(":session_start").append(",");
            }

            if (!this.stack.isEmpty()) {
                // With "A" open, beginning "B" records "session_start_sub2" before "B" itself.
                recordEvent("session_start_sub" + (1 + this.stack.size()));
            }
            this.stack.add(eventName);
            recordEvent(eventName);

        } catch (Exception e) {

        }
    }

    /**
     * End session.
     *
     * @param eventName  the event name
     */
    public synchronized void endSession(String eventName) {
        try {
            if (this.ended) {
                return;
            }

            // A session that reached 1000 recorded events is discarded without being reported.
            if (this.eventCount >= MAX_EVENTS) {
                reset();
                return;
            }

            if (this.buffer == null || this.buffer.length() == 0) {
                return;
            }

            recordEvent(eventName);

            // These two names flush the buffer and reset whatever the nesting depth.
            if (eventName.equals("exit_crash") || eventName.equals("exit_not_init")) {
                this.reporter.logEvent("99", "userAction=" + this.buffer.toString());
                reset();

            } else {
                this.stack.pop();

                // With [A, B] open, ending B pops to [A] and records "session_end_sub2".
                if (!this.stack.isEmpty()) {
                    recordEvent("session_end_sub" + (1 + this.stack.size()));
                } else {
                    this.buffer.append(System.currentTimeMillis()).append(":session_end");
                    this.reporter.logEvent("99", "userAction=" + this.buffer.toString());
                    reset();
                }
            }

        } catch (Exception e) {

        }
    }

    /**
     * Record event.
     *
     * @param eventName the event name
     */
    public synchronized void recordEvent(String eventName) {
        try {
            if (eventName == null || eventName.equals("")) {
                return;
            }

            if (this.ended) {
                return;
            }

            long now = System.currentTimeMillis();
            long duration = now - this.sessionStart;

            this.buffer.append(duration).append(':').append(eventName).append(",");

            this.eventCount++;
        } catch (Exception e) {}
    }

}
