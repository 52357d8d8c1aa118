/*
 * Named, imaged group holding a list of RecommendProduct; Lombok @Data generates accessors.
 */
package ren.model;

import java.util.List;

import lombok.Data;

@Data
public class IndexFloor {
    private Long id;
    private String name;
    private String img;
    private List<RecommendProduct> products;
}
