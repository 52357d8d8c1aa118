package ren.event;

import lombok.AllArgsConstructor;
import lombok.Data;
import ren.model.Bank;

@Data
@AllArgsConstructor
public class BankChangedEvent {
    /**
     * Lombok derives getBand and setBand from this field name, not getBank.
     */
    private Bank band;
}
