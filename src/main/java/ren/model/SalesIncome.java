/*
 * One commission income row: order number, buyer avatar and name, commission and date, all held as
 * strings.
 */
package ren.model;

import lombok.Data;

@Data
public class SalesIncome {
    private String so_number;
    private String user_avatar;
    private String user_name;
    private String commission_price;
    private String date;
}
