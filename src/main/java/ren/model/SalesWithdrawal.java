/*
 * One withdrawal record: number, amount, status and creation time, each kept as a string.
 */
package ren.model;

import lombok.Data;

/**
 * 提现记录实体类
 * */

@Data
public class SalesWithdrawal {
    private String number;
    private String money;
    private String status;
    private String create_at;
}
