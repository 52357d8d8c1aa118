/*
 * Fieldless class; Lombok generates a no-argument constructor plus equals, hashCode and toString.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class PaySecuessEvent {
}
