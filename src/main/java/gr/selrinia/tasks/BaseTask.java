package gr.selrinia.tasks;

import android.text.TextUtils;

import gr.selrinia.utils.ThreadPool;

import java.util.concurrent.Callable;

/**
 * One-shot task: runs onBeforeExecute, onExecute and onAfterExecute in order, ending in SUCCEEDED,
 * FAILED, CANCELED or INTERRUPTED. Each instance may be executed only once.
 */
public abstract class BaseTask<T> {

    private final static String TAG = BaseTask.class.getSimpleName();

    private State mState = State.NOT_EXECUTED;

    private Mode mMode;

    private Callback mCallback;

    private ResultCallback<T> mResultCallback;

    private T mResult;

    private Exception mFailureReason;

    private Exception mCancellationReason;

    private class TaskExecutor implements Callable<T> {

        @Override
        public T call() {
            try {
                // An exception here marks the task FAILED, which skips onExecute but still runs
                // onAfterExecute.
                onBeforeExecute();
            } catch (Exception e) {
                if (mFailureReason == null) {
                    failTask("Uncaught exception from onBeforeExecute()", e);
                }
            }
            if (Thread.currentThread().isInterrupted()) {
                interruptTask();
            }
            // Skipped when onBeforeExecute failed, canceled or interrupted the task.
            if (mState == State.PENDING) {
                try {
                    onExecute();
                } catch (Exception e) {
                    if (mFailureReason == null) {
                        failTask("Uncaught exception from onExecute()", e);
                    }
                }
                if (Thread.currentThread().isInterrupted()) {
                    interruptTask();
                }
            }
            // Runs in every state, so subclasses can release what onBeforeExecute acquired. Its
            // exceptions are discarded.
            try {
                onAfterExecute(mState);
            } catch (Exception e) {
                // We should ignore this exception
            }
            if (Thread.currentThread().isInterrupted()) {
                interruptTask();
            }
            // An interrupted task reports nothing, because interruptTask() already cleared both
            // callbacks and the result.
            if (mState == State.INTERRUPTED) {
                return null; // We simply want to stop here.
            }
            if (mState == State.PENDING) {
                mState = State.SUCCEEDED; // If still pending at this point, it means it has succeeded.
            }
            // Callbacks fire only in asynchronous mode, on the thread running this executor.
            // Synchronous callers read the outcome through the getters.
            if (mMode == Mode.ASYNCHRONOUS) {
                ResultCallback<T> resultCallback = mResultCallback;
                Callback callback = mCallback;
                if (resultCallback != null) {
                    switch (mState) {
                        case SUCCEEDED: {
                            resultCallback.onSuccess(getResult());
                            break;
                        }
                        case CANCELED: {
                            resultCallback.onFailure(getCancellationReason());
                            break;
                        }
                        case FAILED: {
                            resultCallback.onFailure(getFailureReason());
                            break;
                        }
                    }
                }
                if (callback != null) {
                    switch (mState) {
                        case SUCCEEDED: {
                            callback.onSuccess();
                            break;
                        }
                        case CANCELED: {
                            callback.onFailure(getCancellationReason());
                            break;
                        }
                        case FAILED: {
                            callback.onFailure(getFailureReason());
                            break;
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Blocks on the calling thread and returns whatever setResult stored, which may be null,
     * including after a failure.
     */
    public T execute() {
        if (mState != State.NOT_EXECUTED) {
            throw new IllegalStateException("Execution is only allowed once.");
        }
        mState = State.PENDING;
        mMode = Mode.SYNCHRONOUS;
        new TaskExecutor().call();
        return getResult();
    }

    /**
     * Returns at once. If submission throws, the callback gets a failure right away, and the task
     * stays PENDING and cannot be executed again.
     */
    public void execute(ResultCallback<T> callback) {
        if (mState != State.NOT_EXECUTED) {
            throw new IllegalStateException("Execution is only allowed once.");
        }
        mState = State.PENDING;
        mMode = Mode.ASYNCHRONOUS;
        mResultCallback = callback;
        try {
            ThreadPool.getExecutorService().submit(new TaskExecutor());
        } catch (Exception e) { // There was a problem executing the task. TaskExecutor.call() won't be invoked by the  Executor.
            String msg = "Task [" + getTaskName() + "] was aborted.";
            // Call callback immediately.
            if (callback != null) {
                callback.onFailure(new Exception(msg));
            }
        }
    }

    /**
     * Same as the ResultCallback variant, for tasks whose result is not reported.
     */
    public void execute(Callback callback) {
        if (mState != State.NOT_EXECUTED) {
            throw new IllegalStateException("Execution is allowed only once.");
        }
        mState = State.PENDING;
        mMode = Mode.ASYNCHRONOUS;
        mCallback = callback;
        try {
            ThreadPool.getExecutorService().submit(new TaskExecutor());
        } catch (Exception e) { // There was a problem executing the task. TaskExecutor.call() won't be invoked by the  Executor.
            String msg = "Task [" + getTaskName() + "] was aborted.";
            // Call callback immediately.
            if (callback != null) {
                callback.onFailure(new Exception(msg));
            }
        }
    }

    /**
     * Executes this task on the calling thread and does not return until the execution completes.
     * The callbacks of the given task are taken over by this task and removed from the given task.
     *
     * @param prevTask task whose callbacks will be used.
     */
    public void joinExecute(BaseTask<T> prevTask) {
        if (mState != State.NOT_EXECUTED) {
            throw new IllegalStateException("Execution is allowed only once.");
        }
        mState = State.PENDING;
        // Callbacks fire only in asynchronous mode, so the taken-over ones need it, though this
        // call still blocks and fires them on the calling thread.
        mMode = Mode.ASYNCHRONOUS;
        // Use the 'Result' and 'CallBack' objects from the previous task.
        mResultCallback = prevTask.mResultCallback;
        mCallback = prevTask.mCallback;
        prevTask.mResultCallback = null;
        prevTask.mCallback = null;
        new TaskExecutor().call(); // this call will block this method until the task completes
    }

    /**
     * Only affects a PENDING task. It marks the task INTERRUPTED and drops the callbacks, but does
     * not stop a hook already running.
     */
    public void cancel() {
        if (mState == State.PENDING) {
            interruptTask();
        }
    }

    protected abstract void onBeforeExecute();

    protected abstract void onExecute();

    protected abstract void onAfterExecute(State state);


    //
    // Control Methods
    //

    protected final void cancelTask(String msg) throws IllegalStateException {
        cancelTask(msg, null);
    }

    /**
     * Calls made outside PENDING are ignored. After one effective cancellation, any further call
     * throws, even once the task has ended.
     */
    protected final void cancelTask(String msg, Throwable throwable) throws IllegalStateException {
        if (TextUtils.isEmpty(msg)) {
            throw new NullPointerException("Argument [msg] cannot be NULL or empty.");
        }
        if (mCancellationReason != null) {
            throw new IllegalStateException("cancelTask() should be called only once.");
        }
        if (mState != State.PENDING) { // If this task is already in a end-state we should ignore it.
            return;
        }
        mCancellationReason = new Exception(msg, throwable);
        mState = State.CANCELED;
    }

    protected final void failTask(String msg) throws IllegalStateException {
        failTask(msg, null);
    }

    /**
     * The message comes from the throwable, so a throwable with a null or empty message makes this
     * throw NullPointerException.
     */
    protected final void failTask(Throwable throwable) throws IllegalStateException {
        if (throwable == null) {
            throw new NullPointerException("Argument [throwable] cannot be NULL or empty.");
        }
        failTask(throwable.getMessage(), throwable);
    }

    /**
     * Same rules as cancelTask: calls outside PENDING are ignored, and a second call after an
     * effective one throws.
     */
    protected final void failTask(String msg, Throwable throwable) throws IllegalStateException {
        if (TextUtils.isEmpty(msg)) {
            throw new NullPointerException("Argument [msg] cannot be NULL or empty.");
        }
        if (mFailureReason != null) {
            throw new IllegalStateException("failTask() should be called only once.");
        }
        if (mState != State.PENDING) { // If this task is already in a end-state we should ignore it.
            return;
        }
        mFailureReason = new Exception(msg, throwable);
        mState = State.FAILED;
    }

    protected final void interruptTask() {
        // FAILED and INTERRUPTED are kept. Any other state, CANCELED included, becomes
        // INTERRUPTED.
        if (mState == State.FAILED || mState == State.INTERRUPTED) {
            return;
        }
        mState = State.INTERRUPTED;
        mCallback = null;
        mResultCallback = null;
        mResult = null;
    }


    //
    // Getters / Setters
    //

    public boolean isSuccessful() {
        // SUCCEEDED is set only after onAfterExecute, so this is false inside the hooks.
        return mState == State.SUCCEEDED;
    }

    public T getResult() {
        return mResult;
    }

    protected final void setResult(T result) {
        mResult = result;
    }

    public Exception getFailureReason() {
        return mFailureReason;
    }

    public Exception getCancellationReason() {
        return mCancellationReason;
    }


    /**
     * Override this method if you want to return a custom name for this task.
     * <p/>
     * This name is used in the message reported when the task could not be submitted.
     *
     * @return the name of this task.
     */
    protected String getTaskName() {
        return getClass().getSimpleName();
    }


    //
    // Enums
    //

    public enum State {
        /**
         * Initial state, required by every execute variant.
         */
        NOT_EXECUTED,
        /**
         * Set on execute and kept while the hooks run. It becomes SUCCEEDED only if nothing else
         * ended the task.
         */
        PENDING,
        SUCCEEDED,
        FAILED,
        CANCELED,
        INTERRUPTED,
    }

    public enum Mode {
        SYNCHRONOUS,
        ASYNCHRONOUS,
    }
}
