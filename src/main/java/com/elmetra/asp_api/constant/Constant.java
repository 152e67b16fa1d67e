/*
 * Holds mutable static product and category id values.
 */
package com.elmetra.asp_api.constant;

public class Constant {
    /* 产品编号（型号） */
    public static String PRODUCT_ID = "10";
    /* 分类id */
    public static String CATEGORY_ID = "59018b34f6b02be240190001";
}
