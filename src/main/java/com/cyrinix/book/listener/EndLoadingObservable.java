/*
 * A process-wide list of observers that BookWidget notifies when its text has loaded.
 */
package com.cyrinix.book.listener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its observers that the book has finished loading. Observers may dispose themselves while
 * they are notified.
 */
public class EndLoadingObservable {

    private static final EndLoadingObservable instance = new EndLoadingObservable();
    /**
     * Copy-on-write: notifyEndLoading walks a snapshot, so removing an observer during the walk
     * does not break it. Observers later in that snapshot are still called in that round.
     */
    private final List<EndLoadingObserver> observers = new CopyOnWriteArrayList<>();

    public static EndLoadingObservable getInstance() {
        return instance;
    }

    public void subscribe(EndLoadingObserver observer) {
        // Duplicates are allowed: one observer added twice is called twice, and dispose removes
        // one copy.
        observers.add(observer);
    }

    public void dispose(EndLoadingObserver observer) {
        observers.remove(observer);
    }

    /**
     * Drops every observer, for example ones left over from an earlier screen.
     */
    public void disposeAll() {
        observers.clear();
    }

    public void notifyEndLoading() {
        // Runs on the caller's thread; BookWidget calls it from its loader thread, not the main
        // thread.
        for (EndLoadingObserver observer : observers) {
            observer.onEndLoading();
        }
    }

    public interface EndLoadingObserver {
        void onEndLoading();
    }
}
