// Stand-in for SwipeMenuCreator of SwipeMenuListView (com.baoyz.swipemenulistview, not on Maven
// Central): fills the swipe menu of a row.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
