package com.galnetra.analytics.report;

/**
 * Whether an upload is running, shared by every ReportUploader of the process.
 */
public final class ReportState {

    public enum State {
        IDLE, UPLOADING, UPLOAD_FINISHED
    }

    private static final ReportState INSTANCE = new ReportState();

    /**
     * volatile makes a new state visible to every thread; a get followed by a set is not atomic.
     */
    private volatile State state = State.IDLE;

    public static ReportState getInstance() {
        return INSTANCE;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }
}
