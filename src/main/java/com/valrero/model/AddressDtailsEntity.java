package com.valrero.model;

import java.util.List;

public class AddressDtailsEntity {

    public class ProvinceEntity{

        public class AreaEntity{
            public String Name;
        }

        public class CityEntity{

            public String Name;
            public List<AreaEntity> Area;
        }

        public String Name;
        public List<CityEntity> City;
    }

    public class Data{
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
