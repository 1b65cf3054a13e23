/*
 * Stand-in for the statistics agent (com.stat.agent) the splash enables: usage statistics for an
 * outside service, not had here; enabling it does nothing.
 */
package com.stat.agent;

import android.content.Context;

public class StatAgent {

    public static void EnableStatService(Context context) {
    }
}
