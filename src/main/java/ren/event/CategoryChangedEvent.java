package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CategoryChangedEvent {
    /**
     * Long wrapper, so null is accepted; Lombok generates getCategory_id and setCategory_id.
     */
    private Long category_id;
}
