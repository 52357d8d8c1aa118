/*
 * Lombok-backed logistics record; the date is stored as an unparsed string.
 */
package ren.model;

import lombok.Data;

/**
 * 物流信息
 *
 **/
@Data
public class Logistics {

    private Long id;

    private String name;

    private String note;

    private String date;

}
