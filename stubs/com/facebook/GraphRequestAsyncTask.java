// Stand-in for the Facebook SDK's GraphRequestAsyncTask: runs the request later on the main
// thread, where its callback is called.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class GraphRequestAsyncTask {
    private final GraphRequest request;

    public GraphRequestAsyncTask(GraphRequest request) {
        this.request = request;
    }

    public GraphRequestAsyncTask execute() {
        new Handler(Looper.getMainLooper()).post(request::run);
        return this;
    }
}
