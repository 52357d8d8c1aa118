/*
 * Holds no state; Lombok annotations generate only a no-arg constructor and object methods.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ShoppingCartComeleteEvent {
}
