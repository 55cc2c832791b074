package com.basic.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

/**
 * Names of the province, city and district of a six-digit Chinese area code (GB/T 2260, e.g.
 * 440305: 广东省, 深圳市, 南山区). The code list is area_codes.csv beside this class.
 */
public class AddressUtil {

    private static Map<String, String> names;

    public static String getProvinceAddress(String areaCode) {
        return getName(areaCode.substring(0, 2) + "0000");
    }

    /**
     * The city; a municipality such as 北京市 has no city level and gives its own name.
     */
    public static String getCityAddress(String areaCode) {
        String city = getName(areaCode.substring(0, 4) + "00");
        return city.isEmpty() ? getProvinceAddress(areaCode) : city;
    }

    /**
     * The district, "" when the code names a whole city or province.
     */
    public static String getAreaAddress(String areaCode) {
        return areaCode.endsWith("00") ? "" : getName(areaCode);
    }

    private static synchronized String getName(String code) {
        if (names == null) {
            names = load();
        }
        String name = names.get(code);
        return name == null ? "" : name;
    }

    private static Map<String, String> load() {
        Map<String, String> map = new HashMap<>();
        InputStream in = AddressUtil.class.getResourceAsStream("area_codes.csv");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                int comma = line.indexOf(',');
                if (comma > 0) {
                    map.put(line.substring(0, comma), line.substring(comma + 1));
                }
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }
}
