/*
 * Per-user invoice record with Lombok-generated accessors.
 */
package ren.model;

import lombok.Data;

@Data
public class UserInvoice {
    private Long id;
    private Long user_id;
    private String company_name;
    private String account;
    private String mobile;
    private String bank_name;
    private String address;
    private String number;
    private Integer status;
    /**
     * Timestamps are plain Strings; this class enforces no format.
     */
    private String create_at;
    private String update_at;
}
