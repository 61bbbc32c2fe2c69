/*
 * Builds a view intent for the url; FLAG_ACTIVITY_NEW_TASK lets it be started from a non-activity
 * context.
 */
package lib.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {
    /**
     * Opens the url in a browser.
     */
    public static Intent getExplorerIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
