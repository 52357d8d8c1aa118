/*
 * Item row holding soId and productId references and a string price; Lombok @Data generates its
 * accessors.
 */
package ren.model;

import lombok.Data;

@Data
public class CenterSoItem {
    private Long id;
    private Long soId;
    private Long productId;
    private Integer number;
    private String currentPrice;
    private Integer type;
    private String productName;
    private String productPhoto;
    private String model;
}
