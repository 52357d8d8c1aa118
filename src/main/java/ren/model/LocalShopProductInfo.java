/*
 * Lombok-generated accessors for a local shop product; both prices are kept as strings, not
 * numbers.
 */
package ren.model;

import lombok.Data;

/**
 * 本地商品信息
 *
 **/
@Data
public class LocalShopProductInfo {
    private Long	id;
    private String name;
    private String img;
    /**
     * 本地商品价格
     */
    private String original_price;
    /**
     * 促销价格
     */
    private String current_price;

}
