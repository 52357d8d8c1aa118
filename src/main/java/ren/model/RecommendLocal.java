/*
 * Same id, name and image shape as the other recommendation models, with accessors generated by
 * Lombok.
 */
package ren.model;

import lombok.Data;

@Data
public class RecommendLocal {
    private Long id;
    private String name;
    private String img;

}
