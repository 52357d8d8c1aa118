/*
 * Recommended product with id, name, image, and both current and original prices kept as strings.
 */
package ren.model;

import lombok.Data;

@Data
public class RecommendProduct {
    private Long id;
    private String name;
    private String img;
    private String current_price;
    private String original_price;

}
