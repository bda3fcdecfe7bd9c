package com.sellenex.meixian.Fragment;

/**
 * The find tab (新发现): the brand list.
 */
public class FindFragment extends HomeXinFaXianLeft {
}
