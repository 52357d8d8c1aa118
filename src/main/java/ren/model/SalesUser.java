/*
 * Holds a managed user's profile, contact and location details as Lombok-generated bean
 * properties; every field except the Long id is a string.
 */
package ren.model;

import lombok.Data;

/**
 * 用户管理详情实体类
 * */

@Data
public class SalesUser {
    private Long id;
    private String name;
    private String avatar;
    private String offer;
    private String status;
    private String mobile;
    private String area;
    private String address;
    private String contacts_name;
}
