/*
 * Lombok data holder wrapping one CenterAddress, set through the all-arguments constructor.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import ren.model.CenterAddress;

@Data
@AllArgsConstructor
public class SoAddressSelectEvent {
    private CenterAddress centerAddress;
}
