/*
 * Carries no data; Lombok supplies a no-arg constructor and standard object methods.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class ToCateEvent {
}
