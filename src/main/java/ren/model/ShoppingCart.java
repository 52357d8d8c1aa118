/*
 * Cart line tying a product to its name, model, price, quantity and stock and minimum-order
 * limits.
 */
package ren.model;

import lombok.Data;

@Data
public class ShoppingCart {

    private Long id;
    private Long product_id;
    private String name;
    private String img;
    private String model;
    private String current_price;
    /**
     * These primitive ints default to 0 when unset, unlike the Integer limits below.
     */
    private int number;
    private int type;
    private int selected;
    /**
     * Integer wrappers, so any of these limits may be null when not supplied.
     */
    private Integer inventory;//库存
    private Integer factoryBaseNumber;//产品类型最小起订数
    private Integer shopBaseNumber;//店铺最小起订数
    private Integer minNumber;//产品最小起订数

}
