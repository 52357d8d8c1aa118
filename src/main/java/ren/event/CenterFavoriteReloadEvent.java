/*
 * Empty event type; with no fields, @AllArgsConstructor yields a no-argument constructor.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class CenterFavoriteReloadEvent {
}
