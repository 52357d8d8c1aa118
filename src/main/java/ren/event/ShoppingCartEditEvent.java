/*
 * Empty data class; any two instances compare equal under Lombok-generated equals.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ShoppingCartEditEvent {
}
