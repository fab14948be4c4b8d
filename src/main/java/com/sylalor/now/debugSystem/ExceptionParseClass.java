/*
 * Models one crash report as a Parse object stored under the server class "MuslimNow_Bugs", with
 * one field per piece of device and app information. Each setter writes its value into the object
 * under the key held by the matching TITLE_ field, so nothing reaches the server until the object
 * is saved.
 */
package com.sylalor.now.debugSystem;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * The annotation supplies the server class name that Parse uses for objects of this subclass.
 */
@ParseClassName("MuslimNow_Bugs")
public class ExceptionParseClass extends ParseObject {
    /**
     * These strings are the column names on the server; renaming one sends future reports to a
     * different column.
     */
    String TITLE_Desc = "Desc", TITLE_Brand = "Brand", TITLE_Device = "Device", TITLE_Model = "Model", TITLE_Id = "Id", TITLE_Product = "Product", TITLE_SDK = "SDK", TITLE_Release = "Release",
            TITLE_Incremental = "Incremental", TITLE_VersionName = "VersionName", TITLE_VersionCode = "VersionCode", TITLE_Volley = "VolleyError";

    /**
     * Fills every field except VolleyError, which is only set through setVolleyError.
     */
    public static ExceptionParseClass newInstance(String Desc, String Brand, String Device, String Model, String Id, String Product, String SDK, String Release, String Incremental, String VersionName, int VersionCode) {
        ExceptionParseClass epc = new ExceptionParseClass();
        epc.setDesc(Desc);
        epc.setBrand(Brand);
        epc.setDevice(Device);
        epc.setModel(Model);
        epc.setId(Id);
        epc.setProduct(Product);
        epc.setSDK(SDK);
        epc.setRelease(Release);
        epc.setIncremental(Incremental);
        epc.setVersionName(VersionName);
        epc.setVersionCode(VersionCode);
        return epc;
    }

    public void setDesc(String Desc) {
        put(TITLE_Desc, Desc);
    }

    public void setBrand(String Brand) {
        put(TITLE_Brand, Brand);
    }

    public void setDevice(String Device) {
        put(TITLE_Device, Device);
    }

    public void setModel(String Model) {
        put(TITLE_Model, Model);
    }

    public void setId(String Id) {
        put(TITLE_Id, Id);
    }

    public void setProduct(String Product) {
        put(TITLE_Product, Product);
    }

    public void setSDK(String SDK) {
        put(TITLE_SDK, SDK);
    }

    public void setRelease(String Release) {
        put(TITLE_Release, Release);
    }

    public void setIncremental(String Incremental) {
        put(TITLE_Incremental, Incremental);
    }

    public void setVersionName(String VersionName) {
        put(TITLE_VersionName, VersionName);
    }

    public void setVersionCode(int VersionCode) {
        // Stored as a number, unlike the other fields, which are all strings.
        put(TITLE_VersionCode, VersionCode);
    }

    public void setVolleyError(String VolleyError) {
        put(TITLE_Volley, VolleyError);
    }
}
