/*
 * AsyncTask base that keeps a BaseApi-typed action given to its constructor. On the background
 * thread, it hands that action and the execute arguments to the subclass's runTask, and whatever
 * runTask returns becomes the AsyncTask result.
 */
package com.sysalio.attendance.position.util2;

import android.os.AsyncTask;

import com.sysalio.attendance.position.remote.BaseApi;

public abstract class ActionAsyncTask<Action extends BaseApi, Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    private Action action;

    public ActionAsyncTask(Action action) {
        this.action = action;
    }

    @Override
    protected Result doInBackground(Params... paramsArray) {
        return runTask(this.action, paramsArray);
    }

    /**
     * Runs on the AsyncTask background thread, so it must not touch views directly.
     */
    protected abstract Result runTask(Action action, Params... paramsArray);
}
