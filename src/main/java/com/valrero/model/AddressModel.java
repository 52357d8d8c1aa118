/*
 * Response wrapper with a status, a message, a server time and an address result.
 */
package com.valrero.model;

import java.io.Serializable;

public class AddressModel implements Serializable{

    public String Msg;
    public String ServerTime;
    public int Status;
    public AddressDtailsEntity Result;
}
