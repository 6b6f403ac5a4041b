/*
 * A contract through which the parts around a content list pass taps up to the screen that owns
 * the list; each implementer decides what a tap opens.
 */
package listeners;

import com.cybenex.content.new_models.HEFeaturedItem;
import com.cybenex.content.new_models.MilestoneData;

/**
 * What the parts of a content list around its cards report to the list's screen: a featured item
 * or a milestone tapped, and the close, view-all and load-more links of a section.
 */
public interface ContentActionListener {
    void onFeaturedItemClick(HEFeaturedItem featuredItem, int position);

    void onMilestoneClick(MilestoneData milestoneData, int milestoneType);

    void onCloseClick();

    void onViewAllClick();

    void onLoadMoreClick();
}
