/*
 * Fieldless marker class; Lombok adds equals, hashCode, toString and a no-arg constructor.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CenterAddressComeleteEvent {
}
