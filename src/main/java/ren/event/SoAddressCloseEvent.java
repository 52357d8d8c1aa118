/*
 * Marker class with no fields; Lombok provides a no-argument constructor and toString.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SoAddressCloseEvent {
}
