// Stand-in for the SwipeMenuListView library (com.swipemenulistview): fills the menu of one row.
package com.swipemenulistview;

public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
