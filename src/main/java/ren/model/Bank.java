/*
 * A bank entity with Lombok-generated accessors. As a DbHelper entity, a null id lets SQLite
 * assign the key.
 */
package ren.model;

import lombok.Data;

/**
 * 银行
 *
 **/
@Data
public class Bank {

    private Long id;

    private String name;

}
