package ren.model;

import lombok.Data;

/**
 * describe：个人中心-订单地址
 */

@Data
public class CenterAddress {
    /**
     * Renaming any field renames its Lombok accessors, e.g. getContacts_phone.
     */
    private Long id;//id
    private String user_name;//用户名
    private String province;//省份
    private String city;//城市
    private String area;//地区
    private String contacts_name;//联系人
    private String contacts_phone;//电话
    private String detail;//详情地址
    private String type;//地址类型
}
