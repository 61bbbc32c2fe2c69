// Stand-in for the KSY streamer's audio filter manager (KSYLive_Android, not served by Maven
// Central): only the members this app calls. Holds the filter list that was set.
package com.ksyun.media.streamer.filter.audio;

import java.util.ArrayList;
import java.util.List;

public class AudioFilterMgt {
    private final List<Object> filters = new ArrayList<>();

    public void setFilter(List<?> list) {
        filters.clear();
        if (list != null) {
            filters.addAll(list);
        }
    }

    public List<Object> getFilter() {
        return new ArrayList<>(filters);
    }
}
