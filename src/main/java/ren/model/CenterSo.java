/*
 * Holds one record with id, price, status, contact and express fields kept as strings, plus its
 * CenterSoItem rows; Lombok @Data generates accessors.
 */
package ren.model;

import java.util.List;

import lombok.Data;

@Data
public class CenterSo {
    private Long id;
    private String number;
    private String totalPrice;
    private String tranPrice;
    private String status;
    private String create_at;
    private Integer itemSize;
    private String contacts_phone;
    private String contacts_name;
    private String contacts_address;
    private String express_name;
    private String express_price;
    List<CenterSoItem> itemList;

}
