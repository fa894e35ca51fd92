/*
 * Tasks given the same ReentrantLock through withLock run one at a time: onBeforeExecute locks,
 * and onAfterExecute, which BaseTask runs after every execution, unlocks.
 */
package gr.selrinia.tasks;

import java.util.concurrent.locks.ReentrantLock;

public abstract class SynchronizedTask<T> extends BaseTask<T> {

    private ReentrantLock mLock;

    /**
     * Returns this task cast to the caller's chosen type, so it can be chained into execute.
     */
    @SuppressWarnings("unchecked")
    public <I extends BaseTask> I withLock(ReentrantLock availableLock) {
        mLock = availableLock;
        return (I) this;
    }

    @Override
    protected void onBeforeExecute() {
        if (mLock != null) {
            mLock.lock();
        }
    }

    @Override
    protected void onAfterExecute(State state) {
        if (mLock != null) {
            mLock.unlock();
        }
    }
}
