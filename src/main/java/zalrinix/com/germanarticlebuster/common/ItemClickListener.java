/*
 * Callback for a tap on a list item, giving the tapped view and its position.
 */
package zalrinix.com.germanarticlebuster.common;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
