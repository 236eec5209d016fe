/*
 * Callback type that AuditSubViewModel.load drives; subclasses must supply onSuccess.
 */
package com.bytedance.bdtracker;

/**
 * The answer of one request, on the main thread: onSuccess with the parsed answer when the request
 * went through, then onComplete whatever the outcome.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T response);

    /**
     * Empty by default, so a failed request goes unnoticed unless this is overridden.
     */
    public void onComplete() {
    }
}
