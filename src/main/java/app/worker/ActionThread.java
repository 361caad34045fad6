package app.worker;

import ic.g_2;

import tc.a_2;

public final class ActionThread extends Thread {
    public final a_2<g_2> action;

    public ActionThread(ActionRunnable action) {
        this.action = action;
    }

    @Override
    public final void run() {
        // Runs the wrapped action once on this thread.
        this.action.invoke();
    }
}
