/*
 * Pairs an id with a Long flag; Lombok @Data generates accessors.
 */
package ren.model;

import lombok.Data;

@Data
public class First {
    private Long id;
    private Long flag;
}
