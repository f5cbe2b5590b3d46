/* Part of the OAID SDK stand-in: hands out the device id. */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
