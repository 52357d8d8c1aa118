/*
 * Plain id, name and image holder, with getters, setters, equals and toString generated by Lombok.
 */
package ren.model;

import lombok.Data;

@Data
public class RecommendLbs {
    private Long id;
    private String name;
    private String img;

}
