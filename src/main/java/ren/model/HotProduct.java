/*
 * Product display record with both prices kept as strings; Lombok @Data generates accessors.
 */
package ren.model;

import lombok.Data;

@Data
public class HotProduct {
    private Long id;
    private String name;
    private String img;
    private String current_price;
    private String original_price;
    private String describe;
    private String no;
    private String model;
}
