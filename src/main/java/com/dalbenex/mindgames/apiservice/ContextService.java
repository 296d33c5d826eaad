/*
 * Holds a Context in a process-wide singleton that the first init call creates; later init calls
 * keep the first instance.
 */
package com.dalbenex.mindgames.apiservice;

import android.content.Context;

public class ContextService {

    private static ContextService instance = null;
    private final Context context;

    private ContextService(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        if (instance == null) {
            instance = new ContextService(context);
        }
    }
}
