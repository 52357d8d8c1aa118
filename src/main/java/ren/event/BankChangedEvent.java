/*
 * Lombok data holder carrying one Bank, with accessors and an all-arguments constructor.
 */
package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import ren.model.Bank;

@Data
@AllArgsConstructor
public class BankChangedEvent {
    private Bank bank;
}
