/*
 * Fieldless type; Lombok gives it a no-argument constructor, equals, hashCode and toString.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ToCartEvent {
}
