/*
 * Writes a byte array to the file name inside dir, replacing any file of that name. dir is created
 * first, with all its parents.
 */
package lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DataTransUtil {
    /**
     * Writes the bytes to dir/name, creating dir when missing.
     */
    public static void byte2File(byte[] data, String dir, String name) throws IOException {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            out.write(data);
        }
    }
}
