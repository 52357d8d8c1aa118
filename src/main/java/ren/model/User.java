/*
 * Mutable user record whose getters, setters, equals and toString come from Lombok.
 */
package ren.model;

import lombok.Data;

@Data
// 用户主记录
public class User {
    private Long id;
    private Long userId;
    private String name;
    private String anycode;
    private String img;
    private String mobile;
}
