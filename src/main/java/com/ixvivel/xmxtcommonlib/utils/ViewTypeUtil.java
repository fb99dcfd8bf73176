/*
 * Holds the item view-type numbers that multi-layout list adapters return, each named by its value
 * from zero to sixteen.
 */
package com.ixvivel.xmxtcommonlib.utils;

/**
 * listview多布局适配常量
 */
public class ViewTypeUtil {
    /**
     * The values run consecutively from 0, so an adapter using types up to n must report a view
     * type count of at least n + 1, for example 17 when item_view_type_sixteen is used.
     */
    public static final int item_view_type_zero = 0;
    public static final int item_view_type_one = 1;
    public static final int item_view_type_two = 2;
    public static final int item_view_type_three = 3;
    public static final int item_view_type_four = 4;
    public static final int item_view_type_five = 5;
    public static final int item_view_type_six = 6;
    public static final int item_view_type_seven = 7;
    public static final int item_view_type_eight = 8;
    public static final int item_view_type_nine = 9;
    public static final int item_view_type_ten = 10;
    public static final int item_view_type_eleven = 11;
    public static final int item_view_type_twelve = 12;
    public static final int item_view_type_thirteen = 13;
    public static final int item_view_type_fourteen = 14;
    public static final int item_view_type_fifteen = 15;
    public static final int item_view_type_sixteen = 16;
}
