package ren.model;

import lombok.Data;

/**
 * describe：个人中心-收藏
 */
@Data
public class CenterFavorite {
    private Long id;//id
    private String name;//主标题
    private String describe;//描述
    private Long productid;//关联商品id
    private String model;//型号
    private String img;//图片
    /**
     * Prices are strings; parse them before comparing or summing.
     */
    private String current_price;//现价
    private String original_price;//原价

}
