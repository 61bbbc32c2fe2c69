// Stand-in for the KSY streamer's image filter manager (KSYLive_Android, not served by Maven
// Central): only the members this app calls. Holds the filter chain that was set.
package com.ksyun.media.streamer.filter.imgtex;

import java.util.ArrayList;
import java.util.List;

public class ImgTexFilterMgt {
    private final List<ImgFilterBase> filters = new ArrayList<>();

    public List<ImgFilterBase> getFilter() {
        return new ArrayList<>(filters);
    }

    public void setFilter(ImgFilterBase filter) {
        filters.clear();
        if (filter != null) {
            filters.add(filter);
        }
    }
}
