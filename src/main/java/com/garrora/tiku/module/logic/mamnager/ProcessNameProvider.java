/*
 * Maps a pid to its process name and gives the main process name.
 */
package com.garrora.tiku.module.logic.mamnager;

import android.content.Context;

import com.elbevio.core.callback.Callback;

public interface ProcessNameProvider extends Callback {

    String getProcessName(Context context, int pid);

    String getMainProcessName();
}
