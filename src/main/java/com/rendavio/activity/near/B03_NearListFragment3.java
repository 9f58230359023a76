package com.rendavio.activity.near;

/**
 * 返现比例排行：附近商铺按返现比例排序（type_id 2）: the list of B03_NearListFragment2 for this tab's type.
 */
public class B03_NearListFragment3 extends B03_NearListFragment2 {

    public B03_NearListFragment3() {
        // Set in the constructor so type "2" is in place before any fragment lifecycle method
        // runs.
        type_id = "2";
    }
}
