/*
 * Equality and hashCode both use only path and both handle null, so two instances for the same
 * folder match in lists or sets whatever their names, counts or selection. isselected sets the row
 * colour in FolderPopup.
 */
package com.bratetix.commonapp.widget.activity.multipick;

/**
 * An album folder; two folders are the same when their paths are.
 */
public class PFolder {
    public String name;
    public String path;
    public Image cover;
    public boolean isselected;
    public int count;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PFolder)) {
            return false;
        }
        PFolder other = (PFolder) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }
}
