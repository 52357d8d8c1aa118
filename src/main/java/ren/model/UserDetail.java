/*
 * Profile data without an id field; birthday is held as a String, not a date type.
 */
package ren.model;

import lombok.Data;

@Data
public class UserDetail {
    private String img;
    private String name;
    private String sex;
    private String mobile;
    private String birthday;
    private String contacts_name;
    private String detail;
    private Long market_id;
}
