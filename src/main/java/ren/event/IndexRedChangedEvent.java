/*
 * Carries no data, so instances differ only by type; Lombok supplies boilerplate.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class IndexRedChangedEvent {
}
