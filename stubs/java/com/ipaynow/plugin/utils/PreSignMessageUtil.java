// Stand-in for the ipaynow payment plugin (com.ipaynow.plugin): the pre-sign message holder.
// Only the field the project reads.
package com.ipaynow.plugin.utils;

public class PreSignMessageUtil {

    public String mhtReserved;
}
