package ren.model;

import lombok.Data;

/**
 * describe：首页轮播图
 */
@Data
public class Banner {
    private String title;//主标题
    private String img;//图片地址
    /**
     * Boxed Long, so ref_id is null until a value is set.
     */
    private Long ref_id;//关联id
}
