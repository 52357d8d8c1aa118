/*
 * Lombok-backed brand group record used for product grouping.
 */
package ren.model;

import lombok.Data;

/**
 * 商品所属品牌分类信息
 *
 **/
@Data
public class ProductBrand {
    /**
     * 分组ID
     */
    private Long id;
    /**
     * 分组名称
     */
    private String name;

    private String sort;
    /**
     * 分组图片
     */
    private String img;

    /**
     * Boxed Integer, so it stays null until set.
     */
    private Integer selected;
}
