/*
 * Holds an id, name and note; Lombok @Data writes the accessors.
 */
package ren.model;

import lombok.Data;

@Data
public class Express {
    private Long id;
    private String name;
    private String note;
}
