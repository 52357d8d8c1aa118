/*
 * Lombok-backed category record; the explicit constructor stops @Data from generating another one.
 */
package ren.model;

import lombok.Data;

/**
 * 商品所属分类信息
 *
 **/
@Data
public class ProductCategory {
    /**
     * 分组ID
     */
    private Long id;
    /**
     * 分组名称
     */
    private String name;
    /**
     * 分组图片
     */
    private String image;

    private Integer selected;

    /**
     * Sets only id and name, so image and selected start null.
     */
    public ProductCategory(Long id, String name) {
        this.id = id;
        this.name = name;
    }
}
