package ren.model;

import lombok.Data;

/**
 * 商品信息
 *
 **/
@Data
public class ProductInfo {
    /**
     *商品ID
     */
    private Long id;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品图片
     */
    private String img;
    /**
     * 商品当前销售价格
     */
    private String current_price;
    /**
     * 商品原价
     */
    private String original_price;
    /**
     * 商品型号
     */
    private String model;
    /**
     * 商品详情
     */
    private String content;
    /**
     * 仓库现货
     */
    private Integer inventory =0;
    /**
     * 工厂库存
     */
    private Integer inventoryFactory = 0;
    /**
     *1 厂家设置的补货值
     */
    private Integer factoryBaseNumber;
    /**
     *2 商户自定义的补货值
     */
    private Integer shopBaseNumber;
    /**
     *3 商品的安全库存值
     */
    private Integer minNumber;



}
