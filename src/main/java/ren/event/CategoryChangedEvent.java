package ren.event;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import ren.model.ProductCategory;

@Data
@AllArgsConstructor
public class CategoryChangedEvent {
    /**
     * Long wrapper, so null is accepted; Lombok generates getCategory_id and setCategory_id.
     */
    private Long category_id;

    /** Whether this id is the selected row of the given list, that is, whether the click came from that list. */
    public boolean isSelectedIn(List<ProductCategory> list) {
        if (list == null) return false;
        for (ProductCategory c : list)
            if (c.getSelected() != null && c.getSelected() == 1 && c.getId().equals(category_id)) return true;
        return false;
    }
}
