package app.model;

import java.util.ArrayList;

/**
 * A region for phone sign-in: its name, dialling code and the longest local number accepted.
 */
public final class CountryCode {
    public final String name;
    public final String dialCode;
    public final int maxLength;
    /** Sent as "country_code": the dialling code. */
    public final String code;

    public CountryCode(String name, String dialCode, int maxLength) {
        this.name = name;
        this.dialCode = dialCode;
        this.maxLength = maxLength;
        this.code = dialCode;
    }

    /** The regions offered by the region picker, mainland China first. */
    public static ArrayList<CountryCode> getAll() {
        ArrayList<CountryCode> list = new ArrayList<>();
        list.add(new CountryCode("中国大陆", "+86", 11));
        list.add(new CountryCode("中国香港", "+852", 8));
        list.add(new CountryCode("中国澳门", "+853", 8));
        list.add(new CountryCode("中国台湾", "+886", 10));
        list.add(new CountryCode("新加坡", "+65", 8));
        list.add(new CountryCode("马来西亚", "+60", 10));
        list.add(new CountryCode("日本", "+81", 11));
        list.add(new CountryCode("韩国", "+82", 11));
        list.add(new CountryCode("美国/加拿大", "+1", 10));
        list.add(new CountryCode("英国", "+44", 11));
        list.add(new CountryCode("澳大利亚", "+61", 10));
        return list;
    }

    public static ArrayList<CountryCode> getCountryList() {
        return getAll();
    }
}
