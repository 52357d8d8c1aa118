/*
 * Fieldless event; @Data and @AllArgsConstructor add only boilerplate, no stored values.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ShoppingCartLoadEvent {
}
