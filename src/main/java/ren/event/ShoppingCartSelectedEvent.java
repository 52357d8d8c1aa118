/*
 * Carries no payload; its type alone distinguishes it, and Lombok adds the boilerplate.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ShoppingCartSelectedEvent {
}
