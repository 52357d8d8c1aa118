/*
 * Serializable address record with recipient, contact and location fields. It also holds nested
 * province, city and area lists that carry the names offered for selection.
 */
package com.valrero.model;

import java.io.Serializable;
import java.util.List;

public class AddressDtailsEntity implements Serializable {

    /**
     * The nested classes are not static, so each instance needs an enclosing outer instance to be
     * created.
     */
    public class ProvinceEntity implements Serializable{

        public class AreaEntity implements Serializable{
            public String Name;
        }

        public class CityEntity implements Serializable{

            public String Name;
            public List<AreaEntity> Area;
        }

        public String Name;
        public List<CityEntity> City;
    }

    public class Data implements Serializable{
        /**
         * Each province holds its cities, and each city holds its areas.
         */
        public List<ProvinceEntity> Province;
    }

    public int OrderId;
    public String RecipientName;
    public String Province;
    public String City;
    public String Area;
    public String Mobile;
    public String Address;
    public String ZipCode;
    public int SellerId;
    public Data ProvinceItems;
}
