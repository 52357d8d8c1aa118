/*
 * Bank card record; Lombok derives accessors such as getCard_no from the snake_case field names.
 */
package ren.model;

import lombok.Data;

@Data
public class UserBankCard {
    private Long id;
    private Long user_id;
    private Long bank_id;
    private String card_no;
    private String contacts_name;
    private String contacts_phone;
}
