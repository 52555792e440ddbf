// Stand-in for the MSA device identifier SDK (com.bun.miitmdid): what the device service supplies.
// Only the member the project reads.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
