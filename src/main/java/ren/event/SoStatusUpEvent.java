/*
 * Empty class; Lombok-generated equals treats all its instances as equal.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SoStatusUpEvent {
}
