/*
 * Holds a recommended category's id, name and image; the all-args constructor takes them in that
 * order, and Lombok then adds no no-argument constructor.
 */
package ren.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
//全参构造器注解
@AllArgsConstructor
public class RecommendCategory {
    private Long id;
    private String name;
    private String img;

}
