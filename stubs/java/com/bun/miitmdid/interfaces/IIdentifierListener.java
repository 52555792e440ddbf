// Stand-in for the MSA device identifier SDK (com.bun.miitmdid): the listener told what the device supports.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier idSupplier);
}
