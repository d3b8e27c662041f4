/*
 * Static helpers: dp to pixel conversion and recursive emptying of a folder.
 */
package app.core.base.util;

import android.content.Context;

import java.io.File;

public class CommonUtils {
    public static int dip2px(Context context, float dip) {
        // Adding 0.5 rounds half up: at density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, which
        // truncates to 21.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * Deletes what the folder holds, sub-folders included; the folder itself stays.
     */
    public static void deleteFiles(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteFiles(file);
            }
            // Deleting after the recursion matters because a directory must be empty before it can
            // be deleted.
            file.delete();
        }
    }
}
