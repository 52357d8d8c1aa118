/*
 * Marker type without fields; its Lombok constructor takes no arguments at all.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SalesChangedEvent {
}
