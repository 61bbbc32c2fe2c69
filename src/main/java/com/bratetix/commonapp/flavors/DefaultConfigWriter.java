/*
 * Writes the bytes from DigestUtil.getBytes() to the file at StoragePaths.AUTH_FILE, splitting the
 * path into parent directory and name for DataTransUtil. An IOException ends the call without
 * being rethrown.
 */
package com.bratetix.commonapp.flavors;

import java.io.File;
import java.io.IOException;

import com.bratetix.commonapp.digest.DigestUtil;
import com.bratetix.commonbase.config.StoragePaths;

import lib.util.DataTransUtil;

public class DefaultConfigWriter {
    public static void saveDefaultFile() {
        File file = new File(StoragePaths.AUTH_FILE);
        try {
            DataTransUtil.byte2File(DigestUtil.getBytes(), file.getParent(), file.getName());
        } catch (IOException e) {
        }
    }
}
