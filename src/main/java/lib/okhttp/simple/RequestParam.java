/*
 * Text and file parameters go into one list in the order they are added. Each becomes a ParamKV
 * whose tag tells which of value or file is set. Keys may repeat, since no entry is ever replaced.
 */
package lib.okhttp.simple;

import java.io.File;
import java.util.ArrayList;

/**
 * Ordered request parameters: text values (tag 1) and files (tag 0).
 */
public class RequestParam {
    private static final int TAG_FILE = 0;
    private static final int TAG_TEXT = 1;

    private final ArrayList<ParamKV> paramList = new ArrayList<>();

    public void add(String key, String value) {
        paramList.add(new ParamKV(key, value, null, TAG_TEXT));
    }

    /**
     * The same as add: it appends, so putting an existing key keeps both entries.
     */
    public void put(String key, String value) {
        add(key, value);
    }

    public void addFile(String key, File file) {
        paramList.add(new ParamKV(key, null, file, TAG_FILE));
    }

    /**
     * Returns the live list, so a caller's changes show in this object.
     */
    public ArrayList<ParamKV> getParamList() {
        return paramList;
    }

    public static class ParamKV {
        private final String key;
        private final String value;
        private final File file;
        private final int tag;

        /**
         * Text entries have a null file, and file entries have a null value.
         */
        public ParamKV(String key, String value, File file, int tag) {
            this.key = key;
            this.value = value;
            this.file = file;
            this.tag = tag;
        }

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public File getFile() {
            return file;
        }

        public int getTag() {
            return tag;
        }
    }
}
