/*
 * Queues events for a set of listeners and runs them in order. enqueue adds events to
 * pendingQueue, and flush moves them to runningQueue and drains it; queueAndFlush does both steps.
 * When built with a looper, a handler factory and a release callback, flush also posts message 1
 * through the handler. In that case removeListener and release also report listeners to the
 * callback. Unless checkThread is false, enqueue, flush, release and removeListener must be called
 * on the thread given at construction.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ListenerDispatcher {
    public final CopyOnWriteArraySet listeners;
    public final HandlerWrapper handlerWrapper;
    public final ReleaseCallback callback;
    public final ArrayDeque runningQueue;
    public final ArrayDeque pendingQueue;
    /**
     * release sets this under lock, and addListener checks it under the same lock, so no listener
     * is added after release.
     */
    public boolean released;
    public final Object lock;
    public final Thread thread;
    public final boolean checkThread;





    public ListenerDispatcher(CopyOnWriteArraySet listeners, Looper looper, Thread thread, HandlerFactory handlerFactory, ReleaseCallback callback, boolean checkThread) {
        this.thread = thread;
        this.listeners = listeners;
        this.callback = callback;
        lock = new Object();
        runningQueue = new ArrayDeque();
        pendingQueue = new ArrayDeque();
        // Without all three of looper, factory and callback there is no handler, and flush skips
        // posting.
        if(looper == null || handlerFactory == null || callback == null) {
            handlerWrapper = null;
        }
        else {
            handlerWrapper = handlerFactory.createHandler(looper, new HandlerCallback(0, this));
        }
        this.checkThread = checkThread;
    }











    public ListenerDispatcher(Looper looper, HandlerFactory handlerFactory, ReleaseCallback callback) {
        this(new CopyOnWriteArraySet(), looper, looper.getThread(), handlerFactory, callback, true);
    }





    /**
     * Has no handler and no release callback, and checks calls against the given thread.
     */
    public ListenerDispatcher(Thread thread) {
        this(new CopyOnWriteArraySet(), null, thread, null, null, true);
    }









    public final void addListener(Object listener) {
        // A null listener fails here with NullPointerException before the lock is taken.
        listener.getClass();

        synchronized (lock) {
            if(!released) {
                listeners.add(new ListenerHolder(listener));
            }
        }
    }











    public final void flush() {
        if(checkThread) {
            Preconditions.checkState(Thread.currentThread() == this.thread);
        }

        if(!pendingQueue.isEmpty()) {
            // Goes in if there's a ReleaseCallback

            if(callback != null) {
                handlerWrapper.getClass();
                Handler handler = handlerWrapper.handler;
                // At most one message 1 waits at a time, and a new one goes to the front of the
                // handler queue.
                if(!handler.hasMessages(1)) {
                    MessageWrapper wrapper = handlerWrapper.obtainMessage(1);
                    Message internalMessage = wrapper.message;
                    internalMessage.getClass();
                    handler.sendMessageAtFrontOfQueue(internalMessage);
                    wrapper.recycle();
                }
            }

            // Only the outermost flush drains the queue. A flush called from a running event finds
            // runningQueue non-empty, appends its events and returns, and the outer loop then runs
            // those events in order.
            boolean runningQueueIsEmpty = runningQueue.isEmpty();
            runningQueue.addAll(pendingQueue);
            pendingQueue.clear();
            if(runningQueueIsEmpty) {
                while(!runningQueue.isEmpty()) {
                    ((Runnable) runningQueue.peekFirst()).run();
                    runningQueue.removeFirst();
                }
            }
        }
    }










    public final void enqueue(final int eventType, final Event event) {
        if(checkThread) {
            Preconditions.checkState(Thread.currentThread() == this.thread);
        }

        // Snapshots the listeners registered now, so a listener added after this call doesn't
        // receive this event.
        CopyOnWriteArraySet listenersCopy = new CopyOnWriteArraySet(listeners);
        QueuedEvent queuedEvent = new QueuedEvent(listenersCopy, eventType, event, 3);
        pendingQueue.add(queuedEvent);
    }




    public final void release() {
        if(checkThread) {
            Preconditions.checkState(Thread.currentThread() == this.thread);
        }

        synchronized (lock) {
            released = true;
        }

        Iterator iterator = listeners.iterator();

        // Every holder is flagged released. The callback runs only for holders that still need
        // release, and at most once per holder because needsRelease is cleared first.
        do {
            if(!iterator.hasNext()) {
                listeners.clear();
                return;
            }

            ListenerHolder wrapperEntry = (ListenerHolder) iterator.next();
            wrapperEntry.released = true;
            if(callback != null && wrapperEntry.needsRelease) {
                wrapperEntry.needsRelease = false;
                callback.onRelease(wrapperEntry.listener, wrapperEntry.flags.value());
            }
        } while(true);
    }







    public final void removeListener(Object listener) {
        if(checkThread) {
            Preconditions.checkState(Thread.currentThread() == this.thread);
        }

        // Matching uses equals and the loop continues after a match, so every matching holder is
        // removed. The set's iterator works on a snapshot, so removing entries during the loop is
        // allowed.
        Iterator iterator = listeners.iterator();

        do {
            if(!iterator.hasNext()) {
                break;
            }

            ListenerHolder wrapperEntry = (ListenerHolder) iterator.next();

            if(wrapperEntry.listener.equals(listener)) {
                wrapperEntry.released = true;

                if(callback != null && wrapperEntry.needsRelease) {
                    wrapperEntry.needsRelease = false;
                    callback.onRelease(wrapperEntry.listener, wrapperEntry.flags.value());
                }

                listeners.remove(wrapperEntry);
            }
        } while(true);
    }







    public final void queueAndFlush(int eventType, Event event) {
        enqueue(eventType, event);
        flush();
    }
}
