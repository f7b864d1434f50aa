/*
 * Marks a run.pid file in the app's private files directory: ensure creates it if it is absent,
 * and exists reports whether it is there.
 */
package com.igexin.sdk.a;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class RunPidFile
{
    private String path;

    public RunPidFile(Context context)
    {
        if (context != null)
        {
            this.path = (context.getFilesDir().getPath() + "/run.pid");
        }
    }

    public void ensure()
    {
        if (!exists())
        {
            try
            {
                // An IOException here is ignored, so callers can learn of a failure only through
                // exists().
                new File(this.path).createNewFile();
                return;
            }
            catch (IOException e) {}
        }
    }

    public boolean exists()
    {
        return new File(this.path).exists();
    }
}
