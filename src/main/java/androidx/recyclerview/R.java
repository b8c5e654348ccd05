package androidx.recyclerview;

public final class R {

    public static final class attr {
        public static int fastScrollEnabled = 2130968721;
        public static int fastScrollHorizontalThumbDrawable = 2130968722;
        public static int fastScrollHorizontalTrackDrawable = 2130968723;
        public static int fastScrollVerticalThumbDrawable = 2130968724;
        public static int fastScrollVerticalTrackDrawable = 2130968725;
        public static int layoutManager = 2130968762;
        public static int recyclerViewStyle = 2130968844;
        public static int reverseLayout = 2130968848;
        public static int spanCount = 2130968877;
        public static int stackFromEnd = 2130968883;

        private attr() {
        }
    }

    public static final class dimen {
        public static int fastscroll_default_thickness = 2131165309;
        public static int fastscroll_margin = 2131165310;
        public static int fastscroll_minimum_range = 2131165311;
        public static int item_touch_helper_max_drag_scroll_per_frame = 2131165319;
        public static int item_touch_helper_swipe_escape_max_velocity = 2131165320;
        public static int item_touch_helper_swipe_escape_velocity = 2131165321;

        private dimen() {
        }
    }

    public static final class id {
        public static int item_touch_helper_previous_elevation = 2131361957;

        private id() {
        }
    }

    public static final class styleable {
        public static int[] RecyclerView = {android.R.attr.orientation, android.R.attr.clipToPadding, android.R.attr.descendantFocusability, 2130968721, 2130968722, 2130968723, 2130968724, 2130968725, 2130968762, 2130968848, 2130968877, 2130968883};
        public static int RecyclerView_android_descendantFocusability = 2;
        public static int RecyclerView_android_clipToPadding = 1;
        public static int RecyclerView_android_orientation = 0;
        public static int RecyclerView_fastScrollEnabled = 3;
        public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static int RecyclerView_layoutManager = 8;
        public static int RecyclerView_reverseLayout = 9;
        public static int RecyclerView_spanCount = 10;
        public static int RecyclerView_stackFromEnd = 11;

        private styleable() {
        }
    }

    private R() {
    }
}
