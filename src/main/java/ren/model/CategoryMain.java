/*
 * Holds a category's id, name and photo; Lombok generates the accessors and a constructor taking
 * all three.
 */
package ren.model;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CategoryMain {
    private Long id;
    private String name;
    private String photo;
}
