package com.google.android.gms.common.internal;

import app.async.Task;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

/**
 * Stand-in for Play services' result-to-task helper: toResponseTask(status, response) gives a
 * task that succeeds with the response, or fails with the resolvable exception of the status.
 */
public class PendingResultUtil {
    public static <T> com.google.android.gms.tasks.Task<T> toResponseTask(Status status, T response) {
        Task<T> task = new Task<>();
        if (status.isSuccess()) {
            task.setResult(response);
        } else {
            // Any failure here gives ResolvableApiException; Play services gives ApiException
            // without resolution.
            task.setException(new ResolvableApiException(status));
        }
        return task;
    }
}
